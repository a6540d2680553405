/*
 * Declares the three roles of the network credentials screen: the View the activity implements,
 * the Presenter that receives user actions, and the Repository that supplies display text. The
 * Presenter also serves as the password-edit listener and the cancel alert's listener, so it can
 * be handed directly to those components. The View exposes finish on its own so the presenter can
 * close the screen without returning a result.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APBackButtonTapListening;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingContract;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APNetwork;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components.RCCancelOnboardingAlert;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting.components.RCNetworkPasswordListening;

import java.util.List;

public interface RCNetworkCredentialsCollectingContract {
    interface View extends APToolbarManagingContract.View, RCCancelOnboardingAlert.Showing {
        void showPasswordCollectingAlertWithSubtitle(String subtitle);
        void setNearbyNetworks(List<APNetwork> networks);
        void setNetworkPasswordListener(RCNetworkPasswordListening listener);
        void setSubmitNetworkPasswordButtonEnabled(boolean enabled);
        /**
         * The arguments become the screen's result extras. The presenter passes the stored network
         * identifier and the typed password.
         */
        void finishWithNetworkCredentials(String netID, String netPass);
        void finish();
    }

    interface Presenter extends APToolbarManagingContract.Presenter<View, Repository>, APBackButtonTapListening, RCNetworkPasswordListening, RCCancelOnboardingAlert.Listening {
        void onUserTapNearbyNetwork(APNetwork selectedNetwork);
        void onUserSubmittedPassword(String networkPassword);
    }

    interface Repository extends APToolbarManagingContract.Repository {
        /**
         * Returns display text only. An empty string is a valid answer when the network or its
         * identifier is missing.
         */
        String getNetworkPasswordCollectingAlertSubtitle(APNetwork selectedNetwork);
    }
}
