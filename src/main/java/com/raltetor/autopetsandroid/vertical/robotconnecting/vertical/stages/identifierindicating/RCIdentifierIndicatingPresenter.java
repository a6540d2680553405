/*
 * Presenter of the identifier-indicating stage. Its only addition is telling the view to animate
 * when the base presenter reports a start with the view attached.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.identifierindicating;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStagePresenter;

/**
 * Starts the heart animation once the view is attached.
 */
public class RCIdentifierIndicatingPresenter
        extends RCStagePresenter<RCIdentifierIndicatingContract.View,
                                 RCIdentifierIndicatingContract.Repository>
        implements RCIdentifierIndicatingContract.Presenter {

    @Override
    public void onStartWithAttachedView() {
        // Base start handling runs first, and the stage-specific animation call follows it.
        super.onStartWithAttachedView();
        getView().startAnimatingHeartImageView();
    }
}
