/*
 * Drives the connection-pending screen from a stream of robot connection states that
 * RCWebConnectManager pushes in through onWebConnectUpdated. Two BehaviorSubjects hold the latest
 * connection state and the alert now on screen. onBindView builds the invalid-credentials alert
 * and subscribes to both subjects, and onStartWithAttachedView re-emits their values so a newly
 * attached view catches up. Each new state sets title, subtitle, progress and images from the
 * repository, then runs per-state handling: it shows the credentials collecting view once, holds
 * it back behind the invalid-credentials alert, and raises that alert on rejection. Hiding that
 * alert re-enters the collecting state so the user can try again.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionpending;

import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionState;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectManager;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStagePresenter;

import rx.subjects.BehaviorSubject;

public class RCConnectionPendingPresenter
        extends RCStagePresenter<RCConnectionPendingContract.View, RCConnectionPendingContract.Repository>
        implements RCConnectionPendingContract.Presenter {

    //this boolean is used to only show the credentials collecting view one time
    private boolean isShowingNetworkCredentialsCollectingView = false;
    /**
     * Set when the collecting state arrives while the invalid-credentials alert is still current;
     * the lost and sent states clear it.
     */
    private boolean shouldShowCredentialsCollectingViewAfterHidingInvalidCredentialsAlert = false;

    /**
     * Compared by identity (==) with the current alert, so only this exact instance counts as the
     * invalid-credentials alert; onBindView builds it from repository strings.
     */
    private APViewAlert invalidNetworkCredentialsAlert;

    /**
     * Created with no value, so getValue returns null until an alert is pushed; null means no
     * alert is showing, and it is pushed again when the user hides one.
     */
    private BehaviorSubject<APViewAlert> rxCurrentAlert = BehaviorSubject.create();

    /**
     * This field and the subject both start at FAILURE, so the value the subject replays to its
     * new subscriber in onBindView matches and is dropped without touching the view.
     */
    private RCDeviceRobotConnectionState oldConnectionState = RCDeviceRobotConnectionState.FAILURE;
    private BehaviorSubject<RCDeviceRobotConnectionState> rxConnectionState = BehaviorSubject.create(RCDeviceRobotConnectionState.FAILURE);

    //***************************************************************************************
    //region Init
    //***************************************************************************************

    public RCConnectionPendingPresenter() {

    }


    //endregion
    //***************************************************************************************
    //region View Lifecycle
    //***************************************************************************************

    @Override
    public void onBindView() {
        super.onBindView();

        //initialize alerts
        invalidNetworkCredentialsAlert = new APViewAlert(
                getRepo().getInvalidNetworkCredentialsAlertTitle(),
                getRepo().getInvalidNetworkCredentialsAlertMessage()
        );

        // The alert is built before this subscription because a BehaviorSubject hands over its
        // current value at once, and the collecting branch compares against that alert. Any return
        // inside this handler leaves the whole lambda and skips the save at its end, so the same
        // state is handled again later.
        rxConnectionState.subscribe(connectionState -> {
            //don't do anything if the connection state is the same
            if(oldConnectionState.equals(connectionState)) {
                return;
            }

            //use the connection state to update the view
            if(!RCWebConnectManager.isHoldingPendingRobotNetworkCredentials()) {
                // Skipped while the manager holds pending credentials, but the special cases below
                // still run.
                updateViewAtState(connectionState);
            }

            //handle any special cases
            switch (connectionState) {
                case PENDING_1_STARTING_CONNECTION:
                    isShowingNetworkCredentialsCollectingView = false;
                    break;
                // Example: after a rejection the user hides the alert, the alert subject is
                // cleared and this state is pushed; the showing flag was reset at the sending
                // state, so the collecting view opens again.
                case PENDING_2_2_COLLECTING_NEARBY_NETWORK_CREDENTIALS: {
                    RCConnectionPendingContract.View view = getView();
                    if((view == null) || isShowingNetworkCredentialsCollectingView) {
                        // Returning here leaves oldConnectionState unsaved, so a later
                        // re-emission, such as the replay on start, handles this state again.
                        return;
                    }

                    //wait for the invalid credentials alert to be hidden before showing the collecting view
                    if(rxCurrentAlert.getValue() == invalidNetworkCredentialsAlert) {
                        shouldShowCredentialsCollectingViewAfterHidingInvalidCredentialsAlert = true;
                        return;
                    }

                    //show the collecting credentials view
                    isShowingNetworkCredentialsCollectingView = true;
                    view.showNetworkCredentialsCollectingView();
                    // Only the display moves to the sending state; the subject and the saved state
                    // stay at collecting.
                    updateViewAtState(RCDeviceRobotConnectionState.PENDING_2_3_SENDING_NEARBY_NETWORK_CREDENTIALS);
                    break;
                }
                case PENDING_2_3_SENDING_NEARBY_NETWORK_CREDENTIALS:
                    isShowingNetworkCredentialsCollectingView = false;
                    break;
                // Falls through into the next case, which clears the same flag.
                case PENDING_3_LOST_NEARBY_NETWORK_CREDENTIALS:
                    shouldShowCredentialsCollectingViewAfterHidingInvalidCredentialsAlert = false;
                case PENDING_3_SENT_NEARBY_NETWORK_CREDENTIALS:
                    shouldShowCredentialsCollectingViewAfterHidingInvalidCredentialsAlert = false;
                    break;
                case PENDING_4_REJECTED_NEARBY_NETWORK_CREDENTIALS:
                    // The alert subscriber shows it once a view is attached, and the collecting
                    // branch then waits for it to be hidden.
                    rxCurrentAlert.onNext(invalidNetworkCredentialsAlert);
                    break;
            }

            //save the old connection state once a view has taken it, so a start replays it
            if(getView() != null) oldConnectionState = connectionState;
        });

        // Shows each non-null alert on the attached view; a null push or a missing view shows
        // nothing, and onStartWithAttachedView re-pushes the stored alert to cover the
        // missing-view case.
        rxCurrentAlert.subscribe(alert -> {
            RCConnectionPendingContract.View view = getView();
            if((alert == null) || (view == null)) {
                return;
            }

            view.showGenericAlert(alert);
        });
    }

    //endregion
    //***************************************************************************************
    //region View LifeCycle
    //***************************************************************************************

    @Override
    public void onStartWithAttachedView() {
        // Assumes a view is attached, because getView() is used below without a null check.
        super.onStartWithAttachedView();
        //start the views pending dots
        getView().startAnimatingPendingDots();

        // Because equal states are dropped, this replay does work only when an earlier pass
        // returned early or found no view.
        rxConnectionState.onNext(rxConnectionState.getValue());

        // Re-shows any alert that is still current; if there is none, the subscriber ignores the
        // null value.
        rxCurrentAlert.onNext(rxCurrentAlert.getValue());
    }

    @Override
    public void onUserViewPage() {
        // Starts the manager at most once while it runs and registers this presenter, so its
        // updates arrive through onWebConnectUpdated.
        if (RCWebConnectManager.isRunning()) {
            return;
        }

        //start the web connect listener
        RCWebConnectManager.start(this);
    }

    @Override
    public void onUserHideGenericAlert() {
        super.onUserHideGenericAlert();

        // The alert is cleared before the state push so that the collecting branch no longer finds
        // the invalid-credentials alert current; in the reverse order it would hold back the
        // collecting view again.
        APViewAlert currentAlert = rxCurrentAlert.getValue();
        rxCurrentAlert.onNext(null);

        if(currentAlert == null) {
            return;
        }

        if(currentAlert == invalidNetworkCredentialsAlert) {
            rxConnectionState.onNext(RCDeviceRobotConnectionState.PENDING_2_2_COLLECTING_NEARBY_NETWORK_CREDENTIALS);
        }
    }

    //endregion
    //***************************************************************************************
    //region Private
    //***************************************************************************************

    private void updateViewAtState(RCDeviceRobotConnectionState viewState) {
        // Without a view, the update is dropped; the state stays unsaved, so a start replays it.
        RCConnectionPendingContract.View view = getView();
        if(view == null) {
            return;
        }

        // The repository gives an empty string for states that have no text.
        String title = getRepo().getTitleAtState(viewState);
        String subtitle = getRepo().getSubtitleAtState(viewState);

        view.setPendingTitle(title);
        view.setPendingSubtitle(subtitle);

        view.setPendingProgress(viewState.getPendingProgress());

        view.setConnectionStateImagesAtState(viewState);

        view.onDeviceRobotConnectionStateChanged(viewState);
    }

    //endregion
    //***************************************************************************************
    //region RCWebConnectListening
    //***************************************************************************************

    @Override
    public void onWebConnectUpdated(RCDeviceRobotConnectionState deviceRobotConnectionState) {
        // Every update goes through the subject, so the onBindView subscriber filters out
        // unchanged states.
        rxConnectionState.onNext(deviceRobotConnectionState);
    }

    //endregion
    //***************************************************************************************
}
