/*
 * The presenter drives a usage-graph tab. A BehaviorSubject holds the selected period, starting at
 * WEEK; each value it emits is stored in the repository and then the view is redrawn. Refresh
 * successes mark the repository's current period as loaded. tryUpdatingViewData then picks a
 * loading state, an empty-graph message or a populated graph. The graph animates only the first
 * time each period is drawn with cycles.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing;

import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotUsage;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotUsageCycle;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedPresenter;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRInsightFixedData;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRInsightWeekData;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components.CRUsageTime;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rx.subjects.BehaviorSubject;

public class CRUsageGraphingPresenter extends CRTabbedPresenter<CRUsageGraphingContract.View, CRUsageGraphingContract.Repository> implements CRUsageGraphingContract.Presenter
{
    /**
     * Periods for which a refresh success has arrived. The view stays in its loading state until
     * the selected period is in this set, even if the database already holds a record for it.
     */
    private Set<CRUsageTime> successfullyLoadedUsageTimeSet = new HashSet<>();
    /**
     * Periods whose graph has already been drawn once with animation. Later redraws of the same
     * period pass shouldAnimate as false.
     */
    private Set<CRUsageTime> successfullyAnimatedUsageTimeSet = new HashSet<>();
    /**
     * Starts at WEEK, so getValue below always returns a period. Because this is a
     * BehaviorSubject, a new subscriber receives the current value at once.
     */
    private BehaviorSubject<CRUsageTime> usageTimeSubject = BehaviorSubject.create(CRUsageTime.WEEK);

    @Override
    public void onBindView()
    {
        super.onBindView();
        // The period is written to the repository before the redraw. getRobotUsage queries by the
        // repository's period, and setUsageTime may move the running refresh to that period.
        usageTimeSubject.subscribe(usageTime ->
        {
            CRUsageGraphingContract.Repository repo = getRepo();
            if (repo == null)
            {
                return;
            }

            repo.setUsageTime(usageTime);
            tryUpdatingViewData();
        });
    }

    @Override
    public void onStartWithAttachedView()
    {
        super.onStartWithAttachedView();
        // Re-emitting the current value reruns the subscriber with the same period, which redraws
        // the view when it returns.
        usageTimeSubject.onNext(usageTimeSubject.getValue());
    }

    @Override
    public void onUserTapUsageTime(CRUsageTime usageTime)
    {
        CRUsageGraphingContract.View view = getView();
        if (view == null)
        {
            return;
        }

        // The old period's marker and list are cleared before the new period is emitted. This way
        // nothing from the previous period stays visible while the data loads.
        view.clearOutGraphMarker();
        view.setListData(Collections.emptyList());
        usageTimeSubject.onNext(usageTime);
    }

    @Override
    public void onUserTapSectionHeader(CRInsightWeekData weekData)
    {
        CRUsageGraphingContract.View view = getView();
        CRUsageGraphingContract.Repository repo = getRepo();
        if (view == null || repo == null)
        {
            return;
        }

        // This toggles the section: an expanded week collapses and a collapsed one expands. The
        // fixed list is then handed to the view again.
        boolean isSectionExpanded = repo.isSectionExpanded(weekData);
        repo.setSectionExpanded(weekData, !isSectionExpanded);
        view.setListData(CRInsightFixedData.getList());
    }

    @Override
    public void onRefreshRobotDataSuccess()
    {
        super.onRefreshRobotDataSuccess();

        CRUsageGraphingContract.Repository repo = getRepo();
        if (repo == null)
        {
            return;
        }

        // The success is credited to whichever period the repository holds now. The repository
        // only calls this when the refreshed period still matches that one.
        successfullyLoadedUsageTimeSet.add(repo.getUsageTime());
        tryUpdatingViewData();
    }

    private void tryUpdatingViewData()
    {
        CRUsageGraphingContract.View view = getView();
        CRUsageGraphingContract.Repository repo = getRepo();
        if (view == null || repo == null)
        {
            return;
        }

        // Set Total Usage Title
        view.setUsageTimeSelected(usageTimeSubject.getValue());
        view.setTotalUsageTitle(repo.getTotalUsageTitle());

        APRobotUsage robotUsage = repo.getRobotUsage();
        // Loading shows both when no record exists and when a record exists but this period has
        // not refreshed yet. For example, a cached MONTH record right after switching from WEEK
        // still shows loading.
        if (robotUsage == null || !successfullyLoadedUsageTimeSet.contains(usageTimeSubject.getValue()))
        {
            setViewLoading(view, repo);
        }
        else
        {
            // Update Spinning ProgressBar
            view.setSpinningProgressBarVisible(false);
            setViewRobotUsageCounts(view, robotUsage.getAverageCycleCount(), robotUsage.getTotalCycleCount());

            CRUsageTime usageTime = repo.getUsageTime();
            // Only MONTH fills the insight list. For WEEK the list stays empty, as the tap handler
            // or the loading state left it.
            if (usageTime == CRUsageTime.MONTH)
            {
                view.setListData(CRInsightFixedData.getList());
            }
            List<APRobotUsageCycle> cycleList = robotUsage.getCycleList();
            if (cycleList.isEmpty())
            {
                setViewRobotUsageGraphEmpty(view, repo.getNoDataText());
            }
            else
            {
                // The first populated draw of a period animates and records that period. Switching
                // WEEK, MONTH, WEEK animates WEEK only the first time.
                boolean shouldAnimate = !successfullyAnimatedUsageTimeSet.contains(usageTime);
                if (shouldAnimate)
                {
                    successfullyAnimatedUsageTimeSet.add(usageTime);
                }
                setViewRobotUsageGraphPopulated(view, usageTime, cycleList, robotUsage.getAverageCycleCount(), shouldAnimate);
            }
        }
    }

    private static void setViewLoading(CRUsageGraphingContract.View view, CRUsageGraphingContract.Repository repo)
    {
        view.setListData(Collections.emptyList());
        view.setSpinningProgressBarVisible(true);
        view.setGraphVisible(false);
        view.setNoDataAvailableVisible(false, "");
        view.setAverageUsageValue(repo.getEmptyUsageValueText());
        view.setTotalUsageValue(repo.getEmptyUsageValueText());
    }

    private static void setViewRobotUsageCounts(CRUsageGraphingContract.View view, double averageCycles, long totalCycles)
    {
        // Locale.US fixes the separators: an average of 2.46 prints as "2.5" and a total of 12345
        // prints as "12,345".
        view.setAverageUsageValue(String.format(Locale.US, Constant.FORMAT_CYCLE_COUNT_AVERAGE, averageCycles));
        view.setTotalUsageValue(String.format(Locale.US, Constant.FORMAT_CYCLE_COUNT_TOTAL, totalCycles));
    }

    private static void setViewRobotUsageGraphEmpty(CRUsageGraphingContract.View view, String noCyclesText)
    {
        view.setNoDataAvailableVisible(true, noCyclesText);
        view.setGraphVisible(false);
    }

    private static void setViewRobotUsageGraphPopulated(CRUsageGraphingContract.View view, CRUsageTime usageTime, List<APRobotUsageCycle> cycleList, double averageCycleCount, boolean shouldAnimateData)
    {
        view.setGraphVisible(true);
        view.setNoDataAvailableVisible(false, "");
        view.setGraphData(cycleList, usageTime, averageCycleCount, shouldAnimateData);
    }

    private abstract static class Constant
    {
        static final String FORMAT_CYCLE_COUNT_TOTAL = "%,d";
        static final String FORMAT_CYCLE_COUNT_AVERAGE = "%.1f";
    }
}
