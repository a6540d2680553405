/*
 * Supplies the fixed set of four tab fragments for a pager. It passes the robot id given to the
 * constructor to every fragment that implements CRTabbedContract.View, so each tab knows which
 * robot it shows. getFragmentList returns the same list the constructor prepared.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing.components;

import android.support.v4.app.FragmentManager;

import com.raltetor.autopetsandroid.horizontal.base.BaseFragment;
import com.raltetor.autopetsandroid.horizontal.base.BaseFragmentPagerAdapter;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedContract;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.CRRemoteListingFragment;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.robotdetailing.CRRobotDetailingFragment;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting.CRStatusListingFragment;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.CRUsageGraphingFragment;

import java.util.Arrays;
import java.util.List;

public class CRFragmentPagerAdapter extends BaseFragmentPagerAdapter
{
  /**
   * Tab indexes. Each value must match the fragment's position in fragmentList, e.g.
   * STATUS_LISTING is 1 because the status fragment is second.
   */
  public abstract class Position
  {
    public static final int ROBOT_DETAILING = 0;
    public static final int STATUS_LISTING = 1;
    public static final int USAGE_GRAPHING = 2;
    public static final int REMOTE_LISTING = 3;
  }

  private List<BaseFragment> fragmentList = Arrays.asList(
      new CRRobotDetailingFragment(),
      new CRStatusListingFragment(),
      new CRUsageGraphingFragment(),
      new CRRemoteListingFragment()
  );

  public CRFragmentPagerAdapter(FragmentManager fragmentManager, String robotId)
  {
    super(fragmentManager);

    // Fragments that don't implement the tabbed view contract are skipped and get no robot id.
    for (BaseFragment fragment : fragmentList)
    {
      if (fragment instanceof CRTabbedContract.View)
      {
        CRTabbedContract.View robotTabbedView = (CRTabbedContract.View) fragment;
        robotTabbedView.setRobotId(robotId);
      }
    }
  }

  @Override
  public List<BaseFragment> getFragmentList()
  {
    return fragmentList;
  }
}
