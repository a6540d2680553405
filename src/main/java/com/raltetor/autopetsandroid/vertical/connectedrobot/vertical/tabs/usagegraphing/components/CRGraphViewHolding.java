/*
 * Implemented by the screen that hosts the chart: it gives the view width used for edge checks and
 * adds or removes the helper's marker view.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components;

import android.widget.RelativeLayout;

public interface CRGraphViewHolding {
    int getViewWidth();
    void addMarkerView(RelativeLayout relativeLayout);
    void removeMarkerView(RelativeLayout relativeLayout);
}
