/*
 * Drives the loading alert from page progress. On view binding it shows the alert and loads the
 * repository's URL. It hides the alert once progress reaches 100 or an error arrives, and shows it
 * again when progress drops, which marks a new load. lastProgress is the only state kept between
 * calls.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.webloading;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingPresenter;

public class GPWebLoadingPresenter extends APToolbarManagingPresenter<GPWebLoadingContract.View, GPWebLoadingContract.Repository> implements GPWebLoadingContract.Presenter {

    /**
     * Starts at 0, so a first load whose progress only rises never shows the alert a second time.
     */
    private int lastProgress = Constant.PROGRESS_MIN;


    //
    // Lifecycle
    //

    @Override
    public void onBindView() {
        super.onBindView();

        GPWebLoadingContract.View view = getView();
        GPWebLoadingContract.Repository repo = getRepo();
        if (view == null || repo == null) {
            return;
        }

        view.showWebLoadingAlert();
        view.loadWebURL(repo.getWebURL());
    }


    //
    // Interaction
    //

    @Override
    public void onUserRejectWebLoadingAlert() {

        GPWebLoadingContract.View view = getView();
        if (view == null) {
            return;
        }

        view.finish();
    }


    //
    // Web
    //

    @Override
    public void onWebProgressChange(int progress) {

        //region Check Dependencies
        //

        GPWebLoadingContract.View view = getView();
        GPWebLoadingContract.Repository repo = getRepo();
        if (view == null || repo == null) {
            return;
        }

        //
        //endregion

        //region Show or Hide
        //

        if (progress < lastProgress) {
            // Example: after a page ended at 100, a new load reporting 10 shows the alert; 100 or
            // more hides it, and any value in between leaves it as it is.
            view.showWebLoadingAlert();
        } else if (progress >= Constant.PROGRESS_MAX) {
            view.hideWebLoadingAlert();
        }

        //
        //endregion

        lastProgress = progress;
    }

    @Override
    public void onWebError() {

        GPWebLoadingContract.View view = getView();
        if (view == null) {
            return;
        }

        // An error only hides the alert; the screen stays open.
        view.hideWebLoadingAlert();
    }


    //region Class - Constant
    //

    private class Constant {

        static final int PROGRESS_MAX = 100;
        static final int PROGRESS_MIN = 0;

    }

    //
    //endregion
}
