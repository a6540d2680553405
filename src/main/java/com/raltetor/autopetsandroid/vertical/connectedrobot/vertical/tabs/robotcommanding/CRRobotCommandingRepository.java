/*
 * Supplies the commanding tab's robot data and commands. A thread controller runs a task that
 * fetches the robot from the server through APMethod.delayAfterTask with the refresh delay. Each
 * successful fetch snapshots the stored robot as the old robot before saving the fetched one, then
 * notifies the listener. The old/new getters let the presenter compare that snapshot with the
 * stored copy to see whether a command took effect. Commands go straight to the server and turn
 * server errors into a network or an unknown view alert.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding;

import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.controllers.APThreadController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APDispatchCommand;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRConstant;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotDataRefreshListening;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedRepository;

public abstract class CRRobotCommandingRepository extends CRTabbedRepository implements CRRobotCommandingContract.Repository {
    /*
    INNER CLASSES:
     */
    private class RobotResponseHandler extends APResponseValueHandler<APRobot, APResponseError> {
        /**
         * Order matters: the count is raised and the old robot is read from the database before
         * the fetched robot overwrites it, so the listener sees the previous and current states.
         */
        @Override
        public void onSuccess(APRobot finalRobot) {
            super.onSuccess(finalRobot);
            robotRefreshSuccessCount++;
            oldRobot = getNewRobot();
            APDatabaseController.save(finalRobot);
            listener.onRefreshRobotDataSuccess();
        }

        @Override
        public void onFailure(APResponseError failure) {
            super.onFailure(failure);

            // A fetch that fails after polling was paused does not notify the listener, so the
            // presenter's loading state is left alone.
            if (robotRefreshingThreadController.isPaused())
                return;

            listener.onRefreshRobotDataFailure();
        }
    }

    /*
    PROPERTY REFERENCES & VALUES:
     */
    private Integer userId;
    private String robotId;
    /**
     * Snapshot of the stored robot taken before the last successful refresh saved a new one.
     */
    private APRobot oldRobot;
    private APThreadController robotRefreshingThreadController;
    private CRRobotDataRefreshListening listener;
    /**
     * Incremented once per successful fetch and exposed through getRobotRefreshSuccessCount.
     */
    private long robotRefreshSuccessCount = 0;

    /*
    CONSTRUCTOR:
     */
    public CRRobotCommandingRepository(Integer userId, String robotId, CRRobotDataRefreshListening listener) {
        this.userId = userId;
        this.robotId = robotId;
        this.listener = listener;
        // Old and new start out equal, so no change is seen until the first successful refresh.
        oldRobot = getNewRobot();
        robotRefreshingThreadController = new APThreadController(() ->
                APMethod.delayAfterTask(
                        () -> APServerController.getUserRobot(
                                APAuthenticationController.getAuthenticatedUserId(),
                                robotId,
                                new RobotResponseHandler()
                        ), CRConstant.DELAY_ROBOT_DATA_REFRESH, true
                )
        );
    }

    /*
    PUBLIC METHODS: MVP CALLS
     */
    @Override
    public void setRefreshingRobotData(boolean isRefreshing) {
        // true starts the refresh controller; false pauses it.
        if (isRefreshing)
            robotRefreshingThreadController.start();
        else
            robotRefreshingThreadController.pause(false);
    }

    @Override
    public long getRobotRefreshSuccessCount() {
        return robotRefreshSuccessCount;
    }

    public Integer getUserId() {
        // A null id falls back to 0 here and to an empty string in getRobotId.
        return APMethod.get(userId, 0);
    }

    public String getRobotId() {
        return APMethod.get(robotId, "");
    }

    public APRobot getOldRobot() {
        return APMethod.get(oldRobot, new APRobot());
    }

    public APRobot getNewRobot() {
        // The robot is read from the database on each call, with a blank APRobot as the fallback,
        // so the new values always reflect the latest save.
        return APMethod.get(APDatabaseController.loadModel(APRobot.class, robotId), new APRobot());
    }

    @Override
    public void resetWasteGauge(APResponseSuccessErrorHandling<APViewAlert> handler) {
        APRobot currentRobot = getNewRobot();
        if (currentRobot == null) {
            handler.onFailure(getUnknownViewAlert());
            return;
        }

        // Sends two zero values and the stored robot's cycle capacity along with the user and
        // robot ids.
        APServerController.patchUserRobotWasteGaugeReset(
                getUserId(),
                getRobotId(),
                0L,
                0L,
                currentRobot.getCycleCapacity(),
                new APResponseValueHandler<APRobot, APResponseError>() {
                    @Override
                    public void onSuccess(APRobot robot) {
                        super.onSuccess(robot);
                        // The patched robot is saved at once, but the presenter still waits for a
                        // refresh to end loading.
                        APDatabaseController.save(robot);
                        handler.onSuccess();
                    }

                    @Override
                    public void onFailure(APResponseError failure) {
                        // Only CODE_NETWORK maps to the network alert; every other code gives the
                        // unknown alert.
                        super.onFailure(failure);

                        // error code 1 is a network error
                        if (!(failure.getCode() == APResponseError.CODE_NETWORK))
                            handler.onFailure(getUnknownViewAlert());

                        else
                            handler.onFailure(getNetworkViewAlert());
                    }
                }
        );
    }

    @Override
    public void startCleanCycle(APResponseValueHandling<String, APViewAlert> handler) {
        APServerController.postUserRobotCommand(
                getUserId(),
                getRobotId(),
                APDispatchCommand.CLEAN,
                new APResponseValueHandling<String, APResponseError>() {
                    @Override
                    public void onSuccess(String success) {
                        // The server's success string is passed to the handler unchanged.
                        handler.onSuccess(success);
                    }

                    @Override
                    public void onFailure(APResponseError failure) {
                        // error code 1 is a network error
                        if (!(failure.getCode() == APResponseError.CODE_NETWORK))
                            handler.onFailure(getUnknownViewAlert());

                        else
                            handler.onFailure(getNetworkViewAlert());
                    }
                }
        );
    }

    @Override
    public int getNewWasteGaugeProgress() {
        // Reads the stored robot, which is the one the last refresh or reset saved.
        return getNewRobot().getWasteGaugeProgress();
    }

    @Override
    public int getOldWasteGaugeProgress() {
        // Reads the snapshot from before the last refresh, so comparing it with the new value
        // shows what that refresh changed.
        return getOldRobot().getWasteGaugeProgress();
    }

    @Override
    public String getNewRobotStatusTitle() {
        return getUnitStatusTitle(getNewRobot());
    }

    @Override
    public String getOldRobotStatusTitle() {
        return getUnitStatusTitle(getOldRobot());
    }

    @Override
    public boolean isNewRobotDrawerFull() {
        return getNewRobot().isDrawerFull();
    }

    @Override
    public boolean isOldRobotDrawerFull() {
        return getOldRobot().isDrawerFull();
    }
}
