package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public interface RCStageContract {

    /**
     * Every stage view can report whether its content scrolls.
     */
    interface View extends BaseContract.View {

        /**
         * Give presenters a contextually-aware scrollability status.
         *
         * @return true only if scrollable height exceeds available height, like a scrollView.
         */
        boolean isContentScrollable();
    }

    /**
     * Marker type; stages add their own data methods.
     */
    interface Repository extends BaseContract.Repository {
    }

    interface Presenter<V extends RCStageContract.View, R extends RCStageContract.Repository>
            extends BaseContract.Presenter<V, R> {
    }
}
