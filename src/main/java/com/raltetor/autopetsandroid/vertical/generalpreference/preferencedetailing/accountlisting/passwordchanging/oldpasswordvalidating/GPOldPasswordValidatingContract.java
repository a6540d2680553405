/*
 * Empty View, Presenter and Repository interfaces tie the old-password screen to the base MVP
 * contract, with the Presenter typed on this View and Repository.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.oldpasswordvalidating;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public interface GPOldPasswordValidatingContract
{
    interface View extends BaseContract.View
    {

    }

    interface Presenter extends BaseContract.Presenter<View, Repository>
    {

    }

    interface Repository extends BaseContract.Repository
    {

    }
}
