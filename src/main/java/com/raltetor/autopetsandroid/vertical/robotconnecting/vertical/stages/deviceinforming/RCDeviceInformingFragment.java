/*
 * Shows the device-informing stage screen. It inflates a fixed layout and binds it with
 * ButterKnife, and it hands the stage base class a fresh presenter and repository through its two
 * factory overrides.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.deviceinforming;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageFragment;

public class RCDeviceInformingFragment extends RCStageFragment<RCDeviceInformingContract.View,
        RCDeviceInformingContract.Repository,
        RCDeviceInformingContract.Presenter> implements RCDeviceInformingContract.View {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Passing false inflates without attaching to the container, leaving attachment to the
        // fragment manager that receives the returned view.
        View view = inflater.inflate(R.layout.rc_fragment_device_informing, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected RCDeviceInformingContract.Presenter initPresenter() {
        // Each call builds a new presenter, so no presenter state is carried between calls.
        return new RCDeviceInformingPresenter();
    }

    @Override
    protected RCDeviceInformingContract.Repository initRepository() {
        return new RCDeviceInformingRepository();
    }
}
