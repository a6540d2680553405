/*
 * Drives the connection-pending stage screen: three dots that fade in turn, a row of five
 * connection steps shown as images in cards, a title, a subtitle, a progress bar and an alert for
 * network credential authentication. Each setter looks up the host activity, returns early when
 * there is none, and posts its view changes through runOnUiThread, so callers can use it from any
 * thread. The state's integer value indexes the step row. Steps before it are drawn as past and
 * steps after it as future, its card is raised, and its own image is also drawn as past. The dot
 * animation loops because the end of the last dot's animation calls back into this fragment, which
 * starts a new round. Connection-state changes and requests for the credentials view are forwarded
 * to the host activity when it implements the matching interface.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionpending;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.utils.APConstant;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionState;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionStateListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCNetworkCredentialsCollectingViewShowing;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionpending.components.RCNetworkCredentialsAuthenticationAlert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment listens to its own dot animations, so that the end of the last dot's fade can start
 * the next round.
 */
public class RCConnectionPendingFragment extends RCStageFragment<RCConnectionPendingContract.View, RCConnectionPendingContract.Repository, RCConnectionPendingContract.Presenter> implements
        RCConnectionPendingContract.View,
        Animation.AnimationListener{
    /**
     * getPendingImageViews lists the three dots as left, center, right, and that order sets each
     * dot's delay.
     */
    @BindView(R.id.image_view_pending_left) ImageView leftPendingImageView;
    @BindView(R.id.image_view_pending_center) ImageView centerPendingImageView;
    @BindView(R.id.image_view_pending_right) ImageView rightPendingImageView;

    /**
     * The five steps each pair an image with a card, and both list getters order them first to
     * fifth, so a state's value indexes into either list.
     */
    @BindView(R.id.image_view_connection_state_first) ImageView firstConnectionStateImageView;
    @BindView(R.id.card_view_connection_state_first) CardView firstConnectionStateCardView;

    @BindView(R.id.image_view_connection_state_second) ImageView secondConnectionStateImageView;
    @BindView(R.id.card_view_connection_state_second) CardView secondConnectionStateCardView;

    @BindView(R.id.image_view_connection_state_third) ImageView thirdConnectionStateImageView;
    @BindView(R.id.card_view_connection_state_third) CardView thirdConnectionStateCardView;

    @BindView(R.id.image_view_connection_state_fourth) ImageView fourthConnectionStateImageView;
    @BindView(R.id.card_view_connection_state_fourth) CardView fourthConnectionStateCardView;

    @BindView(R.id.image_view_connection_state_fifth) ImageView fifthConnectionStateImageView;
    @BindView(R.id.card_view_connection_state_fifth) CardView fifthConnectionStateCardView;

    @BindView(R.id.text_view_pending_state_title) TextView pendingStateTitleTextView;
    @BindView(R.id.text_view_pending_state_subtitle) TextView pendingStateSubtitleTextView;

    @BindView(R.id.progress_bar) ProgressBar progressBar;

    /**
     * Created in onAttach with the attaching context; until then it is null, which
     * showNetworkCredentialsAuthenticationAlert checks.
     */
    private RCNetworkCredentialsAuthenticationAlert networkCredentialsAuthenticationAlert;

    abstract class Constant{
        /**
         * Elevation given only to the card of the current step; every other card gets
         * APConstant.ZERO.
         */
        final static int CURRENT_CARD_VIEW_ELEVATION = 8;
        /**
         * Milliseconds between dot starts: index 0 starts at once, index 1 after 200 and index 2
         * after 400.
         */
        final static int ANIMATION_DELAY_MULTIPLIER = 200;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.rc_fragment_connection_pending, container, false);
        // Fills every @BindView field from the inflated layout; before this runs the fields are
        // null, which the checks in the setters allow for.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The alert is built here because it needs a context, which the fragment first has at
        // attach time.
        networkCredentialsAuthenticationAlert = new RCNetworkCredentialsAuthenticationAlert(context);
    }

    //region RCNetworkCredentialsCollectingViewShowing
    @Override
    public void showNetworkCredentialsCollectingView() {
        final FragmentActivity activity = getActivity();

        // The call is forwarded only when the host activity implements the interface. If the
        // fragment is detached, getActivity is null, instanceof is false and nothing happens.
        if(activity instanceof RCNetworkCredentialsCollectingViewShowing){
            ((RCNetworkCredentialsCollectingViewShowing)activity).showNetworkCredentialsCollectingView();
        }
    }
    //endregion

    @Override
    public void showNetworkCredentialsAuthenticationAlert() {
        final FragmentActivity activity = getActivity();

        if(activity == null)
            return;

        // The alert exists only after onAttach, so an earlier call is ignored.
        if(networkCredentialsAuthenticationAlert == null)
            return;

        activity.runOnUiThread(() -> {
            // The check runs on the UI thread, so repeated requests while the alert is visible do
            // nothing.
            if(networkCredentialsAuthenticationAlert.isShowing())
                return;
            networkCredentialsAuthenticationAlert.show();
        });
    }

    /**
     * Starts animating the pending dots.
     */
    @Override
    public void startAnimatingPendingDots() {
        final FragmentActivity activity = getActivity();

        if(activity == null)
            return;

        final List<ImageView> pendingImageViews = getPendingImageViews();

        // Each dot gets its own Animation instance and starts index times
        // ANIMATION_DELAY_MULTIPLIER later, so the dots fade out from left to right.
        for(int i = 0; i < pendingImageViews.size(); i++){
            final Animation pendingDotAnimation = getPendingDotAnimation(i);
            final int index = i;

            // A Handler created this way runs its posts on the calling thread's Looper.
            // runOnUiThread then moves startAnimation onto the UI thread.
            final Handler handler = new Handler();
            final int delayInMilli = i * Constant.ANIMATION_DELAY_MULTIPLIER;
            handler.postDelayed(() -> {
                // The view is read from the fields again when the delay fires, instead of using
                // the list taken before the loop.
                final ImageView pendingImageView = getPendingImageViews().get(index);
                activity.runOnUiThread(() -> pendingImageView.startAnimation(pendingDotAnimation));
            }, delayInMilli);
        }
    }

    @Override
    public void onUserViewPage() {
        // The page-view event is passed straight to the presenter, which also implements
        // RCUserViewPageListening.
        presenter.onUserViewPage();
    }

    //region RCDeviceRobotConnectionStateListening
    @Override
    public void onDeviceRobotConnectionStateChanged(RCDeviceRobotConnectionState deviceRobotConnectionState) {
        final FragmentActivity activity = getActivity();
        // Forwarded only to an activity that implements the listener; otherwise the change is
        // dropped here.
        if(activity instanceof RCDeviceRobotConnectionStateListening)
            ((RCDeviceRobotConnectionStateListening)activity).onDeviceRobotConnectionStateChanged(deviceRobotConnectionState);
    }
    //endregion

    @Override
    public void setPendingProgress(final int progress) {
        final FragmentActivity activity = getActivity();

        if(activity == null)
            return;

        activity.runOnUiThread(() -> {
            // The bound view is checked inside the posted block because it can still be null when
            // the block runs, for example before binding.
            if(progressBar == null)
                return;

            // setProgress with an animate flag exists only from API level N. Older versions set
            // the value without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true);
            } else {
                progressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void setConnectionStateImagesAtState(final RCDeviceRobotConnectionState deviceRobotConnectionState) {
        final FragmentActivity activity = getActivity();

        if(activity == null)
            return;

        final Resources resources = activity.getResources();

        // If any dot view is null, the whole update is skipped. Only the dot views are checked,
        // not the step views.
        for(ImageView pendingImageView : getPendingImageViews()){
            if(pendingImageView == null)
                return;
        }

        // Example with state value 2: the first and second images become past, the fourth and
        // fifth become future, and the third is handled at the end as the current step.
        for(ImageView pastImageView : getPastConnectionStateImageViewsAtState(deviceRobotConnectionState)){
            activity.runOnUiThread(() -> pastImageView.setImageDrawable(resources.getDrawable(R.drawable.rc_connection_state_past)));
        }

        for(ImageView futureImageView : getFutureConnectionStateImageViewsAtState(deviceRobotConnectionState)){
            activity.runOnUiThread(() -> futureImageView.setImageDrawable(resources.getDrawable(R.drawable.rc_connection_state_future)));
        }

        // setElevation exists only from Lollipop, so on older versions the card elevations are
        // left as they are.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            final List<CardView> connectionStateCardViews = getConnectionStateCardViews();
            final CardView currentConnectionStateCardViewAtState = getCurrentConnectionStateCardViewAtState(deviceRobotConnectionState);

            for(CardView cardView : connectionStateCardViews){
                // Cards are compared by identity, so only the card at the state's index is raised.
                // For a value of 5 or more the current card is null and every card gets
                // APConstant.ZERO.
                activity.runOnUiThread(() -> cardView.setElevation(cardView == currentConnectionStateCardViewAtState ? Constant.CURRENT_CARD_VIEW_ELEVATION : APConstant.ZERO));
            }
        }

        //Faux connected & current connection state
        final ImageView currentConnectionStateImageView = getCurrentConnectionStateImageViewAtState(deviceRobotConnectionState);

        // A value beyond the fifth step gives null, so no image is marked as current.
        if(currentConnectionStateImageView == null)
            return;

        activity.runOnUiThread(() -> {
            // The current step gets the same drawable as past steps and any running animation on
            // it is cleared.
            currentConnectionStateImageView.setImageDrawable(resources.getDrawable(R.drawable.rc_connection_state_past));
            currentConnectionStateImageView.clearAnimation();
        });
    }

    @Override
    public void setPendingTitle(final String title) {
        final FragmentActivity activity = getActivity();

        if(activity == null)
            return;

        activity.runOnUiThread(() -> {
            if(pendingStateTitleTextView == null)
                return;

            pendingStateTitleTextView.setText(title);
        });
    }

    @Override
    public void setPendingSubtitle(final String subtitle) {
        final FragmentActivity activity = getActivity();

        if(activity == null)
            return;

        activity.runOnUiThread(() -> {
            if(pendingStateSubtitleTextView == null)
                return;

            pendingStateSubtitleTextView.setText(subtitle);
        });
    }

    @Override
    protected RCConnectionPendingContract.Presenter initPresenter() {
        // Supplies the presenter that RCStageFragment pairs with this view.
        return new RCConnectionPendingPresenter();
    }

    @Override
    protected RCConnectionPendingContract.Repository initRepository() {
        // Supplies the repository that RCStageFragment pairs with this view.
        return new RCConnectionPendingRepository();
    }

    //region Animation.AnimationListener callbacks
    @Override
    public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the last dot's animation has this listener, so each finished round starts exactly
        // one new round and the dots keep looping while an activity is present.
        startAnimatingPendingDots();
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}
    //endregion

    private Animation getShrinkAnimation(){
        return AnimationUtils.loadAnimation(getContext(), R.anim.ap_pulse_shrink);
    }

    private Animation getPendingDotAnimation(int index){
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ap_fade_out);
        // For three dots the index is 2, so only the right dot's fade reports its end.
        int animationListenerIndex = getPendingImageViews().size() - 1;
        if(index == animationListenerIndex)
            fadeOutAnimation.setAnimationListener(this);
        return fadeOutAnimation;
    }

    private List<ImageView> getPendingImageViews(){
        // The list is rebuilt from the current fields on every call, so after unbind it holds
        // nulls.
        return Arrays.asList(leftPendingImageView, centerPendingImageView, rightPendingImageView);
    }

    private CardView getCurrentConnectionStateCardViewAtState(RCDeviceRobotConnectionState deviceRobotConnectionState){
        final List<CardView> connectionStateCardViews = getConnectionStateCardViews();
        // The state value is used directly as an index, and a value of 5 or more returns null
        // instead of throwing.
        final int index = deviceRobotConnectionState.getValue();

        if(index < connectionStateCardViews.size()){
            return connectionStateCardViews.get(index);
        }
        return null;
    }

    private ImageView getCurrentConnectionStateImageViewAtState(RCDeviceRobotConnectionState deviceRobotConnectionState){
        final List<ImageView> connectionStateImageViews = getConnectionStateImageViews();
        final int index = deviceRobotConnectionState.getValue();

        if(index < connectionStateImageViews.size()){
            return connectionStateImageViews.get(index);
        }
        return null;
    }

    private List<ImageView> getPastConnectionStateImageViewsAtState(RCDeviceRobotConnectionState deviceRobotConnectionState){
        final List<ImageView> connectionStateImageViews = getConnectionStateImageViews();
        final int fromIndex = APConstant.ZERO;
        // Example: value 3 gives the first three images. A value not above APConstant.ZERO gives a
        // new empty list.
        final int toIndex = deviceRobotConnectionState.getValue();

        if(fromIndex < toIndex){
            return connectionStateImageViews.subList(fromIndex, toIndex);
        }

        return new ArrayList<>();
    }

    private List<ImageView> getFutureConnectionStateImageViewsAtState(RCDeviceRobotConnectionState deviceRobotConnectionState){
        final List<ImageView> connectionStateImageViews = getConnectionStateImageViews();
        // Example: a state value of 4 gives fromIndex 5, which equals the size, so the list is empty.
        // A value of 3 gives only the fifth view.
        final int fromIndex = deviceRobotConnectionState.getValue() + 1;
        final int toIndex = getConnectionStateImageViews().size();

        // subList throws when fromIndex exceeds the size, so the check returns an empty list for
        // those values instead.
        if(fromIndex < toIndex){
            return connectionStateImageViews.subList(fromIndex, toIndex);
        }

        return new ArrayList<>();
    }

    private List<ImageView> getConnectionStateImageViews(){
        // The order matters: the state value indexes this list, and subList slices it into past
        // and future steps.
        return Arrays.asList(
                firstConnectionStateImageView,
                secondConnectionStateImageView,
                thirdConnectionStateImageView,
                fourthConnectionStateImageView,
                fifthConnectionStateImageView);
    }

    private List<CardView> getConnectionStateCardViews(){
        // Kept in the same order as the image list, so one index selects the matching card.
        return Arrays.asList(
                firstConnectionStateCardView,
                secondConnectionStateCardView,
                thirdConnectionStateCardView,
                fourthConnectionStateCardView,
                fifthConnectionStateCardView);
    }

    /**
     * True only when the image's current animation equals the given one. A view with no animation
     * gives false.
     */
    private static boolean getIsViewUsingAnimation(ImageView imageView, Animation animation){
        final Animation viewAnimation = imageView.getAnimation();
        return viewAnimation != null && viewAnimation.equals(animation);
    }
}
