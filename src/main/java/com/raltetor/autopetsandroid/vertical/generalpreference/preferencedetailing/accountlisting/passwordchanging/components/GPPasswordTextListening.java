/*
 * Callback the hosting activity implements to receive each password field's current text as the
 * user edits it.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.components;

public interface GPPasswordTextListening
{
    void onUserEditOldPassword(String password);
    void onUserEditNewTopPassword(String password);
    void onUserEditNewBottomPassword(String password);
}
