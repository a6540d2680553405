/*
 * Applies an APToggleState to a view that holds a switch and a progress bar, rewiring the switch's
 * change listener around the update.
 */
package com.raltetor.autopetsandroid.horizontal.components.interfaces;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.components.enums.APToggleState;

public interface APToggleStateSetting {

    default void setToggleState(View toggleView, APToggleState state, CompoundButton.OnCheckedChangeListener listener) {
        // Convenience overload that leaves the switch enabled.
        setToggleState(toggleView, state, listener, true);
    }

    default void setToggleState(View toggleView, APToggleState state, CompoundButton.OnCheckedChangeListener listener, boolean isEnabled) {

        // Prepare for updating the toggle state
        SwitchCompat toggle = toggleView.findViewById(R.id.switch_toggle);
        ProgressBar progressBar = toggleView.findViewById(R.id.progress_bar);
        // Detaching the listener first keeps the programmatic setChecked below from firing it as
        // if the user had toggled. It is reattached only at the end.
        toggle.setOnCheckedChangeListener(null);

        // Check the case where there is no state
        if (state == null) {
            // A null state hides both views and returns early, leaving the listener detached.
            toggle.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }

        // Update the toggle state
        progressBar.setVisibility(state == APToggleState.PENDING ? View.VISIBLE : View.INVISIBLE);
        toggle.setEnabled(isEnabled);
        // Only ON checks the switch, so PENDING leaves it unchecked underneath the progress bar.
        toggle.setChecked(state == APToggleState.ON);
        toggle.setVisibility(state == APToggleState.PENDING ? View.INVISIBLE : View.VISIBLE);
        toggle.setOnCheckedChangeListener(listener);
    }
}
