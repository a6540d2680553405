/*
 * Declares the device-informing stage's view, repository and presenter roles, each adding nothing
 * to the shared stage contract types.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.deviceinforming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageContract;

public interface RCDeviceInformingContract {

    interface View extends RCStageContract.View { }

    interface Repository extends RCStageContract.Repository { }

    /**
     * Binds this stage's own View and Repository as the presenter's type parameters.
     */
    interface Presenter extends RCStageContract.Presenter<View, Repository> { }
}
