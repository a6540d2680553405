/*
 * Shows the identifier-indicating screen and runs a looping pulse on its heart image when the
 * presenter asks. onCreateView inflates the layout and binds heartImageView, so
 * startAnimatingHeartImageView only works after that view exists. The two factory overrides give
 * the stage base class a fresh presenter and repository.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.identifierindicating;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageFragment;

public class RCIdentifierIndicatingFragment
        extends RCStageFragment<RCIdentifierIndicatingContract.View,
                                RCIdentifierIndicatingContract.Repository,
                                RCIdentifierIndicatingContract.Presenter>
        implements RCIdentifierIndicatingContract.View {

    /**
     * Filled by ButterKnife.bind in onCreateView; the binding's unbind sets it back to null.
     */
    @BindView(R.id.image_view_loving_heart) ImageView heartImageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rc_fragment_identifier_indicating, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void startAnimatingHeartImageView() {
        // The animation is loaded anew on every call. Starting it on the image replaces any
        // animation already running there, so repeated calls restart the pulse rather than
        // stacking it.
        Animation pulseAnimation =
                AnimationUtils.loadAnimation(getContext(), R.anim.ap_pulse_infinite);
        heartImageView.startAnimation(pulseAnimation);
    }

    @Override
    protected RCIdentifierIndicatingContract.Presenter initPresenter() {
        return new RCIdentifierIndicatingPresenter();
    }

    @Override
    protected RCIdentifierIndicatingContract.Repository initRepository() {
        return new RCIdentifierIndicatingRepository();
    }
}
