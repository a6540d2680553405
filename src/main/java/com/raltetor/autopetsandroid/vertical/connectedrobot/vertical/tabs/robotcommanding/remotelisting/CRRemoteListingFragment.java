/*
 * Shows the robot's remote configuration options as a list, sends taps on its rows to the
 * presenter, and carries out the presenter's display requests on the UI thread. The repository is
 * created with the signed-in user id, the robot id and the presenter. onAttach builds the reset
 * and delete confirmation alerts, onCreateView binds the list, and onViewCreated installs the
 * adapter and click handling. Only loadListView fills the list, replacing the adapter's items with
 * a fixed, ordered set. The editing views are handed to the host activity when it implements the
 * matching interface.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRemoteConfiguration;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotNicknameEditingViewShowing;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotSleepModeEditingViewShowing;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotWaitTimeEditingViewShowing;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.CRRobotCommandingFragment;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components.CRDeleteRobotAlert;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components.CRRemoteConfigurationArrayAdapter;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components.CRResetRobotConfigurationAlert;

import java.util.Arrays;
import java.util.List;

public class CRRemoteListingFragment
        extends CRRobotCommandingFragment<CRRemoteListingContract.View, CRRemoteListingContract.Repository, CRRemoteListingContract.Presenter>
        implements CRRemoteListingContract.View {

    /*
     * Properties
     */
    // View
    @BindView(R.id.list_view)
    ListView listView;
    /**
     * Both alerts are created in onAttach, so they are null before the fragment is attached. The
     * show methods check for this and do nothing in that case.
     */
    private CRResetRobotConfigurationAlert resetRobotConfigurationAlert;
    private CRDeleteRobotAlert deleteRobotAlert;
    // Adapter
    private CRRemoteConfigurationArrayAdapter remoteConfigurationArrayAdapter;

    @Override
    protected CRRemoteListingContract.Presenter initPresenter() {
        return new CRRemoteListingPresenter();
    }

    @Override
    protected CRRemoteListingContract.Repository initRepository() {
        Integer authenticatedUserId = APAuthenticationController.getAuthenticatedUserId();
        // The repository receives the authenticated user id, this screen's robot id and the
        // presenter, so it can report results back to the presenter.
        return new CRRemoteListingRepository(authenticatedUserId, getRobotId(), lazyInitPresenter());
    }

    /*
     * Lifecycle
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reset Robot Configuration Alert
        this.resetRobotConfigurationAlert = new CRResetRobotConfigurationAlert(context,
                (d, w) -> {
                    // Only a positive-button callback is passed, so accepting the alert is what
                    // records the reset event and reaches the presenter.
                    APAnalyticsController.trackResetToDefaults();
                    presenter.onUserAcceptResetRobotConfigurationAlert();
                });
        // Delete Robot Alert
        this.deleteRobotAlert = new CRDeleteRobotAlert(context, (d, w) -> {
            APAnalyticsController.trackDeleteRobot();
            presenter.onUserAcceptDeleteRobotAlert();
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        android.view.View view = inflater.inflate(R.layout.cr_fragment_remote_listing, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // List View
        this.remoteConfigurationArrayAdapter = new CRRemoteConfigurationArrayAdapter(view.getContext(), lazyInitPresenter(), lazyInitRepository());
        listView.setAdapter(remoteConfigurationArrayAdapter);
        listView.setOnItemClickListener((adapterView, itemView, position, id) -> {
            // A null item is ignored so that the switch below never sees null, since switching on
            // a null enum throws.
            APRemoteConfiguration value = remoteConfigurationArrayAdapter.getItem(position);
            if (value == null) {
                return;
            }
            switch (value) {
                case ROBOT_NICKNAME:
                    presenter.onUserTapUpdateRobotNickname();
                    break;
                case ROBOT_SLEEP_MODE:
                    presenter.onUserTapUpdateRobotSleepMode();
                    break;
                case ROBOT_WAIT_TIME:
                    presenter.onUserTapUpdateRobotWaitTime();
                    break;
                case ROBOT_RESET_GAUGE:
                    // Only the gauge reset is tracked at tap time. The reset-configuration and
                    // delete events are tracked when their alerts are accepted.
                    APAnalyticsController.trackRemoteResetGauge();
                    presenter.onUserTapResetWasteGauge();
                    break;
                case META_RESET_CONFIGURATION:
                    presenter.onUserTapResetRobotConfiguration();
                    break;
                case META_DELETE_ROBOT:
                    presenter.onUserTapDeleteRobot();
                    break;
                // Tapping the power, night light or panel lockout row calls nothing here, and
                // neither does any other value not listed above.
                case ROBOT_POWER:
                case ROBOT_NIGHT_LIGHT:
                case ROBOT_PANEL_LOCKOUT:
                default:
                    break;
            }
        });
    }

    /*
     * View
     */

    @Override
    public void onUserChangeRobotSleepMode() {
        // Modal value changes reported to this view are passed on unchanged to the presenter.
        presenter.onUserChangeRobotSleepMode();
    }

    @Override
    public void onUserChangeRobotWaitTime() {
        presenter.onUserChangeRobotWaitTime();
    }

    @Override
    public void showRobotNicknameEditingView(String robotNickname) {
        FragmentActivity activity = getActivity();
        // The editor belongs to the host activity. If the activity does not implement the matching
        // interface, or the fragment is detached and getActivity returns null, the request is
        // dropped without notice. The same rule holds for the sleep mode and wait time editors
        // below.
        if (activity instanceof CRRobotNicknameEditingViewShowing) {
            activity.runOnUiThread(() ->
                    ((CRRobotNicknameEditingViewShowing) activity).showRobotNicknameEditingView(robotNickname));
        }
    }

    @Override
    public void showRobotSleepModeEditingView(String robotSleepMode) {
        FragmentActivity activity = getActivity();
        if (activity instanceof CRRobotSleepModeEditingViewShowing) {
            activity.runOnUiThread(() ->
                    ((CRRobotSleepModeEditingViewShowing) activity).showRobotSleepModeEditingView(robotSleepMode));
        }
    }

    @Override
    public void showRobotWaitTimeEditingView(String robotWaitTime) {
        FragmentActivity activity = getActivity();
        if (activity instanceof CRRobotWaitTimeEditingViewShowing) {
            activity.runOnUiThread(() ->
                    ((CRRobotWaitTimeEditingViewShowing) activity).showRobotWaitTimeEditingView(robotWaitTime));
        }
    }

    @Override
    public void showResetRobotConfigurationAlert() {
        FragmentActivity activity = getActivity();
        if (activity == null || this.resetRobotConfigurationAlert == null) {
            return;
        }
        // runOnUiThread runs the show at once when already on the UI thread and posts it
        // otherwise, so the presenter may call these methods from a background thread.
        activity.runOnUiThread(() -> this.resetRobotConfigurationAlert.show());
    }

    @Override
    public void showDeleteRobotAlert() {
        FragmentActivity activity = getActivity();
        if (activity == null || this.deleteRobotAlert == null) {
            return;
        }
        activity.runOnUiThread(() -> this.deleteRobotAlert.show());
    }

    @Override
    public void loadListView() {
        FragmentActivity activity = getActivity();
        if (activity == null || this.remoteConfigurationArrayAdapter == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Clearing first keeps repeated calls from adding duplicate rows. The adapter always
            // ends up holding exactly the nine entries of DATA_LIST, in that order.
            this.remoteConfigurationArrayAdapter.clear();
            this.remoteConfigurationArrayAdapter.addAll(Constant.DATA_LIST);
            this.remoteConfigurationArrayAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // This closes the whole host activity, not just the fragment.
        activity.runOnUiThread(activity::finish);
    }

    private static class Constant {
        /**
         * The order here is the row order on screen, with the nickname row first and delete robot
         * last. Arrays.asList gives a fixed-size list, and addAll copies its entries into the
         * adapter.
         */
        static final List<APRemoteConfiguration> DATA_LIST = Arrays.asList(
                APRemoteConfiguration.ROBOT_NICKNAME,
                APRemoteConfiguration.ROBOT_SLEEP_MODE,
                APRemoteConfiguration.ROBOT_WAIT_TIME,
                APRemoteConfiguration.ROBOT_NIGHT_LIGHT,
                APRemoteConfiguration.ROBOT_PANEL_LOCKOUT,
                APRemoteConfiguration.ROBOT_POWER,
                APRemoteConfiguration.ROBOT_RESET_GAUGE,
                APRemoteConfiguration.META_RESET_CONFIGURATION,
                APRemoteConfiguration.META_DELETE_ROBOT
        );
    }
}
