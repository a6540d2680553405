/*
 * Supplies sign-up strings from the app's resources and sends the sign-up request, turning the
 * server reply into view alerts. postSignUp wraps the caller's handler in a server handler. A
 * successful reply counts as success only if the authentication controller accepts the returned
 * user. Server and network failures each become an APViewAlert that the presenter can show
 * directly.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APActionViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APAuthenticatedUserResponse;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValue;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignInUpRepository;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup.components.UCSignUpSuccessResponse;

public class UCSignUpRepository extends UCSignInUpRepository implements UCSignUpContract.Repository
{
    // -- Interface UCSignUpContract
    @Override
    public String getCreateAccountText()
    {
        // Every text is read from the application's resources on each call, so it follows the
        // current locale.
        return APApp.getApp().getString( R.string.uc_sign_up_action );
    }


    @Override
    public String getInvalidFullNameText()
    {
        return APApp.getApp().getString( R.string.uc_error_message_invalid_full_name );
    }


    @Override
    public void postSignUp( String firstName, String lastName, String email, String password,
                            final APResponseValueHandling<UCSignUpSuccessResponse, APViewAlert> handler )
    {
        // The anonymous handler converts the server's types (APAuthenticatedUserResponse,
        // APResponseError) into the presenter's types (UCSignUpSuccessResponse, APViewAlert).
        APServerController.postSignUp( firstName, lastName, email, password,
                                       new APResponseValueHandling<APAuthenticatedUserResponse, APResponseError>()
                                       {
                                           @Override
                                           public void onSuccess( APAuthenticatedUserResponse authenticatedUserResponse )
                                           {
                                               // A successful reply still fails if the
                                               // authentication controller does not accept the
                                               // user; the caller then gets the inherited
                                               // unknown-error alert.
                                               if( APAuthenticationController.didSignInAuthenticatedUserWithEncryptedCredentials(
                                                       authenticatedUserResponse ) )
                                               {
                                                   APResponseValue responseValue = authenticatedUserResponse.getResponseValue();

                                                   APApp app = APApp.getApp();
                                                   String successTitle = app.getString( R.string.uc_sign_up_success_title );
                                                   // The server message and the localized success title
                                                   // are both passed to APMethod.get to pick the alert
                                                   // text. The button text is the localized success
                                                   // action. Because this is an APActionViewAlert,
                                                   // closing it takes the presenter to the robot
                                                   // listing.
                                                   APActionViewAlert viewAlert = new APActionViewAlert( APMethod.get(
                                                           responseValue.getMessage(), successTitle ), null, app.getString(
                                                           R.string.uc_sign_up_success_action ) );

                                                   // The response value is cast to APUser, so a reply
                                                   // holding another type would throw a
                                                   // ClassCastException here.
                                                   handler.onSuccess( new UCSignUpSuccessResponse( (APUser) responseValue.getValue(), viewAlert ) );
                                               }
                                               else
                                               {
                                                   handler.onFailure( getUnknownViewAlert() );
                                               }
                                           }


                                           @Override
                                           public void onFailure( APResponseError error )
                                           {
                                               APApp app = APApp.getApp();
                                               String networkErrorMessage = app.getString( R.string.ap_error_message_network_connection );

                                               // Check if network error
                                               boolean isNetworkResponseError = error.getCode() == APResponseError.CODE_NETWORK;
                                               if( isNetworkResponseError )
                                               {
                                                   handler.onFailure( new APViewAlert( networkErrorMessage ) );
                                               }
                                               else
                                               {
                                                   String unknownErrorMessage = app.getString( R.string.ap_error_message_unknown );
                                                   // Any other failure passes the server message and
                                                   // the generic unknown-error text to APMethod.get to
                                                   // build the alert.
                                                   handler.onFailure( new APViewAlert( APMethod.get( error.getMessage(), unknownErrorMessage ) ) );
                                               }
                                           }
                                       } );
    }
}
