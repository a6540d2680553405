/*
 * Declares the naming stage roles, each adding nothing to the shared stage contract types.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.naming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageContract;

public interface RCNamingContract {

    interface View extends RCStageContract.View { }

    interface Repository extends RCStageContract.Repository { }

    interface Presenter extends RCStageContract.Presenter<View, Repository> { }
}
