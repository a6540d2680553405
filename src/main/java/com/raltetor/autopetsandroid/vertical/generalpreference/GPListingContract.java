/*
 * Sets the MVP roles for the preference listing. The View exposes the screens and the alert the
 * presenter can open, and the Presenter receives one callback per user action. The Repository adds
 * nothing beyond the toolbar-managing base.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingContract;
import com.raltetor.autopetsandroid.vertical.generalpreference.webloading.components.GPWebPage;

/**
 * Controls listing display behavior
 */
public interface GPListingContract
{
    interface View extends APToolbarManagingContract.View
        {
            /**
             * Called for a sign-out tap; actual sign-out waits for
             * onUserAcceptSignOutConfirmingAlert.
             */
            void showSignOutConfirmingAlert();
            void showAccountListingView();
            void showNotificationListingView();
            void showWebLoadingView(GPWebPage webPage);
        }

    interface Presenter extends APToolbarManagingContract.Presenter<View, Repository>
        {
            void onUserAcceptSignOutConfirmingAlert();
            void onUserTapAccountDetail();
            void onUserTapNotification();
            void onUserTapQuestion();
            void onUserTapSupport();
            void onUserTapPrivacy();
            void onUserTapSignOut();
        }

    interface Repository extends APToolbarManagingContract.Repository
        {
        }
}
