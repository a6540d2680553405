package com.raltetor.autopetsandroid.horizontal.models.horizontal;

import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

/**
 * What a generic alert shows: a title and a message, either of which may be empty. Alerts are
 * compared by reference, so two alerts with the same texts stay distinct.
 */
public class APViewAlert {
    // Properties
    // =================================================================================================================
    private String title;
    private String message;

    // Constructor
    // =================================================================================================================
    public APViewAlert(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /**
     * A title-only alert: the one text is its title and it has no message.
     */
    public APViewAlert(String title) {
        this(title, null);
    }

    // Getters
    // =================================================================================================================
    public String getTitle() {
        return APMethod.get(this.title, "");
    }

    public String getMessage() {
        return APMethod.get(this.message, "");
    }
}
