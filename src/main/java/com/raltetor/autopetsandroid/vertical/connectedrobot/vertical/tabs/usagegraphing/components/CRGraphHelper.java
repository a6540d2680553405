/*
 * Drives an MPAndroidChart line chart of daily cycle counts over a week or month, with a dashed
 * average line and a tap marker placed over the touched point. Callers construct it, call
 * initializeChart and setupChartForTouch once, then call addDataToChart for each data change. Each
 * update rebuilds the shared entries and label lists in place and swaps the single data set inside
 * one reused LineData. A tap stores the entry index and its pixel position, and the marker is
 * toggled on taps. After each update the stored index is looked up again among the new entries,
 * and the marker is moved or dropped.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotUsageCycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CRGraphHelper {

    /**
     * Animation times are in milliseconds for animateX/animateY; SPACE_FROM_SCREEN_EDGE is in
     * pixels and is compared against the host view width.
     */
    private abstract static class Constant {
        private static int COUNT_DAYS_IN_WEEK = 7;
        private static String FORMAT_WEEK_TEXT = "%s %d";
        private static int INCREMENTER_WEEK_INDEX = 1;
        private static int SPACE_FROM_SCREEN_EDGE = 10;
        private static float GRANULARITY = 1f;
        private static int COUNT_X_AXIS_LABEL_MONTH = 4;
        private static int COUNT_X_AXIS_LABEL_WEEK = 7;
        private static int WEEK_X_VALUES_ANIMATION_TIME = 500;
        private static int WEEK_Y_VALUES_ANIMATION_TIME = 250;
        private static int MONTH_X_VALUES_ANIMATION_TIME = 750;
        private static int MONTH_Y_VALUES_ANIMATION_TIME = 500;
        private static float PHASE_LINE_DASHED = 1f;
    }

    private CRGraphViewHolding viewHolder;
    private CRGraphDataProviding dataProvider;

    private LineChart lineChart;
    /**
     * One LineData is reused across updates and holds at most one data set, because addDataToChart
     * removes index 0 before adding.
     */
    private LineData lineData = new LineData();
    /**
     * Each entry has x equal to its position in the cycles list and y equal to that day's count,
     * so an x value is also an index into both label lists.
     */
    private ArrayList<Entry> entries = new ArrayList<>();
    /**
     * allXLabelValues keeps every day's date text for the marker; visibleXLabelValues feeds the
     * axis, holding date text for a week and week labels for a month.
     */
    private ArrayList<String> allXLabelValues = new ArrayList<>();
    private ArrayList<String> visibleXLabelValues = new ArrayList<>();

    private OnChartValueSelectedListener onChartValueSelectedListener;
    /**
     * savedMarkerData pairs the last tapped entry with its pixel position; savedEntryIndex is set
     * and cleared together with it so the point can be found again after new data arrives.
     */
    private Pair<Entry, Point> savedMarkerData;
    private Integer savedEntryIndex = null;

    private RelativeLayout markerView;
    private RelativeLayout markerTriangleView;

    public CRGraphHelper(CRGraphViewHolding viewHolderInterface, CRGraphDataProviding dataProviderInterface, LineChart lineChart) {
        this.viewHolder = viewHolderInterface;
        this.dataProvider = dataProviderInterface;
        this.lineChart = lineChart;
    }

    public void destroy(){
        this.onChartValueSelectedListener = null;
        this.markerView = null;
        this.markerTriangleView = null;
    }

    // ---------------------------------------------------------------------------------------------
    //  CHART INITIALIZATION
    // ---------------------------------------------------------------------------------------------
    public void initializeChart() {
        setupLegend();
        setupXAxis();
        setupYAxis();
        setupTouchTypesAllowed();
        setupMiscellaneousChartDetails();
    }

    /**
     * A custom legend is needed because the average is a limit line, not a data set, and would not
     * get an entry of its own.
     */
    private void setupLegend(){
        Legend legend = lineChart.getLegend();
        legend.setCustom(getLegendEntries(this.dataProvider));
        legend.setEnabled(true);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setXEntrySpace(this.dataProvider.getLegendEntrySpace());
        legend.setTextSize(this.dataProvider.getLegendTextSize());
        legend.setFormSize(this.dataProvider.getLegendFormSize());
    }

    private static ArrayList<LegendEntry> getLegendEntries(final CRGraphDataProviding dataProvider) {
        // NaN form size and line width make each entry use the sizes set on the legend in
        // setupLegend.
        final LegendEntry firstLegend = new LegendEntry(dataProvider.getLegendCompletedCyclesText(),
                Legend.LegendForm.CIRCLE, Float.NaN, Float.NaN, null, dataProvider.getGraphYellowColor());
        final LegendEntry secondLegend = new LegendEntry(dataProvider.getLegendAverageCyclesText(),
                Legend.LegendForm.LINE, Float.NaN, Float.NaN, null, dataProvider.getGraphGrayColor());

        // Double-brace initialisation creates an anonymous ArrayList subclass holding the two
        // entries in order.
        return new ArrayList<LegendEntry>(){
            {
                add(firstLegend);
                add(secondLegend);
            }
        };
    }

    private void setupXAxis(){
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(visibleXLabelValues));
        // A granularity of 1 keeps axis labels on whole x values, each of which maps to one index
        // in visibleXLabelValues.
        xAxis.setGranularity(Constant.GRANULARITY);
    }

    private void setupYAxis(){
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMinimum(0);
        leftAxis.setDrawAxisLine(false);
        // Seven labels, not forced, so the chart may pick fewer to keep its steps even.
        leftAxis.setLabelCount(7, false);
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setGranularityEnabled(true);
    }

    /**
     * Taps stay on for the marker, while drag and zoom are off so the chart never moves under a
     * marker that was placed in pixels.
     */
    private void setupTouchTypesAllowed(){
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setScaleYEnabled(false);
    }

    private void setupMiscellaneousChartDetails(){
        lineChart.setExtraRightOffset(this.dataProvider.getGraphRightOffset());
        Description desc = new Description();
        // Empty description and no-data text hide the chart's default captions.
        desc.setText("");
        lineChart.setDescription(desc);
        lineChart.setNoDataText("");
    }

    // ---------------------------------------------------------------------------------------------
    //  TOUCH LISTENERS
    // ---------------------------------------------------------------------------------------------
    public void setupChartForTouch(){
        // Both callbacks toggle the marker; a hit on a value first stores the new entry and
        // position.
        onChartValueSelectedListener = new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                saveTouchState(entry, highlight);
                handleUserTouchedGraph();
            }

            @Override
            public void onNothingSelected() {
                handleUserTouchedGraph();
            }
        };
        lineChart.setOnChartValueSelectedListener(onChartValueSelectedListener);
    }

    private void saveTouchState(Entry entry, Highlight highlight){
        // Truncating x gives the list index, since getEntriesAndXYValues assigns x = i.
        savedEntryIndex = (int) entry.getX();
        savedMarkerData = new Pair<Entry, Point>(entry, convertHighlightToPoint(highlight));
    }

    /**
     * When a marker is showing, any tap only hides it, although a hit on a new point is still
     * stored. For example, tap A shows A, tap B hides the marker and stores B, and the next tap
     * that hits nothing shows B. Analytics are tracked only on the showing branch.
     */
    private void handleUserTouchedGraph(){
        if (markerView != null) {
            removeMarkerViewFromChart();
        } else {
            APAnalyticsController.trackInsightsChartTapped();
            if (savedMarkerData != null) {
                showMarkerView(savedMarkerData.second.x, savedMarkerData.second.y, getMarkerTextFromEntry(savedMarkerData.first));
            }
        }
    }

    private void removeMarkerViewFromChart(){
        viewHolder.removeMarkerView(markerView);
        markerView = null;
    }

    /**
     * The count is truncated, so y 3.7 gives "<date> : 3".
     */
    private String getMarkerTextFromEntry(Entry entry) {
        int count = (int) entry.getY();
        String yValue = String.valueOf(count);
        String day = allXLabelValues.get((int) entry.getX());
        return day + " : " + yValue;
    }

    // ---------------------------------------------------------------------------------------------
    //  MARKER
    // ---------------------------------------------------------------------------------------------
    private void showMarkerView(int x, int y, String markerViewText){
        // The old marker is removed before a new one is inflated, so at most one marker is shown;
        // markerView may be null here.
        viewHolder.removeMarkerView(markerView);
        initializeMarkerViews(markerViewText);
        moveMarkerViewToCorrectXYValue(x, y);
        viewHolder.addMarkerView(markerView);
    }

    private void initializeMarkerViews(String markerText){
        APApp context = APApp.getApp();
        // Inflated with no parent; the view holder attaches it in showMarkerView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the marker fields keep their previous values.
        if (inflater == null) { return; }

        markerView = (RelativeLayout) inflater.inflate(R.layout.cr_marker_basic_usage_graphing, null);
        TextView textView = (TextView) markerView.findViewById(R.id.marker_text_view);
        textView.setText(markerText);
        markerTriangleView = (RelativeLayout) markerView.findViewById(R.id.marker_triangle_view);
    }

    private void moveMarkerViewToCorrectXYValue(int x, int y){
        float graphMargin = this.dataProvider.getGraphMargin();

        // The view is measured before it is attached so its width is known for centring.
        markerView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int markerViewWidth = markerView.getMeasuredWidth();

        // The marker is centred on the touch and then shifted by the graph margin; with x 200,
        // width 120 and margin 16, finalX = 200 - 60 + 16 = 156.
        int finalX = (int) (x - markerViewWidth/2 + graphMargin);
        markerView.setX(finalX);
        markerView.setY((int) (y + graphMargin));
        checkIfViewWillHitScreenEdgeAndAdjustMarker(finalX, x, markerViewWidth);
    }

    /**
     * Pulls the marker back inside the view and offsets its triangle so that it still points at
     * the touch. With a view width of 400, finalX 320 and width 120, the end is 440, so the marker
     * moves back by 440 - 400 + 10 = 50 to 270 and the triangle shifts right by 50. The left check
     * uses the raw touch x and ignores the margin.
     */
    private void checkIfViewWillHitScreenEdgeAndAdjustMarker(int finalMarkerPositionX, int trianglePositionX, int markerViewWidth) {
        int viewWidth = viewHolder.getViewWidth();
        int markerEndXPosition = finalMarkerPositionX + markerViewWidth;

        // check if it will hit right side of screen
        if (markerEndXPosition >= viewWidth){
            int amountToBack = markerEndXPosition - viewWidth + Constant.SPACE_FROM_SCREEN_EDGE;
            markerView.setX(finalMarkerPositionX - amountToBack);
            markerTriangleView.setTranslationX(amountToBack);
        } else {
            int markerStartXPosition = trianglePositionX - markerViewWidth / 2;
            if (markerStartXPosition <= 0) {
                // pin the marker to the left edge and shift the triangle back to the touched point
                markerView.setX(Constant.SPACE_FROM_SCREEN_EDGE);
                // With x 40, width 120 and margin 16, finalX is -4 and the start is -20, so the
                // marker sits at 10 and the triangle shifts by -14.
                markerTriangleView.setTranslationX(finalMarkerPositionX - Constant.SPACE_FROM_SCREEN_EDGE);
            }
        }
    }

    /**
     * Used while a marker is visible: it looks up the saved index in the new entries, converts it
     * to pixels and shows the marker there. When the index no longer exists, all marker state is
     * cleared.
     */
    private void refreshMarkerAfterDataUpdate(){
        viewHolder.removeMarkerView(markerView);
        Entry entry = getUpdatedEntry();
        MPPointD markerPoint = getXYScreenValuesForMovedMarker(entry);

        if (entry != null && markerPoint != null) {
            savedMarkerData = new Pair<Entry, Point>(entry, new Point((int) markerPoint.x, (int) markerPoint.y));
            showMarkerView((int) markerPoint.x, (int) markerPoint.y, getMarkerTextFromEntry(entry));
        } else {
            clearOutMarkerState();
        }
    }

    /**
     * Used while no marker is visible: it stores the new position so that the next tap shows the
     * marker at the right place.
     */
    private void updateSavedMarkerData(){
        Entry entry = getUpdatedEntry();
        MPPointD markerPoint = getXYScreenValuesForMovedMarker(entry);

        if (entry != null && markerPoint != null) {
            savedMarkerData = new Pair<Entry, Point>(entry, new Point((int) markerPoint.x, (int) markerPoint.y));
            savedEntryIndex = (int) entry.getX();
        } else {
            clearOutMarkerState();
        }
    }

    @Nullable
    private Entry getUpdatedEntry(){
        // Only reached when savedMarkerData is set, so savedEntryIndex is non-null. A saved index
        // of 20 after switching to a 7-day week returns null.
        if (savedEntryIndex >= entries.size()) { return null; }
        return entries.get(savedEntryIndex);
    }

    @Nullable
    private MPPointD getXYScreenValuesForMovedMarker(Entry entry){
        if (entry != null) {
            // The left-axis transformer maps values to pixels using the chart's current scale.
            return lineChart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(entry.getX(), entry.getY());
        }
        return null;
    }

    /**
     * Public so the owner can drop the marker, for example when changing range; a null markerView
     * is passed on to the holder as is.
     */
    public void clearOutMarkerState() {
        removeMarkerViewFromChart();
        savedMarkerData = null;
        savedEntryIndex = null;
    }

    // ---------------------------------------------------------------------------------------------
    //  ADD LINE DATA
    // ---------------------------------------------------------------------------------------------
    public void addDataToChart(final List<APRobotUsageCycle> cyclesList, final CRUsageTime dateType, final double averageCycleCount, final boolean animateGraph){
        allXLabelValues.clear();
        getEntriesAndXYValues(cyclesList, dateType);

        LineDataSet lineDataSet = new LineDataSet(entries, this.dataProvider.getLegendCompletedCyclesText());
        setupDataSet(lineDataSet, dateType);

        // Only the newest data set is kept in the shared LineData.
        if (lineData.getDataSetCount() > 0) {
            lineData.removeDataSet(0);
        }
        // Next, the axes get a fresh formatter and all limit lines are cleared before the new
        // average line is added, so average lines never pile up across updates.
        lineData.addDataSet(lineDataSet);

        // refresh axes
        adjustAxesAfterSettingData();

        // add average limit line
        setupAverageLimitLine(averageCycleCount);

        // show data, animated if requested
        if (animateGraph) {
            // The animated path always calls setData. The plain path sets the shared LineData only
            // once and afterwards just notifies the chart that it changed.
            lineChart.setData(lineData);
            animateGraph(dateType);
        } else {
            if (lineChart.getData() == null) {
                lineChart.setData(lineData);
            }
            updateGraphAfterReceivingNewData();
        }
        // Runs last so that marker pixel positions are computed against the chart's new data.
        handleSavedMarkerData();
    }

    private void animateGraph(CRUsageTime dateType){
        // A range other than WEEK or MONTH matches no case and is not animated.
        switch (dateType){
            case WEEK:
                lineChart.animateX(Constant.WEEK_X_VALUES_ANIMATION_TIME);
                lineChart.animateY(Constant.WEEK_Y_VALUES_ANIMATION_TIME);
                break;
            case MONTH:
                lineChart.animateX(Constant.MONTH_X_VALUES_ANIMATION_TIME);
                lineChart.animateY(Constant.MONTH_Y_VALUES_ANIMATION_TIME);
                break;
        }
    }

    private void updateGraphAfterReceivingNewData(){
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    /**
     * A visible marker is moved to its point in the new data, while a marker that is only saved
     * gets just its stored position updated.
     */
    private void handleSavedMarkerData(){
        if(markerView != null && savedMarkerData != null) {
            // Refresh Marker View
            refreshMarkerAfterDataUpdate();
        } else if (savedMarkerData != null) {
            // Refresh Saved Data
            updateSavedMarkerData();
        }
    }

    private Point convertHighlightToPoint(Highlight highlight){
        // Highlight pixel coordinates are truncated to ints for Point.
        return new Point((int) highlight.getXPx(), (int) highlight.getYPx());
    }

    private void getEntriesAndXYValues(List<APRobotUsageCycle> cyclesList, CRUsageTime dateType) {
        entries.clear();
        allXLabelValues.clear();
        visibleXLabelValues.clear();

        // For a month, i 0 to 6 gives week 1, i 7 gives 7 / 7 + 1 = 2, and i 27 gives week 4, so
        // the axis shows "<prefix> 1" to "<prefix> 4".
        for (int i=0; i<cyclesList.size(); i++){
            APRobotUsageCycle cycle = cyclesList.get(i);
            Entry entry = new Entry();
            entry.setY(cycle.getCount());
            entry.setX(i);
            entries.add(entry);

            String dateAsText = cycle.getDateAsText();
            allXLabelValues.add(dateAsText);

            switch (dateType){
                case WEEK:
                    visibleXLabelValues.add(dateAsText);
                    break;
                case MONTH:
                    int countWeeks = (i / Constant.COUNT_DAYS_IN_WEEK) + Constant.INCREMENTER_WEEK_INDEX;
                    // Locale.US keeps the week number in ASCII digits whatever the device locale.
                    String countWeekText = String.format(Locale.US, Constant.FORMAT_WEEK_TEXT, this.dataProvider.getGraphWeekPrefixText(), countWeeks);
                    visibleXLabelValues.add(countWeekText);
                    break;
            }
        }
    }

    /**
     * The line and fill settings apply to both ranges, while the forced axis label count, the
     * circle holes and the radii depend on the range. Week shows 7 labels and month shows 4.
     */
    private void setupDataSet(LineDataSet lineDataSet, CRUsageTime dateType) {
        lineDataSet.setDrawValues(false);
        lineDataSet.setCircleColor(this.dataProvider.getGraphYellowColor());
        lineDataSet.setColor(this.dataProvider.getGraphYellowColor());
        lineDataSet.setLineWidth(this.dataProvider.getGraphLineWidth());
        lineDataSet.setFillColor(this.dataProvider.getGraphYellowTransparentColor());
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawVerticalHighlightIndicator(false);

        // time range specific settings
        switch (dateType){
            case WEEK:
                lineChart.getXAxis().setLabelCount(Constant.COUNT_X_AXIS_LABEL_WEEK, true);
                lineDataSet.setDrawCircleHole(true);
                lineDataSet.setCircleRadius(this.dataProvider.getGraphWeekCircleRadius());
                lineDataSet.setCircleHoleRadius(this.dataProvider.getGraphWeekCircleHoleRadius());
                break;
            case MONTH:
                lineChart.getXAxis().setLabelCount(Constant.COUNT_X_AXIS_LABEL_MONTH, true);
                lineDataSet.setDrawCircleHole(false);
                lineDataSet.setCircleRadius(this.dataProvider.getGraphMonthCircleRadius());
                break;
        }
    }

    private void setupAverageLimitLine(double average) {
        // A zero average draws no line, and because adjustAxesAfterSettingData already cleared the
        // old one, none is shown.
        if(average == 0) { return; }
        // The instance initialiser of an anonymous LimitLine subclass styles the line as it is
        // created.
        final LimitLine limitLineAvg = new LimitLine((float) average) {{
            enableDashedLine(dataProvider.getGraphLimitDashLength(), dataProvider.getGraphLimitDashSpace(), Constant.PHASE_LINE_DASHED);
            setLineWidth(dataProvider.getGraphLimitLineWidth());
            setLineColor(dataProvider.getGraphGrayColor());
        }};
        lineChart.getAxisLeft().addLimitLine(limitLineAvg);
    }

    private void adjustAxesAfterSettingData() {
        // A new formatter is built from the rebuilt labels on every update.
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(visibleXLabelValues));
        lineChart.getXAxis().setGranularity(Constant.GRANULARITY);
        lineChart.getAxisLeft().removeAllLimitLines();
    }
}
