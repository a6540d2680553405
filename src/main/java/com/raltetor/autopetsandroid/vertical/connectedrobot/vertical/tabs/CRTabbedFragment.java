package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.raltetor.autopetsandroid.horizontal.base.BaseFragment;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting.components.CRRobotStatusesRefreshFailureAlert;

/**
 * Base fragment that manages an alert related to a failure for a tabbed fragment that is related
 * to retrieving data about robots.
 *
 */
public abstract class CRTabbedFragment<V extends CRTabbedContract.View, R extends CRTabbedContract.Repository, P extends CRTabbedContract.Presenter<V, R>>
        extends BaseFragment<V, R, P>
        implements  CRTabbedContract.View {

    private CRRobotStatusesRefreshFailureAlert refreshRobotStatusesFailureAlert;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The alert needs a Context, so it is built here. Before attach it is null. Accepting it
        // forwards to the presenter.
        refreshRobotStatusesFailureAlert = new CRRobotStatusesRefreshFailureAlert(context, (dialog, which) -> {
            presenter.onUserAcceptRobotDataRefreshFailureAlert();
        });
    }

    // CRTabbedContract.View

    /**
     * See {@link com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting.components.CRRobotStatusesRefreshFailureAlert}.
     */
    @Override
    public void showRobotDataRefreshFailureAlert() {
        // Ensure alert can be shown.
        if (refreshRobotStatusesFailureAlert == null || refreshRobotStatusesFailureAlert.isShowing()) {
            // Returns before attach, or while the alert is already open, so repeated refresh
            // failures do not stack dialogs.
            return;
        }

        FragmentActivity host = getActivity();
        // A detached fragment has no activity. The alert is shown through runOnUiThread because
        // this may be called off the UI thread.
        if (host == null) {
            return;
        }

        // Show alert.
        host.runOnUiThread(() -> refreshRobotStatusesFailureAlert.show());
    }
}
