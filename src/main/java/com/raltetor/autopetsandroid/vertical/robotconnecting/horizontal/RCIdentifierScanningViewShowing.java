/*
 * Lets a component be asked to show the identifier scanning view.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal;

public interface RCIdentifierScanningViewShowing {
    void showIdentifierScanningView();
}
