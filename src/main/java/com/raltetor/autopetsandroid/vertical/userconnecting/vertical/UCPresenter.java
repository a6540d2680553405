/*
 * Chooses the first screen of the user-connecting flow and relays sign-in and sign-up taps back to
 * the view. It keeps no state of its own. Each call reads the view from BasePresenter, and on
 * creation the repository as well, and returns without effect if any of them is missing.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical;

import com.raltetor.autopetsandroid.horizontal.base.BasePresenter;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;

public class UCPresenter
        extends BasePresenter<UCContract.View, UCContract.Repository>
        implements UCContract.Presenter {

    //----------------------------------------------------------------------------------------------
    //region BasePresenter Overrides
    //----------------------------------------------------------------------------------------------

    @Override
    public void onPresenterCreated() {
        super.onPresenterCreated();

        UCContract.View view = getView();
        UCContract.Repository repo = getRepo();
        // Both must be attached; if either is null, no initial screen is shown.
        if (view == null || repo == null) return;

        // An authenticated user skips the welcome screen and goes straight to the robot listing,
        // which also clears this activity's task.
        if (APAuthenticationController.isUserAuthenticated()) {
            view.showConnectedRobotListingView();
        } else {
            view.showWelcomeView();
        }
    }

    //endregion

    //----------------------------------------------------------------------------------------------
    //region UCContract.Presenter Implementation
    //----------------------------------------------------------------------------------------------

    @Override
    public void onUserTapSignInButton() {
        UCContract.View view = getView();
        // With no view attached, the tap is ignored.
        if (view == null) return;

        view.showSignInView();
    }

    @Override
    public void onUserTapSignUpButton() {
        UCContract.View view = getView();
        if (view == null) return;

        view.showSignUpView();
    }

    //endregion
}
