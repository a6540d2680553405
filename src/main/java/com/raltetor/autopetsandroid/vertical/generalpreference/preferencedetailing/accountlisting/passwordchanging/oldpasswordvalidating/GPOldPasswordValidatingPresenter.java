/*
 * Presenter for the old-password screen with no behaviour of its own; all logic is inherited from
 * BasePresenter, and the fragment's initPresenter calls this constructor.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.oldpasswordvalidating;

import com.raltetor.autopetsandroid.horizontal.base.BasePresenter;

public class GPOldPasswordValidatingPresenter              extends BasePresenter<GPOldPasswordValidatingContract.View, GPOldPasswordValidatingContract.Repository>
                                                    implements GPOldPasswordValidatingContract.Presenter
{
    // Required Constructor
    public GPOldPasswordValidatingPresenter()
    {
    }

}
