/*
 * Presenter of the device-informing stage. It adds no behaviour, so all handling comes from
 * RCStagePresenter with this stage's view and repository types.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.deviceinforming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStagePresenter;

public class RCDeviceInformingPresenter extends RCStagePresenter<RCDeviceInformingContract.View,
                                                RCDeviceInformingContract.Repository>
        implements RCDeviceInformingContract.Presenter {

}
