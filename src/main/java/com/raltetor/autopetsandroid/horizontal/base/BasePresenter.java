package com.raltetor.autopetsandroid.horizontal.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * Base of every presenter. The view adds it as an observer of its lifecycle, and the kept
 * BasePresenter_LifecycleAdapter forwards ON_START, ON_RESUME and ON_STOP to the methods below,
 * so subclasses override them without annotations.
 */
public abstract class BasePresenter<V extends BaseContract.View, R extends BaseContract.Repository>
        implements BaseContract.Presenter<V, R>, LifecycleObserver
{
    private V view;
    private R repo;
    private boolean isCreated = false;

    //region BaseContract.Presenter

    @Override
    public V getView() {
        return view;
    }

    @Override
    public R getRepo() {
        return repo;
    }

    /**
     * The first attach also calls onPresenterCreated; later ones (a recreated view) do not.
     */
    @Override
    public void attachView(V view, R repo) {
        this.view = view;
        this.repo = repo;

        if (isCreated) return;
        isCreated = true;
        onPresenterCreated();
    }

    /**
     * The repository stays, so work it started can still report back.
     */
    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void onPresenterCreated() {}

    @Override
    public void onBindView() {}

    @Override
    public void onUserHideGenericAlert() {}

    //endregion

    //region Lifecycle

    /**
     * Runs on every start while a view is attached.
     */
    public void onStartWithAttachedView() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (view != null) onStartWithAttachedView();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {}

    //endregion
}
