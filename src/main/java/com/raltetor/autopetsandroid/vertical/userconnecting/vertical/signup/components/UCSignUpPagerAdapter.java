/*
 * Serves the three sign-up pages from views that already exist in the given root layout instead of
 * inflating new ones. The constructor looks up the name, email and password views once.
 * instantiateItem maps each page index from Position to one of them, and getCount limits the
 * indexes to PAGE_COUNT.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup.components;

import android.view.View;
import android.view.ViewGroup;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BasePagerAdapter;

public class UCSignUpPagerAdapter extends BasePagerAdapter
{
    public abstract class Position
    {
        public static final int NAME     = 0;
        public static final int EMAIL    = 1; // Email
        public static final int PASSWORD = 2; // Password
    }

    public abstract class Constant
    {
        /**
         * Must equal the number of cases in instantiateItem; raising it without adding a case
         * sends the extra index to the base class.
         */
        static final int PAGE_COUNT = 3;
    }

    private       View nameView;

    private View emailView;

    private View passwordView;

    /**
     * findViewById returns null for an id absent from rootView, so rootView must already hold all
     * three page layouts.
     */
    public UCSignUpPagerAdapter(View rootView)
    {
        nameView     = rootView.findViewById(R.id.uc_layout_view_pager_content_name);
        emailView    = rootView.findViewById(R.id.uc_layout_view_pager_content_email);
        passwordView = rootView.findViewById(R.id.uc_layout_view_pager_content_password);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        switch (position)
        {
            case Position.NAME: return instantiateView(container, nameView);

            case Position.EMAIL: return instantiateView(container, emailView);

            case Position.PASSWORD: return instantiateView(container, passwordView);
        }

        // Reached only for an index outside 0 to 2.
        return super.instantiateItem(container, position);
    }

    public int getCount()
    {
        return Constant.PAGE_COUNT ;
    }
}
