package com.raltetor.autopetsandroid.horizontal.models.horizontal;

/*
    Handles responses that just communicate success or failure
 */
public interface APResponseSuccessErrorHandling<E> {
    /**
     * For outcomes with no payload: success takes no value, and failure carries an error.
     */
    void onSuccess();
    void onFailure(E error);
}
