/*
 * Declares the welcome screen's view, repository and presenter types; the presenter is typed on
 * this view and repository.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.welcome;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public abstract class UCWelcomeContract
{
    interface View extends BaseContract.View { }

    interface Repository extends BaseContract.Repository { }

    interface Presenter extends BaseContract.Presenter<View, Repository> { }
}
