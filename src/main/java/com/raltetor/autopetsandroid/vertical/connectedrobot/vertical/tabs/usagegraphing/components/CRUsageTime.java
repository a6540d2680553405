package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components;

/**
 * Usage time represents the different ways a connected
 * robot yielded results in the past.
 */
public enum CRUsageTime
{
    // A week of robot usage results
    WEEK,

    // A month of robot usage results
    MONTH;

    /**
     * Provides the number of days a time represents
     *
     * @return The number of days
     */
    public int getDayCount()
        {
            switch (this)
                {
                    case WEEK:
                        return Constant.DAY_COUNT_WEEK;
                    case MONTH:
                        return Constant.DAY_COUNT_MONTH;
                    default:
                        // Unreachable for the current constants. Any constant added without a case
                        // would report 0 days.
                        return 0;
                }
        }

    ///region -- Constant

    private abstract static class Constant
        {
            static final int DAY_COUNT_WEEK = 7;
            /**
             * A month is a fixed four whole weeks, not a calendar month.
             */
            static final int DAY_COUNT_MONTH = 28;
        }

    ///endregion
}
