/*
 * Supplies the account listing screen's toolbar title and, for each fixed list entry, the icon,
 * title text and title color the adapter shows. Static labels come from the string, drawable and
 * color resources of the app returned by APApp.getApp, while the name and email rows load the user
 * record from the database by the stored user id each time they are asked for. The three per-entry
 * lookups return null, "" or 0 when the app instance is absent.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.GPDetailingRepository;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.components.GPAccountFixedListData;

import java.util.Locale;

public class GPAccountListingRepository
    extends GPDetailingRepository
    implements GPAccountListingContract.Repository {

    //  CONSTRUCTOR
    public GPAccountListingRepository(Integer userId) {
        super(userId);
    }

    //  OVERRIDE
    @Override public String getToolbarTitle() {
        APApp app = APApp.getApp();
        if (app == null) {
            // Without the app instance the title inherited from the toolbar-managing repository is
            // used.
            return super.getToolbarTitle();
        }
        return app.getString(R.string.gp_title_listed_account_detail);
    }

    //  CONTRACT - Repository - DataProviding
    @Override public Drawable getImage(GPAccountFixedListData source) {
        APApp app = APApp.getApp();
        if (app == null) {
            return null;
        }
        Resources resources = app.getResources();
        switch (source) {
            case SECTION_PASSWORD:
               return resources.getDrawable(R.drawable.gp_listed_section_edit);
            case ITEM_NAME:
                return resources.getDrawable(R.drawable.gp_listed_setting_account_detail);
            case ITEM_EMAIL:
                return resources.getDrawable(R.drawable.gp_listed_setting_email);
            case ITEM_PASSWORD:
                return resources.getDrawable(R.drawable.gp_listed_setting_password);
            case ITEM_ROBOT:
                return resources.getDrawable(R.drawable.gp_listed_setting_robot);
            // Entries not listed, such as SECTION_NAME, SECTION_EMAIL and SECTION_ROBOTS, get no
            // icon.
            default:
                return null;
        }
    }

    @Override public String getTitle(GPAccountFixedListData source) {
        APApp app = APApp.getApp();
        if (app == null) {
            return "";
        }
        switch (source) {
            case SECTION_NAME:
                return app.getString(R.string.gp_title_detail_account_listed_section_name);
            case SECTION_EMAIL:
                return app.getString(R.string.gp_title_detail_account_listed_section_email);
            case SECTION_PASSWORD:
                return app.getString(R.string.gp_title_detail_account_listed_section_password_reset);
            case SECTION_ROBOTS:
                return app.getString(R.string.gp_title_detail_account_listed_section_robots);
            case ITEM_NAME:
                APUser user = getUser();
                // Joins first and last name with one space; first name X and last name Y give "X
                // Y".
                return String.format(Locale.US, Constant.FORMAT_NAME_USER, user.getFirstName(), user.getLastName());
            case ITEM_EMAIL:
                // Like the name row, this loads the user from the database again on every call.
                return getUser().getEmail();
            case ITEM_PASSWORD:
                return app.getString(R.string.gp_hint_detail_account_listed_item_password_old);
            // ITEM_ROBOT and any other unlisted entry get an empty title.
            default:
                return "";
        }
    }

    @Override public int getTitleColor(GPAccountFixedListData source) {
        APApp app = APApp.getApp();
        if (app == null) {
            // 0 as a color int is fully transparent.
            return 0;
        }
        Resources res = app.getResources();
        // Section headers are always drawn in the light gray text color.
        if (source.isSection()) {
            return res.getColor(R.color.ap_text_gray_light);
        }
        switch (source) {
            // ITEM_PASSWORD, whose title is a hint string rather than a stored value, also uses
            // light gray; all other items use the normal text color.
            case ITEM_PASSWORD:
                return res.getColor(R.color.ap_text_gray_light);
            default:
                return res.getColor(R.color.ap_text);
        }
    }

    //  METHOD
    private APUser getUser() {
        // A new empty APUser is handed to APMethod.get as the alternative to the loaded record,
        // which is looked up by the id from getUserId.
        return APMethod.get(APDatabaseController.loadModel(APUser.class,
            getUserId()), new APUser());
    }

    //  CONSTANT
    abstract class Constant {

        //  FORMAT
        static final String FORMAT_NAME_USER = "%s %s";

    }

}
