/*
 * Presenter of the naming stage. It adds nothing; nickname edits go to the activity, not through
 * it.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.naming;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStagePresenter;

public class RCNamingPresenter extends RCStagePresenter<RCNamingContract.View,
                                                RCNamingContract.Repository>
        implements RCNamingContract.Presenter {

}
