/*
 * Shows one robot's detail screen: a title, a status line with a tap-for-details button, a waste
 * gauge with reset controls, an offline image and a start-cycle button. Once the layout is
 * inflated and bound, onViewCreated hides the gauge and offline image and sends taps and gauge
 * layout changes to the presenter, which then calls the setters here. The setters hand their work
 * to the UI thread through View.post or Activity.runOnUiThread, and drop it when the fragment has
 * no activity. The gauge is grown once into the spacing around it, so that its shape matches the
 * gauge background bitmap.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.robotdetailing;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.utils.APConstant;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRMethod;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.CRRobotCommandingFragment;

import java.util.Arrays;

public class CRRobotDetailingFragment
    extends CRRobotCommandingFragment<CRRobotDetailingContract.View, CRRobotDetailingContract.Repository,
            CRRobotDetailingContract.Presenter>
    implements CRRobotDetailingContract.View
{
    /**
     * ButterKnife.bind fills these in onCreateView and the binding's unbind clears them, so none
     * of them can be used before onCreateView.
     */
    @BindView(R.id.text_view_title)
    TextView              titleTextView;
    @BindView(R.id.text_view_status)
    TextView              statusTextView;
    @BindView(R.id.image_button_status)
    ImageButton           statusButton;
    @BindView(R.id.button_reset_gauge)
    Button                resetGaugeButton;
    @BindView(R.id.button_start_cycle)
    Button                startCycleButton;
    @BindView(R.id.layout_waste_gauge)
    RelativeLayout        wasteGaugeLayout;
    @BindView(R.id.space_waste_gauge_top)
    Space                 topWasteGaugeSpace;
    @BindView(R.id.space_waste_gauge_bottom)
    Space                 bottomWasteGaugeSpace;
    @BindView(R.id.image_view_waste_gauge_needle)
    ImageView             wasteGaugeNeedleImageView;
    @BindView(R.id.layout_waste_gauge_reset)
    RelativeLayout        resetGaugeLayout;
    @BindView(R.id.image_view_offline_robot)
    ImageView             offlineRobotImageView;

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                    @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.cr_fragment_robot_detailing, container,
                false);
        // Binding has to happen here because onViewCreated uses the bound fields at once.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both stay hidden until the presenter reports whether the robot is online.
        setWasteGaugeComponentsVisible(false);
        setOfflineRobotImageViewVisible(false);

        startCycleButton.setOnClickListener(v -> presenter.onUserTapStartCleanCycle());
        statusButton.setOnClickListener(v -> presenter.onUserTapRobotStatus());
        // This fires on every layout pass of the gauge; the presenter's flag turns it into a
        // single expansion per start.
        wasteGaugeLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                presenter.onWasteGaugeLayoutChanged());
    }

    @Override
    public void expandWasteGaugeLayout() {
        // The resize runs on the UI thread after the messages already queued there, such as a
        // pending layout pass.
        wasteGaugeLayout.post(() -> {
            // Expand only the height of the waste gauge layout into the available vertical spacing.
            ViewGroup.LayoutParams layoutParams = wasteGaugeLayout.getLayoutParams();
            layoutParams.height = getDesiredExpandedWasteGaugeHeight();
            wasteGaugeLayout.setLayoutParams(layoutParams);
        });
    }

    @Override
    public void setTitle(String title) {
        titleTextView.post(() -> titleTextView.setText(title));
    }

    @Override
    public void setGaugeResetPossible(boolean possible) {
        // The button and the reset layout around it behave the same way: either both log the tap
        // and ask the presenter to reset the gauge, or both lose their listener.
        for (android.view.View view : Arrays.asList(resetGaugeButton, resetGaugeLayout)) {
            if (possible) {
                view.setOnClickListener(v -> {
                    APAnalyticsController.trackDetailStatusGaugeTapped();
                    presenter.onUserTapResetWasteGauge();
                });
            }
            else {
                view.setOnClickListener(null);
            }
        }

    }

    @Override
    public void setWasteGaugeComponentsVisible(boolean visible) {
        for (android.view.View view : Arrays.asList(wasteGaugeLayout, resetGaugeButton)) {
            // INVISIBLE rather than GONE keeps the hidden views' space, so the layout around them
            // does not shift when the robot goes offline or comes back online.
            view.post(() -> view.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.INVISIBLE));
        }
    }

    @Override
    public void setOfflineRobotImageViewVisible(boolean visible) {
        offlineRobotImageView.post(() -> offlineRobotImageView.setVisibility(visible
                ? android.view.View.VISIBLE : android.view.View.INVISIBLE));
    }

    @Override
    public void setRobotStatusTitle(String statusTitle) {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so the update is dropped rather than posted.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> statusTextView.setText(statusTitle));
    }

    @Override
    public void setRobotWasteGaugeProgress(int oldProgress, int newProgress, boolean wasDrawerFull,
                                           boolean isDrawerFull, boolean shouldAnimate) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // CRMethod.prepareNeedleRotationAnimation is handed resetGaugeLayout as the container to
        // work on.
        activity.runOnUiThread(() -> CRMethod.prepareNeedleRotationAnimation(resetGaugeLayout, oldProgress,
                newProgress, wasDrawerFull, isDrawerFull, shouldAnimate));
    }

    @Override
    public void setRobotStartCycleButtonEnabled(boolean enabled) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> startCycleButton.setEnabled(enabled));
    }

    @Override
    public void setRobotStartCycleButtonAlpha(float alpha) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> startCycleButton.setAlpha(alpha));
    }

    @Override
    protected CRRobotDetailingContract.Presenter initPresenter() {
        return new CRRobotDetailingPresenter();
    }

    @Override
    protected CRRobotDetailingContract.Repository initRepository() {
        Integer userId = APAuthenticationController.getAuthenticatedUserId();
        // The presenter is passed to the repository as its refresh listener, so the presenter must
        // be available before the repository is built; lazyInitPresenter supplies it.
        return new CRRobotDetailingRepository(userId, getRobotId(), lazyInitPresenter());
    }

    private float getAvailableWasteGaugeVerticalSpacing() {
        // The sum of the two spacer heights is the room the gauge may grow into. It is zero before
        // layout, in which case no expansion happens.
        return topWasteGaugeSpace.getHeight() + bottomWasteGaugeSpace.getHeight();
    }

    private float getCurrentWasteGaugeAspectRatio() {
        // Width over height as currently laid out. A zero height gives Infinity or NaN in float
        // division, and either one leads below to no extra height.
        return (float) wasteGaugeLayout.getWidth() / wasteGaugeLayout.getHeight();
    }

    private float getDesiredWasteGaugeAspectRatio() {
        // getResources needs an attached fragment, so APConstant.ZERO is returned instead; it is
        // also returned when the background is not a BitmapDrawable.
        if (getActivity() == null || isDetached()) {
            return APConstant.ZERO;
        }

        Drawable wasteGaugeBackgroundDrawable =
                getResources().getDrawable(R.drawable.cr_waste_gauge_background);
        if (!(wasteGaugeBackgroundDrawable instanceof  BitmapDrawable)) {
            return APConstant.ZERO;
        }

        Bitmap bitmap = ((BitmapDrawable) wasteGaugeBackgroundDrawable).getBitmap();
        // The aspect ratio of the background image itself; for example, a 300x200 bitmap gives
        // 1.5.
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }

    private int getDesiredExpandedWasteGaugeHeight() {
        int currentHeight = wasteGaugeLayout.getLayoutParams().height;

        float availableVerticalSpacing = getAvailableWasteGaugeVerticalSpacing();
        if (availableVerticalSpacing <= APConstant.ZERO) {
            // With no spare room the layout-params height is kept.
            return currentHeight;
        }

        float currentAspectRatio = getCurrentWasteGaugeAspectRatio();
        float desiredAspectRatio = getDesiredWasteGaugeAspectRatio();
        if (currentAspectRatio <= desiredAspectRatio) {
            // A gauge that is already as tall relative to its width as the background, or taller,
            // does not grow.
            return currentHeight;
        }

        // Example: spacers of 100+100 give 200, a 400x200 gauge gives a ratio of 2.0, and the
        // background ratio is 1.5, so 200*1.5/2.0 = 150 extra pixels are added to the
        // layout-params height. The int cast truncates any fraction.
        int additionalRequiredHeight =
                (int) (availableVerticalSpacing * desiredAspectRatio / currentAspectRatio);
        return currentHeight + additionalRequiredHeight;
    }
}
