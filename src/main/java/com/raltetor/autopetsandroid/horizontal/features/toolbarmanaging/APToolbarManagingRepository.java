/*
 * Default toolbar content for every screen: the app name string as title, yellow toolbar and a
 * darker yellow status bar read from app resources, and no primary button. Subclasses override
 * only the getters they need.
 */
package com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging;

import android.graphics.drawable.Drawable;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.base.BaseRepository;

public abstract class APToolbarManagingRepository extends BaseRepository implements APToolbarManagingContract.Repository
{
    //region APToolbarManagingContract.Repository

    @Override
    public String getToolbarTitle()
    {
        return APApp.getApp().getString(R.string.ap_company_name);
    }

    @Override
    public int getStatusBarColor()
    {
        return APApp.getApp().getResources().getColor(R.color.ap_yellow_dark);
    }

    @Override
    public int getToolbarColor()
    {
        return APApp.getApp().getResources().getColor(R.color.ap_yellow);
    }

    @Override
    public Drawable getToolbarPrimaryButtonImage()
    {
        // Null makes the activity hide the image button.
        return null;
    }

    @Override
    public String getToolbarPrimaryButtonTitle()
    {
        // Null makes the activity hide the text button.
        return null;
    }

    //endregion
}
