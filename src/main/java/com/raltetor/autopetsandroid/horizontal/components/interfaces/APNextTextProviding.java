/*
 * Supplies the localized label for a Next control from the application's string resources.
 */
package com.raltetor.autopetsandroid.horizontal.components.interfaces;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;

public interface APNextTextProviding {

    default String getNextText() {
        APApp app = APApp.getApp();
        // Without an application instance there are no resources to read, so the label is empty.
        if (app == null) { return ""; }

        return app.getString(R.string.ap_next);
    }
}
