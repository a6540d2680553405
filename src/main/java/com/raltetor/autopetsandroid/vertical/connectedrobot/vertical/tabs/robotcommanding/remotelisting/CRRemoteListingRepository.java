/*
 * Supplies the remote settings list with subtitle and alert texts built from app string resources
 * and the newest robot data. It also sends on/off, reset and delete commands to the server and
 * reports each setting's toggle state. Every on/off command goes through
 * DispatchCommandValueHandler, which reports to the shared configurationChangeMonitor when an
 * attempt starts, when it succeeds as pending or fails, and when it ends. getToggleState asks that
 * monitor whether old and new robot data still show a pending change. Sleep mode and wait time
 * changes are recorded by running a handler's success path locally, without a request. Server
 * failures map to a network alert or to another alert by error code.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting;

import android.support.annotation.Nullable;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.components.enums.APToggleState;
import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APDispatchCommand;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRemoteConfiguration;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotStatus;
import com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes.APRobotSleepTime;
import com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes.APUserSleepTime;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotDataRefreshListening;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.CRRobotCommandingRepository;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components.CRRemoteConfigurationChangeMonitor;

import java.util.Locale;

/**
 * CRRemoteListingRepository
 * AutoPets
 *
 * An implementation of CRRobotCommandingRepository.
 */

