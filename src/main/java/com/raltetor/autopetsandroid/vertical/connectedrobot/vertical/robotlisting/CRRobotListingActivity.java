/*
 * Screen that lists the user's connected robots and forwards taps to its presenter, which calls
 * back into the View methods here to navigate or update the list. onCreate binds the views, builds
 * the adapter on the repository, and wires up the list, the alert and the connect button. The
 * presenter and repository come from initPresenter and initRepository, and the repository is given
 * the presenter as its refresh listener. A robot connected in the onboarding screen comes back
 * through onActivityResult and is handed to the presenter by id.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRConstant;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotRefreshFailureAlert;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing.CRFragmentTabbingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting.components.CRRobotArrayAdapter;
import com.raltetor.autopetsandroid.vertical.generalpreference.GPListingActivity;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.RCActivity;

import java.util.List;

public class CRRobotListingActivity extends APToolbarManagingActivity<CRRobotListingContract.View, CRRobotListingContract.Repository, CRRobotListingContract.Presenter> implements CRRobotListingContract.View
{
  private abstract class Constant
  {
    /**
     * Request code for the onboarding screen; onActivityResult reads a robot id only for results
     * tagged with it.
     */
    static final int REQUEST_CODE_NEW_ROBOT_ID = 1;
  }

  // Views
  @BindView(R.id.list_view) ListView listView;
  @BindView(R.id.cr_button_connect_robot_listing_activity) Button connectRobotButton;
  @BindView(R.id.progress_bar) ProgressBar progressBar;

  // Other
  private CRRobotArrayAdapter arrayAdapter;
  private BaseContract.Alert robotRefreshFailureAlert;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Layout
    setContentView(R.layout.cr_activity_listing);
    ButterKnife.bind(this);

    // Setup
    CRRobotListingActivity activity = this;

    arrayAdapter = new CRRobotArrayAdapter(activity, lazyInitRepository());

    listView.setAdapter(arrayAdapter);
    // The item position maps straight to the adapter, so the tapped robot is the one last passed
    // to setConnectedRobots at that index.
    listView.setOnItemClickListener((adapterView, view, position, id) ->
    {
      APRobot robot = arrayAdapter.getItem(position);
      presenter.onUserTapConnectedRobot(robot);
    });

    // Accepting the alert is reported back to the presenter.
    robotRefreshFailureAlert = new CRRobotRefreshFailureAlert(activity, (dialogInterface, i) -> presenter.onUserAcceptRobotDataRefreshFailureAlert(), true);

    connectRobotButton.setOnClickListener((view) ->
    {
      // The analytics event is tracked before the presenter opens the onboarding screen.
      APAnalyticsController.trackOnboardingStart();
      presenter.onUserTapConnectRobot();
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed results fall through to the outer default and are ignored; only
    // RESULT_OK with the onboarding request code is handled.
    switch (resultCode)
    {
      case RESULT_OK:
      {
        switch (requestCode)
        {
          case Constant.REQUEST_CODE_NEW_ROBOT_ID:
          {
            String userRobotId = data.getStringExtra(CRConstant.KEY_ROBOT_ID);
            // A missing robot id extra is ignored instead of being passed on.
            if (userRobotId != null) presenter.onUserConnectedRobot(userRobotId);
            break;
          }

          default:
          {
            break;
          }
        }
        break;
      }

      default:
      {
        break;
      }
    }
  }

  //region | Contract Override |

  @Override
  public void showRobotDataRefreshFailureAlert()
  {
    // The alert and navigation calls are posted with runOnUiThread, so they run on the main thread
    // whichever thread the presenter calls from.
    runOnUiThread(() -> robotRefreshFailureAlert.show());
  }

  @Override
  public void showGeneralPreferenceListingView()
  {
    Intent intent = new Intent(this, GPListingActivity.class);
    runOnUiThread(() -> startActivity(intent));
  }

  @Override
  public void showRobotConnectingView()
  {
    Intent intent = new Intent(this, RCActivity.class);
    runOnUiThread(() -> startActivityForResult(intent, Constant.REQUEST_CODE_NEW_ROBOT_ID));
  }

  @Override
  public void showRobotFragmentTabbingView(APRobot robot)
  {
    Intent intent = new Intent(this, CRFragmentTabbingActivity.class);
    // Only the robot id travels in the intent; the tabbing screen reads it back under
    // CRConstant.KEY_ROBOT_ID.
    intent.putExtra(CRConstant.KEY_ROBOT_ID, robot.getId());
    runOnUiThread(() -> startActivity(intent));
  }

  @Override
  public void setConnectedRobots(List<APRobot> robotList)
  {
    // Replaces rather than appends: clearing first keeps robots from showing twice across repeated
    // refreshes.
    arrayAdapter.clear();
    arrayAdapter.addAll(robotList);
    arrayAdapter.notifyDataSetChanged();
  }

  @Override
  public ProgressBar getSpinningProgressBar()
  {
    return progressBar;
  }

  //endregion

  //region | Initialization Override |

  @Override
  protected CRRobotListingContract.Presenter initPresenter()
  {
    return new CRRobotListingPresenter();
  }

  @Override
  protected CRRobotListingContract.Repository initRepository()
  {
    // The presenter is passed as the repository's listener, so refresh results reach it.
    return new CRRobotListingRepository(lazyInitPresenter());
  }

  //endregion
}
