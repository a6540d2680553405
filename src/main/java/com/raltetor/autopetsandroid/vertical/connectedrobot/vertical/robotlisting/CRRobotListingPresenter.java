/*
 * Drives the robot listing screen. It starts background robot refreshing when started, sets the
 * toolbar colors, title and image from the repository, and turns user taps into navigation calls
 * on the view. The robot list is redrawn from the repository when a view attaches and after each
 * successful refresh, with the spinner shown only while there is nothing yet to show.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting;

import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.CRDataRefreshingPresenter;

import java.util.List;

public class CRRobotListingPresenter extends CRDataRefreshingPresenter<CRRobotListingContract.View, CRRobotListingContract.Repository> implements CRRobotListingContract.Presenter
{
  @Override
  public void onStart()
  {
    super.onStart();

    CRRobotListingContract.Repository repo = getRepo();
    // Refreshing is requested in onStart whether or not a view is attached.
    if (repo == null) return;

    repo.setRefreshingRobotData(true);
  }

  @Override
  public void onStartWithAttachedView()
  {
    super.onStartWithAttachedView();
    onToolbarContentChanged();

    // Initiate view.
    tryUpdatingUserRobotListView();
  }

  @Override
  public void onToolbarContentChanged()
  {
    CRRobotListingContract.View view = getView();
    CRRobotListingContract.Repository repo = getRepo();
    if (view == null || repo == null) return;

    view.setStatusBarColor(repo.getStatusBarColor());
    view.setToolbarColor(repo.getToolbarColor());
    view.setToolbarTitle(repo.getToolbarTitle());
    view.setToolbarPrimaryButtonImage(repo.getToolbarPrimaryButtonImage());
  }

  //region | CRDataRefreshingContract Override |

  @Override
  public void onRefreshRobotDataSuccess()
  {
    super.onRefreshRobotDataSuccess();
    // Redraws the list after the superclass handles the success.
    tryUpdatingUserRobotListView();
  }

  //endregion

  //region | CRRobotListingContract Implementation |

  @Override
  public void onUserTapToolbarPrimaryButton()
  {
    CRRobotListingContract.View view = getView();
    if (view == null) return;

    // Display the settings view.
    view.showGeneralPreferenceListingView();
  }

  @Override
  public void onUserTapConnectRobot()
  {
    CRRobotListingContract.View view = getView();
    if (view == null) return;

    // Display the connecting view.
    view.showRobotConnectingView();
  }

  @Override
  public void onUserTapConnectedRobot(APRobot robot)
  {
    CRRobotListingContract.View view = getView();
    if (view == null) return;

    // Display the fragment tabbing view.
    view.showRobotFragmentTabbingView(robot);
  }

  @Override
  public void onUserConnectedRobot(String robotId)
  {
    Integer userId = APAuthenticationController.getAuthenticatedUserId();

    CRRobotListingContract.View view = getView();
    CRRobotListingContract.Repository repo = getRepo();
    // Any missing piece ends the call silently; nothing is shown if the id doesn't map to a stored
    // robot of the authenticated user.
    if (robotId == null || userId == null || view == null || repo == null) return;

    APRobot robot = repo.getUserRobot(userId, robotId);
    if (robot == null) return;

    // Reuses the tap path, so a freshly connected robot opens its tabbing screen as if it had been
    // tapped in the list.
    onUserTapConnectedRobot(robot);
  }

  //endregion

  //region | Helpers |

  private void tryUpdatingUserRobotListView()
  {
    CRRobotListingContract.View view = getView();
    CRRobotListingContract.Repository repo = getRepo();
    if (view == null || repo == null) return;

    Integer userId = APAuthenticationController.getAuthenticatedUserId();
    List<APRobot> listedRobots = repo.getUserRobotOnboardedList(userId);
    boolean noDataToDisplay = listedRobots.isEmpty();

    // Spinner rule: an empty list before the first refresh completes shows it. For example, an
    // empty list after a refresh hides it and leaves the list empty, and any robots at all hide
    // it.
    view.setSpinningProgressBarVisible(noDataToDisplay && !hasRobotDataRefreshed());
    view.setConnectedRobots(listedRobots);
  }

  //endregion
}
