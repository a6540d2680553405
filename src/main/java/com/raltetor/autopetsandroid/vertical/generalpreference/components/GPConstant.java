/*
 * Holds the key used for a web page extra in an Intent.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.components;

public class GPConstant {

    //  INTENT
    public static final String EXTRA_WEB_PAGE = "extra_web_page";

}
