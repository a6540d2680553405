/*
 * Fills a spinner with three APWaitTime choices, MINUTE_3, MINUTE_7 and MINUTE_15, each drawn with
 * the cr_text_view_listed_wait_time layout.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.waittimeediting.components;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APWaitTime;

import java.util.Arrays;
import java.util.List;

public class CRWaitTimeSpinnerAdapter
    extends ArrayAdapter<APWaitTime>
    implements SpinnerAdapter
{
    public static class Constant {
        /**
         * The spinner lists the choices in this order; Arrays.asList gives a fixed-size list, so
         * calling add or remove on it throws.
         */
        public static final List<APWaitTime> DATA_LIST = Arrays.asList(APWaitTime.MINUTE_3, APWaitTime.MINUTE_7,
                APWaitTime.MINUTE_15);
    }

    public CRWaitTimeSpinnerAdapter(Context context) {
        super(context, R.layout.cr_text_view_listed_wait_time);
        addAll(Constant.DATA_LIST);
    }
}
