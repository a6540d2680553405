/*
 * Screen that lets the user turn a robot's sleep mode on or off, pick its start time and save the
 * result. onCreate wires the switch, the time-period row and the save button so that each user
 * action is logged for analytics and then forwarded to the presenter. The presenter decides the
 * state and calls back into the View methods here to update the switch, to fill the start and stop
 * texts, and to open the time picker. The repository it builds is keyed by the signed-in user and
 * the robot id, both taken from the base activity.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.sleepmodeediting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.sleepmodeediting.components.CRStartTimePickingAlert;

public class CRSleepModeEditingActivity
        extends CRRemoteDetailingActivity<CRSleepModeEditingContract.View, CRSleepModeEditingContract.Repository, CRSleepModeEditingContract.Presenter>
        implements CRSleepModeEditingContract.View, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.switch_toggle) SwitchCompat switchToggle;
    @BindView(R.id.layout_time_period) LinearLayout timePeriodLayout;
    @BindView(R.id.text_view_time_period_value_start) TextView timePeriodStartValueTextView;
    @BindView(R.id.text_view_time_period_value_suffix_start) TextView timePeriodStartValueSuffixTextView;
    @BindView(R.id.text_view_time_period_value_stop) TextView timePeriodStopValueTextView;
    @BindView(R.id.text_view_time_period_value_suffix_stop) TextView timePeriodStopValueSuffixTextView;
    @BindView(R.id.button_save) Button saveButton;

    /**
     * Picker dialog created in onCreate; its callback passes the chosen hour and minute to the
     * presenter.
     */
    CRStartTimePickingAlert startTimePickingAlert;

    @Override protected CRSleepModeEditingContract.Presenter initPresenter() {
        return new CRSleepModeEditingPresenter();
    }

    @Override protected CRSleepModeEditingContract.Repository initRepository() {
        return new CRSleepModeEditingRepository(getAuthenticatedUserId(), getRobotId());
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cr_activity_sleep_mode_editing);

        startTimePickingAlert = new CRStartTimePickingAlert(this, (view, hour, minute) -> {
            presenter.onUserPickStartTime(hour, minute);
        });

        // Binding must run after setContentView so the annotated fields point into this layout,
        // because the listener setup below dereferences those fields.
        ButterKnife.bind(this);

        switchToggle.setOnCheckedChangeListener(this);

        timePeriodLayout.setOnClickListener((v) -> {
            APAnalyticsController.trackSleepModeTappedOnLabels();
            presenter.onUserTapTimePeriodLayout();
        });

        saveButton.setOnClickListener((v) -> {
            APAnalyticsController.trackSleepModeSaveButton();
            presenter.onUserTapSaveButton();
        });
    }

    /**
     * Fires for user taps only in practice, because setSleepModeToggleChecked detaches this
     * listener while it changes the switch.
     */
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        APAnalyticsController.trackSleepModeToggleButton();
        presenter.onUserToggleSleepModeEnabled(isChecked);
    }

    @Override public void setSleepModeToggleChecked(boolean isChecked) {
        runOnUiThread(() -> {
            // Detaching the listener stops setChecked from calling onCheckedChanged, which would
            // log a toggle event and feed the value back to the presenter, whose subject would
            // then call this method again.
            switchToggle.setOnCheckedChangeListener(null);
            switchToggle.setChecked(isChecked);
            switchToggle.setOnCheckedChangeListener(this);
        });
    }

    @Override public void setStartTimePeriodValue(String text) {
        timePeriodStartValueTextView.setText(text);
    }

    @Override public void setStartTimePeriodValueSuffix(String text) {
        timePeriodStartValueSuffixTextView.setText(text);
    }

    @Override public void setStopTimePeriodValue(String text) {
        timePeriodStopValueTextView.setText(text);
    }

    @Override public void setStopTimePeriodValueSuffix(String text) {
        timePeriodStopValueSuffixTextView.setText(text);
    }

    @Override public void showStartTimeSelectingAlert(int hour, int minute) {
        // Returns early while the dialog is already open, so a second tap does not stack another
        // picker; hour and minute preset the dialog.
        if(startTimePickingAlert == null || startTimePickingAlert.isShowing()) return;
        runOnUiThread(() -> startTimePickingAlert.show(hour, minute));
    }
}
