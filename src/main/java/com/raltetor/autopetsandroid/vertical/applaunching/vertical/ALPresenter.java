/*
 * When started with a view attached, asks the view to move to the user-connecting screen after a
 * fixed delay. No repository data is involved.
 */
package com.raltetor.autopetsandroid.vertical.applaunching.vertical;

import com.raltetor.autopetsandroid.horizontal.base.BasePresenter;

public class ALPresenter extends BasePresenter<ALContract.View, ALContract.Repository> implements ALContract.Presenter
{
    /**
     * ########################################################################
     * ############################ Class Constants ############################
     * ########################################################################
     */

    abstract class Constants {
        /**
         * The delay is in milliseconds, so 1000 is one second before UCActivity opens.
         */
        static final int LAUNCH_DELAY = 1000;
    }

    /**
     * ########################################################################
     * ############################ BasePresenter Overrides ###################
     * ########################################################################
     */

    @Override public void onStartWithAttachedView() {
        super.onStartWithAttachedView();

        ALContract.View view = getView();

        // With no view attached nothing is scheduled, so the move happens only on a later start
        // that has a view.
        if (view == null) return;

        view.showUserConnectingViewWithDelay(Constants.LAUNCH_DELAY);
    }
}
