/*
 * Callback contract that receives either a success value or an error.
 */
package com.raltetor.autopetsandroid.horizontal.models.horizontal;

public interface APResponseValueHandling<V, E> {
    void onSuccess(V value);
    void onFailure(E error);
}
