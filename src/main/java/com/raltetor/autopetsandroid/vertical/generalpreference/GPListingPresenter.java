/*
 * Turns each user action from the listing into a single View call. Question, support and privacy
 * taps all go through showWebLoadingView with a different GPWebPage. Sign-out takes two steps: the
 * tap only asks the view for the confirming alert, and accepting that alert signs the user out
 * through APAuthenticationController. Every handler first checks getView and returns quietly when
 * no view is attached.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference;

import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingPresenter;
import com.raltetor.autopetsandroid.vertical.generalpreference.webloading.components.GPWebPage;

/**
 * Controls listing display behavior
 */
public class GPListingPresenter extends APToolbarManagingPresenter<GPListingContract.View, GPListingContract.Repository> 
                                implements GPListingContract.Presenter
{
    // Interface GPListingContract.Presenter

    @Override public void onUserAcceptSignOutConfirmingAlert()
        {
            // Check for valid requirements
            GPListingContract.View view = getView();
            GPListingContract.Repository repo = getRepo();
                // Both view and repository must be attached, even though neither is used by the
                // sign-out call itself.
                if ((view == null) || (repo == null)) { return; }
            
            // Sign out user
            APAuthenticationController.signOutAuthenticatedUser();
        }

    @Override
    public void onUserTapAccountDetail() {
            GPListingContract.View view = getView();
                if (view == null) { return; }

            view.showAccountListingView();

    }

    @Override
    public void onUserTapNotification() {
        GPListingContract.View view = getView();
            if (view == null) { return; }

        view.showNotificationListingView();
    }

    @Override
    public void onUserTapQuestion() {
        GPListingContract.View view = getView();
            if (view == null) { return; }

        // FAQ, CUSTOMER_SUPPORT and PRIVACY_POLICY are the three pages reachable from here, one
        // per tap handler.
        view.showWebLoadingView(GPWebPage.FAQ);
    }

    @Override
    public void onUserTapSupport() {
        GPListingContract.View view = getView();
            if (view == null) { return; }

        view.showWebLoadingView(GPWebPage.CUSTOMER_SUPPORT);
    }

    @Override
    public void onUserTapPrivacy() {
        GPListingContract.View view = getView();
            if (view == null) { return; }

        view.showWebLoadingView(GPWebPage.PRIVACY_POLICY);
    }

    @Override
    public void onUserTapSignOut() {
            GPListingContract.View view = getView();
                if (view == null) { return; }

            // Only asks for confirmation; nothing is signed out until the user accepts the alert.
            view.showSignOutConfirmingAlert();
    }
}
