/*
 * Screen where the user picks a robot's wait time from a spinner and saves it. onCreate binds the
 * views, fills the spinner from CRWaitTimeSpinnerAdapter, and forwards each selection and each
 * save tap to the presenter. The presenter in turn drives this view through showWaitTimeSpinner
 * and setWaitTimeSpinnerValue. The presenter and repository are supplied by initPresenter and
 * initRepository.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.waittimeediting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APWaitTime;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.waittimeediting.components.CRWaitTimeSpinnerAdapter;

public class CRWaitTimeEditingActivity extends CRRemoteDetailingActivity<CRWaitTimeEditingContract.View, CRWaitTimeEditingContract.Repository, CRWaitTimeEditingContract.Presenter>
        implements CRWaitTimeEditingContract.View
{

    @BindView(R.id.spinner_wait_time_value)
    Spinner waitTimeValueSpinner;

    @BindView(R.id.button_save)
    Button saveButton;

    private CRWaitTimeSpinnerAdapter waitTimeValueSpinnerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cr_activity_wait_time_editing);
        // Binding must follow setContentView, since the annotated fields are looked up in that
        // layout; the spinner and button stay null before this call.
        ButterKnife.bind(this);

        // Spinner section
        waitTimeValueSpinnerAdapter = new CRWaitTimeSpinnerAdapter(this);
        waitTimeValueSpinner.setAdapter(waitTimeValueSpinnerAdapter);

        // Spinner choosing listener
        waitTimeValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id)
            {
                // Analytics
                if (userPickedItem)
                    APAnalyticsController.trackWaitTimeLabelTouched();
                userPickedItem = true;

                presenter.onUserPickWaitTime(waitTimeValueSpinnerAdapter.getItem(pos));
            }

            // We do nothing when nothing is selected
            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });


        // Button save section
        saveButton.setOnClickListener(view ->
        {
            // Analytics
            APAnalyticsController.trackWaitTimeSaveButtonClicked();

            presenter.onUserTapSaveButton();
        });
    }

    @Override
    public void showWaitTimeSpinner()
    {
        // Perform the spinner click on the UI thread.
        runOnUiThread(() -> waitTimeValueSpinner.performClick());
    }

    @Override
    public void setWaitTimeSpinnerValue(APWaitTime waitTime)
    {
        // Finds the adapter position with List.indexOf, so it relies on APWaitTime equality and
        // gives -1 for a value that is not in DATA_LIST.
        int index = CRWaitTimeSpinnerAdapter.Constant.DATA_LIST.indexOf(waitTime);
        waitTimeValueSpinner.setSelection(index);
    }

    // Avoid recording the first initialization of the spinner
    private boolean userPickedItem = false;

    @Override
    protected CRWaitTimeEditingContract.Presenter initPresenter()
    {
        return new CRWaitTimeEditingPresenter();
    }

    @Override
    protected CRWaitTimeEditingContract.Repository initRepository()
    {
        // The repository is scoped to the signed-in user and to the robot this screen edits.
        return new CRWaitTimeEditingRepository(getAuthenticatedUserId(), getRobotId());
    }
}
