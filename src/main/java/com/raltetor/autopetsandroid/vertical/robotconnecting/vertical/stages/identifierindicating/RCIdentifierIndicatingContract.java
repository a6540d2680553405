/*
 * Declares the identifier-indicating stage roles. Only the view adds a call, starting the heart
 * animation, and the presenter issues that call.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.identifierindicating;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageContract;

public interface RCIdentifierIndicatingContract {

    interface View extends RCStageContract.View {
        /**
         * Called by the presenter, so the view only needs to run the animation, not decide when.
         */
        void startAnimatingHeartImageView();
    }

    interface Repository extends RCStageContract.Repository { }

    interface Presenter extends RCStageContract.Presenter<View, Repository> { }
}
