/*
 * Supplies the listing screen's toolbar text and image and runs the background robot refresh. A
 * thread controller fetches the authenticated user's robots from the server. On success the stored
 * robots are replaced with the response and the listener is told; on failure the listener is told
 * of the failure. setRefreshingRobotData starts or pauses that work.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.controllers.APThreadController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingRepository;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRConstant;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotDataRefreshListening;

import java.util.List;

public class CRRobotListingRepository extends APToolbarManagingRepository implements CRRobotListingContract.Repository
{
  /**
   * Receives refresh outcomes; the activity passes its presenter here.
   */
  private CRRobotDataRefreshListening listener;
  private APThreadController robotRefreshingThreadController;

  CRRobotListingRepository(CRRobotDataRefreshListening listener)
  {
    this.listener = listener;
    // The user id and a new response handler are taken each time the task runs, not once at
    // construction, and the fetch is wrapped in delayAfterTask using the refresh delay constant.
    robotRefreshingThreadController = new APThreadController(() -> APMethod.delayAfterTask(() -> APServerController.getUserRobots(APAuthenticationController.getAuthenticatedUserId(), getRobotRefreshHandler()), CRConstant.DELAY_ROBOT_DATA_REFRESH, true));
  }

  //region | APToolbarHandling Override |

  @Override
  public String getToolbarTitle()
  {
    return APApp.getApp().getString(R.string.cr_toolbar_title);
  }

  //endregion

  @Override
  public Drawable getToolbarPrimaryButtonImage()
  {
    APApp app = APApp.getApp();
    // Falls back to the superclass image when the app or its resources are unavailable.
    if (app == null) return super.getToolbarPrimaryButtonImage();

    Resources resources = app.getResources();
    if (resources == null) return super.getToolbarPrimaryButtonImage();

    return resources.getDrawable(R.drawable.ap_settings_gear);
  }

  //region | CRRobotListingContract |

  //region | CRDataRefreshingContract |

  @Override
  public void setRefreshingRobotData(boolean shouldRefresh)
  {
    if (shouldRefresh) robotRefreshingThreadController.start();
    else robotRefreshingThreadController.pause(true);
  }

  //endregion

  //endregion

  //region | Helpers |

  private APResponseValueHandling<List<APRobot>, APResponseError> getRobotRefreshHandler()
  {
    return new APResponseValueHandler<List<APRobot>, APResponseError>()
    {
      @Override
      public void onSuccess(List<APRobot> value)
      {
        super.onSuccess(value);

        // Deletes every stored robot before saving the response, so robots missing from the
        // response vanish locally and the list matches the server. The listener is called only
        // after the save, so a reload reads the new data.
        APDatabaseController.delete(APRobot.class);
        APDatabaseController.save(value);
        listener.onRefreshRobotDataSuccess();
      }

      @Override
      public void onFailure(APResponseError error)
      {
        super.onFailure(error);
        // Stored robots are left as they were when the fetch fails.
        listener.onRefreshRobotDataFailure();
      }
    };
  }

  //endregion
}
