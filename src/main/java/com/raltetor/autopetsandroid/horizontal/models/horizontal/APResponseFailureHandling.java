package com.raltetor.autopetsandroid.horizontal.models.horizontal;

/*
    Defines what to do in case of failure of any kind
 */
public interface APResponseFailureHandling<E> {
    /**
     * Receives the error of a failed operation; the caller chooses the error type E.
     */
    void onFailure(E error);
}
