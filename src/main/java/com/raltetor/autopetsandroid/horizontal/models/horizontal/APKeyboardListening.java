/*
 * Callback pair run when the on-screen keyboard is shown or hidden.
 */
package com.raltetor.autopetsandroid.horizontal.models.horizontal;

public interface APKeyboardListening {
    void onShowKeyboard();
    void onHideKeyboard();
}
