/*
 * Repository of the device-informing stage. It adds nothing to RCStageRepository and only fixes
 * the stage's repository type.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.deviceinforming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageRepository;

public class RCDeviceInformingRepository extends RCStageRepository
        implements RCDeviceInformingContract.Repository {

}
