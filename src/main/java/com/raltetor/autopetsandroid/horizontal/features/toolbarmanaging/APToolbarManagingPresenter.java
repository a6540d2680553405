/*
 * Abstract presenter that copies toolbar content from the repository to the view. When the view
 * starts, and whenever onToolbarContentChanged is called again, it reads all five values from the
 * repository and hands them to the matching view setters.
 */
package com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging;

import com.raltetor.autopetsandroid.horizontal.base.BasePresenter;

public abstract class APToolbarManagingPresenter<V extends APToolbarManagingContract.View, R extends APToolbarManagingContract.Repository> extends BasePresenter<V, R> implements APToolbarManagingContract.Presenter<V, R>
{
    //region Override Default Implementation's BasePresenter.

    /**
     * Loads the toolbar content once the view is attached and started.
     */
    @Override
    public void onStartWithAttachedView()
    {
        super.onStartWithAttachedView();
        // Runs after the base start logic, so view and repository are attached before the toolbar
        // is filled.
        onToolbarContentChanged();
    }

    //endregion

    //region APToolbarManagingContract.Presenter

    @Override
    public void onToolbarContentChanged()
    {
        V view = getView();
        R repo = getRepo();

        // Does nothing while the view or repository is missing, so calls before attach or after
        // detach are harmless.
        if (view != null && repo != null)
        {
            view.setStatusBarColor(repo.getStatusBarColor());
            view.setToolbarColor(repo.getToolbarColor());
            view.setToolbarTitle(repo.getToolbarTitle());
            view.setToolbarPrimaryButtonImage(repo.getToolbarPrimaryButtonImage());
            view.setToolbarPrimaryButtonTitle(repo.getToolbarPrimaryButtonTitle());
        }
    }

    /**
     * By default a tap does nothing; subclasses that show a primary button override this.
     */
    @Override
    public void onUserTapToolbarPrimaryButton() {}

    //endregion
}
