/*
 * Drives the robot commanding tab: tapping reset waste gauge or start clean cycle raises a
 * confirmation alert, and accepting it sends the command through the repository and enters a
 * loading state that shows a progress alert. BehaviorSubjects hold the confirmation flags, the
 * loading state and the failure alert. onBindView subscribes the view to them, and
 * onStartWithAttachedView re-emits the flags so a pending confirmation is shown again. Loading
 * ends when a later successful robot refresh shows the expected change, when the command or a
 * refresh fails, or when a successful refresh finds loading has lasted over 30 seconds.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding;

import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedPresenter;

import java.util.Date;

import rx.subjects.BehaviorSubject;

public class CRRobotCommandingPresenter<V extends CRRobotCommandingContract.View, R extends CRRobotCommandingContract.Repository>
        extends CRTabbedPresenter<V, R>
        implements CRRobotCommandingContract.Presenter<V, R> {
    /*
    TYPE:
     */
    private enum LoadingState {
        /**
         * DONE means no command is awaited; the other two name the command whose effect the next
         * refreshes are checked for.
         */
        DONE,
        CLEAN_CYCLE,
        GAUGE_RESET
    }

    /*
    PROPERTY REFERENCES & VALUES:
     */
    private Date lastLoadingStateDate = new Date();
    /**
     * Starting at DONE makes the first subscription hide the progress alert and lets back taps
     * through.
     */
    private BehaviorSubject<LoadingState> loadingStateSubject = BehaviorSubject.create(LoadingState.DONE);
    /**
     * Has no initial value, so nothing is replayed until a failure arrives; null is later emitted
     * to clear it, and the subscriber ignores null.
     */
    private BehaviorSubject<APViewAlert> robotCommandingAlertSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> isShowingResetWasteGaugeAlertSubject = BehaviorSubject.create(false);
    private BehaviorSubject<Boolean> isShowingStartCleanCycleAlertSubject = BehaviorSubject.create(false);

    /*
    PUBLIC METHODS: MVP CALLS
     */
    @Override
    public void onBindView() {
        super.onBindView();

        // A BehaviorSubject hands each new subscriber its current value at once, so a flag still
        // true shows its alert as soon as the view binds; false emissions do nothing here.
        isShowingResetWasteGaugeAlertSubject
                .subscribe(isShowing -> {
                            V view = getView();
                            if (isShowing && view != null)
                                view.showResetWasteGaugeAlert();
                        }
                );

        isShowingStartCleanCycleAlertSubject
                .subscribe(isShowing -> {
                            V view = getView();
                            if (isShowing && view != null)
                                view.showStartCleanCycleAlert();
                        }
                );

        loadingStateSubject
                .subscribe(loadingState -> {
                    V view = getView();
                    R repo = getRepo();
                    if (view == null || repo == null || loadingState == null)
                        return;

                    switch (loadingState) {
                        case GAUGE_RESET:
                        case CLEAN_CYCLE:
                            // Stamps the start of loading; checkLoadingStateTimeout measures its
                            // 30-second limit from this time.
                            lastLoadingStateDate = new Date();
                            view.showProgressAlert();
                            break;
                        case DONE:
                            view.hideProgressAlert();
                            break;
                    }
                });

        robotCommandingAlertSubject
                .subscribe(alert -> {
                    V view = getView();
                    if (view == null || alert == null)
                        return;
                    view.showGenericAlert(alert);
                });
    }

    @Override
    public void onStartWithAttachedView() {
        super.onStartWithAttachedView();

        // Re-emitting the stored value pushes it through the subscribers again, so a confirmation
        // left open when the view stopped reappears on start.
        isShowingResetWasteGaugeAlertSubject.onNext(isShowingResetWasteGaugeAlertSubject.getValue());
        isShowingStartCleanCycleAlertSubject.onNext(isShowingStartCleanCycleAlertSubject.getValue());
    }

    @Override
    public void onRefreshRobotDataSuccess() {
        super.onRefreshRobotDataSuccess();

        R repo = getRepo();
        if (repo == null)
            return;

        // Only a command in flight is checked against the freshly saved robot data; DONE matches
        // no case and does nothing.
        switch (loadingStateSubject.getValue()) {
            case CLEAN_CYCLE:
                updateCleanCycleLoadingState(repo);
                break;
            case GAUGE_RESET:
                updateGaugeResetLoadingState(repo);
                break;
        }

        // Runs after the update, so a state just set to DONE returns early instead of timing out.
        checkLoadingStateTimeout();
    }

    @Override
    public void onRefreshRobotDataFailure() {
        // A failed refresh cannot confirm the command, so loading ends before the base class
        // handles the failure.
        loadingStateSubject.onNext(LoadingState.DONE);

        super.onRefreshRobotDataFailure();
    }

    @Override
    public boolean onUserTapBackButton() {
        // consume the back tap while a command is still loading
        return loadingStateSubject.getValue() != LoadingState.DONE;
    }

    @Override
    public void onUserTapResetWasteGauge() {
        isShowingResetWasteGaugeAlertSubject.onNext(true);
    }

    @Override
    public void onUserAcceptResetWasteGaugeAlert() {
        isShowingResetWasteGaugeAlertSubject.onNext(false);

        R repo = getRepo();
        if (repo == null)
            return;

        // Loading is entered before the request, so a failure callback's DONE always comes after
        // it.
        loadingStateSubject.onNext(LoadingState.GAUGE_RESET);
        repo.resetWasteGauge(new APResponseSuccessErrorHandling<APViewAlert>() {
            @Override
            public void onSuccess() {
                // instead, handle a successful waste gauge reset when a new waste gauge progress value is saved
            }

            @Override
            public void onFailure(APViewAlert failure) {
                // DONE is emitted first so the progress alert is hidden before the failure alert
                // is shown.
                loadingStateSubject.onNext(LoadingState.DONE);
                robotCommandingAlertSubject.onNext(failure);
            }
        });
    }

    @Override
    public void onUserCancelResetWasteGaugeAlert() {
        isShowingResetWasteGaugeAlertSubject.onNext(false);
    }

    @Override
    public void onUserTapStartCleanCycle() {
        isShowingStartCleanCycleAlertSubject.onNext(true);
    }

    @Override
    public void onUserAcceptStartCleanCycleAlert() {
        // The flag is cleared before the repo check, so the confirmation is not re-shown on the
        // next start even if no command is sent.
        isShowingStartCleanCycleAlertSubject.onNext(false);

        R repo = getRepo();
        if (repo == null)
            return;

        loadingStateSubject.onNext(LoadingState.CLEAN_CYCLE);
        repo.startCleanCycle(new APResponseValueHandler<String, APViewAlert>() {
            @Override
            public void onSuccess(String success) {
                // instead, handle a successful clean cycle start when a changed robot status is saved
                super.onSuccess(success);
            }

            @Override
            public void onFailure(APViewAlert failure) {
                super.onFailure(failure);

                loadingStateSubject.onNext(LoadingState.DONE);
                robotCommandingAlertSubject.onNext(failure);
            }
        });


    }

    @Override
    public void onUserCancelStartCleanCycleAlert() {
        isShowingStartCleanCycleAlertSubject.onNext(false);
    }

    @Override
    public void onUserHideGenericAlert() {
        super.onUserHideGenericAlert();

        // Replaces the stored alert with null so a later rebind does not replay an alert the user
        // already dismissed.
        robotCommandingAlertSubject.onNext(null);
    }

    /*
    PRIVATE METHODS:
     */
    private void updateGaugeResetLoadingState(R repository) {
        // Old is the robot stored before the latest refresh and new is the one just saved, so
        // these compare consecutive refreshes.
        int oldWasteGaugeProgress = repository.getOldWasteGaugeProgress();
        int newWasteGaugeProgress = repository.getNewWasteGaugeProgress();

        boolean isWasteGaugeReset = newWasteGaugeProgress == 0;
        boolean didWasteGaugeProgressChange = !(oldWasteGaugeProgress == newWasteGaugeProgress);
        // While the drawer reads full, the reset is not treated as done; only the timeout can end
        // loading.
        if (repository.isNewRobotDrawerFull())
            return;

        // Any change ends loading, not just a drop to 0: old 40 to new 40 keeps loading, 40 to 0
        // or 40 to 55 both end it.
        if (isWasteGaugeReset || didWasteGaugeProgressChange)
            loadingStateSubject.onNext(LoadingState.DONE);
    }

    private void updateCleanCycleLoadingState(R repository) {
        // The clean cycle counts as started once the status title differs between the previous and
        // the latest refresh.
        if (!repository.getOldRobotStatusTitle().equals(repository.getNewRobotStatusTitle()))
            loadingStateSubject.onNext(LoadingState.DONE);
    }

    private void checkLoadingStateTimeout() {
        if (loadingStateSubject.getValue() == LoadingState.DONE)
            return;

        // With loading stamped at time t, a refresh at t plus exactly 30000 ms keeps loading and
        // one at t plus 30001 ms ends it.
        if ((new Date().getTime() - lastLoadingStateDate.getTime()) <= 30000L) // 30 seconds
            return;

        loadingStateSubject.onNext(LoadingState.DONE);
    }
}
