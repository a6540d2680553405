package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting;

import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APSpinningProgressBarVisibilitySetting;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APUserRobotLoading;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingContract;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.CRDataRefreshingContract;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotDataRefreshListening;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotStatusConverting;

import java.util.List;

/**
 * Groups the presenter, view and repository interfaces of the robot listing screen. They are
 * package-private, so only this package implements them.
 */
public class CRRobotListingContract
{
  interface Presenter extends APToolbarManagingContract.Presenter<View, Repository>, CRDataRefreshingContract.Presenter<View, Repository>, CRRobotDataRefreshListening
  {
    /**
     * Calls when the user taps the button for creating a new pet. Displays the UI for onboarding a new pet.
     */
    void onUserTapConnectRobot();

    /**
     * Calls when the user taps one of the connected robots in the listed view. Displays the UI for interacting with a specific pet.
     * @param robot The tapped pet.
     */
    void onUserTapConnectedRobot(APRobot robot);

    /**
     * Called with the id the connecting screen returned. It looks the robot up for the
     * authenticated user and opens it. If any lookup fails, nothing happens.
     */
    void onUserConnectedRobot(String robotId);
  }

  interface View extends APToolbarManagingContract.View, CRDataRefreshingContract.View, APSpinningProgressBarVisibilitySetting, BaseContract.View
  {
    /**
     * Displays the general preference listing view.
     */
    void showGeneralPreferenceListingView();

    /**
     * Displays the view for onboarding a new pet.
     */
    void showRobotConnectingView();

    /**
     * Displays the view for interacting with a specific pet.
     */
    void showRobotFragmentTabbingView(APRobot robot);

    /**
     * Populates the view with all of the connected robots passed into it.
     */
    void setConnectedRobots(List<APRobot> connectedRobots);
  }

  /**
   * Combines toolbar, refresh, status conversion and user robot loading. It adds no methods of its
   * own.
   */
  interface Repository extends APToolbarManagingContract.Repository, CRDataRefreshingContract.Repository, CRRobotStatusConverting, APUserRobotLoading, BaseContract.Repository { }
}
