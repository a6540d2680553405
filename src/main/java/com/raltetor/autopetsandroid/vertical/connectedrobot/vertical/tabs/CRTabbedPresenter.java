package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs;

import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.CRDataRefreshingPresenter;

import rx.subjects.BehaviorSubject;

/**
 * Base presenter contract that provides common functionality for a presenter that is domain
 * of view that is shown in a tabbed fashion, such as in a {@link android.support.v4.view.ViewPager}.
 *
 */
public abstract class CRTabbedPresenter<V extends CRTabbedContract.View, R extends CRTabbedContract.Repository>
        extends CRDataRefreshingPresenter<V, R>
        implements  CRTabbedContract.Presenter<V, R> {

    // Fields
    private BehaviorSubject<Boolean> isShowingViewSubject = BehaviorSubject.create(false);

    // Lifecycle
    @Override
    public void onBindView() {
        super.onBindView();

        // Each visibility value turns repo data refreshing on or off. BehaviorSubject replays the
        // current value when subscribed.
        isShowingViewSubject.subscribe(isShowing -> {
            R repo = getRepo();
            // With no repo yet, the value is dropped. onStartWithAttachedView emits it again
            // later.
            if (repo == null) {
                return;
            }

            repo.setRefreshingRobotData(isShowing);
        });
    }

    @Override
    public void onStartWithAttachedView() {
        // Re-emitting the current value reapplies it to the repo once the view is attached and
        // started.
        super.onStartWithAttachedView();

        // Apply the current state to the repo.
        isShowingViewSubject.onNext(isShowingViewSubject.getValue());
    }

    // CRTabbedContract.Presenter
    @Override
    public void onShowView() {
        isShowingViewSubject.onNext(true);
    }

    @Override
    public void onHideView() {
        isShowingViewSubject.onNext(false);
    }

    @Override
    public boolean isShowingView() {
        // The subject starts as false and only ever receives booleans, so unboxing never sees
        // null.
        return isShowingViewSubject.getValue();
    }
}
