/*
 * Empty View, Presenter and Repository interfaces tie the new-password screen to the base MVP
 * contract, with the Presenter typed on this View and Repository.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.newpasswordvalidating;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class GPNewPasswordValidatingContract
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
