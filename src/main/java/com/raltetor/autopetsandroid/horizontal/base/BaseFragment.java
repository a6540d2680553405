package com.raltetor.autopetsandroid.horizontal.base;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;

/**
 * Base of every fragment screen, with the same parts as BaseActivity. The presenter may be made
 * before the fragment is attached (a pager tab is told it shows), while the repository is made on
 * attach, after the pager has handed the fragment its arguments.
 */
public abstract class BaseFragment<V extends BaseContract.View, R extends BaseContract.Repository, P extends BaseContract.Presenter<V, R>>
        extends Fragment implements BaseContract.View
{
    protected P presenter;
    private R repository;
    private boolean isViewBound = false;
    private final BaseAlertHelper alertHelper = new BaseAlertHelper();

    //region Lifecycle

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Adding an observer that is already added does nothing, so a re-attach is safe.
        getLifecycle().addObserver((LifecycleObserver) lazyInitPresenter());
        presenter.attachView((V) this, lazyInitRepository());
    }

    /**
     * Binding runs before super.onStart, after the subclass has created and bound its view.
     */
    @Override
    public void onStart() {
        if (!isViewBound) {
            isViewBound = true;
            presenter.onBindView();
        }
        super.onStart();
    }

    @Override
    public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    //endregion

    //region Initialization

    protected abstract R initRepository();

    protected abstract P initPresenter();

    /**
     * Makes the presenter once. It must not touch the repository, since initRepository may call it.
     */
    protected P lazyInitPresenter() {
        if (presenter == null) presenter = initPresenter();
        return presenter;
    }

    protected R lazyInitRepository() {
        if (repository == null) repository = initRepository();
        return repository;
    }

    //endregion

    //region BaseContract.View

    @Override
    public void showGenericAlert(APViewAlert alert) {
        alertHelper.showGenericAlert(getActivity(), alert, () -> presenter.onUserHideGenericAlert());
    }

    @Override
    public void showProgressAlert() {
        alertHelper.showProgressAlert(getActivity());
    }

    @Override
    public void hideProgressAlert() {
        alertHelper.hideProgressAlert(getActivity());
    }

    //endregion
}
