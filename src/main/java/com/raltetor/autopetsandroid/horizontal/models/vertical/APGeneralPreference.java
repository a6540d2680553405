/*
 * Enumerates six general preference choices, from account detail to sign out.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical;

public enum APGeneralPreference {
    ACCOUNT_DETAIL,
    NOTIFICATION,
    QUESTION,
    SUPPORT,
    PRIVACY,
    SIGN_OUT
}
