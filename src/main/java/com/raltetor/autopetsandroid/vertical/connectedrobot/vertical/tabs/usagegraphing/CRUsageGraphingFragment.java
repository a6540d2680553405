/*
 * Renders the usage-graph tab: a list whose scrolling header holds the week/month tabs, totals, a
 * progress bar and a line chart, with insight rows below. onCreateView builds the views and
 * onViewCreated wires the list adapter and the chart helper, which draws the chart and adds or
 * removes a marker view through this fragment. Tab taps and the retry button of the failure alert
 * go to the presenter. Most setters guard against views not yet created and post their updates to
 * the view's queue.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotUsageCycle;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedFragment;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRGraphHelper;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRInsightFixedData;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRRobotInsightsRefreshFailureAlert;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRUsageInsightArrayAdapter;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRUsageTime;

import java.util.List;

public class CRUsageGraphingFragment extends CRTabbedFragment<CRUsageGraphingContract.View, CRUsageGraphingContract.Repository,
        CRUsageGraphingContract.Presenter> implements CRUsageGraphingContract.View, TabLayout.OnTabSelectedListener {

    /**
     * The tab positions must match the order of tabs in the header layout, since both
     * onTabSelected and getTab translate between position and usage time.
     */
    private abstract static class Constant {
        static final int POSITION_TAB_WEEK = 0;
        static final int POSITION_TAB_MONTH = 1;
        static final ViewGroup.LayoutParams LAYOUT_PARAMS_MARKER_VIEW =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @BindView(R.id.list_view) ListView listView;

    private TabLayout tabLayout;
    private ProgressBar spinningProgressBar;

    private RelativeLayout listViewHeaderLayout;
    private LineChart lineChart;

    private TextView noDataAvailableTextView;
    private TextView totalTitleTextView;
    private TextView totalValueTextView;
    private TextView averageValueTextView;
    /**
     * Created in onAttach, so it is null before the fragment is attached.
     */
    private CRRobotInsightsRefreshFailureAlert refreshRobotInsightsFailureAlert;
    /**
     * initRepository reads this, so a repository built before setRobotId is called gets the empty
     * string.
     */
    private String robotId = "";

    private CRUsageInsightArrayAdapter listViewAdapter;
    private CRGraphHelper graphHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Tapping retry forwards to the presenter's failure-alert handler.
        refreshRobotInsightsFailureAlert = new CRRobotInsightsRefreshFailureAlert(context,
                (dialogInterface, i) -> presenter.onUserAcceptRobotDataRefreshFailureAlert());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout viewLayout = (RelativeLayout) inflater.inflate(R.layout.cr_fragment_usage_graphing, container,false);
        ButterKnife.bind(this, viewLayout);

        // The tabs, totals and chart live in a list header, so they scroll with the insight rows;
        // all header fields below are looked up inside it.
        listViewHeaderLayout = (RelativeLayout) inflater.inflate(R.layout.cr_header_view_usage_graphing, null);
        listView.addHeaderView(listViewHeaderLayout);

        tabLayout = (TabLayout) listViewHeaderLayout.findViewById(R.id.tab_layout);
        averageValueTextView = (TextView) listViewHeaderLayout.findViewById(R.id.text_view_value_average);
        spinningProgressBar = (ProgressBar) listViewHeaderLayout.findViewById(R.id.progress_bar);
        totalTitleTextView = (TextView) listViewHeaderLayout.findViewById(R.id.text_view_title_total);
        totalValueTextView = (TextView) listViewHeaderLayout.findViewById(R.id.text_view_value_total);

        noDataAvailableTextView = (TextView) listViewHeaderLayout.findViewById(R.id.text_view_no_data);
        lineChart = (LineChart) listViewHeaderLayout.findViewById(R.id.line_chart);
        return viewLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter serves both as the list's data source and as its item click listener.
        listViewAdapter = new CRUsageInsightArrayAdapter(view.getContext(), lazyInitPresenter(), lazyInitRepository());
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(listViewAdapter);

        tabLayout.addOnTabSelectedListener(this);

        // The chart must be initialized and given touch handling here, after onCreateView has
        // found lineChart.
        graphHelper = new CRGraphHelper(this, lazyInitRepository(), lineChart);
        graphHelper.initializeChart();
        graphHelper.setupChartForTouch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The graph helper created in onViewCreated is shut down through its destroy method.
        graphHelper.destroy();
    }

    /**
     * Analytics are tracked before the position check, so programmatic selection through
     * setUsageTimeSelected also counts. Position 0 maps to WEEK and 1 to MONTH; any other position
     * is ignored.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }

        APAnalyticsController.trackInsightsToggleTapped();

        int position = tab.getPosition();
        switch (position) {
            case Constant.POSITION_TAB_WEEK:
                presenter.onUserTapUsageTime(CRUsageTime.WEEK);
                break;
            case Constant.POSITION_TAB_MONTH:
                presenter.onUserTapUsageTime(CRUsageTime.MONTH);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void showRobotDataRefreshFailureAlert() {
        // Skipping when the alert is already showing stops repeated failures from re-showing the
        // same dialog.
        if (refreshRobotInsightsFailureAlert == null || refreshRobotInsightsFailureAlert.isShowing()) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // runOnUiThread lets this be called from a background thread; on the UI thread it runs at
        // once.
        activity.runOnUiThread(() -> refreshRobotInsightsFailureAlert.show());
    }

    @Override
    public void setUsageTimeSelected(CRUsageTime usageTime) {
        if (usageTime == null) {
            return;
        }

        FragmentActivity activity = getActivity();
        TabLayout.Tab tab = getTab(usageTime);
        if (activity == null || tab == null) {
            return;
        }

        // Selecting a tab fires onTabSelected, which tells the presenter again; if that tab is
        // already selected, TabLayout calls onTabReselected instead, which does nothing.
        activity.runOnUiThread(tab::select);
    }

    @Override
    public void setGraphVisible(boolean visible) {
        if (lineChart == null) {
            return;
        }

        // INVISIBLE, not GONE, keeps the chart's space in the header layout.
        lineChart.post(() -> lineChart.setVisibility(visible ? View.VISIBLE : View.INVISIBLE));
    }

    @Override
    public void setNoDataAvailableVisible(boolean visible, String text) {
        if (noDataAvailableTextView == null) {
            return;
        }
        // The visibility change is posted to the view's queue, while the text below is set on the
        // calling thread and only when the message becomes visible.
        noDataAvailableTextView.post(() -> noDataAvailableTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE));

        if (visible) {
            noDataAvailableTextView.setText(text);
        }
    }

    @Override
    public void clearOutGraphMarker() {
        graphHelper.clearOutMarkerState();
    }

    @Override
    public void setListData(List<CRInsightFixedData> insights) {
        // Replaces the whole insight list rather than merging with the previous contents.
        listViewAdapter.clear();
        listViewAdapter.addAll(insights);
        listViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAverageUsageValue(String value) {
        if (averageValueTextView == null) {
            return;
        }
        averageValueTextView.post(() -> averageValueTextView.setText(value));
    }

    @Override
    public void setTotalUsageTitle(String title) {
        if (totalTitleTextView == null) {
            return;
        }
        totalTitleTextView.post(() -> totalTitleTextView.setText(title));
    }

    @Override
    public void setGraphData(List<APRobotUsageCycle> usageCycles, CRUsageTime usageTime, double averageCycleCount, boolean shouldAnimateData) {
        graphHelper.addDataToChart(usageCycles, usageTime, averageCycleCount, shouldAnimateData);
    }

    @Override
    public void setTotalUsageValue(String value) {
        if (totalValueTextView == null) {
            return;
        }
        totalValueTextView.post(() -> totalValueTextView.setText(value));
    }

    @Override
    public ProgressBar getSpinningProgressBar() {
        return spinningProgressBar;
    }

    /**
     * Width of the default display in pixels, or 0 when the fragment has no activity.
     */
    @Override
    public int getViewWidth() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public void addMarkerView(RelativeLayout markerView) {
        if (listViewHeaderLayout == null || markerView == null) {
            return;
        }

        // Appended as the last child so it draws above the chart, at its own wrapped size. Adding
        // happens immediately, whereas removeMarkerView posts its removal.
        listViewHeaderLayout.addView(markerView, listViewHeaderLayout.getChildCount(), Constant.LAYOUT_PARAMS_MARKER_VIEW);
        listViewHeaderLayout.requestLayout();
    }

    @Override
    public void removeMarkerView(RelativeLayout markerView) {
        if (listViewHeaderLayout == null || markerView == null) {
            return;
        }
        listViewHeaderLayout.post(() -> listViewHeaderLayout.removeView(markerView));
    }

    @Override
    public void setRobotId(String robotId) {
        this.robotId = APMethod.get(robotId, "");
    }

    @Override
    public void onShow() {
        lazyInitPresenter().onShowView();
    }

    @Override
    public void onHide() {
        lazyInitPresenter().onHideView();
    }

    @Override
    protected CRUsageGraphingContract.Presenter initPresenter() {
        return new CRUsageGraphingPresenter();
    }

    @Override
    protected CRUsageGraphingContract.Repository initRepository() {
        // The presenter is handed to the repository, so the repository can report back to it.
        return new CRUsageGraphingRepository(robotId, lazyInitPresenter());
    }

    /**
     * Inverse of onTabSelected's mapping. Returns null before tabLayout exists or for any other
     * usage time.
     */
    private TabLayout.Tab getTab(CRUsageTime usageTime) {
        if (usageTime == null || tabLayout == null) {
            return null;
        }

        switch (usageTime) {
            case WEEK:
                return tabLayout.getTabAt(Constant.POSITION_TAB_WEEK);
            case MONTH:
                return tabLayout.getTabAt(Constant.POSITION_TAB_MONTH);
        }
        return null;
    }
}
