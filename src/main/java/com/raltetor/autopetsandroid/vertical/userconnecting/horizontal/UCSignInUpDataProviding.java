/*
 * Supplies the sign-in/up screens' invalid-email message and password toggle button labels, in
 * addition to the inherited password alerts.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.horizontal;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APPasswordAlertProviding;

public interface UCSignInUpDataProviding extends APPasswordAlertProviding {
    public String getInvalidEmailText();
    public String getShowPasswordButtonText();
    public String getHidePasswordButtonText();
}
