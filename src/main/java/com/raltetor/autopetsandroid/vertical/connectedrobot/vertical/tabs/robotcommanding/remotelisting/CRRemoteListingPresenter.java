/*
 * Drives the robot's remote settings list by turning user taps, toggles and alert confirmations
 * into repository calls and view updates. Most entry points read the view and the repository first
 * and return early if either is missing. An on/off toggle builds a ToggleResponseHandler before
 * the repository call, which shows the progress alert. The list then reloads at once, and again
 * when the response arrives. Reset and delete run only after the user accepts a confirmation
 * alert; the result then replaces the progress alert, or for delete closes the view.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting;

import com.raltetor.autopetsandroid.horizontal.components.enums.APToggleState;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRemoteConfiguration;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.CRRobotCommandingPresenter;

/**
 * CRRemoteListingPresenter
 * AutoPets
 *
 * An implementation of CRRobotCommandingPresenter.
 */

public class CRRemoteListingPresenter
    extends CRRobotCommandingPresenter<
    CRRemoteListingContract.View, CRRemoteListingContract.Repository>
    implements CRRemoteListingContract.Presenter {
  //*** Life cycle                                                         ***//
  @Override
  public void onStartWithAttachedView() {
    // The base start handling runs before the first list load.
    super.onStartWithAttachedView();
    //  Output the remote configuration list.
    getView().loadListView();
  }

  //*** CRRobotCommandingPresenter overrides                               ***//
  @Override
  public void onRefreshRobotDataSuccess() {
    // The base handling of refreshed data runs first; the reload after it redraws rows whose
    // toggle states come from the new robot data.
    super.onRefreshRobotDataSuccess();

    // Both are read fresh because the refresh callback can arrive after the view has detached.
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    //  Output the remote configuration list every time new robot data arrives.
    view.loadListView();
  }

  //*** Interactor Inputs                                                  ***//
  @Override
  public void onUserTapUpdateRobotNickname() {
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    // Unlike sleep mode and wait time, the nickname editor opens without asking for a pending
    // state.
    view.showRobotNicknameEditingView(repo.getRobotId());
  }

  @Override
  public void onUserTapUpdateRobotSleepMode() {
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    // For sleep mode the repository yields only null or PENDING: null when the robot data is
    // missing or when nothing is pending after at least one successful refresh. For example, with
    // no pending change and a refresh count of 1, the result is null and the editor opens; with a
    // count of 0, the result is PENDING and the changing alert shows instead.
    APToggleState toggleState = repo.getToggleState(APRemoteConfiguration.ROBOT_SLEEP_MODE);
    if (toggleState == null) {
      view.showRobotSleepModeEditingView(repo.getRobotId());
    } else if (toggleState == APToggleState.PENDING) {
      // The alert has a title plus a subtitle that joins the changing prefix with the sleep mode
      // suffix.
      APViewAlert changingAlert =
          repo.getChangingRemoteConfigurationAlert(APRemoteConfiguration.ROBOT_SLEEP_MODE);
      view.showGenericAlert(changingAlert);
    }
  }

  @Override
  public void onUserTapUpdateRobotWaitTime() {
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    // Same rule as sleep mode: null opens the wait time editor, and PENDING shows the changing
    // alert.
    APToggleState toggleState = repo.getToggleState(APRemoteConfiguration.ROBOT_WAIT_TIME);
    if (toggleState == null) {
      view.showRobotWaitTimeEditingView(repo.getRobotId());
    } else if (toggleState == APToggleState.PENDING) {
      APViewAlert changingAlert =
          repo.getChangingRemoteConfigurationAlert(APRemoteConfiguration.ROBOT_WAIT_TIME);
      view.showGenericAlert(changingAlert);
    }
  }

  @Override
  public void onUserChangeRobotSleepMode() {
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    // No server request is made here; the repository only records a pending change for sleep mode,
    // so the reload below shows the row as pending.
    repo.setSleepModeChanged();
    afterUserToggleRequest();
  }

  @Override
  public void onUserChangeRobotWaitTime() {
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    // Records the wait time change as pending locally, like sleep mode above.
    repo.setWaitTimeChanged();
    afterUserToggleRequest();
  }

  @Override
  public void onUserToggleNightLightEnabled(boolean enable) {
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    // Java evaluates the new handler before the call runs, so its constructor shows the progress
    // alert before the request is sent.
    repo.setNightLightEnabled(enable, new ToggleResponseHandler());
    // Reloads at once so the row can show its pending state while the request is in flight; the
    // handler reloads again on the response.
    afterUserToggleRequest();
  }

  @Override
  public void onUserTogglePanelLockoutEnabled(boolean enable) {
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    // Same flow as the night light: progress alert, request, immediate reload, then a reload on
    // the response.
    repo.setPanelLockoutEnabled(enable, new ToggleResponseHandler());
    afterUserToggleRequest();
  }

  @Override
  public void onUserToggleRobotPowerEnabled(boolean enable) {
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    repo.setRobotPowerEnabled(enable, new ToggleResponseHandler());
    afterUserToggleRequest();
  }

  @Override
  public void onUserTapResetRobotConfiguration() {
    CRRemoteListingContract.View view = getView();
    if (view == null) return;

    // Only the view is needed; the reset request waits for
    // onUserAcceptResetRobotConfigurationAlert.
    view.showResetRobotConfigurationAlert();
  }

  @Override
  public void onUserTapDeleteRobot() {
    CRRemoteListingContract.View view = getView();
    if (view == null) return;

    // Deletion itself waits for onUserAcceptDeleteRobotAlert.
    view.showDeleteRobotAlert();
  }

  @Override
  public void onUserAcceptResetRobotConfigurationAlert() {
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    // The progress alert stays up until onAny hides it.
    view.showProgressAlert();
    // Each callback reads the view again because it may have detached while the request was
    // running.
    repo.resetRobotConfiguration(new APResponseValueHandler<APViewAlert, APViewAlert>() {
      @Override
      public void onAny() {
        super.onAny();

        CRRemoteListingContract.View view = getView();
        if (view == null) return;

        // Hides only the progress alert; the result alert comes from onSuccess or onFailure.
        view.hideProgressAlert();
      }

      @Override
      public void onSuccess(APViewAlert successAlert) {
        super.onSuccess(successAlert);

        CRRemoteListingContract.View view = getView();
        if (view == null) return;

        // The success alert text comes from the repository's reset strings.
        view.showGenericAlert(successAlert);
      }

      @Override
      public void onFailure(APViewAlert failureAlert) {
        super.onFailure(failureAlert);

        CRRemoteListingContract.View view = getView();
        if (view == null) return;

        view.showGenericAlert(failureAlert);
      }
    });
  }

  @Override
  public void onUserAcceptDeleteRobotAlert() {
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    // Shown before the request and hidden only on failure; on success the view is finished
    // instead.
    view.showProgressAlert();
    repo.deleteRobot(new APResponseSuccessErrorHandling<APViewAlert>() {
      @Override public void onSuccess() {
        CRRemoteListingContract.View view = getView();
        if (view == null) return;

        // The robot no longer exists, so the screen closes rather than hiding progress.
        view.finish();
      }

      @Override public void onFailure(APViewAlert deleteRobotErrorAlert) {
        CRRemoteListingContract.View view = getView();
        if (view == null) return;

        view.hideProgressAlert();
        // Progress is hidden before the error alert appears, so the user can dismiss it.
        view.showGenericAlert(deleteRobotErrorAlert);
      }
    });
  }

  //*** Helpers                                                            ***//
  /**
   * Before user toggle request.  Output the progress alert.
   */
  private void beforeUserToggleRequest() {
    CRRemoteListingContract.View view = getView();
    CRRemoteListingContract.Repository repo = getRepo();
    //  MARK: Guard isolation.
    if (view == null || repo == null) return;

    // Only the ToggleResponseHandler constructor calls this.
    view.showProgressAlert();
  }

  /**
   * After user toggle request.  Simply output the remote config listing for the user.
   */
  private void afterUserToggleRequest() {
    CRRemoteListingContract.View view = getView();
    if (view == null) return;

    // Needs only the view, so it runs even when the repository is gone.
    view.loadListView();
  }

  //*** Override handlers                                                  ***//
  private class ToggleResponseHandler implements APResponseSuccessErrorHandling<APViewAlert> {
    /**
     * Building a handler has a side effect, so create one per request.
     */
    ToggleResponseHandler() {
      //  Before any configuration change network request.  Output the progress alert.
      beforeUserToggleRequest();
    }

    //*** APResponseSuccessErrorHandling overrides                        ***//
    @Override
    public void onSuccess() {
      // Success only reloads the list and hides progress; no alert is shown.
      onAny();
    }

    @Override
    public void onFailure(APViewAlert errorAlert) {
      // Runs the shared reload and progress hide first, then shows the error alert.
      onAny();

      CRRemoteListingContract.View view = getView();
      if (view == null) return;

      view.showGenericAlert(errorAlert);
    }

    private void onAny() {
      //  No matter what the toggle response was, always reset the list view.
      CRRemoteListingContract.View view = getView();
      if (view == null) return;

      // The reload reads the latest toggle states, whether the request succeeded or failed.
      view.loadListView();
      view.hideProgressAlert();
    }
  }
}
