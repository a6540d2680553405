/*
 * Defines the account listing screen's contract: the presenter reacts to a reset-password tap and
 * the view answers by opening the password-changing screen. The repository merges the detailing
 * repository, user loading and the list adapter's data provider, so one object can serve both the
 * presenter and the adapter.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APUserLoading;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.GPDetailingContract;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.components.GPAccountListAdapter;

public interface GPAccountListingContract {

    //  VIEW
    interface View extends GPDetailingContract.View {

        //  METHOD
        void showPasswordChangingView();

    }

    //  PRESENTER
    interface Presenter extends GPDetailingContract.Presenter<View, Repository> {

        //  METHOD
        void onUserTapResetPassword();

    }

    //  REPOSITORY
    interface Repository
        extends GPDetailingContract.Repository, APUserLoading, GPAccountListAdapter.DataProviding {

    }

}
