/*
 * Gives repositories localized strings, looked up through the application context.
 */
package com.raltetor.autopetsandroid.horizontal.base;

import android.content.Context;

import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

public abstract class BaseRepository implements BaseContract.Repository {

    public String getLocalizedString(int stringResId) {
        Context context = APApp.getApp();
        // With no application context yet, the lookup yields an empty string instead of throwing.
        if (context == null)
            return "";

        return APMethod.get(context.getString(stringResId), "");
    }
}
