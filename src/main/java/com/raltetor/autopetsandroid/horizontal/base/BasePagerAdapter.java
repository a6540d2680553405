package com.raltetor.autopetsandroid.horizontal.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePagerAdapter extends PagerAdapter {

    /**
     * Removes the page view the adapter returned for this position; that object must be the View
     * itself.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, so instantiateItem has to return the very view it added as the page key.
        return view == object;
    }

    /**
     * Adds the view to the container unless it is already attached to a parent.
     */
    public static View instantiateView(ViewGroup container, View view) {


        // Adding a view that already has a parent throws, so an already attached view is returned
        // as is.
        if (view.getParent() == null)
            container.addView(view);
        return view;
    }
}
