/*
 * Callback for an object that can switch to the sign-in view.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.horizontal;

public interface UCSignInViewShowing {
    public void showSignInView();
}
