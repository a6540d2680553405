/*
 * Fills a list with robot statuses: each row gets an icon and a title from the injected converter,
 * plus a short elapsed-time label such as "3h ago". Elapsed time is measured against
 * lastDataFetchedDate rather than the current clock. The owner calls onDataFetched when new data
 * arrives and then refreshes the list so the labels are computed from that moment.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotStatus;
import com.raltetor.autopetsandroid.horizontal.utils.APConstant;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotStatusConverting;

import java.util.Date;
import java.util.Locale;

public class CRStatusArrayAdapter extends ArrayAdapter<APRobotStatus> {

    /**
     * Approximate unit lengths in seconds. YEAR_IN_SECONDS is 52 weeks and MONTH_IN_SECONDS is a
     * twelfth of that. The formats put no space between number and unit, giving labels such as "5d
     * ago".
     */
    private abstract class Constant {
        static final double YEAR_IN_SECONDS = 3.14496e+7D;
        static final double MONTH_IN_SECONDS = 2.62080e+6D;
        static final double WEEK_IN_SECONDS = 604800D;
        static final double DAY_IN_SECONDS = 86400D;
        static final double HOUR_IN_SECONDS = 3600D;
        static final double MINUTE_IN_SECONDS = 60D;
        static final double MILLISECONDS_IN_SECONDS = 1e-3;
        static final String PREFIX_PASSED_TIME = "%d";
        static final String SUFFIX_PASSED_TIME = " ago";
        static final String FORMAT_PASSED_YEARS = PREFIX_PASSED_TIME + "yr" + SUFFIX_PASSED_TIME;
        static final String FORMAT_PASSED_MONTHS =  PREFIX_PASSED_TIME + "mo" + SUFFIX_PASSED_TIME;
        static final String FORMAT_PASSED_WEEKS = PREFIX_PASSED_TIME + "w" + SUFFIX_PASSED_TIME;
        static final String FORMAT_PASSED_DAYS = PREFIX_PASSED_TIME + "d" + SUFFIX_PASSED_TIME;
        static final String FORMAT_PASSED_HOURS = PREFIX_PASSED_TIME + "h" + SUFFIX_PASSED_TIME;
        static final String FORMAT_PASSED_MINUTES = PREFIX_PASSED_TIME + "m" + SUFFIX_PASSED_TIME;
        static final String FORMAT_PASSED_SECONDS = PREFIX_PASSED_TIME + "s" + SUFFIX_PASSED_TIME;
    }

    private CRRobotStatusConverting robotStatusConverter;
    /**
     * Reference time for every elapsed-time label; it starts at construction time and moves only
     * when onDataFetched is called.
     */
    private Date lastDataFetchedDate = new Date();

    public CRStatusArrayAdapter(Context context, CRRobotStatusConverting robotStatusConverter) {
        // Rows never use the resource passed to super, because getView inflates cr_listed_status
        // itself.
        super(context, APConstant.ZERO);
        this.robotStatusConverter = robotStatusConverter;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        APRobotStatus  status = getItem(position);

        // A recycled row is reused and inflation happens only when none is offered; attachToRoot
        // is false because the ListView adds the row itself.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.cr_listed_status, parent, false);
        }

        // A null item returns the view untouched, so a recycled row keeps whatever image and text
        // it last showed.
        if (status ==  null) {
            return view;
        }

        setImage(view, status);
        setText(view, status);
        return view;
    }

    /**
     * Only moves the reference time; visible rows keep their old labels until the adapter redraws
     * them.
     */
    public void onDataFetched() {
        this.lastDataFetchedDate = new Date();
    }

    private void setImage(View view, APRobotStatus status) {
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setImageDrawable(robotStatusConverter.getUnitStatusListDrawable(status));
    }

    private void setText(View view, APRobotStatus status) {
        TextView textViewTitle = (TextView) view.findViewById(R.id.text_view_title);
        textViewTitle.setText(robotStatusConverter.getUnitStatusTitle(status));

        TextView textViewDate = (TextView) view.findViewById(R.id.text_view_date);
        Date date = status.getDate();
        // Setting an empty string, rather than skipping the view, keeps a recycled row from
        // showing another status's date.
        if (date == null) {
            textViewDate.setText("");
        }
        else {
            long passedSeconds = getPassedSeconds(date, lastDataFetchedDate);
            textViewDate.setText(getPassedSecondsText(passedSeconds));
        }
    }

    /**
     * Picks the largest unit whose threshold is reached and rounds to the nearest whole unit. For
     * 5400 s, the hour branch gives 5400/3600 = 1.5, which rounds to "2h ago". For 3570 s, the
     * minute branch gives 59.5, which rounds to "60m ago". Zero or negative input, meaning the
     * status date is at or after the fetch time, yields an empty label.
     */
    private static String getPassedSecondsText(long passedSeconds) {
        if (passedSeconds <= 0) {
            return "";
        }

        String returnSeconds;

        // Years ago
        if (passedSeconds >= Constant.YEAR_IN_SECONDS) {
            long years = Math.round(passedSeconds / Constant.YEAR_IN_SECONDS);
            returnSeconds = String.format(Locale.US, Constant.FORMAT_PASSED_YEARS, years);
        }
        // Months ago
        else if (passedSeconds >= Constant.MONTH_IN_SECONDS) {
            long months = Math.round(passedSeconds / Constant.MONTH_IN_SECONDS);
            returnSeconds = String.format(Locale.US, Constant.FORMAT_PASSED_MONTHS, months);
        }

        // Weeks ago
        else if (passedSeconds >= Constant.WEEK_IN_SECONDS) {
            long weeks = Math.round(passedSeconds / Constant.WEEK_IN_SECONDS);
            returnSeconds = String.format(Locale.US, Constant.FORMAT_PASSED_WEEKS, weeks);
        }
        // Days ago
        else if (passedSeconds >= Constant.DAY_IN_SECONDS) {
            long days = Math.round(passedSeconds / Constant.DAY_IN_SECONDS);
            returnSeconds = String.format(Locale.US, Constant.FORMAT_PASSED_DAYS, days);
        }
        // Hours ago
        else if (passedSeconds >= Constant.HOUR_IN_SECONDS) {
            long hours = Math.round(passedSeconds / Constant.HOUR_IN_SECONDS);
            returnSeconds = String.format(Locale.US, Constant.FORMAT_PASSED_HOURS, hours);
        }
        // Minutes ago
        else if (passedSeconds >= Constant.MINUTE_IN_SECONDS) {
            long minutes = Math.round(passedSeconds / Constant.MINUTE_IN_SECONDS);
            returnSeconds = String.format(Locale.US, Constant.FORMAT_PASSED_MINUTES, minutes);
        }
        // Seconds ago
        else {
            // Under one minute the raw long is formatted directly, e.g. 42 gives "42s ago".
            returnSeconds = String.format(Locale.US, Constant.FORMAT_PASSED_SECONDS, passedSeconds);
        }
        return returnSeconds;
    }

    /**
     * Positive when the status date precedes the fetch date; milliseconds become rounded seconds,
     * so 1500 ms gives 2.
     */
    private static long getPassedSeconds(Date date, Date lastDataFetchedDate) {
        double milliSeconds = lastDataFetchedDate.getTime() - date.getTime();
        return Math.round(Constant.MILLISECONDS_IN_SECONDS * milliSeconds);
    }
}
