/*
 * Presenter of the identifier-informing stage. It adds nothing, so behaviour comes from
 * RCStagePresenter with this stage's types.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.identifierinforming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStagePresenter;

public class RCIdentifierInformingPresenter
        extends RCStagePresenter<RCIdentifierInformingContract.View,
                                 RCIdentifierInformingContract.Repository>
        implements RCIdentifierInformingContract.Presenter {

}
