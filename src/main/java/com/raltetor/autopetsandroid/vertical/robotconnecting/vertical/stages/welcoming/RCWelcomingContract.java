/*
 * Groups the welcoming stage's view, repository and presenter interfaces, which extend the shared
 * stage contracts without adding members.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.welcoming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageContract;

public class RCWelcomingContract {
    interface View extends RCStageContract.View {
    }
    interface Repository extends RCStageContract.Repository {
    }
    interface Presenter extends RCStageContract.Presenter<View, Repository> {
    }

}
