/*
 * Declares the three roles of the tabbed robot screen. The view adds tab selection, access to the
 * tabbed pages, page setting and the three editor launches to the toolbar view. The presenter
 * reacts to taps and swipes, and the repository adds nothing to the toolbar repository.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APViewPageSetting;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingContract;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedContract;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotNicknameEditingViewShowing;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotSleepModeEditingViewShowing;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotWaitTimeEditingViewShowing;

import java.util.List;

public interface CRFragmentTabbingContract
{
    interface View extends APToolbarManagingContract.View, APViewPageSetting, CRRobotNicknameEditingViewShowing, CRRobotSleepModeEditingViewShowing, CRRobotWaitTimeEditingViewShowing
    {
        void setSelectedTab(int position);
        List<CRTabbedContract.View> getTabbedViews();
    }
    interface Presenter extends APToolbarManagingContract.Presenter<View, Repository>
    {
        /**
         * Returns whether the tapped tab should appear selected, so false leaves the bar's
         * selection as it was.
         */
        boolean onUserTapTabbedView(int position);
        void onUserScrollTabbedView(int position);
    }
    interface Repository extends APToolbarManagingContract.Repository {}
}
