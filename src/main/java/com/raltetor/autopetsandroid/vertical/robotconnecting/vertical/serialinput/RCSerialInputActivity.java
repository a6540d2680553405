/*
 * Screen where the user types a robot serial number and sends it back to the activity that
 * launched it. On Save, the field's text goes into a result intent under
 * RCConstant.KEY_ROBOT_SERIAL with RESULT_OK, and the activity finishes. Leaving the screen any
 * other way sets no result here.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.serialinput;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCConstant;

public class RCSerialInputActivity extends Activity {

    @BindView(R.id.ap_toolbar)
    Toolbar toolbar;

    @BindView(R.id.text_view_toolbar_title)
    TextView toolbarTextView;

    @BindView(R.id.button_save)
    Button saveButton;

    @BindView(R.id.serial_number_edit_text)
    EditText serialEditText;


    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_serial_input_activity);
        // Binding must follow setContentView, because the views are looked up in the window's
        // content; the bound fields stay null before this call.
        ButterKnife.bind(this);

        toolbarTextView.setText(R.string.rc_serial_input_title);
        saveButton.setOnClickListener(this::didClickSaveButton);
    }

    private void didClickSaveButton(final View view) {
        // The text is passed on unchecked, so an empty field yields an empty serial in the result.
        String serialNumber = serialEditText.getText().toString();

        Log.d(RCSerialInputActivity.class.getSimpleName(), String.format("Saved: %s", serialNumber));
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RCConstant.KEY_ROBOT_SERIAL, serialNumber);

        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
