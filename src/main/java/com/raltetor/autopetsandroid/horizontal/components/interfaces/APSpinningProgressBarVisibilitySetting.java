/*
 * Shows or hides a spinning progress bar that the implementer supplies.
 */
package com.raltetor.autopetsandroid.horizontal.components.interfaces;

import android.view.View;
import android.widget.ProgressBar;

public interface APSpinningProgressBarVisibilitySetting {

    ProgressBar getSpinningProgressBar();

    default void setSpinningProgressBarVisible(boolean isVisible) {
        ProgressBar progressBar = getSpinningProgressBar();
        if (progressBar == null) { return; }

        // View.post queues the change on the UI thread, so callers on background callbacks can use
        // it. GONE also releases the bar's layout space.
        progressBar.post(() ->progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE));
    }
}
