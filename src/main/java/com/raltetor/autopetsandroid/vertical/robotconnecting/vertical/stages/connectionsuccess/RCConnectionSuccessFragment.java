/*
 * Hosts the connection-success stage. It inflates the stage's layout, binds it with ButterKnife,
 * and supplies the presenter and repository that the shared stage fragment base is typed on. The
 * stage adds no behaviour beyond the shared stage classes.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionsuccess;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageFragment;

public class RCConnectionSuccessFragment
        extends RCStageFragment<RCConnectionSuccessContract.View, RCConnectionSuccessContract.Repository, RCConnectionSuccessContract.Presenter>
        implements RCConnectionSuccessContract.View {

    //***************************************************************************************
    //region Init
    //***************************************************************************************
    //endregion
    //***************************************************************************************
    //region Fragment LifeCycle
    //***************************************************************************************

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        android.view.View v = inflater.inflate(R.layout.rc_fragment_connection_success, container, false);
        // Binds the ButterKnife-annotated members of this fragment to views inside the inflated
        // layout.
        ButterKnife.bind(this, v);
        return v;
    }

    //endregion
    //***************************************************************************************
    //region Abstract Fragment Contract
    //***************************************************************************************

    @Override
    protected RCConnectionSuccessContract.Presenter initPresenter() {
        // Hook of the base class; each call returns a new presenter instance.
        return new RCConnectionSuccessPresenter();
    }

    @Override
    protected RCConnectionSuccessContract.Repository initRepository() {
        // Hook of the base class; each call returns a new repository instance.
        return new RCConnectionSuccessRepository();
    }

    //endregion
    //***************************************************************************************
}
