/*
 * Common base for stage presenters, tying BasePresenter to the stage presenter contract without
 * adding behavior.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages;

import com.raltetor.autopetsandroid.horizontal.base.BasePresenter;

public abstract class RCStagePresenter<
        V extends RCStageContract.View,
        R extends RCStageContract.Repository
        > extends BasePresenter<V, R> implements RCStageContract.Presenter<V, R> {

}
