/*
 * Declares the identifier-informing stage roles. Its view also carries the scanning-view request,
 * so the presenter can ask for the identifier scanner through the stage view alone.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.identifierinforming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCIdentifierScanningViewShowing;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageContract;

public interface RCIdentifierInformingContract {

    interface View extends RCStageContract.View, RCIdentifierScanningViewShowing { }

    interface Repository extends RCStageContract.Repository { }

    interface Presenter extends RCStageContract.Presenter<View, Repository> { }
}
