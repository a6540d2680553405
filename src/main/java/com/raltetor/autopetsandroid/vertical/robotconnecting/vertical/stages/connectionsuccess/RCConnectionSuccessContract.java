/*
 * Declares the view, presenter and repository interfaces of the connection-success stage; each
 * only extends its shared stage contract and adds nothing of its own.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionsuccess;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageContract;

public class RCConnectionSuccessContract {

    interface View
            extends
                RCStageContract.View {

    }

    interface Presenter
            extends
                RCStageContract.Presenter<RCConnectionSuccessContract.View, RCConnectionSuccessContract.Repository> {

    }

    interface Repository
            extends
                RCStageContract.Repository {

    }
}
