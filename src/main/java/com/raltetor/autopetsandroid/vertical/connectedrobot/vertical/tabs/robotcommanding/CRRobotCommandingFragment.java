/*
 * Base fragment for the robot commanding tab that turns presenter requests into dialogs and user
 * answers back into presenter calls. In onAttach it builds the reset-gauge and start-cycle
 * confirmation alerts, each wired to the presenter's accept and cancel methods. Show and hide
 * events and the robot id arrive from outside and are stored or forwarded to the presenter. Each
 * alert is shown through the host activity's runOnUiThread, and every show request is dropped when
 * there is no host activity.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotRefreshFailureAlert;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedFragment;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.components.CRResetGaugeAlert;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.components.CRStartCycleAlert;

/**
 * Presenting drawer related data for robots. Information provided and managed in this fragment include:
 *
 * 1. Various provisions of state, whether it is the waste gauge or if there is full waste drawer.
 * 2. Clean cycle management.
 * 3. Waste gauge management.
 *
 */
public abstract class CRRobotCommandingFragment<V extends CRRobotCommandingContract.View, R extends CRRobotCommandingContract.Repository, P extends CRRobotCommandingContract.Presenter<V, R>>
        extends CRTabbedFragment<V, R, P>
        implements CRRobotCommandingContract.View {

    // Fields
    private String robotId;

    /**
     * Both alerts are created in onAttach and stay null until then, which is why the show methods
     * check them for null.
     */
    private BaseContract.Alert resetGaugeAlert, startCycleAlert;

    /**
     * Created on first use in getRobotRefreshFailureAlert rather than in onAttach.
     */
    private CRRobotRefreshFailureAlert robotRefreshFailureAlert;

    // Lifecycle
    @Override
    public void onAttach(Context context) {
        // The base call runs first so the inherited statuses failure alert is set up as well.
        super.onAttach(context);

        // CRResetGaugeAlert takes the cancel listener first and the accept listener second.
        resetGaugeAlert = new CRResetGaugeAlert(
                context,
                (dialog, which) -> {
                    // Cancelling reports back to the presenter instead of only closing the dialog.
                    presenter.onUserCancelResetWasteGaugeAlert();
                },
                (dialog, which) -> {
                    presenter.onUserAcceptResetWasteGaugeAlert();
                });

        // Uses the same cancel-then-accept argument order as the reset alert.
        startCycleAlert = new CRStartCycleAlert(
                context,
                (dialog, which) -> {
                    presenter.onUserCancelStartCleanCycleAlert();
                },
                (dialog, which) -> {
                    // The start-cycle button tap is tracked before the presenter acts on it.
                    APAnalyticsController.trackStatusStartCycleButton();
                    presenter.onUserAcceptStartCleanCycleAlert();
                });
    }

    // CRRobotCommandingContract.View
    public String getRobotId() {
        // Passes the stored id to APMethod.get with an empty string as the alternative for when
        // setRobotId has not yet been called.
        return APMethod.get(robotId, "");
    }

    @Override
    public void setRobotId(String robotId) {
        // Set from outside; the fragment does not derive the id on its own.
        this.robotId = robotId;
    }

    @Override
    public void onShow() {
        // Visibility changes go through lazyInitPresenter, not the presenter field.
        lazyInitPresenter().onShowView();
    }

    @Override
    public void onHide() {
        // Mirrors onShow, reporting the hidden state to the presenter.
        lazyInitPresenter().onHideView();
    }

    /**
     * Replaces the inherited statuses failure alert with this tab's own robot refresh failure
     * alert.
     */
    @Override
    public void showRobotDataRefreshFailureAlert() {
        // Ensure refresh failure alert can be shown.
        FragmentActivity host = getActivity();
        // A detached fragment has no activity to post to, so the request is dropped.
        if (host == null) {
            return;
        }

        // Show alert.
        host.runOnUiThread(() -> getRobotRefreshFailureAlert().show());
    }

    /**
     * See {@link com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.components.CRResetGaugeAlert}.
     */
    @Override
    public void showResetWasteGaugeAlert() {
        // Ensure alert can be shown.
        FragmentActivity host = getActivity();
        // Returns early when the fragment is detached, not yet attached, or the reset alert is
        // already visible, so repeated requests never stack dialogs.
        if (host == null || resetGaugeAlert == null || resetGaugeAlert.isShowing()) {
            return;
        }

        // Show alert.
        host.runOnUiThread(() -> resetGaugeAlert.show());
    }

    /**
     * See {@link com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.components.CRStartCycleAlert}.
     */
    @Override
    public void showStartCleanCycleAlert() {
        // Ensure alert can be shown.
        FragmentActivity host = getActivity();
        // Same guard as the reset alert, applied to the start-cycle alert.
        if (host == null || startCycleAlert == null || startCycleAlert.isShowing()) {
            return;
        }

        // Show alert.
        host.runOnUiThread(() -> startCycleAlert.show());
    }

    @Override
    public boolean isShowingResetWasteGaugeAlert() {
        // Reports false before onAttach has created the alert.
        return resetGaugeAlert != null && resetGaugeAlert.isShowing();
    }

    // Methods - Getters
    private CRRobotRefreshFailureAlert getRobotRefreshFailureAlert() {
        // Ensure alert has been initialized.
        if (robotRefreshFailureAlert == null) {
            // Built once with the current context, with its accept listener forwarding to the
            // presenter; the false argument is passed through to CRRobotRefreshFailureAlert
            // unchanged.
            robotRefreshFailureAlert = new CRRobotRefreshFailureAlert(
                    getContext(),
                    (dialog, which) -> {
                        presenter.onUserAcceptRobotDataRefreshFailureAlert();
                    },
                    false);
        }

        // Later calls return the same instance.
        return robotRefreshFailureAlert;
    }
}
