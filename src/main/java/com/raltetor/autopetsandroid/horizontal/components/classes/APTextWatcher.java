package com.raltetor.autopetsandroid.horizontal.components.classes;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that only reports the changed text, without overriding the unused callbacks.
 */
public abstract class APTextWatcher implements TextWatcher {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes the whole current text, not just the changed range; start, before and count are
        // not forwarded.
        String userString = s.toString();
        onUserEditText(userString);
    }

    /**
     * The other two callbacks are left empty on purpose.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}


    abstract public void onUserEditText(String s);

}
