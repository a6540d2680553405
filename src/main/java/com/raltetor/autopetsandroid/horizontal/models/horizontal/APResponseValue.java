/*
 * Carries a message and a value of any type T. getMessage passes the message to APMethod.get with
 * an empty-string default. getValue returns the stored value as is, so it can be null.
 */
package com.raltetor.autopetsandroid.horizontal.models.horizontal;

import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

public class APResponseValue<T> {
    // Properties
    // =================================================================================================================
    private String message;
    private T value;

    // Constructor
    // =================================================================================================================
    public APResponseValue(String message, T value) {
        this.message = message;
        this.value = value;
    }

    // Getters
    // =================================================================================================================
    public String getMessage() {
        return APMethod.get(this.message, "");
    }

    public T getValue() {
        return this.value;
    }
}
