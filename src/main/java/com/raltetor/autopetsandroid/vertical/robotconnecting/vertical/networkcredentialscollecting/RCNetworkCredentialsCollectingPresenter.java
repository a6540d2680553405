/*
 * Keeps the view's nearby network list current, remembers which network the user tapped, and turns
 * a submitted password into the finished result. Networks come from RCWebConnectManager in two
 * ways: a snapshot when the view starts, and pushes from its observable while the view is bound.
 * Both paths sort by strength before handing the list to the view. The selected identifier is
 * state shared between the tap and submit handlers, so submit relies on an earlier tap.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingPresenter;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APNetwork;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectManager;

import rx.Subscription;

public class RCNetworkCredentialsCollectingPresenter extends APToolbarManagingPresenter<RCNetworkCredentialsCollectingContract.View, RCNetworkCredentialsCollectingContract.Repository> implements RCNetworkCredentialsCollectingContract.Presenter {

    //data
    private String selectedNetworkIdentifier;
    /**
     * Held only so detachView can end the subscription.
     */
    private Subscription nearbyNetworksSubscription;

    //------------------------
    // OVERRIDES
    //------------------------

                @Override public void onBindView() {
                    super.onBindView();
                    final RCNetworkCredentialsCollectingPresenter possibleMemoryLeakRef = this;
                    // The view is looked up on each push rather than captured, so the null check
                    // drops pushes that arrive when no view is attached.
                    nearbyNetworksSubscription = RCWebConnectManager.observableNearbyNetworks.subscribe((networks) -> {
                        RCNetworkCredentialsCollectingContract.View view = possibleMemoryLeakRef.getView();
                        if(view == null) return;
                        view.setNearbyNetworks(APNetwork.sortedByStrength(networks));
                    });
                }

                // The shared list would otherwise keep this presenter once its screen is gone.
                @Override public void detachView() {
                    super.detachView();
                    // The null check covers a detach with no earlier bind.
                    if(nearbyNetworksSubscription != null) nearbyNetworksSubscription.unsubscribe();
                }

                @Override public void onStartWithAttachedView() {
                    super.onStartWithAttachedView();
                    // Registers this presenter as the alert's password listener, so edits reach
                    // onUserEditNetworkPassword.
                    this.getView().setNetworkPasswordListener(this);
                    // Fills the list at once from the current snapshot instead of waiting for the
                    // next push.
                    this.getView().setNearbyNetworks(APNetwork.sortedByStrength(RCWebConnectManager.getNearbyNetworks()));
                }

    //------------------------
    // INTERFACE
    //------------------------
                    @Override public boolean onUserTapBackButton() {
                        RCNetworkCredentialsCollectingContract.View view = this.getView();
                        // Returns true only when the cancel alert was requested. With no view
                        // attached it reports the tap as not handled.
                        if(view == null) return false;
                        view.showCancelOnboardingAlert();
                        return true;
                    }

                    @Override public void onUserTapNearbyNetwork(APNetwork selectedNetwork) {
                        this.selectedNetworkIdentifier = selectedNetwork.getId();
                        String passwordCollectingAlertSubtitle = this.getRepo().getNetworkPasswordCollectingAlertSubtitle(selectedNetwork);
                        this.getView().showPasswordCollectingAlertWithSubtitle(passwordCollectingAlertSubtitle);
                    }

                    @Override public void onUserSubmittedPassword(String networkPassword) {
                        // A null or empty password is ignored and the screen stays open.
                        // onUserEditNetworkPassword also keeps the submit button disabled for that
                        // case.
                        if(networkPassword == null || networkPassword.isEmpty()) return;
                        RCNetworkCredentialsCollectingContract.View view = this.getView();
                        if(view == null) return;
                        view.finishWithNetworkCredentials(this.selectedNetworkIdentifier, networkPassword);
                    }

                    @Override public void onUserAcceptCancelOnboardingAlert() {
                        RCNetworkCredentialsCollectingContract.View view = this.getView();
                        if(view == null) return;
                        view.finish();
                    }

                    @Override public void onUserEditNetworkPassword(String networkPassword) {
                        RCNetworkCredentialsCollectingContract.View view = this.getView();
                        if(view == null) return;
                        // Example: typing "a" enables submit, and clearing the field back to ""
                        // disables it again.
                        view.setSubmitNetworkPasswordButtonEnabled(networkPassword!=null && networkPassword.isEmpty() == false);
                    }
}
