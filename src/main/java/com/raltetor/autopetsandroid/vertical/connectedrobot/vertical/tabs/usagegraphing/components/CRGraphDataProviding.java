/*
 * Supplies the chart's legend labels, colours and sizes from app resources, looked up through the
 * APApp singleton on every call. Each default method returns an empty string or 0 when there is no
 * app instance, so an implementing class gets working values without overriding anything.
 * CRGraphHelper reads these values while it sets up the legend, the data set and the average line.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;

public interface CRGraphDataProviding {

    /**
     * Label for the completed-cycles legend entry; CRGraphHelper also passes it as the label of
     * the line data set.
     */
    default String getLegendCompletedCyclesText() {
        APApp context = APApp.getApp();
        if (context == null) { return ""; }
        return context.getString(R.string.cr_cycles_completed);
    }

    /**
     * Label for the legend entry that stands for the dashed average line.
     */
    default String getLegendAverageCyclesText() {
        APApp context = APApp.getApp();
        if (context == null) { return ""; }
        return context.getString(R.string.cr_average);
    }

    /**
     * Resources.getDimension converts the dimension into pixels as a float; the 0 fallback
     * collapses the spacing.
     */
    default float getLegendEntrySpace() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_legend_entry_space);
    }

    default float getLegendTextSize() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_legend_text_size);
    }

    default float getLegendFormSize() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_legend_form_size);
    }

    /**
     * Prefix for month-view axis labels, which are formatted as "<prefix> 2" for the second week.
     */
    default String getGraphWeekPrefixText() {
        APApp context = APApp.getApp();
        if (context == null) { return ""; }
        return context.getString(R.string.cr_week);
    }

    /**
     * Colour of the line, its circles and the first legend form. The 0 fallback is a fully
     * transparent ARGB int.
     */
    default int getGraphYellowColor() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getColor(R.color.ap_yellow);
    }

    /**
     * Fill colour drawn under the line.
     */
    default int getGraphYellowTransparentColor() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getColor(R.color.cr_transparent_yellow);
    }

    /**
     * Used for both the average limit line and its legend entry, so the two always match.
     */
    default int getGraphGrayColor() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getColor(R.color.cr_graph_grey);
    }

    default float getGraphLineWidth() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_graph_line_width);
    }

    default float getGraphMonthCircleRadius() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_graph_circle_radius_month);
    }

    /**
     * The week view draws circles with holes, so this radius and the hole radius below are read
     * together.
     */
    default float getGraphWeekCircleRadius() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_graph_circle_radius_week);
    }

    default float getGraphWeekCircleHoleRadius() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_graph_circle_hole_radius_week);
    }

    /**
     * Dash length and the gap below it are passed to enableDashedLine for the average line.
     */
    default float getGraphLimitDashLength() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_graph_limit_line_length);
    }

    default float getGraphLimitDashSpace() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_graph_limit_line_space_length);
    }

    default float getGraphLimitLineWidth() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_graph_limit_line_width);
    }

    default float getGraphMargin() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_graph_margin);
    }

    /**
     * Extra space on the right of the chart, passed to setExtraRightOffset.
     */
    default float getGraphRightOffset() {
        APApp context = APApp.getApp();
        if (context == null) { return 0; }
        return context.getResources().getDimension(R.dimen.cr_usage_graph_extra_right_offset);
    }
}
