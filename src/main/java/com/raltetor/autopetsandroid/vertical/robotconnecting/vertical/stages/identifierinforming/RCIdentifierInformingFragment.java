/*
 * Shows the identifier-informing screen and relays requests to open identifier scanning to the
 * hosting activity. The fragment shows no scanner itself. It forwards the request only when the
 * activity implements RCIdentifierScanningViewShowing. The presenter and repository come from the
 * two factory overrides.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.identifierinforming;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCIdentifierScanningViewShowing;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageFragment;

public class RCIdentifierInformingFragment
        extends RCStageFragment<RCIdentifierInformingContract.View,
                                RCIdentifierInformingContract.Repository,
                                RCIdentifierInformingContract.Presenter>
        implements RCIdentifierInformingContract.View {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Passing false leaves attaching to the fragment manager.
        View view = inflater.inflate(R.layout.rc_fragment_identifier_informing, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void showIdentifierScanningView() {
        // getActivity() is null while detached, and instanceof is false for null, so the request
        // is then dropped. A host that lacks the interface is skipped the same way.
        FragmentActivity activity = getActivity();
        if (activity instanceof  RCIdentifierScanningViewShowing) {
            ((RCIdentifierScanningViewShowing) activity).showIdentifierScanningView();
        }
    }

    @Override
    protected RCIdentifierInformingContract.Presenter initPresenter() {
        return new RCIdentifierInformingPresenter();
    }

    @Override
    protected RCIdentifierInformingContract.Repository initRepository() {
        return new RCIdentifierInformingRepository();
    }
}
