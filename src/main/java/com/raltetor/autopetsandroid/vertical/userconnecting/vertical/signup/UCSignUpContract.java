package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APBackButtonTapListening;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APNewPasswordPairValidating;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APNextButtonTapListening;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APNextTextProviding;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APViewPageSetting;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APKeyboardListening;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCConnectedRobotListingViewShowing;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCLitterRobotImageViewVisibilitySetting;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignInUpDataProviding;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignInViewShowing;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup.components.UCSignUpSuccessResponse;

/**
 * The MVP contract between the {@link UCSignUpFragment} (View), {@link UCSignUpPresenter} (Presenter), and {@link UCSignUpRepository} (Repository).
 *
 */

public interface UCSignUpContract {


    /**
     * The communication to the user receiving data preparation and handling the model.
     */
    interface Repository
            extends
            BaseContract.Repository,
            UCSignInUpDataProviding,
            APNextTextProviding {

        /**
         * @return The text for the Create Account tab.
         */
        String getCreateAccountText();

        /**
         * @return The text to show the user when entering an invalid full name.
         */
        String getInvalidFullNameText();

        /**
         * The full name is passed split into first and last name, with the one password that
         * passed the pair check. Success yields a UCSignUpSuccessResponse; failure yields an
         * APViewAlert to show.
         */
        void postSignUp(String firstName, String lastName, final String email, String password, APResponseValueHandling<UCSignUpSuccessResponse, APViewAlert> responseValueHandling);

    }


    /**
     * The communication to the user interpreting user input, coordinating with the {@link Repository},
     * and showing data/user feedback via the {@link View}.
     */
    interface Presenter
            extends
            BaseContract.Presenter<View, Repository>,
            APKeyboardListening,
            APNextButtonTapListening,
            APBackButtonTapListening,
            APNewPasswordPairValidating<View, Repository> {

        // User Taps

        void onUserTapShowSignInView();

        /**
         * The top and bottom password fields each have their own show/hide toggle and their own
         * button text.
         */
        void onUserTapTopShowHidePasswordButton();

        void onUserTapBottomShowHidePasswordButton();


        // User Input

        void onUserEditFullName(String fullName);

        /**
         * The edit callbacks fire as the user changes each field, so the Presenter can keep the
         * latest values.
         */
        void onUserEditEmail(String email);

        void onUserEditTopPassword(String password);

        void onUserEditBottomPassword(String password);

    }


    /**
     * The communication to the user displaying data and receiving user input.
     */
    interface View
            extends
            BaseContract.View,
            UCConnectedRobotListingViewShowing,
            UCSignInViewShowing,
            UCLitterRobotImageViewVisibilitySetting,
            APViewPageSetting {


        // Setters

        void setFullNameText(String fullName);

        /**
         * Setting a field's text replaces the user's input in that field.
         */
        void setEmailText(String email);

        void setTopPasswordText(String password);

        void setBottomPasswordText(String password);

        void setNextButtonText(String nextButtonText);


        void setTopShowHidePasswordButtonText(String buttonText);

        void setBottomShowHidePasswordButtonText(String buttonText);

        /**
         * True masks the field's characters; false shows them as plain text.
         */
        void setTopPasswordTextHidden(boolean hidden);

        void setBottomPasswordTextHidden(boolean hidden);


        // Getters

        String getFullNameText();

        /**
         * Getters return the field's current text as shown.
         */
        String getEmailText();

        String getTopPasswordText();

        String getBottomPasswordText();

    }


}
