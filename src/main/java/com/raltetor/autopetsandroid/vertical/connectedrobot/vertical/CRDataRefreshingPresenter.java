/*
 * Counts robot data refresh failures since the last success and raises a failure alert once they
 * exceed CRConstant's threshold. At that point it also switches the repository's refreshing off.
 * When the user accepts the alert, it hides the alert state and switches refreshing back on. A
 * success resets the count and marks the data as refreshed, and onStop switches refreshing off.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical;

import com.raltetor.autopetsandroid.horizontal.base.BasePresenter;
import com.raltetor.autopetsandroid.horizontal.utils.APConstant;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRConstant;

import rx.subjects.BehaviorSubject;

public class CRDataRefreshingPresenter<V extends CRDataRefreshingContract.View, R extends CRDataRefreshingContract.Repository>
        extends BasePresenter<V, R>
        implements CRDataRefreshingContract.Presenter<V, R>
{
    /**
     * A BehaviorSubject replays its latest value to each new subscriber. If true is current when
     * onBindView subscribes, the alert is shown immediately.
     */
    private BehaviorSubject<Boolean> rxIsShowingRobotRefreshFailureAlert;
    /**
     * Only ever set to true here, so it records whether any refresh has succeeded.
     */
    private boolean hasRobotDataRefreshed;
    private int refreshFailureCount;

    public CRDataRefreshingPresenter() {
        rxIsShowingRobotRefreshFailureAlert = BehaviorSubject.create(false);
        hasRobotDataRefreshed = false;
        refreshFailureCount = APConstant.ZERO;
    }

    @Override
    public void onBindView() {
        super.onBindView();

        rxIsShowingRobotRefreshFailureAlert.subscribe(showing -> {
            CRDataRefreshingContract.View view = getView();

            // The view is looked up on each emission, so false values and emissions while no view
            // is attached show nothing.
            if (view == null || !showing) {
                return;
            }

            view.showRobotDataRefreshFailureAlert();
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        R repo = getRepo();

        if (repo == null) {
            return;
        }

        repo.setRefreshingRobotData(false);
    }

    @Override
    public void onRefreshRobotDataSuccess() {
        // Resetting here means only failures since the last success count toward the alert.
        refreshFailureCount = APConstant.ZERO;
        hasRobotDataRefreshed = true;
    }

    @Override
    public void onRefreshRobotDataFailure() {
        refreshFailureCount++;

        // The test is strictly greater, so with a threshold N the alert first fires on failure
        // N+1. Because the count keeps rising, each later failure publishes true again.
        if (refreshFailureCount > CRConstant.MAX_ROBOT_DATA_REFRESH_FAILURE_COUNT_BEFORE_ALERT) {
            rxIsShowingRobotRefreshFailureAlert.onNext(true);
            R repo = getRepo();

            if (repo == null) {
                return;
            }

            repo.setRefreshingRobotData(false);
        }
    }

    @Override
    public void onUserAcceptRobotDataRefreshFailureAlert() {
        // The failure count is not reset here, so the next failure after refreshing resumes
        // exceeds the threshold and raises the alert again.
        rxIsShowingRobotRefreshFailureAlert.onNext(false);

        R repo = getRepo();

        if (repo == null) {
            return;
        }

        repo.setRefreshingRobotData(true);
    }

    @Override
    public boolean hasRobotDataRefreshed() {
        return hasRobotDataRefreshed;
    }
}
