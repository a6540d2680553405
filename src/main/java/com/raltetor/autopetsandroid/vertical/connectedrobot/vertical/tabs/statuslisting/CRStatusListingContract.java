/*
 * Defines how the connected robot status listing tab is split into view, repository and presenter
 * roles. The view shows a list of robot statuses, a status alert, a spinner and an empty-data
 * message. The repository reads stored statuses, converts them for display and records analytics.
 * The presenter is typed to this view and repository and handles a tap on one listed status.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APSpinningProgressBarVisibilitySetting;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotStatus;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotStatusConverting;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedContract;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotStatusAlertShowing;

import java.util.List;

/***********************************************************************************************************************
 * Purpose - Contract for Connected Robot Status Listing View
 **********************************************************************************************************************/
public interface CRStatusListingContract
{
    /**
     * Adds the status list and empty-data message setters on top of the tabbed view, the status
     * alert and the spinning progress bar roles.
     */
    interface View extends CRTabbedContract.View, CRRobotStatusAlertShowing, APSpinningProgressBarVisibilitySetting
    {
        // Robot Status list UI methods
        public void setUserRobotStatusList(List<APRobotStatus> robotStatusList);

        // Helper UI methods
        public void setMissingDataTextViewVisible(boolean visible);
    }

    /**
     * Combines the tabbed repository with status conversion, so one object both supplies statuses
     * and turns them into alert text and drawables.
     */
    interface Repository extends CRTabbedContract.Repository, CRRobotStatusConverting
    {
        // Local data access
        public List<APRobotStatus> getUserRobotStatusList();

        // Analytics tracking
        public void trackUserTapConnectedRobotStatus(APRobotStatus robotStatus);
    }

    interface Presenter extends CRTabbedContract.Presenter<View, Repository>
    {
        public void onUserTapConnectedRobotStatus(APRobotStatus robotStatus);
    }
}
