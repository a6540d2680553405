/*
 * Declares the three roles of the password-change screen. The View adds pager position, button
 * title, success alert and finish to the shared detailing view. View and Presenter both receive
 * password edits. The Presenter handles Next and alert acceptance and gains new-password pair
 * validation. The Repository supplies texts, the signed-in email, sign-in handling and a password
 * update that reports success or an APViewAlert.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APNewPasswordPairValidating;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APNextTextProviding;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APSignInResponseHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.GPDetailingContract;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.components.GPPasswordTextListening;

public class GPPasswordChangingContract {
	interface View extends GPDetailingContract.View, GPPasswordTextListening {
		void showPasswordChangeSuccessAlert();

		void setNextButtonTitle(String title);

		void setFragmentPagerPosition(int position);

		void finishWithChangedPassword();
	}

	interface Presenter extends GPDetailingContract.Presenter<View, Repository>, APNewPasswordPairValidating<View, Repository>, GPPasswordTextListening {
		void onUserTapNextButton();

		void onUserAcceptPasswordChangeSuccessAlert();
	}

	interface Repository extends GPDetailingContract.Repository, APNextTextProviding, APSignInResponseHandling {
		String getResetPasswordText();
		String getAuthenticatedUserEmail();
		void setUserPassword(String newPassword, APResponseSuccessErrorHandling<APViewAlert> responseHandler);
	}
}
