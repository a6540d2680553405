/*
 * The repository keeps the selected period and reads this robot's saved usage record for that
 * period from the database. It holds one background controller per period, and each controller
 * requests insights from the server. On success, a response handler replaces the stored record for
 * its period and tells the listener, but only if that period is still selected. On failure, it
 * reports only while its controller is not paused. getRobotUsage also caches the record's cycle
 * list, which the month header and row methods read. So getRobotUsage must run before them, and
 * they return empty text unless MONTH is selected and the list holds at least 28 entries.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.controllers.APThreadController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotUsage;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotUsageCycle;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRConstant;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotDataRefreshListening;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedRepository;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRInsightWeekData;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRUsageInsightArrayAdapter;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRUsageTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CRUsageGraphingRepository extends CRTabbedRepository implements CRUsageGraphingContract.Repository
{
    private String robotId;
    private CRRobotDataRefreshListening listener;

    /**
     * Tells setUsageTime whether changing the period must also move the running refresh.
     */
    private boolean isRefreshing = false;
    private CRUsageTime usageTime;

    private APThreadController robotWeeklyInsightsRefreshingThreadController;
    private APThreadController robotMonthlyInsightsRefreshingThreadController;

    /**
     * The cycle list of the last record getRobotUsage found. It is null until then and is not
     * cleared when a later lookup finds nothing.
     */
    private List<APRobotUsageCycle> latestCycleList;
    /**
     * Holds the week counts of expanded sections. Two week data objects with the same count share
     * one expanded state.
     */
    private Set<Integer> headerExpandedSet;

    //=================================================================================================
    // Constructor
    //=================================================================================================
    public CRUsageGraphingRepository(String robotId, CRRobotDataRefreshListening listener)
    {
        // Initialize
        this.usageTime = CRUsageTime.WEEK;
        this.headerExpandedSet = new HashSet<>();

        this.robotId = APMethod.get(robotId, "");
        this.listener = listener;

        // Both controller fields are still null during these calls, so the helper builds a new
        // controller for each period. Afterwards the helper returns these stored ones.
        robotWeeklyInsightsRefreshingThreadController = getRobotInsightsRefreshingThreadController(CRUsageTime.WEEK);
        robotMonthlyInsightsRefreshingThreadController = getRobotInsightsRefreshingThreadController(CRUsageTime.MONTH);
    }

    //=================================================================================================
    // View Information
    //=================================================================================================
    @Override
    public String getTotalUsageTitle()
    {
        if (usageTime == null)
        {
            return "";
        }

        APApp app = APApp.getApp();
        if (app == null)
        {
            return "";
        }

        switch (usageTime)
        {
            case WEEK:
            {
                return app.getString(R.string.cr_title_usage_total_week);
            }
            case MONTH:
            {
                return app.getString(R.string.cr_title_usage_total_month);
            }
            default:
            {
                return "";
            }
        }
    }

    @Override
    public String getEmptyUsageValueText()
    {
        APApp app = APApp.getApp();
        if (app == null)
        {
            return "";
        }

        return app.getString(R.string.cr_empty_usage_value);
    }

    @Override
    public String getNoDataText()
    {
        APApp app = APApp.getApp();
        if (app == null)
        {
            return "";
        }

        if (usageTime == null)
        {
            return app.getString(R.string.cr_no_cycles_default);
        }

        switch (usageTime)
        {
            case WEEK:
            {
                return app.getString(R.string.cr_no_weekly_cycles);
            }
            case MONTH:
            {
                return app.getString(R.string.cr_no_monthly_cycles);
            }
            default:
            {
                return app.getString(R.string.cr_no_cycles_default);
            }
        }
    }

    @Override
    public CRUsageTime getUsageTime()
    {
        return usageTime;
    }

    @Override
    public APRobotUsage getRobotUsage()
    {
        // Matches on robot id and the period's day count, and only the first result is used.
        // usageTime is never null here, because the constructor sets it and setUsageTime ignores
        // null.
        List<APRobotUsage> robotUsageList = APDatabaseController.loadModelList(APDatabaseController.getQuery(APRobotUsage.class).equalTo(APRobotUsage.QueryField.ROBOT_ID, robotId).equalTo(APRobotUsage.QueryField.DAY_COUNT, usageTime.getDayCount()));
        if (robotUsageList == null || robotUsageList.isEmpty())
        {
            return null;
        }

        // This side effect feeds the month header and row methods below.
        latestCycleList = robotUsageList.get(0).getCycleList();

        return robotUsageList.get(0);
    }

    @Override
    public void setRefreshingRobotData(boolean isRefreshing)
    {
        this.isRefreshing = isRefreshing;

        // Stopping pauses both controllers, whichever period is selected.
        if (!isRefreshing)
        {
            robotWeeklyInsightsRefreshingThreadController.pause(false);
            robotMonthlyInsightsRefreshingThreadController.pause(false);
            return;
        }

        // Starting runs only the selected period's controller and pauses the other. With MONTH,
        // the monthly controller starts and the weekly one is paused.
        switch (usageTime)
        {
            case WEEK:
            {
                robotWeeklyInsightsRefreshingThreadController.start();
                robotMonthlyInsightsRefreshingThreadController.pause(false);
                break;
            }
            case MONTH:
            {
                robotWeeklyInsightsRefreshingThreadController.pause(false);
                robotMonthlyInsightsRefreshingThreadController.start();
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public void setUsageTime(CRUsageTime usageTime)
    {
        if (usageTime == null)
        {
            return;
        }
        this.usageTime = usageTime;

        // While refreshing, a stop followed by a start moves the running controller to the new
        // period. When not refreshing, only the field changes.
        if (isRefreshing)
        {
            // Quickly flip it to load the appropriate data for the graph-lines.
            setRefreshingRobotData(false);
            setRefreshingRobotData(true);
        }
    }

    @Override
    public String getHeaderTitle(CRInsightWeekData data)
    {
        APApp app = APApp.getApp();
        if (app == null || !isDataInMonthFormat())
        {
            return "";
        }

        return getFormattedHeaderTitle(app, data);
    }

    @Override
    public String getHeaderItemData(int position)
    {
        if (!isDataInMonthFormat())
        {
            return "";
        }

        // position indexes the cached list directly. The guard above only ensures at least 28
        // entries, so callers must keep position within the list.
        APRobotUsageCycle usageCycle = latestCycleList.get(position);
        if (usageCycle != null)
        {
            // Builds a row of the date, the adapter's split text and the count, in the
            // FORMAT_SECTION_ITEM pattern.
            return String.format(Constant.FORMAT_SECTION_ITEM, usageCycle.getDateAsText(), CRUsageInsightArrayAdapter.Constant.ITEM_TEXT_SPLIT, usageCycle.getCount());
        }

        return "";
    }

    @Override
    public String getSectionTotalCountText(CRInsightWeekData weekData)
    {
        if (!isDataInMonthFormat())
        {
            return "";
        }

        return String.valueOf(getSectionTotalCount(weekData));
    }

    @Override
    public String getSectionAverageCountText(CRInsightWeekData weekData)
    {
        if (!isDataInMonthFormat())
        {
            return "";
        }

        // The divisor is always 7, whatever the range holds. A week total of 10 gives 1.428…,
        // shown as "1.4".
        float average = (float) getSectionTotalCount(weekData) / CRUsageGraphingRepository.Constant.COUNT_DAYS_IN_WEEK;
        return String.format(Constant.FORMAT_FLOAT_TO_ONE_DIGIT, average);
    }

    @Override
    public boolean isSectionExpanded(CRInsightWeekData weekData)
    {
        return headerExpandedSet.contains(weekData.getWeekCount());
    }

    @Override
    public void setSectionExpanded(CRInsightWeekData weekData, boolean isExpanded)
    {
        if (isExpanded)
        {
            headerExpandedSet.add(weekData.getWeekCount());
        }
        else
        {
            headerExpandedSet.remove(weekData.getWeekCount());
        }
    }

    //=================================================================================================
    // Refresh Handlers
    //=================================================================================================
    private class RobotInsightsRefreshHandler implements APResponseValueHandling<APRobotUsage, APResponseError>
    {
        /**
         * The period captured when the request was made. The callbacks compare it with the current
         * selection at the time the response arrives.
         */
        private final CRUsageTime localUsageTime;

        RobotInsightsRefreshHandler(CRUsageTime usageTime)
        {
            this.localUsageTime = usageTime;
        }

        @Override
        public void onSuccess(APRobotUsage value)
        {
            // Add to the database
            APDatabaseController.delete(APDatabaseController.getQuery(APRobotUsage.class).equalTo(APRobotUsage.QueryField.ROBOT_ID, robotId).equalTo(APRobotUsage.QueryField.DAY_COUNT, localUsageTime.getDayCount()));
            APDatabaseController.save(value);

            // Trigger listeners
            if (listener != null && usageTime == localUsageTime)
            {
                listener.onRefreshRobotDataSuccess();
            }
        }

        @Override
        public void onFailure(APResponseError error)
        {
            // Failures from a paused controller are not reported, for example after the period
            // changed or refreshing stopped.
            if (listener != null && !getRobotInsightsRefreshingThreadController(localUsageTime).isPaused())
            {
                // Trigger listeners
                listener.onRefreshRobotDataFailure();
            }
        }
    }

    //=================================================================================================
    // Helpers
    //=================================================================================================
    private APThreadController getRobotInsightsRefreshingThreadController(CRUsageTime usageTime)
    {
        // Returns the stored controller for the period when it is set; otherwise it creates one.
        switch (usageTime)
        {
            case WEEK:
            {
                if (robotWeeklyInsightsRefreshingThreadController != null)
                {
                    return robotWeeklyInsightsRefreshingThreadController;
                }
                break;
            }
            case MONTH:
            {
                if (robotMonthlyInsightsRefreshingThreadController != null)
                {
                    return robotMonthlyInsightsRefreshingThreadController;
                }
                break;
            }
            default:
            {
                break;
            }
        }
        // The new controller's task wraps the server request in APMethod.delayAfterTask with the
        // refresh delay. The time zone offset is recomputed for every request, and a fresh handler
        // bound to this period is created each time.
        return new APThreadController(() -> APMethod.delayAfterTask(() ->
        {
            APServerController.getUserRobotInsights(APAuthenticationController.getAuthenticatedUserId(), robotId, usageTime.getDayCount(), getTimeZoneOffset(), new RobotInsightsRefreshHandler(usageTime));
        }, CRConstant.DELAY_ROBOT_DATA_REFRESH, true));
    }

    private String getFormattedHeaderTitle(APApp app, CRInsightWeekData weekData)
    {
        int start = weekData.getStartIndex();
        int end = weekData.getEndIndex();

        String headerTitleForDateRange = getHeaderTitleForDateRange(start, end);
        // Combines the localized week word, the week count and the date range in
        // FORMAT_SECTION_HEADER. The result has the form "<week word> 2 : <start date> - <end
        // date>".
        return String.format(CRUsageGraphingRepository.Constant.FORMAT_SECTION_HEADER, app.getString(R.string.cr_week), weekData.getWeekCount(), headerTitleForDateRange);
    }

    private String getHeaderTitleForDateRange(int start, int end)
    {
        if (!isDataInMonthFormat())
        {
            return "";
        }
        // start and end are inclusive indices into the cached cycle list.
        APRobotUsageCycle startCycle = latestCycleList.get(start);
        APRobotUsageCycle endCycle = latestCycleList.get(end);

        return String.format(Constant.FORMAT_SECTION_HEADER_DATE, startCycle.getDateAsText(), endCycle.getDateAsText());
    }

    private long getSectionTotalCount(CRInsightWeekData weekData)
    {
        long total = 0;
        // The loop reads indices start through end inclusive. For start 0 and end 6, that is
        // indices 0 to 6, the seven days the week's rows show.
        for (int i = weekData.getStartIndex(); i <= weekData.getEndIndex(); i++)
        {
            APRobotUsageCycle cycle = latestCycleList.get(i);
            // Null entries add nothing to the total.
            if (cycle != null)
            {
                total += cycle.getCount();
            }
        }
        return total;
    }

    private boolean isDataInMonthFormat()
    {
        // A MONTH list of 27 entries returns false, so every month method falls back to empty
        // text.
        return latestCycleList != null && latestCycleList.size() >= Constant.MINIMUM_MONTH_DATA_SIZE && getUsageTime() == CRUsageTime.MONTH;
    }

    private static String getTimeZoneOffset()
    {
        // Formats the current instant, so the offset reflects daylight saving at the moment of the
        // call, for example "+0100".
        return Constant.FORMAT_DATE_TIME_ZONE_OFFSET.format(new Date());
    }

    private abstract static class Constant
    {
        static final SimpleDateFormat FORMAT_DATE_TIME_ZONE_OFFSET;

        static
        {
            // "Z" = the timezone offset as a signed hours-and-minutes value.
            FORMAT_DATE_TIME_ZONE_OFFSET = new SimpleDateFormat("Z", Locale.getDefault());
        }

        /**
         * Sets the minimum list size for month sections and the fixed divisor for weekly averages.
         */
        private static int MINIMUM_MONTH_DATA_SIZE = 28;
        private static int COUNT_DAYS_IN_WEEK = 7;
        private static String FORMAT_SECTION_ITEM = "%s:%s%d";
        private static String FORMAT_SECTION_HEADER = "%s %d : %s";
        private static String FORMAT_SECTION_HEADER_DATE = "%s - %s";
        private static String FORMAT_FLOAT_TO_ONE_DIGIT = "%.1f";
    }
}
