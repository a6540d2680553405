/*
 * Defines the contract for screens that refresh robot data. The view can show a failure alert and
 * the repository can switch refreshing on or off. The presenter receives refresh callbacks through
 * CRRobotDataRefreshListening, handles acceptance of the alert and reports whether a refresh has
 * succeeded.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotDataRefreshListening;

public interface CRDataRefreshingContract
{
    interface View extends BaseContract.View {
        void showRobotDataRefreshFailureAlert();
    }

    interface Repository extends BaseContract.Repository {
        void setRefreshingRobotData(boolean isRefreshingRobotData);
    }

    interface Presenter<V extends CRDataRefreshingContract.View, R extends CRDataRefreshingContract.Repository>
            extends BaseContract.Presenter<V, R>, CRRobotDataRefreshListening {
        void onUserAcceptRobotDataRefreshFailureAlert();
        boolean hasRobotDataRefreshed();
    }
}
