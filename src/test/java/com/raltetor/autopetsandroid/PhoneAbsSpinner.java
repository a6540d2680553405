package com.raltetor.autopetsandroid;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * The host's spinner as on a phone. Robolectric's own shadow calls the item-selected listener
 * on every setSelection, even of the row already selected, which a phone does not; a screen that
 * selects the row its listener reports then loops for ever. This empty shadow leaves the
 * framework's own spinner code in place.
 */
@Implements(AbsSpinner.class)
public class PhoneAbsSpinner<T extends android.widget.Adapter> extends ShadowAdapterView<T> {
}
