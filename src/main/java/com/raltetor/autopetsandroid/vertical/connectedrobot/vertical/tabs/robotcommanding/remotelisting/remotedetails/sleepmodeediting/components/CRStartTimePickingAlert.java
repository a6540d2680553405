/*
 * Wraps a TimePickerDialog behind the BaseContract.Alert calls show, isShowing and hide, so a
 * caller can pick a start time and get it back through the OnTimeSetListener passed at
 * construction; show(hour, minute) presets the clock before opening.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.sleepmodeediting.components;

import android.app.TimePickerDialog;
import android.content.Context;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class CRStartTimePickingAlert implements BaseContract.Alert
{
    private TimePickerDialog timePickerDialog;

    public CRStartTimePickingAlert(Context context, TimePickerDialog.OnTimeSetListener callback)
    {
        // Starts at 00:00 in 12-hour mode, and the instance initializer of the anonymous subclass
        // sets the title message once.
        timePickerDialog = new TimePickerDialog(context, callback, 0, 0, false)
        {
            {
                setMessage(context.getString(R.string.cr_editing_sleep_mode_time_period_select_title));
            }
        };
    }

    @Override
    public void show()
    {
        timePickerDialog.show();
    }

    public void show(int hour, int minute)
    {
        timePickerDialog.updateTime(hour, minute);
        show();
    }

    @Override
    public boolean isShowing()
    {
        return timePickerDialog.isShowing();
    }

    @Override
    public void hide()
    {
        timePickerDialog.hide();
    }
}
