package com.raltetor.autopetsandroid.horizontal.components.interfaces;

/**
 * Lets an implementer consume a back button tap; the return value reports whether it did.
 */
public interface APBackButtonTapListening {

    // Returns: TRUE if the back button tap is handled; FALSE if it is NOT handled
    boolean onUserTapBackButton();
}
