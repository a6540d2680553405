/*
 * Callback for an object that can switch to the sign-up view.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.horizontal;

public interface UCSignUpViewShowing {
    public void showSignUpView();
}
