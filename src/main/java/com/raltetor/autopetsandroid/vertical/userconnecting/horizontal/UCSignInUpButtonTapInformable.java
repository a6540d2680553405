package com.raltetor.autopetsandroid.vertical.userconnecting.horizontal;

/**
 * Informs about taps on the "Sign In" and "Sign Up" buttons.
 */
public interface UCSignInUpButtonTapInformable {
    /**
     * Each button has its own callback, and neither callback receives the tapped view.
     */
    public void onUserTapSignInButton();
    public void onUserTapSignUpButton();
}
