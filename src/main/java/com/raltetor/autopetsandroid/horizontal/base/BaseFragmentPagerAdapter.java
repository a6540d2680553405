/*
 * Feeds a fragment pager that saves fragment state from a list each subclass supplies. Count and
 * items both read getFragmentList(), so it should give the same list, in the same order, on every
 * call.
 */
package com.raltetor.autopetsandroid.horizontal.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return getFragmentList().size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentList().get(position);
    }

    abstract public <T extends BaseFragment> List<T> getFragmentList();
}
