/*
 * Empty repository for the connection failure stage; it only ties RCStageRepository to the stage's
 * repository contract.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionfailure;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageRepository;

public class RCConnectionFailureRepository
        extends RCStageRepository
        implements RCConnectionFailureContract.Repository {

}
