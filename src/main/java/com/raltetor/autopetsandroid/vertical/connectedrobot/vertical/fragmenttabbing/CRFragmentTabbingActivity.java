/*
 * Hosts one robot's screens as pages of a view pager paired with a bottom navigation bar, and
 * keeps the two in step through the presenter. A tap on the bar goes to onUserTapTabbedView, which
 * turns the pager and shows or hides each tabbed fragment. A swipe goes through onPageSelected to
 * onUserScrollTabbedView, which selects the matching bar item. The robot id read from the
 * launching intent feeds both the pager adapter and the repository. Editing screens are started
 * for a result, and an accepted result refreshes the toolbar or notifies the remote listing page.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseFragment;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRConstant;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing.components.CRFragmentPagerAdapter;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing.components.CRRemoteConfigurationModalValueListening;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedContract;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.nicknameediting.CRNicknameEditingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.sleepmodeediting.CRSleepModeEditingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.waittimeediting.CRWaitTimeEditingActivity;

import java.util.ArrayList;
import java.util.List;

public class CRFragmentTabbingActivity
        extends APToolbarManagingActivity<CRFragmentTabbingContract.View, CRFragmentTabbingContract.Repository, CRFragmentTabbingContract.Presenter>
        implements CRFragmentTabbingContract.View, ViewPager.OnPageChangeListener
{
    /* ---------- Members ---------- */
    @BindView(R.id.view_pager)                  ViewPager fragmentViewPager;
    @BindView(R.id.bottom_navigation_view)      BottomNavigationView bottomNavigationView;
    @BindView(R.id.ap_toolbar)                  Toolbar toolbar;
    /**
     * Built once in onCreate and used both to feed the pager and to look up fragments by position,
     * so it must exist before any tab, page or result callback runs.
     */
    private CRFragmentPagerAdapter fragmentPagerAdapter;

    /* ---------- Life Cycle ---------- */
    /* Activity */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cr_activity_fragment_tabbing);
        ButterKnife.bind(this);
        // An intent without a robot id yields an empty string here, which the adapter receives as
        // is.
        fragmentPagerAdapter = new CRFragmentPagerAdapter(getSupportFragmentManager(), getRobotId());
        fragmentViewPager.setAdapter(fragmentPagerAdapter);
        // Using the page count as the limit keeps every other page within the retained range, so
        // no page is torn down when the user moves far away from it.
        fragmentViewPager.setOffscreenPageLimit(fragmentPagerAdapter.getCount());
        fragmentViewPager.addOnPageChangeListener(this);
        // Posting defers the first selection until the queued message runs, after onCreate and the
        // rest of the current start-up work have returned.
        fragmentViewPager.post(this::setInitialTabState);
        // A null or unknown item gives position -1; the analytics call still records it, but the
        // short-circuit skips the presenter and returns false, so the bar does not mark the item
        // selected. For a known item, the presenter's answer decides the same thing.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            int position = getFragmentPosition(item);
            APAnalyticsController.trackConnectedRobotTabSelected(position);
            return (position >= 0) && presenter.onUserTapTabbedView(position);
        });
    }

    /* OnPageChangeListener */
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override public void onPageScrollStateChanged(int state) {}
    /**
     * A swipe lands here; the presenter only moves the bar's selection, since the pager is already
     * on this page.
     */
    @Override public void onPageSelected(int position) { presenter.onUserScrollTabbedView(position); }

    /* Activity Result Listening */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits leave everything untouched; only RESULT_OK triggers a refresh.
        if(resultCode != RESULT_OK) return;
        switch(requestCode)
        {
            case RequestCode.ROBOT_NICKNAME:
                // The nickname is what the repository uses for the toolbar title, so a changed
                // nickname needs the toolbar content rebuilt.
                presenter.onToolbarContentChanged();
                break;
            case RequestCode.ROBOT_SLEEP_MODE:
            {
                // The remote listing page is fetched by position and told about the change only if
                // it implements the listening interface; otherwise the result is ignored.
                Fragment remoteListingFragment = fragmentPagerAdapter.getItem(CRFragmentPagerAdapter.Position.REMOTE_LISTING);
                if(remoteListingFragment instanceof CRRemoteConfigurationModalValueListening)
                    ((CRRemoteConfigurationModalValueListening)remoteListingFragment).onUserChangeRobotSleepMode();
                break;
            }
            case RequestCode.ROBOT_WAIT_TIME:
            {
                Fragment remoteListingFragment = fragmentPagerAdapter.getItem(CRFragmentPagerAdapter.Position.REMOTE_LISTING);
                if(remoteListingFragment instanceof CRRemoteConfigurationModalValueListening)
                    ((CRRemoteConfigurationModalValueListening)remoteListingFragment).onUserChangeRobotWaitTime();
                break;
            }
        }
    }

    /* ---------- Protocol : CRFragmentTabbingContract.View ---------- */
    @Override public List<CRTabbedContract.View> getTabbedViews()
    {
        List<CRTabbedContract.View> views = new ArrayList<>();
        // Fragments that do not implement the tabbed view interface are skipped, so list indices
        // match pager positions only while every fragment implements it.
        for(BaseFragment fragment : fragmentPagerAdapter.getFragmentList()) if(fragment instanceof CRTabbedContract.View) views.add((CRTabbedContract.View)fragment);
        return views;
    }
    /**
     * Each editor is started for a result with the robot id as an extra. runOnUiThread lets the
     * presenter call from any thread, and the request code tells onActivityResult which editor
     * returned.
     */
    @Override public void showRobotNicknameEditingView(String robotId) {
        Intent intent = new Intent(this, CRNicknameEditingActivity.class);
        intent.putExtra(CRConstant.KEY_ROBOT_ID, robotId);
        runOnUiThread(() -> startActivityForResult(intent, RequestCode.ROBOT_NICKNAME));
    }
    @Override public void showRobotSleepModeEditingView(String robotId) {
        Intent intent = new Intent(this, CRSleepModeEditingActivity.class);
        intent.putExtra(CRConstant.KEY_ROBOT_ID, robotId);
        runOnUiThread(() -> startActivityForResult(intent, RequestCode.ROBOT_SLEEP_MODE));
    }
    @Override public void showRobotWaitTimeEditingView(String robotId) {
        Intent intent = new Intent(this, CRWaitTimeEditingActivity.class);
        intent.putExtra(CRConstant.KEY_ROBOT_ID, robotId);
        runOnUiThread(() -> startActivityForResult(intent, RequestCode.ROBOT_WAIT_TIME));
    }
    @Override public void setViewPage(int position)
    {
        // Removing the listeners first keeps setCurrentItem from calling onPageSelected back into
        // the presenter when the change came from the presenter itself. Every listener on the
        // pager is dropped, and only this activity is added back.
        fragmentViewPager.clearOnPageChangeListeners();
        fragmentViewPager.setCurrentItem(position, true);
        fragmentViewPager.addOnPageChangeListener(this);
    }
    @Override public void setSelectedTab(int position)
    {
        // Selecting an id behaves like a tap on that item, so the item listener set in onCreate
        // may run as well. Positions outside the known four fall back to the first item through
        // getItemId.
        bottomNavigationView.setSelectedItemId(getItemId(position));
    }

    /* ---------- Methods ---------- */
    /* Private */
    private void setInitialTabState()
    {
        // Highlights the first bar item and then opens page 0 through the presenter directly, so
        // the first page is shown and the others hidden even if the bar selection alone does not
        // reach the presenter.
        MenuItem initialMenu = bottomNavigationView.getMenu().getItem(0);
        if (initialMenu != null) bottomNavigationView.setSelectedItemId(initialMenu.getItemId());
        presenter.onUserTapTabbedView(0);
    }
    private int getFragmentPosition(MenuItem menuItem)
    {
        // Check Menu Item
        if(menuItem == null) return -1;
        // Get Fragment Position
        int position;
        // Example: the usage graphing item maps to Position.USAGE_GRAPHING. Any id outside these
        // four gives -1, which callers treat as no tab.
        switch(menuItem.getItemId())
        {
            case R.id.item_robot_detailing: position = CRFragmentPagerAdapter.Position.ROBOT_DETAILING; break;
            case R.id.item_status_listing: position = CRFragmentPagerAdapter.Position.STATUS_LISTING; break;
            case R.id.item_usage_graphing: position = CRFragmentPagerAdapter.Position.USAGE_GRAPHING; break;
            case R.id.item_remote_listing: position = CRFragmentPagerAdapter.Position.REMOTE_LISTING; break;
            default: position = -1; break;
        }
        return position;
    }
    private String getRobotId()
    {
        // The empty default means a missing extra reaches the adapter and repository as an empty
        // string rather than null.
        String result = "";
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra(CRConstant.KEY_ROBOT_ID))
            result = intent.getStringExtra(CRConstant.KEY_ROBOT_ID);
        return result;
    }
    @IdRes private int getItemId(int position)
    {
        switch(position)
        {
            case CRFragmentPagerAdapter.Position.ROBOT_DETAILING: return R.id.item_robot_detailing;
            case CRFragmentPagerAdapter.Position.STATUS_LISTING: return R.id.item_status_listing;
            case CRFragmentPagerAdapter.Position.USAGE_GRAPHING: return R.id.item_usage_graphing;
            case CRFragmentPagerAdapter.Position.REMOTE_LISTING: return R.id.item_remote_listing;
            // Unknown positions, such as -1 or 7, fall back to the first tab's item rather than
            // failing.
            default: return R.id.item_robot_detailing;
        }
    }

    /* ---------- Init ---------- */
    @Override protected CRFragmentTabbingContract.Repository initRepository() { return new CRFragmentTabbingRepository(getRobotId()); }
    /**
     * The presenter is built without robot state; only the repository receives the robot id.
     */
    @Override protected CRFragmentTabbingContract.Presenter initPresenter() { return new CRFragmentTabbingPresenter(); }

    /* ---------- Inner Classes ---------- */
    /* Request Code */
    private abstract class RequestCode
    {
        /**
         * Request codes passed to startActivityForResult; each must stay distinct so
         * onActivityResult can tell the editors apart.
         */
        static final int ROBOT_NICKNAME = 1;
        static final int ROBOT_SLEEP_MODE = 2;
        static final int ROBOT_WAIT_TIME = 3;
    }
}
