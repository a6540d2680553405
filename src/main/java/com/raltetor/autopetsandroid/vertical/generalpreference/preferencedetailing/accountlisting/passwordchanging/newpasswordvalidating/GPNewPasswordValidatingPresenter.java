/*
 * Presenter for the new-password screen with no behaviour of its own; everything comes from
 * BasePresenter, and the fragment's initPresenter calls the no-argument constructor.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.newpasswordvalidating;

import com.raltetor.autopetsandroid.horizontal.base.BasePresenter;

public class GPNewPasswordValidatingPresenter extends BasePresenter<GPNewPasswordValidatingContract.View, GPNewPasswordValidatingContract.Repository>
                                              implements GPNewPasswordValidatingContract.Presenter
{
    // Required Constructor
    public GPNewPasswordValidatingPresenter()
    {
    }

}
