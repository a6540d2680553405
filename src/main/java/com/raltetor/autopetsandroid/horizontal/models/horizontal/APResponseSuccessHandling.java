package com.raltetor.autopetsandroid.horizontal.models.horizontal;

/*
    Used to do some action after success
 */
public interface APResponseSuccessHandling {
    /**
     * For callers that only act on success; there is no failure path.
     */
    void onSuccess();
}