public class CRRemoteListingRepository
    extends CRRobotCommandingRepository
    implements CRRemoteListingContract.Repository {
  //*** Properties                                                         ***//
  private CRRemoteConfigurationChangeMonitor configurationChangeMonitor;

  //*** Lifecycle                                                          ***//
  CRRemoteListingRepository(Integer userId,
                                   String robotId,
                                   CRRobotDataRefreshListening refreshListening) {
    // The base repository is set up first, because the monitor receives this instance.
    super(userId, robotId, refreshListening);
    // One monitor per repository, shared by every dispatch handler and by getToggleState.
    configurationChangeMonitor = new CRRemoteConfigurationChangeMonitor(this);
  }

  /**
   * Format patterns used with Locale.US, so the number formatting does not follow the device
   * locale.
   */
  private abstract class Constant {
    static final String FORMAT_PREFIX_SUFFIX_ALERT = "%s %s";
    static final String FORMAT_PREFIX_SUFFIX_WAIT_TIME = "%d %s";
    static final String FORMAT_SLEEP_MODE_ON = "%s, %s %s";
  }

  //*** CRRemoteListingContract.Repository                                 ***//
  @Override
  public String getRemoteConfigurationSubtitle(APRemoteConfiguration remoteConfiguration) {
    //  MARK: Guard isolation.
    APApp app = APApp.getApp();
    // Returns null when the app or configuration is missing; settings not listed in the switch,
    // such as power, also return null.
    if (app == null || remoteConfiguration == null) return null;

    switch (remoteConfiguration) {
      case ROBOT_NICKNAME:
        // Uses the newest robot data, so a nickname change appears after the next refresh.
        return getNewRobot().getNickname();
      case ROBOT_SLEEP_MODE:
        // Sleep mode and wait time subtitles are built from the robot fields; the two fixed texts
        // come straight from resources.
        return getSleepModeRemoteConfigurationSubtitle(getNewRobot());
      case ROBOT_WAIT_TIME:
        return getWaitTimeRemoteConfigurationSubtitle(getNewRobot());
      case ROBOT_NIGHT_LIGHT:
        return app.getString(R.string.cr_robot_remote_configuration_subtitle_night_light);
      case ROBOT_PANEL_LOCKOUT:
        return app.getString(R.string.cr_robot_remote_configuration_subtitle_panel_lockout);
      default:
        return null;
    }
  }

  @Override
  public String getSleepModeRemoteConfigurationSubtitle(APRobot robot) {
    //  MARK: Guard isolation.
    APApp app = APApp.getApp();
    // Returns an empty string here rather than null, unlike getRemoteConfigurationSubtitle.
    if (robot == null || app == null) return "";

    if (!robot.isSleepModeEnabled()) {
      return app.getString(R.string.cr_robot_remote_configuration_subtitle_sleep_mode_off);
    } else {
      String prefix = app.getString(
          R.string.cr_robot_remote_configuration_subtitle_sleep_mode_on);

      // The robot's raw start time is converted to a user time before formatting. With prefix P,
      // head H and tail T, FORMAT_SLEEP_MODE_ON "%s, %s %s" gives "P, H T".
      APUserSleepTime userSleepTime = new APRobotSleepTime(robot.getRawEnabledSleepModeStartTime())
          .toUserTime();
      String sleepModeEnabledTimeHead = userSleepTime.toFormattedHeadText();
      String sleepModeEnabledTimeTail = userSleepTime.toFormattedTailText();

      return String.format(Locale.US, Constant.FORMAT_SLEEP_MODE_ON, prefix, sleepModeEnabledTimeHead,
          sleepModeEnabledTimeTail);
    }
  }

  @Override
  public String getWaitTimeRemoteConfigurationSubtitle(APRobot robot) {
    //  MARK: Guard isolation.
    APApp app = APApp.getApp();
    if (robot == null || app == null) return "";

    // Whole minutes from the robot; for example, 15 with suffix S formats as "15 S".
    int waitTime = robot.getCleanCycleWaitTimeMinute();
    String waitTimeSuffix = APApp.getApp().getString(
        R.string.cr_robot_remote_configuration_subtitle_wait_time_suffix);

    return String.format(Locale.US, Constant.FORMAT_PREFIX_SUFFIX_WAIT_TIME, waitTime, waitTimeSuffix);
  }

  @Override
  public APViewAlert getChangingRemoteConfigurationAlert(APRemoteConfiguration remoteConfiguration) {
    APApp app = APApp.getApp();
    //  MARK: Guard isolation.
    if (app == null) return new APViewAlert("");

    // An alert title is always produced; whether a subtitle is added depends on the suffix below.
    String title = app.getString(R.string.cr_robot_remote_configuration_changing_alert_title);
    String subtitlePrefix = app.getString(
        R.string.cr_robot_remote_configuration_changing_alert_subtitle_prefix);

    // The suffix is empty for every setting except sleep mode and wait time, so those other
    // settings get a title-only alert.
    String subtitleSuffix = getChangingRemoteConfigurationAlertSubtitleSuffix(remoteConfiguration);

    if (subtitleSuffix.isEmpty()) {
      return new APViewAlert(title);
    }

    // Joins the prefix and suffix with a single space, for example "P S".
    String subtitle = String.format(Locale.US, Constant.FORMAT_PREFIX_SUFFIX_ALERT,
        subtitlePrefix, subtitleSuffix);

    return new APViewAlert(title, subtitle);
  }

  @Override
  public void resetRobotConfiguration(final APResponseValueHandling<APViewAlert, APViewAlert> handler) {
    // The response string is ignored; success always maps to the reset success alert.
    APServerController.postUserRobotCommand(getUserId(),
        getRobotId(),
        APDispatchCommand.RESET_CONFIGURATION,
        new APResponseValueHandling<String, APResponseError>() {
      @Override public void onSuccess(String responseString) {
        handler.onSuccess(getResetRobotConfigurationSuccessAlert());
      }

      @Override public void onFailure(APResponseError error) {
        //  NOTE: Error code 1 is a network connection failure; output the network alert then.
        if (error.getCode() != APResponseError.CODE_NETWORK) {
          handler.onFailure(getResetRobotConfigurationFailureAlert());
        } else {
          handler.onFailure(getNetworkViewAlert());
        }
      }
    });
  }

  @Override
  public void deleteRobot(final APResponseSuccessErrorHandling<APViewAlert> deleteHandler) {
    APServerController.deleteUserRobot(getUserId(), getRobotId(),
        new APResponseValueHandling<String, APResponseError>() {
      @Override public void onSuccess(String robotId) {
        // Local copies are removed only after the server confirms: the robot by the returned id,
        // then every status row with that robot id. Only after that is the handler told.
        APDatabaseController.delete(APRobot.class, robotId);
        APDatabaseController.delete(APDatabaseController.getQuery(APRobotStatus.class)
            .equalTo(APRobotStatus.QueryField.ROBOT_ID, robotId));
        deleteHandler.onSuccess();
      }

      @Override public void onFailure(APResponseError error) {
        // Every failure other than a network failure collapses to the unknown alert.
        if (error.getCode() != APResponseError.CODE_NETWORK) {
          deleteHandler.onFailure(getUnknownViewAlert());
        } else {
          deleteHandler.onFailure(getNetworkViewAlert());
        }
      }
    });
  }

  //*** Interactor Inputs                                                  ***//
  @Override
  public void setSleepModeChanged() {
    // Records sleep mode as pending through the same monitor path a successful dispatch uses.
    setPendingDispatchCommandValueChanged(APRemoteConfiguration.ROBOT_SLEEP_MODE);
  }

  @Override
  public void setWaitTimeChanged() {
    setPendingDispatchCommandValueChanged(APRemoteConfiguration.ROBOT_WAIT_TIME);
  }

  @Override
  public void setNightLightEnabled(boolean enable,
                                          APResponseSuccessErrorHandling<APViewAlert> handling) {
    // The boolean picks between the ON and OFF commands; the handler ties the response to the
    // night light setting in the monitor.
    APDispatchCommand command =
        (enable) ? APDispatchCommand.NIGHT_LIGHT_ON : APDispatchCommand.NIGHT_LIGHT_OFF;
    APServerController.postUserRobotCommand(getUserId(), getRobotId(), command,
        new DispatchCommandValueHandler(APRemoteConfiguration.ROBOT_NIGHT_LIGHT, handling));
  }

  @Override
  public void setPanelLockoutEnabled(boolean enable,
                                            APResponseSuccessErrorHandling<APViewAlert> handling) {
    // Same pattern as the night light, for panel lockout.
    APDispatchCommand command =
        (enable) ? APDispatchCommand.PANEL_LOCKOUT_ON : APDispatchCommand.PANEL_LOCKOUT_OFF;
    APServerController.postUserRobotCommand(getUserId(), getRobotId(), command,
        new DispatchCommandValueHandler(APRemoteConfiguration.ROBOT_PANEL_LOCKOUT, handling));
  }

  @Override
  public void setRobotPowerEnabled(boolean enable,
                                          APResponseSuccessErrorHandling<APViewAlert> handling) {
    // Same pattern, for robot power.
    APDispatchCommand command = (enable) ? APDispatchCommand.POWER_ON : APDispatchCommand.POWER_OFF;
    APServerController.postUserRobotCommand(getUserId(), getRobotId(), command,
        new DispatchCommandValueHandler(APRemoteConfiguration.ROBOT_POWER, handling));
  }

  //*** Getters                                                            ***//
  @Nullable
  @Override
  public APToggleState getToggleState(APRemoteConfiguration remoteConfiguration) {
    // The monitor compares the previous and newest robot data to decide whether a change is still
    // pending.
    APRobot oldRobot = getOldRobot();
    APRobot newRobot = getNewRobot();
    // Returns null when any input is missing; the presenter treats that as "not pending".
    if (remoteConfiguration == null || oldRobot == null || newRobot == null) {
      return null;
    } else if (configurationChangeMonitor.isPendingChange(remoteConfiguration, oldRobot, newRobot)) {
      return APToggleState.PENDING;
    } else {
      switch (remoteConfiguration) {
        case ROBOT_NIGHT_LIGHT:
          // Before the first successful refresh, the stored value is not trusted and PENDING is
          // returned. For example, a count of 0 gives PENDING; a count of 1 with the night light
          // enabled gives ON.
          if (getRobotRefreshSuccessCount() > 0) {
            return getToggleState(newRobot.isNightLightEnabled());
          } else {
            return APToggleState.PENDING;
          }
        case ROBOT_PANEL_LOCKOUT:
          if (getRobotRefreshSuccessCount() > 0) {
            return getToggleState(newRobot.isPanelLockoutEnabled());
          } else {
            return APToggleState.PENDING;
          }
        case ROBOT_POWER:
          if (getRobotRefreshSuccessCount() > 0) {
            return getToggleState(newRobot.isPowerEnabled());
          } else {
            return APToggleState.PENDING;
          }
        // These settings have no on/off value. null means they can be edited, which the presenter
        // uses to open their editors.
        case ROBOT_SLEEP_MODE:
        case ROBOT_WAIT_TIME:
          if (getRobotRefreshSuccessCount() > 0) {
            return null;
          } else {
            return APToggleState.PENDING;
          }

        default:
          return null;
      }
    }
  }

  //*** Helpers                                                            ***//
  /**
   * Given a configuration, set pending dispatch command value changed.
   *
   * NOTE: This is done by simulating a successful dispatch command response.
   *
   * @param remoteConfiguration {@link APRemoteConfiguration} representing the configuration
   *                            that changed.
   */
  private void setPendingDispatchCommandValueChanged(APRemoteConfiguration remoteConfiguration) {
    // The constructor alone reports the attempt to the monitor. The wrapped handler does nothing,
    // so no view callbacks fire.
    DispatchCommandValueHandler handler = new DispatchCommandValueHandler(remoteConfiguration,
        new APResponseSuccessErrorHandling<APViewAlert>() {
          @Override public void onSuccess() {}

          @Override public void onFailure(APViewAlert failureAlert) {}
        });
    // The empty string is passed as the response; DispatchCommandValueHandler's own code never
    // reads it.
    handler.onSuccess("");
  }

  private APViewAlert getResetRobotConfigurationFailureAlert() {
    //  MARK: Guard isolation.
    APApp app = APApp.getApp();
    if (app == null) return new APViewAlert("");

    // Both texts come from string resources; a missing app yields an alert with an empty title.
    String title = app.getString(R.string.cr_meta_remote_configuration_reset_alert_failure_title);
    String message = app.getString(R.string.cr_meta_remote_configuration_reset_alert_failure_subtitle);

    return new APViewAlert(title, message);
  }

  private APViewAlert getResetRobotConfigurationSuccessAlert() {
    //  MARK: Guard isolation.
    APApp app = APApp.getApp();
    if (app == null) return new APViewAlert("");

    // Success counterpart of the failure alert above, built the same way.
    String title = app.getString(R.string.cr_meta_remote_configuration_reset_alert_success_title);
    String message = app.getString(R.string.cr_meta_remote_configuration_reset_alert_success_subtitle);

    return new APViewAlert(title, message);
  }

  private String getChangingRemoteConfigurationAlertSubtitleSuffix(APRemoteConfiguration
      remoteConfiguration) {
    APApp app = APApp.getApp();
    //  MARK: Guard isolation.
    if (app == null) return "";

    // Only sleep mode and wait time have a suffix; every other setting gets "".
    switch (remoteConfiguration) {
      case ROBOT_SLEEP_MODE:
        return app.getString(R.string.cr_robot_remote_configuration_changing_alert_subtitle_suffix_sleep_mode);
      case ROBOT_WAIT_TIME:
        return app.getString(R.string.cr_robot_remote_configuration_changing_alert_subtitle_suffix_wait_time);
      default:
        return "";
    }
  }

  private APToggleState getToggleState(boolean enabled) {
    // Maps a stored flag to ON or OFF; PENDING is decided by the callers.
    return (enabled) ? APToggleState.ON : APToggleState.OFF;
  }

  //*** Handlers                                                           ***//
  private class DispatchCommandValueHandler extends APResponseValueHandler<String, APResponseError> {
    //*** Properties                                                       ***//
    private APRemoteConfiguration configuration;
    /**
     * Receives the screen-level outcome after the monitor has been updated.
     */
    private APResponseSuccessErrorHandling<APViewAlert> wrappedHandler;

    //*** Lifecycle                                                        ***//
    DispatchCommandValueHandler(APRemoteConfiguration configuration,
                                APResponseSuccessErrorHandling<APViewAlert> wrappedHandler) {
      //  Before any configuration change network request, pass the config to the change monitor.
      configurationChangeMonitor.onChangeAttempting(configuration);

      // The monitor is told in the constructor, so the attempt is recorded before the request that
      // takes this handler is posted.
      this.configuration = configuration;
      this.wrappedHandler = wrappedHandler;
    }

    //*** APResponseValueHandler overrides                                 ***//
    @Override
    public void onAny() {
      // The monitor hears that the attempt ended on both the success and failure paths.
      super.onAny();

      //  No matter what the change attempt was, always notify the change monitor.
      configurationChangeMonitor.onChangeAttempted(configuration);
    }

    @Override
    public void onSuccess(String responseString) {
      // The monitor marks the change pending before the wrapped handler runs, so the presenter's
      // reload shows it as pending.
      super.onSuccess(responseString);
      //  Notify the configuration change monitor of the pending change.
      configurationChangeMonitor.onChangePending(configuration);
      //  Pass response to wrapped handler.
      wrappedHandler.onSuccess();
    }

    @Override
    public void onFailure(APResponseError error) {
      // The monitor records the failure before the wrapped handler reloads the list.
      super.onFailure(error);
      //  Notify the configuration change monitor of the failure.
      configurationChangeMonitor.onChangeFailure(configuration);
      //  Pass response to wrapped handler.
      //  NOTE: Error code 1 is a network connection failure; output the network alert then.
      if (error.getCode() != APResponseError.CODE_NETWORK) {
        // Every code other than CODE_NETWORK yields the unknown alert.
        wrappedHandler.onFailure(getUnknownViewAlert());
      } else {
        wrappedHandler.onFailure(getNetworkViewAlert());
      }
    }
  }
}
