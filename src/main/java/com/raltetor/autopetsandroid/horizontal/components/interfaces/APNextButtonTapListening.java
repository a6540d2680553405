/*
 * Callback contract for handling a user tap on a Next button.
 */
package com.raltetor.autopetsandroid.horizontal.components.interfaces;

public interface APNextButtonTapListening {

    void onUserTapNextButton();

}
