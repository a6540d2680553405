/*
 * Supplies the wait time screen's data: the toolbar title from app resources, the robot's current
 * wait time, and the save command sent to the server. setRobotWaitTime posts a WAIT_TIME command
 * with the suffix from APWaitTime. It wraps the caller's handler in WaitTimeResponseHandler, which
 * turns the server's String or APResponseError result into a plain success call or an APViewAlert
 * failure that the presenter can show.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.waittimeediting;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APDispatchCommand;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APWaitTime;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingRepository;

public class CRWaitTimeEditingRepository extends CRRemoteDetailingRepository
        implements CRWaitTimeEditingContract.Repository
{

    public CRWaitTimeEditingRepository(Integer userId,
                                             String robotId)
    {
        super(userId, robotId);
    }

    // Override CRRemoteDetailingRepository
    // =============================================================================================

    @Override
    public String getToolbarTitle()
    {
        APApp app = APApp.getApp();
        // Falls back to the base title when no application instance is available to load the
        // string.
        if (app == null)
        {
            return super.getToolbarTitle();
        }

        return app.getString(R.string.cr_editing_toolbar_title_wait_time);
    }


    // CRWaitTimeEditingContract.Repository
    // =============================================================================================

    @Override
    public int getRobotWaitTimeMinute()
    {
        // Reads the clean-cycle wait time from the robot model returned by getRobot().
        return getRobot().getCleanCycleWaitTimeMinute();
    }


    @Override
    public void setRobotWaitTime(APWaitTime waitTime, APResponseSuccessErrorHandling<APViewAlert> handler)
    {
        // The response is adapted rather than passed through, because the server reports a String
        // value or an APResponseError while the presenter expects a plain success or a view alert.
        APServerController.postUserRobotCommand(
                getUserId(),
                getRobotId(),
                APDispatchCommand.WAIT_TIME,
                waitTime.getDispatchCommandSuffix(),
                new WaitTimeResponseHandler(handler)
        );
    }

    // Class
    // =============================================================================================

    private class WaitTimeResponseHandler implements APResponseValueHandling<String, APResponseError>
    {
        private APResponseSuccessErrorHandling<APViewAlert> wrappedHandler;

        WaitTimeResponseHandler(APResponseSuccessErrorHandling<APViewAlert> wrappedHandler)
        {
            this.wrappedHandler = wrappedHandler;
        }

        @Override
        public void onSuccess(String s)
        {
            // The response string is ignored, since success alone is enough for the presenter to
            // close the screen.
            wrappedHandler.onSuccess();
        }

        @Override
        public void onFailure(APResponseError error)
        {
            // Only the network error code gets its own alert; every other code, known or not, maps
            // to the generic unknown-error alert.
            switch (error.getCode())
            {
                // Network not available
                case APResponseError.CODE_NETWORK:
                    wrappedHandler.onFailure(getNetworkViewAlert());
                    break;

                default:
                    wrappedHandler.onFailure(getUnknownViewAlert());
            }
        }
    }
}
