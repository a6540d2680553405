/*
 * Contract for switching the view to a given page number.
 */
package com.raltetor.autopetsandroid.horizontal.components.interfaces;

public interface APViewPageSetting {

    void setViewPage(int viewPage);
}
