/*
 * Keeps the locally stored statuses of one robot in step with the server and serves them to the
 * presenter. The constructor builds a thread controller that asks the server for the user's
 * statuses of this robot after CRConstant.DELAY_ROBOT_DATA_REFRESH. setRefreshingRobotData starts
 * or pauses that controller. On success the handler replaces the stored rows for this robot and
 * tells the listener. On failure it tells the listener only while refreshing is not paused.
 * getUserRobotStatusList reads the stored rows newest first, so a read after a success callback
 * sees the fresh data.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting;

import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.controllers.APThreadController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotStatus;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRConstant;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotDataRefreshListening;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedRepository;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.List;

/***********************************************************************************************************************
 * Purpose - Connected Robot's Status History Repository
 **********************************************************************************************************************/
public class CRStatusListingRepository extends CRTabbedRepository implements CRStatusListingContract.Repository
{
    /*******************************************************************************************************************
     * Local Declarations
     ******************************************************************************************************************/
    private CRRobotDataRefreshListening listener;
    /**
     * Filters the list query and the delete in the success handler, so both only touch this
     * robot's rows.
     */
    private String robotId;
    private APThreadController robotStatusesRefreshingThreadController;

    /*******************************************************************************************************************
     * Constructor
     ******************************************************************************************************************/
    public CRStatusListingRepository(CRRobotDataRefreshListening listener, String robotId)
    {
        this.listener = listener;
        this.robotId = robotId;

        // The lambda captures the constructor's robotId, and the authenticated user id is looked
        // up again on each run. The handler is a new instance each run but reads the shared
        // listener and robotId fields.
        this.robotStatusesRefreshingThreadController = new APThreadController(() -> APMethod.delayAfterTask(() -> APServerController.getUserRobotStatuses(APAuthenticationController.getAuthenticatedUserId(), robotId, new RobotStatusesRefreshHandler()), CRConstant.DELAY_ROBOT_DATA_REFRESH, true));
    }

    /*******************************************************************************************************************
     * API Methods
     ******************************************************************************************************************/
    @Override
    public void setRefreshingRobotData(boolean refreshing)
    {
        // True starts or resumes the delayed server request; false pauses it.
        if(refreshing)
        {
            robotStatusesRefreshingThreadController.start();
        }
        else
        {
            // While paused, the failure handler stays quiet.
            robotStatusesRefreshingThreadController.pause(false);
        }
    }

    /*******************************************************************************************************************
     * Contract CRStatusListingContract.Repository Methods
     ******************************************************************************************************************/
    @Override
    public List<APRobotStatus> getUserRobotStatusList()
    {
        // The query matches rows whose robot id equals this repository's robot, so statuses of
        // other robots stored alongside are excluded.
        RealmQuery<APRobotStatus> realmQuery = APDatabaseController.getQuery(APRobotStatus.class).equalTo(APRobotStatus.QueryField.ROBOT_ID, robotId);
        // Sorting by TIME in descending order puts the newest status first in the list the view
        // shows.
        return realmQuery.findAllSorted(APRobotStatus.QueryField.TIME, Sort.DESCENDING);
    }

    @Override
    public void trackUserTapConnectedRobotStatus(APRobotStatus robotStatus)
    {
        // The event is labelled with the status's display title from getUnitStatusTitle, the same
        // text used as the alert title.
        APAnalyticsController.trackHistoryStatusDetailTapped(getUnitStatusTitle(robotStatus));
    }

    /*******************************************************************************************************************
     * Response Handler
     ******************************************************************************************************************/
    private class RobotStatusesRefreshHandler implements APResponseValueHandling<List<APRobotStatus>, APResponseError>
    {
        @Override
        public void onSuccess(List<APRobotStatus> object)
        {
            // Delete previously saved data
            RealmQuery<APRobotStatus> realmQuery = APDatabaseController.getQuery(APRobotStatus.class).equalTo(APRobotStatus.QueryField.ROBOT_ID, robotId);
            // All of this robot's old rows are removed before saving, so statuses no longer
            // returned by the server do not stay in the list.
            APDatabaseController.delete(realmQuery);

            // Save new data
            APDatabaseController.save(object);

            // Notify listener
            if(listener == null)
            {
                // Without a listener the new data is still stored and is picked up the next time
                // the list is read.
                return;
            }

            listener.onRefreshRobotDataSuccess();
        }

        @Override
        public void onFailure(APResponseError object)
        {
            // While refreshing is paused, a failure that arrives is dropped, so no failure alert
            // is raised through the listener.
            if(listener == null || robotStatusesRefreshingThreadController.isPaused())
            {
                return;
            }

            listener.onRefreshRobotDataFailure();
        }
    }
}
