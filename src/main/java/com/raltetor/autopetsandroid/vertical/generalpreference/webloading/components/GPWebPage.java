/*
 * Names three web pages as constants: FAQ, customer support and privacy policy.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.webloading.components;

public enum GPWebPage {
    FAQ,
    CUSTOMER_SUPPORT,
    PRIVACY_POLICY
}
