/*
 * Shows the nearby networks in a list, asks for the password of the one the user taps, and returns
 * the chosen network identifier and password to the caller as an OK result. Row taps and alert
 * buttons are forwarded to the presenter, which decides what happens next. The presenter in turn
 * calls the view methods here, and most of them post their work through runOnUiThread so they can
 * be called from any thread. The adapter and both alerts are built in onCreate, and the later view
 * calls use them.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APNetwork;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCConstant;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components.RCCancelOnboardingAlert;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting.components.RCNetworkArrayAdapter;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting.components.RCNetworkPasswordCollectingAlert;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting.components.RCNetworkPasswordListening;

import java.util.List;

public class RCNetworkCredentialsCollectingActivity extends APToolbarManagingActivity<RCNetworkCredentialsCollectingContract.View, RCNetworkCredentialsCollectingContract.Repository, RCNetworkCredentialsCollectingContract.Presenter> implements RCNetworkCredentialsCollectingContract.View {

    //data
    private RCNetworkArrayAdapter arrayAdapter;

    //ui
    @BindView(R.id.list_view) ListView listView;
    /**
     * Kept as a field so the submit handler can read the typed password back from the same alert
     * that was shown. Later view calls also change its subtitle, listener and button state through
     * it.
     */
    private RCNetworkPasswordCollectingAlert passwordCollectingAlert;
    private RCCancelOnboardingAlert cancelOnboardingAlert;

    //------------------------
    // LIFECYCLE
    //------------------------

                @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    this.setContentView(R.layout.rc_activity_network_credentials_collecting);
                    // Binding must come after setContentView so list_view exists in the layout.
                    // listView stays null until this call, and the next lines use it.
                    ButterKnife.bind(this);

                    this.arrayAdapter = new RCNetworkArrayAdapter(this);
                    this.listView.setAdapter(this.arrayAdapter);

                    // The lambdas below read presenter through this local each time they fire, so
                    // they use whatever presenter the base class holds at that moment.
                    final RCNetworkCredentialsCollectingActivity possibleMemoryLeakRef = this;
                    this.listView.setOnItemClickListener((parent, view, position, id) -> {
                        // position indexes the adapter's current contents, so the item matches the
                        // row as last set by setNearbyNetworks.
                        APNetwork selectedNetwork = possibleMemoryLeakRef.arrayAdapter.getItem(position);
                        // The tapped network is recorded for analytics before the presenter acts
                        // on it.
                        APAnalyticsController.setLatestSSIDInfo(selectedNetwork);
                        possibleMemoryLeakRef.presenter.onUserTapNearbyNetwork(selectedNetwork);
                    });

                    // The positive-button handler reads the password from passwordCollectingAlert
                    // at click time, so the field must already be assigned when the user taps. The
                    // presenter ignores a null or empty password.
                    this.passwordCollectingAlert = new RCNetworkPasswordCollectingAlert(this, (dialog, which) -> possibleMemoryLeakRef.presenter.onUserSubmittedPassword(possibleMemoryLeakRef.passwordCollectingAlert.getNetworkPassword()));
                    this.cancelOnboardingAlert = new RCCancelOnboardingAlert(this, (dialog, which) -> possibleMemoryLeakRef.presenter.onUserAcceptCancelOnboardingAlert());
                }

                @Override protected RCNetworkCredentialsCollectingContract.Repository initRepository() {
                    return new RCNetworkCredentialsCollectingRepository();
                }

                @Override protected RCNetworkCredentialsCollectingContract.Presenter initPresenter() {
                    return new RCNetworkCredentialsCollectingPresenter();
                }

    //------------------------
    // VIEW INTERFACE
    //------------------------

                    @Override public void showCancelOnboardingAlert() {
                        // Does nothing if the alert has not been built yet or is already on
                        // screen, so repeated back taps show it only once.
                        if(this.cancelOnboardingAlert != null && this.cancelOnboardingAlert.isShowing() == false) {
                            this.cancelOnboardingAlert.show();
                        }
                    }

                    @Override public void showPasswordCollectingAlertWithSubtitle(String subtitle) {
                        // The subtitle is set before show so the alert opens with the text for the
                        // network just tapped.
                        this.runOnUiThread(() -> {
                            this.passwordCollectingAlert.setSubtitle(subtitle);
                            this.passwordCollectingAlert.show();
                        });
                    }
                    
                    @Override public void setNearbyNetworks(List<APNetwork> networks) {
                        this.runOnUiThread(() -> {
                            // Clear followed by addAll replaces the whole list rather than merging
                            // into it. An empty list leaves the view with no rows.
                            this.arrayAdapter.clear();
                            this.arrayAdapter.addAll(networks);
                            this.arrayAdapter.notifyDataSetChanged();
                        });
                    }

                    @Override public void setNetworkPasswordListener(RCNetworkPasswordListening listener) {
                        this.runOnUiThread(() -> {
                            // The alert is null before onCreate builds it. In that case the
                            // listener is dropped, not deferred.
                            if(this.passwordCollectingAlert == null) return;
                            this.passwordCollectingAlert.setNetworkPasswordListener(listener);
                        });
                    }

                    @Override public void setSubmitNetworkPasswordButtonEnabled(boolean enabled) {
                        this.runOnUiThread(() -> {
                            if(this.passwordCollectingAlert == null) return;
                            // Same guard as the listener setter: the state change is lost if the
                            // alert does not exist yet.
                            this.passwordCollectingAlert.setSubmitButtonEnabled(enabled);
                        });
                    }

                    @Override public void finishWithNetworkCredentials(String networkID, String networkPassword) {
                        this.runOnUiThread(() -> {
                            // The extras use the RCConstant keys, so the caller must read them
                            // with the same keys. RESULT_OK is set before finish so the result is
                            // delivered with it.
                            Intent intent = new Intent();
                            intent.putExtra(RCConstant.KEY_NETWORK_IDENTIFIER, networkID);
                            intent.putExtra(RCConstant.KEY_NETWORK_PASSWORD, networkPassword);
                            this.setResult(RESULT_OK, intent);
                            this.finish();
                        });
                    }
}
