package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs;

import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.CRDataRefreshingContract;

/**
 * Contract detailing various MVP components related to the tabbed connected robot views.
 *
 */
public interface CRTabbedContract {
    interface Repository extends CRDataRefreshingContract.Repository {
        // no additional responsibilities for now.
    }

    /**
     * A tab is told when it becomes visible or hidden, and which robot it shows.
     */
    interface View extends CRDataRefreshingContract.View {
        public void onShow();

        public void onHide();

        public void setRobotId(String robotId);
    }

    /**
     * isShowingView reports the latest of onShowView and onHideView.
     */
    interface Presenter<V extends View, R extends Repository> extends CRDataRefreshingContract.Presenter<V, R> {
        public void onShowView();

        public void onHideView();

        public boolean isShowingView();
    }
}
