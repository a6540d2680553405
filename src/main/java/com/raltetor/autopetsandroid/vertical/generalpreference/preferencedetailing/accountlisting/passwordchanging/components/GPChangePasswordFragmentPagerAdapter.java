/*
 * Supplies the two pages of the password-change pager, old-password entry then new-password entry,
 * through getFragmentList, and Position names each page's index so callers need not hard-code
 * numbers.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.components;

import android.support.v4.app.FragmentManager;

import com.raltetor.autopetsandroid.horizontal.base.BaseFragment;
import com.raltetor.autopetsandroid.horizontal.base.BaseFragmentPagerAdapter;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.newpasswordvalidating.GPNewPasswordValidatingFragment;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.oldpasswordvalidating.GPOldPasswordValidatingFragment;

import java.util.Arrays;
import java.util.List;

public class GPChangePasswordFragmentPagerAdapter extends BaseFragmentPagerAdapter
{
    /**
     * The order here must match Position: index 0 is the old-password fragment and index 1 the
     * new-password one. Arrays.asList gives a fixed-size list, so add or remove would throw.
     */
    private List<BaseFragment> fragmentList = Arrays.asList(
            new GPOldPasswordValidatingFragment(),
            new GPNewPasswordValidatingFragment());

    // Required Constructor
    public GPChangePasswordFragmentPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    // Methods
    @Override
    public List<BaseFragment> getFragmentList()
    {
        return fragmentList;
    }

    // Indexes
    public abstract class Position
    {
        /**
         * These constants only index fragmentList; reordering the list without changing them sends
         * callers to the wrong page.
         */
        public static final int OLD_PASSWORD_VALIDATING = 0;
        public static final int NEW_PASSWORD_VALIDATING = 1;
    }
}
