/*
 * Maps each APGeneralPreference value to its list icon and its display title, read from the
 * resources of the app instance returned by APApp.getApp. Both lookups give an empty result, null
 * or "", when that instance is absent or the value has no mapping, so callers such as the list
 * adapter must accept those results.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.components;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APGeneralPreference;

public interface GPConverting {

    //  METHOD
    static Drawable getImage(APGeneralPreference model) {
        APApp app = APApp.getApp();
        if (app == null) {
            return null;
        }
        Resources res = app.getResources();
        // model must be non-null here, because a switch on a null enum throws
        // NullPointerException.
        switch (model) {
            case ACCOUNT_DETAIL:
                return res.getDrawable(R.drawable.gp_listed_setting_account_detail);
            case NOTIFICATION:
                return res.getDrawable(R.drawable.gp_listed_setting_notification);
            case QUESTION:
                return res.getDrawable(R.drawable.gp_listed_setting_question);
            case SUPPORT:
                return res.getDrawable(R.drawable.gp_listed_setting_support);
            case PRIVACY:
                return res.getDrawable(R.drawable.gp_listed_setting_privacy);
            case SIGN_OUT:
                return res.getDrawable(R.drawable.gp_listed_setting_sign_out);
            default:
                return null;
        }
    }

    static String getTitle(APGeneralPreference model) {
        APApp app = APApp.getApp();
        if (app == null) {
            return "";
        }
        switch (model) {
            case ACCOUNT_DETAIL:
                return app.getString(R.string.gp_title_listed_account_detail);
            case NOTIFICATION:
                return app.getString(R.string.gp_title_listed_notification);
            case QUESTION:
                return app.getString(R.string.gp_title_listed_question);
            case SUPPORT:
                return app.getString(R.string.gp_title_listed_support);
            case PRIVACY:
                return app.getString(R.string.gp_title_listed_privacy);
            case SIGN_OUT:
                return app.getString(R.string.gp_title_listed_sign_out);
            // Values without a title mapping fall back to an empty string rather than null, so
            // TextView.setText is never handed null from this method.
            default:
                return "";
        }
    }

}
