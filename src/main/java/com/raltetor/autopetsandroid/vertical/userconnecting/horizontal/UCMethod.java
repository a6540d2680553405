/*
 * Static helper that switches an EditText between masked and visible password input and keeps its
 * typeface and selection.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.horizontal;

import android.graphics.Typeface;
import android.text.InputType;
import android.widget.EditText;

public abstract class UCMethod {

    public static void setPasswordTextHidden(EditText editPassword, boolean isHidden) {
        // The selection is saved because changing the input type can move the cursor.
        int start = editPassword.getSelectionStart();
        int end = editPassword.getSelectionEnd();

        // Changing the input type can replace the typeface, so the typeface is saved here and
        // restored afterwards.
        Typeface typeface = editPassword.getTypeface();
        if (isHidden) {
            editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        editPassword.setTypeface(typeface);

        editPassword.setSelection(start, end);
    }
}
