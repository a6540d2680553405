/*
 * Warning-stage presenter that inherits all its behaviour from the generic stage presenter, typed
 * to the warning view and repository.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.warning;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStagePresenter;

public class RCWarningPresenter extends RCStagePresenter<RCWarningContract.View,
        RCWarningContract.Repository>
        implements RCWarningContract.Presenter {
}
