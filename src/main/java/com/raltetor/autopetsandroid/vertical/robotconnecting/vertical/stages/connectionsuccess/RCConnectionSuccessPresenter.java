/*
 * Presenter for the connection-success stage; it adds nothing to the shared stage presenter, so
 * all its behaviour comes from RCStagePresenter.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionsuccess;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStagePresenter;

public class RCConnectionSuccessPresenter
        extends RCStagePresenter<RCConnectionSuccessContract.View, RCConnectionSuccessContract.Repository>
        implements RCConnectionSuccessContract.Presenter {

    //***************************************************************************************
    //region Init
    //***************************************************************************************

    public RCConnectionSuccessPresenter() {

    }

    //endregion
    //***************************************************************************************
}
