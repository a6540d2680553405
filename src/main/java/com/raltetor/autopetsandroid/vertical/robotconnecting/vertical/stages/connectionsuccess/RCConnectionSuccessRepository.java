/*
 * Repository for the connection-success stage; it has an empty constructor and no getters of its
 * own, so it fills the stage's repository type and inherits everything else from
 * RCStageRepository.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionsuccess;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageRepository;

public class RCConnectionSuccessRepository
        extends RCStageRepository
        implements RCConnectionSuccessContract.Repository {

    //***************************************************************************************
    //region Init
    //***************************************************************************************

    public RCConnectionSuccessRepository() {

    }

    //endregion
    //***************************************************************************************
    //region Abstract Repository Getters
    //***************************************************************************************
    //endregion
    //***************************************************************************************
}
