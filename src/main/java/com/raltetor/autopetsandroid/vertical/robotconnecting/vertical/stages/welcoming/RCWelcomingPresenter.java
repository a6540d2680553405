/*
 * Welcoming-stage presenter that inherits all its behaviour from the generic stage presenter,
 * typed to the welcoming view and repository.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.welcoming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStagePresenter;

public class RCWelcomingPresenter extends RCStagePresenter<RCWelcomingContract.View,
        RCWelcomingContract.Repository>
        implements RCWelcomingContract.Presenter {
}
