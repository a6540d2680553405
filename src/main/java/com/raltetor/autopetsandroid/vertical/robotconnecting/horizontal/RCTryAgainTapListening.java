/*
 * Callback for when the user taps the try-again button.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal;

public interface RCTryAgainTapListening {
    void onUserTapTryAgainButton();
}
