/*
 * Decides what the robot detail screen shows, based on repository data. Each time the view is
 * shown, and after each successful robot data refresh, tryUpdatingRobotView pushes the title,
 * visibility, start-button state and gauge progress to the view. It then decides whether to show
 * the reset-gauge alert. The presenter also expands the gauge layout once per start, and turns
 * status taps into an analytics event plus a status alert. Its three fields carry state across
 * these calls.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.robotdetailing;

import android.support.annotation.NonNull;

import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.CRRobotCommandingPresenter;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.robotdetailing.CRRobotDetailingContract.Repository;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.robotdetailing.CRRobotDetailingContract.View;

public class CRRobotDetailingPresenter
    extends CRRobotCommandingPresenter<View, Repository>
    implements CRRobotDetailingContract.Presenter
{
    abstract class Constant {
        static final float BUTTON_ALPHA_ENABLED = 1;
        static final float BUTTON_ALPHA_DISABLED = 0.5f;
        /**
         * This is compared against a counter that is incremented before the check, so the
         * drawer-full alert appears at most this many times in a row: counts 1, 2 and 3 show it,
         * while 4 and above do not.
         */
        static final float MAX_SEQUENTIAL_SHOW_COUNT_ALERT_DRAWER_FULL_BEFORE_USER_BOMBARDING_ENSUES = 3;
    }

    private int sequentialDrawerFullAlertShowCount = 0;
    private boolean hasExpandedWasteGaugeLayout = false;
    /**
     * Limits the alert to one showing each time the view is shown; onHideView sets it back to
     * true.
     */
    private boolean canShowResetGaugeAlertBeforeViewHides = true;

    @Override
    public void onStop() {
        super.onStop();
        // Lets the first layout change after the next start expand the gauge again.
        hasExpandedWasteGaugeLayout = false;
    }

    @Override
    public void onHideView() {
        super.onHideView();
        canShowResetGaugeAlertBeforeViewHides = true;
    }

    @Override
    public void onShowView() {
        super.onShowView();
        tryUpdatingRobotView(true);
    }

    @Override
    public void onWasteGaugeLayoutChanged() {
        if (hasExpandedWasteGaugeLayout) {
            return;
        }

        View view = getView();
        if (view == null) {
            return;
        }

        view.expandWasteGaugeLayout();
        // The flag is set only once a view was available, so a layout change that arrives with no
        // view is retried on the next change.
        hasExpandedWasteGaugeLayout = true;
    }

    @Override
    public void onUserTapRobotStatus() {
        View view = getView();
        Repository repo = getRepo();
        if (repo == null || view == null) {
            return;
        }

        repo.trackUserTappedStatus();
        view.showRobotStatusAlert(repo.getNewRobotStatusTitle(), repo.getRobotStatusSubtitle(),
                repo.getRobotStatusDrawable(), repo.getRobotStatusContentView());
    }

    @Override
    public void onRefreshRobotDataSuccess() {
        super.onRefreshRobotDataSuccess();
        // The gauge animates only while the screen is visible; a refresh in the background updates
        // it without animation.
        tryUpdatingRobotView(isShowingView());
    }

    private void tryUpdatingRobotView(boolean shouldAnimate) {
        View view = getView();
        Repository repo = getRepo();
        if (view == null || repo == null) {
            return;
        }

        boolean isRobotOffline = repo.isRobotOffline();
        String title = isRobotOffline ? repo.getOfflineRobotTitle() : repo.getWasteGaugeLevelTitle();
        view.setTitle(title);
        view.setWasteGaugeComponentsVisible(!isRobotOffline);
        view.setGaugeResetPossible(!isRobotOffline);
        view.setOfflineRobotImageViewVisible(isRobotOffline);
        view.setRobotStatusTitle(repo.getNewRobotStatusTitle());

        boolean isRobotReady = repo.isRobotReady();
        view.setRobotStartCycleButtonEnabled(isRobotReady);
        view.setRobotStartCycleButtonAlpha(isRobotReady ? Constant.BUTTON_ALPHA_ENABLED
                : Constant.BUTTON_ALPHA_DISABLED);

        // An offline robot's gauge is hidden, so its progress is left as it was.
        if (!isRobotOffline) {
            view.setRobotWasteGaugeProgress(repo.getOldWasteGaugeProgress(),
                    repo.getNewWasteGaugeProgress(), repo.isOldRobotDrawerFull(),
                    repo.isNewRobotDrawerFull(), shouldAnimate);
        }

        updateRobotViewResetGaugeAlertState(view, repo);
    }

    private void updateRobotViewResetGaugeAlertState(@NonNull View view, @NonNull Repository repo) {
        // The alert condition is a full drawer with at least one cycle run since it filled. Any
        // other state resets both the counter and the once-per-showing flag.
        if (repo.isNewRobotDrawerFull() && repo.getRobotCycleCountAfterDrawerFull() > 0L) {
            if (!isShowingView() || view.isShowingResetWasteGaugeAlert() ||
                    !canShowResetGaugeAlertBeforeViewHides) {
                return;
            }

            // The count rises only when nothing else blocks the alert, and it keeps rising past
            // the limit until the drawer-full condition clears.
            sequentialDrawerFullAlertShowCount++;
            if (sequentialDrawerFullAlertShowCount >
                    Constant.MAX_SEQUENTIAL_SHOW_COUNT_ALERT_DRAWER_FULL_BEFORE_USER_BOMBARDING_ENSUES) {
                return;
            }
            canShowResetGaugeAlertBeforeViewHides = false;
            view.showResetWasteGaugeAlert();
        }
        else {
            canShowResetGaugeAlertBeforeViewHides = true;
            sequentialDrawerFullAlertShowCount = 0;
        }
    }
}
