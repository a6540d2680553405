/*
 * Defines the roles of the sign-in screen. The presenter receives the form's taps, the entered
 * credentials, edits to and sends from the forgot-password email field, and everything declared by
 * APKeyboardListening. In reply it tells the view which field to focus, whether the password
 * shows, what the show/hide button says, which forgot-password button is visible, and whether the
 * dialog is open. The repository supplies the toggle labels and the shared sign-in/up data,
 * handles sign-in responses, and sends the forgot-password request.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signin;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APSignInResponseHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APActionViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APKeyboardListening;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCConnectedRobotListingViewShowing;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCLitterRobotImageViewVisibilitySetting;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignInUpDataProviding;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignUpViewShowing;

public abstract class UCSignInContract {

    interface View extends
            BaseContract.View,
            UCConnectedRobotListingViewShowing,
            UCSignUpViewShowing,
            UCLitterRobotImageViewVisibilitySetting
    {
        void setEmailEditTextFocused();

        void setPasswordEditTextFocused();

        /**
         * True shows the password in plain text; the fragment inverts it into the hidden flag
         * UCMethod expects.
         */
        void setPasswordVisible(boolean visible);

        void setShowHidePasswordButtonText(String text);

        /**
         * There are two forgot-password buttons, top and bottom, and the presenter sets each one's
         * visibility separately.
         */
        void setForgotPasswordBottomButtonGone(boolean gone);

        void setForgotPasswordTopButtonGone(boolean gone);

        /**
         * Prefills the dialog's email field; in the fragment this also fires the field's text
         * watcher.
         */
        void setForgotPasswordAlertDialogEmail(String email);

        void showForgotPasswordAlertDialog();

        void hideForgotPasswordAlertDialog();
    }

    interface Presenter extends
            BaseContract.Presenter<View, Repository>,
            APKeyboardListening
    {
        void onUserTapNext(String email, String password);

        void onUserTapShowSignUpView();

        void onUserTapShowHidePassword();

        void onUserTapForgotPassword();

        /**
         * Called on every change to the dialog's email text, including changes made by
         * setForgotPasswordAlertDialogEmail.
         */
        void onUserEditForgotPasswordEmail(String email);

        void onUserTapSendForgotPasswordEmail(String email);

        void onUserTapHideForgotPasswordEmail();
    }

    interface Repository extends
            BaseContract.Repository,
            UCSignInUpDataProviding,
            APSignInResponseHandling
    {
        String getShowPasswordButtonText();

        String getHidePasswordButtonText();

        /**
         * Returns nothing; the outcome reaches the caller only through completion.
         */
        void postForgotPassword(String email, APResponseValueHandling<APActionViewAlert, APViewAlert> completion);
    }
}
