/*
 * Adds an action string to APViewAlert's title and message. getAction hands the stored action to
 * APMethod.get with an empty-string default instead of returning the field directly.
 */
package com.raltetor.autopetsandroid.horizontal.models.horizontal;

import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

public class APActionViewAlert extends APViewAlert {
    // Properties
    // =================================================================================================================
    private String action;

    // Constructor
    // =================================================================================================================
    public APActionViewAlert(String title, String message, String action) {
        super(title, message);

        this.action = action;
    }

    public String getAction() {
        return APMethod.get(this.action, "");
    }
}
