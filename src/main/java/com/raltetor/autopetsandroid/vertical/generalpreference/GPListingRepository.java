/*
 * Supplies the listing's toolbar title from string resources.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingRepository;

/**
 * Controls listing data
 */
public class GPListingRepository extends APToolbarManagingRepository implements GPListingContract.Repository
{
    @Override public String getToolbarTitle()
        {
            APApp app = APApp.getApp();
                // With no app instance to read resources from, it falls back to the base
                // repository's title.
                if (app == null) { return super.getToolbarTitle(); }
            return app.getString(R.string.gp_title_toolbar);
        }
}
