/*
 * Relays the reset-password tap from the account listing view back to that view as a request to
 * open the password-changing screen.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting;

import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.GPDetailingPresenter;

public class GPAccountListingPresenter
    extends GPDetailingPresenter<GPAccountListingContract.View, GPAccountListingContract.Repository>
    implements GPAccountListingContract.Presenter {

    //  CONTRACT - GPAccountListingContract.Presenter
    @Override public void onUserTapResetPassword() {
        GPAccountListingContract.View view = this.getView();
        // With no attached view the tap is dropped silently.
        if (view == null) {
            return;
        }
        view.showPasswordChangingView();
    }

}
