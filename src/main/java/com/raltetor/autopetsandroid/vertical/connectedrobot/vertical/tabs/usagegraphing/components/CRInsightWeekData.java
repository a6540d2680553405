/*
 * Fixed weeks, each holding its number and the inclusive start and end day indices of its seven
 * days.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components;

public enum CRInsightWeekData {
    /**
     * The ranges are consecutive and cover day indices 0 to 27, which matches the month view's
     * week grouping by i / 7.
     */
    WEEK_1(1, 0, 6),
    WEEK_2(2, 7, 13),
    WEEK_3(3, 14, 20),
    WEEK_4(4, 21, 27);

    private final int weekCount;
    private final int startIndex;
    private final int endIndex;

    CRInsightWeekData(int weekCount, int startIndex, int endIndex){
        this.weekCount = weekCount;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
