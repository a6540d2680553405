/*
 * Fragment for the welcoming stage. It inflates the welcoming layout, binds annotated views to
 * itself, and supplies the welcoming presenter and repository through the creation hooks that the
 * base stage fragment declares.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.welcoming;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageFragment;

public class RCWelcomingFragment extends RCStageFragment<RCWelcomingContract.View,
        RCWelcomingContract.Repository,
        RCWelcomingContract.Presenter>
        implements RCWelcomingContract.View {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.rc_fragment_welcoming, container, false);
        // Binding must come after inflation, so that the view tree already exists.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected RCWelcomingContract.Presenter initPresenter() {
        return new RCWelcomingPresenter();
    }

    @Override
    protected RCWelcomingContract.Repository initRepository() {
        return new RCWelcomingRepository();
    }
}
