/*
 * Declares the view, presenter and repository roles of the web-loading screen. The presenter
 * reacts to alert rejection, page progress and errors, the view loads URLs and toggles the loading
 * alert, and the repository supplies the URL.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.webloading;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingContract;

public interface GPWebLoadingContract {

    interface View extends APToolbarManagingContract.View {

        void finish();

        void loadWebURL(String url);

        void showWebLoadingAlert();
        void hideWebLoadingAlert();
    }

    interface Presenter extends APToolbarManagingContract.Presenter<View, Repository> {

        void onUserRejectWebLoadingAlert();

        void onWebProgressChange(int progress);
        void onWebError();
    }

    interface Repository extends APToolbarManagingContract.Repository {

        String getWebURL();
    }
}
