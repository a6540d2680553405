/*
 * Keeps the pager and navigation bar in step for the tabbed view, and does nothing when no view is
 * attached.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingPresenter;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedContract;

import java.util.List;

public class CRFragmentTabbingPresenter
        extends APToolbarManagingPresenter<CRFragmentTabbingContract.View, CRFragmentTabbingContract.Repository>
        implements CRFragmentTabbingContract.Presenter
{
    /* ---------- Protocol : CRFragmentTabbingContract.Presenter ---------- */
    @Override public boolean onUserTapTabbedView(int position)
    {
        CRFragmentTabbingContract.View view = getView();
        if(view == null) return false;
        boolean result = true;
        List<CRTabbedContract.View> tabbedViews = view.getTabbedViews();
        // Positions index the tabbed view list, so with four tabbed views a position of 4 or -1
        // returns false and changes nothing.
        if (position < 0 || position >= tabbedViews.size()) result = false;
        else
        {
            view.setViewPage(position);
            // Example: for position 2 of four, page 2 gets onShow and pages 0, 1 and 3 get onHide,
            // so exactly one page is shown.
            for (int i = 0; i < tabbedViews.size(); ++i)
            {
                CRTabbedContract.View tabbedView = tabbedViews.get(i);
                if (position == i) tabbedView.onShow();
                else tabbedView.onHide();
            }
        }
        return result;
    }
    @Override public void onUserScrollTabbedView(int position)
    {
        CRFragmentTabbingContract.View view = getView();
        if(view == null) return;
        // There is no range check here; the view maps unknown positions to its default tab.
        view.setSelectedTab(position);
    }
}
