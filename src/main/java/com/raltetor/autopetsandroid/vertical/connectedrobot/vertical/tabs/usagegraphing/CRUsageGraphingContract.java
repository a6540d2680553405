/*
 * Defines the presenter, view and repository roles for the usage-graph tab. The presenter receives
 * tab taps, insight section header taps and robot data refresh events. The view exposes setters
 * for the selected week or month, the graph, the no-data message, the insight list and the total
 * and average texts. The repository supplies usage data, the selected usage time, section
 * expansion state and display strings.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APSpinningProgressBarVisibilitySetting;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotUsage;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotUsageCycle;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotDataRefreshListening;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotStatusConverting;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedContract;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRGraphDataProviding;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRGraphViewHolding;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRInsightFixedData;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRInsightWeekData;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRUsageInsightArrayAdapter;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRUsageTime;

import java.util.List;

public interface CRUsageGraphingContract {
    /**
     * Besides the tab lifecycle, the presenter handles robot data refresh callbacks and header
     * taps from the insight list adapter.
     */
    interface Presenter extends CRTabbedContract.Presenter<View, Repository>,
            CRRobotDataRefreshListening, CRUsageInsightArrayAdapter.SectionHeaderTapListening {

        /**
         * The fragment calls this with WEEK or MONTH when the matching tab becomes selected,
         * including when setUsageTimeSelected selects it.
         */
        void onUserTapUsageTime(CRUsageTime usageTime);
    }

    interface View extends CRTabbedContract.View, CRGraphViewHolding, APSpinningProgressBarVisibilitySetting {

        void setUsageTimeSelected(CRUsageTime usageTime);

        void setGraphVisible(boolean visible);

        /**
         * In the fragment, text is applied only when visible is true.
         */
        void setNoDataAvailableVisible(boolean visible, String text);

        void clearOutGraphMarker();

        void setListData(List<CRInsightFixedData> insights);

        void setAverageUsageValue(String averageUsageValueText);

        void setTotalUsageTitle(String totalUsageTitleText);

        void setTotalUsageValue(String totalUsageValueText);

        /**
         * averageCycleCount and shouldAnimateData are passed straight to the graph helper, which
         * defines their meaning.
         */
        void setGraphData(List<APRobotUsageCycle> usageCycles, CRUsageTime usageTime, double averageCycleCount, boolean shouldAnimateData);
    }

    /**
     * Also acts as the graph's data source, the status converter and the insight adapter's data
     * provider, so one object serves the graph helper, the list adapter and the presenter.
     */
    interface Repository extends CRTabbedContract.Repository, CRGraphDataProviding,
            CRRobotStatusConverting, CRUsageInsightArrayAdapter.DataProviding {

        APRobotUsage getRobotUsage();

        /**
         * The currently selected range, which the presenter can read and replace through
         * setUsageTime.
         */
        CRUsageTime getUsageTime();

        void setUsageTime(CRUsageTime usageTime);

        /**
         * Records whether one week section of the insight list is expanded.
         */
        void setSectionExpanded(CRInsightWeekData data, boolean isExpanded);

        String getTotalUsageTitle();

        String getNoDataText();

        String getEmptyUsageValueText();
    }
}
