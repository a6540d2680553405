/*
 * Signs a user in by first fetching the device identifier, then posting the email, password and
 * identifier to the server. The result becomes either the signed-in user or a localized alert for
 * the caller. Server failures and responses the authentication controller rejects both go through
 * onPostSignInResponseFailure, which maps the error code to an alert. The alerts come from this
 * repository and from APPasswordAlertProviding.
 */
package com.raltetor.autopetsandroid.horizontal.components.interfaces;

import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.controllers.APDeviceController;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APAuthenticatedUserResponse;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;

public interface APSignInResponseHandling extends BaseContract.Repository, APPasswordAlertProviding {

    default void postSignIn(String email, String password, final APResponseValueHandling<APUser, APViewAlert> handling) {

        // Captured so the anonymous server callback can reach this interface's default methods,
        // since inside that callback this refers to the callback object.
        final APSignInResponseHandling self = this;
        APDeviceController.getDeviceIdentifier(deviceIdentifier -> {

            // Perform the sign in request
            APServerController.postSignIn(email, password, deviceIdentifier, new APResponseValueHandling<APAuthenticatedUserResponse, APResponseError>() {
                @Override
                public void onSuccess(APAuthenticatedUserResponse response) {
                    // A successful HTTP response is not enough on its own. If the authentication
                    // controller does not accept it, the sign-in is reported as an unknown error.
                    if (APAuthenticationController.didSignInAuthenticatedUserWithEncryptedCredentials(response)) {
                        // The cast relies on an accepted response carrying an APUser as its value.
                        APUser user = (APUser) response.getResponseValue().getValue();
                        handling.onSuccess(user);
                    }
                    else {
                        self.onPostSignInResponseFailure(handling, APResponseError.UNKNOWN);
                    }
                }

                @Override
                public void onFailure(APResponseError error) {
                    self.onPostSignInResponseFailure(handling, error);
                }
            });
        });
    }

    default void onPostSignInResponseFailure(APResponseValueHandling<APUser, APViewAlert> handling, APResponseError error) {

        // Without an application instance the handler is not called at all, so the caller gets
        // neither success nor failure.
        if (APApp.getApp() == null) { return; }

        // The network error code gives the network alert, and 401 gives the invalid-credential
        // alert. Any other code, including UNKNOWN from a rejected response, gives the unknown
        // alert.
        switch (error.getCode()) {
            case APResponseError.CODE_NETWORK:
                handling.onFailure(getNetworkViewAlert());
                break;

            case 401:
                handling.onFailure(getInvalidCredentialAlert());
                break;

            default:
                handling.onFailure(getUnknownViewAlert());
                break;
        }
    }
}
