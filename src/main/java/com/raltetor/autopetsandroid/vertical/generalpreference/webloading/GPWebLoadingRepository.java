/*
 * Maps the GPWebPage passed in from the intent to the toolbar title and to the URL to load. Both
 * mappings switch on the same three pages. A null page or any other value falls back to the base
 * toolbar title and to URL_NULL. Titles come from string resources read through the application
 * instance.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.webloading;

import android.content.res.Resources;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingRepository;
import com.raltetor.autopetsandroid.vertical.generalpreference.webloading.components.GPWebPage;

public class GPWebLoadingRepository extends APToolbarManagingRepository implements GPWebLoadingContract.Repository {

    /**
     * May be null when the launching intent carried no valid page.
     */
    private GPWebPage webPage;


    //
    // Init
    //

    GPWebLoadingRepository(GPWebPage webPage) {
        this.webPage = webPage;
    }


    //
    // APToolbarManagingContract
    //

    @Override
    public String getToolbarTitle() {

        APApp app = APApp.getApp();
        // Without the application instance no resources can be read, so the base title is used.
        if (app == null || webPage == null) {
            return super.getToolbarTitle();
        }

        Resources resources = app.getResources();
        switch (webPage) {
            case FAQ:
                return resources.getString(R.string.gp_title_listed_question);
            case CUSTOMER_SUPPORT:
                return resources.getString(R.string.gp_title_listed_support);
            case PRIVACY_POLICY:
                return resources.getString(R.string.gp_title_listed_privacy);
            default:
                return super.getToolbarTitle();
        }
    }

    //
    // GPWebLoadingContract
    //

    @Override
    public String getWebURL() {

        if (webPage == null) {
            // A null page is handled here because a switch on a null enum throws a
            // NullPointerException.
            return Constant.URL_NULL;
        }

        switch (webPage) {
            case FAQ:
                return Constant.URL_FAQ;
            case CUSTOMER_SUPPORT:
                return Constant.URL_CUSTOMER_SUPPORT;
            case PRIVACY_POLICY:
                return Constant.URL_PRIVACY_POLICY;
            default:
                return Constant.URL_NULL;
        }
    }


    //region Class - Constant
    //

    private class Constant {

        /**
         * One URL per page; URL_NULL is returned when there is no page or no page matches.
         */
        static final String URL_NULL = "";
        static final String URL_FAQ = "https://support.vendor.example/category/4-frequently-asked-questions";
        static final String URL_CUSTOMER_SUPPORT = "https://helpdesk.vendor.example";
        static final String URL_PRIVACY_POLICY = "https://www.vendor.example/privacy-policy.html/";

    }

    //
    //endregion
}
