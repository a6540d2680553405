/*
 * Supplies the screen's texts and does its network work for one user id. setUserPassword sends the
 * new password through APServerController.patchUserPassword. setUserPassword and
 * onPostSignInResponseFailure map errors in the same way: network errors give the network alert, a
 * 401 gives the invalid-password alert, and any other code gives the unknown alert.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APUserLoading;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.GPDetailingRepository;

public class GPPasswordChangingRepository extends GPDetailingRepository implements GPPasswordChangingContract.Repository, APUserLoading {
	GPPasswordChangingRepository(Integer userId) {super(userId);}

	@Override
	public String getToolbarTitle() {
		APApp app = APApp.getApp();
		// Without an application instance no string can be loaded, so the parent title is
		// returned.
		if (app == null) return super.getToolbarTitle();
		return app.getString(R.string.gp_title_toolbar_password_changing);
	}

	@Override
	public String getResetPasswordText() {
		APApp app = APApp.getApp();
		if (app == null) return "";
		return app.getString(R.string.gp_reset_password);
	}

	@Override
	public String getAuthenticatedUserEmail() {
		// An unknown user gives an empty email, which the sign-in check then sends unchanged.
		APUser user = getUser(getUserId());

		if (user == null) return "";
		return user.getEmail();
	}

	@Override
	public void setUserPassword(String newPassword, APResponseSuccessErrorHandling<APViewAlert> responseHandler) {
		// The server call takes the id as a string; for example, id 42 is sent as "42".
		String userId = String.valueOf(getUserId());
		APServerController.patchUserPassword(userId, newPassword, new APResponseSuccessErrorHandling<APResponseError>() {
			@Override
			public void onSuccess() {
				responseHandler.onSuccess();
			}

			@Override
			public void onFailure(APResponseError error) {
				// Example: a 401 on the update gives the invalid-password alert instead of the
				// unknown one.
				switch (error.getCode()) {
					case APResponseError.CODE_NETWORK: // network error
						responseHandler.onFailure(getNetworkViewAlert());
						break;
					case 401: // authentication error
						responseHandler.onFailure(getNetworkPasswordInvalidAlert());
						break;
					default:
						responseHandler.onFailure(getUnknownViewAlert());
						break;
				}
			}
		});
	}

	@Override
	public void onPostSignInResponseFailure(APResponseValueHandling<APUser, APViewAlert> responseHandler, APResponseError error) {
		if (APApp.getApp() == null) return;
		switch (error.getCode()) {
			case APResponseError.CODE_NETWORK: // network error
				responseHandler.onFailure(getNetworkViewAlert());
				break;
			case 401: // authentication error
				responseHandler.onFailure(getNetworkPasswordInvalidAlert());
				break;
			default:
				responseHandler.onFailure(getUnknownViewAlert());
				break;
		}
	}

	/**
	 * Pairs the general error title with a password-specific message; without an application
	 * instance it returns a single-argument APViewAlert built from an empty string.
	 */
	private APViewAlert getNetworkPasswordInvalidAlert() {
		APApp app = APApp.getApp();
		if (app == null) return new APViewAlert("");
		String title = app.getString(R.string.ap_error_title);
		String message = app.getString(R.string.gp_message_alert_password_network_invalid);
		return new APViewAlert(title, message);
	}
}
