/*
 * Reads each sign-in/up text from the application's string resources on every call rather than
 * caching it.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.horizontal;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.base.BaseRepository;

public class UCSignInUpRepository extends BaseRepository implements UCSignInUpDataProviding {
    @Override
    public String getInvalidEmailText() {
        // The application instance must already be available when this runs, because getApp() is
        // dereferenced directly.
        return APApp.getApp().getString(R.string.uc_error_message_invalid_email);
    }

    @Override
    public String getShowPasswordButtonText() {
        return APApp.getApp().getString(R.string.uc_show_password_action);
    }

    @Override
    public String getHidePasswordButtonText() {
        return APApp.getApp().getString(R.string.uc_hide_password_action);
    }
}
