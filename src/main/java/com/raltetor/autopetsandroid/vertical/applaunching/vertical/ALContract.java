/*
 * Groups the launch screen's view, repository and presenter interfaces. Only the view adds a
 * method: the delayed move to the user-connecting screen.
 */
package com.raltetor.autopetsandroid.vertical.applaunching.vertical;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public abstract class ALContract
{
    interface View extends BaseContract.View
    {
        void showUserConnectingViewWithDelay(int milliseconds);
    }

    interface Repository extends BaseContract.Repository
    {

    }

    interface Presenter extends BaseContract.Presenter<View, Repository>
    {

    }
}
