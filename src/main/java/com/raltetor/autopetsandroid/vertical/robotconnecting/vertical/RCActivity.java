/*
 * Hosts the robot onboarding flow as the view side of a presenter. It shows the stage pages in a
 * ViewPager, relays taps, permission results and child-screen results to the presenter, and
 * applies the UI changes the presenter asks for. The presenter moves the flow by calling the show
 * and set methods, which post their work with runOnUiThread so they can be called from any thread.
 * Child screens for serial scanning or entry and for network credentials are started with distinct
 * request codes, and their results come back through onActivityResult to presenter callbacks. The
 * flow ends in finishWithSuccessfullyOnboardedRobotId, which returns the robot id to the caller.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRConstant;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCConstant;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionState;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCUserViewPageListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components.RCCameraAccessAlertDialog;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components.RCCancelOnboardingAlert;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components.RCFragmentPagerAdapter;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components.RCInternetAccessAlertDialog;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.identifierscanning.RCIdentifierScanningActivity;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting.RCNetworkCredentialsCollectingActivity;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.serialinput.RCSerialInputActivity;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageFragment;

public class RCActivity extends APToolbarManagingActivity<RCContract.View, RCContract.Repository, RCContract.Presenter> implements RCContract.View, ViewPager.OnPageChangeListener {

    /**
     * These request codes must stay distinct, because onActivityResult and
     * onRequestPermissionsResult route results only by these values. The camera code is used for
     * the permission request and the other three for child screens.
     */
    private abstract class Constant {
        static final int REQUEST_CODE_CAMERA_PERMISSION = 0;
        static final int REQUEST_CODE_SCANNED_IDENTIFIER = 1;
        static final int REQUEST_CODE_NETWORK_CREDENTIALS = 2;
        static final int REQUEST_CODE_SERIAL_INPUT = 3;
    }

    //<editor-fold desc = "Log">
    private static String logTag = "RobotConnecting:" + RCActivity.class.getSimpleName();
    //</editor-fold>

    //<editor-fold desc = "Views">
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.text_view_progress) TextView progressTextView;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.button_main) Button mainButton;
    @BindView(R.id.space_main_button_top) Space mainButtonTopSpace;
    @BindView(R.id.view_line_scrolling) View scrollingLineView;
    //</editor-fold>

    //<editor-fold desc = "Properties">
    private RCFragmentPagerAdapter fragmentPagerAdapter;
    private RCCancelOnboardingAlert cancelOnboardingAlert;
    private RCCameraAccessAlertDialog cameraAccessAlertDialog;
    private RCInternetAccessAlertDialog internetAccessAlertDialog;
    //</editor-fold>

    //<editor-fold desc = "Activity Lifecycle">

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rc_activity);

        ButterKnife.bind(this);

        // The dialogs are built once here and reused. Accepting the cancel alert or the internet
        // alert reaches the presenter, while the camera dialog gets its dismiss listener each time
        // it is shown.
        cancelOnboardingAlert = new RCCancelOnboardingAlert(this, (dialog, which) -> presenter.onUserAcceptCancelOnboardingAlert());
        cameraAccessAlertDialog = new RCCameraAccessAlertDialog(this);
        internetAccessAlertDialog = new RCInternetAccessAlertDialog(this, (dialog, which) -> presenter.onUserAcceptInternetAccessAlert());
        mainButton.setOnClickListener((view) -> presenter.onUserTapNextButton());

        //Configure view pager
        fragmentPagerAdapter = new RCFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Consuming every touch stops the user from swiping, so the page changes only when the
        // presenter calls setViewPage.
        viewPager.setOnTouchListener((view, event) -> true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constant.REQUEST_CODE_CAMERA_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                //You've got camera permissions
                APAnalyticsController.trackGrantedCameraPermissions();
                presenter.onUserAcceptCameraPermission();

            } else {

                //You don't have camera permissions, don't continue
                APAnalyticsController.trackDidNotGrantCameraPermissions();
                presenter.onUserRejectCameraPermission();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled or failed child screen is ignored, except the credentials screen, whose
        // cancel is handled as if the user had confirmed cancelling onboarding.
        if (resultCode != RESULT_OK) {
            if (requestCode == Constant.REQUEST_CODE_NETWORK_CREDENTIALS) {
                presenter.onUserAcceptCancelOnboardingAlert();
            }
            return;
        }

        switch (requestCode) {
            // Camera scanning and manual serial entry return the serial under the same key and
            // feed the same presenter call. A result without a serial is dropped.
            case Constant.REQUEST_CODE_SCANNED_IDENTIFIER: {
                String robotSerial = data.getStringExtra(RCConstant.KEY_ROBOT_SERIAL);
                if (robotSerial != null) presenter.onUserScanRobotSerial(robotSerial);
            }
            break;
            case Constant.REQUEST_CODE_SERIAL_INPUT: {
                String robotSerial = data.getStringExtra(RCConstant.KEY_ROBOT_SERIAL);
                if (robotSerial != null) presenter.onUserScanRobotSerial(robotSerial);
                break;
            }
            case Constant.REQUEST_CODE_NETWORK_CREDENTIALS: {
                String networkIdentifier = data.getStringExtra(RCConstant.KEY_NETWORK_IDENTIFIER);
                String networkPassword = data.getStringExtra(RCConstant.KEY_NETWORK_PASSWORD);

                // Credentials reach the presenter only when both extras are present.
                if (networkIdentifier != null && networkPassword != null) {
                    presenter.onUserGaveNetworkCredentials(networkIdentifier, networkPassword);
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs are hidden so that none outlives the destroyed activity.
        cancelOnboardingAlert.hide();
        internetAccessAlertDialog.hide();
        if (cameraAccessAlertDialog == null) return;
        if (cameraAccessAlertDialog.isShowing()) {
            // The dismiss listener is cleared first so that hiding the camera dialog here does not
            // report a user dismissal to the presenter.
            cameraAccessAlertDialog.setOnDismissListener(null);
            this.runOnUiThread(() -> cameraAccessAlertDialog.hide());
        }
    }

    //</editor-fold>

    //<editor-fold desc = "View Pager">

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        //Do nothing
    }

    @Override
    public void onPageSelected(int i) {

        // Stages that implement RCUserViewPageListening are told each time they become the
        // selected page.
        Fragment fragment = fragmentPagerAdapter.getItem(i);

        //If user views this page and it listens for this event, notify listener
        if (fragment instanceof RCUserViewPageListening) {
            ((RCUserViewPageListening) fragment).onUserViewPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        //Do nothing
    }

    //</editor-fold>

    //<editor-fold desc = "View">
    @Override
    public void showIdentifierScanningView() {
        // A build fingerprint containing "generic" is taken as an emulator. There the manual
        // serial input screen replaces camera scanning, and both screens report back through
        // onActivityResult.
        if (Build.FINGERPRINT.contains("generic")) {
            Log.d(logTag, "Running on Emulator");
            Intent intent = new Intent(this, RCSerialInputActivity.class);
            this.runOnUiThread(() -> startActivityForResult(intent, Constant.REQUEST_CODE_SERIAL_INPUT));
        } else {
            Intent intent = new Intent(this, RCIdentifierScanningActivity.class);
            this.runOnUiThread(() -> startActivityForResult(intent, Constant.REQUEST_CODE_SCANNED_IDENTIFIER));
        }
    }

    @Override
    public void showNetworkCredentialsCollectingView() {
        Intent intent = new Intent(this, RCNetworkCredentialsCollectingActivity.class);
        this.runOnUiThread(() -> startActivityForResult(intent, Constant.REQUEST_CODE_NETWORK_CREDENTIALS));
    }

    @Override
    public void showCameraPermissionAlertDialog() {
        this.runOnUiThread(() -> {
            // The listener is set on every show because onDestroy clears it. Any dismissal then
            // notifies the presenter.
            cameraAccessAlertDialog.setOnDismissListener((listener) -> presenter.onUserDismissCameraPermissionAlertDialog());
            cameraAccessAlertDialog.show();
        });
    }

    @Override
    public void showCancelOnboardingAlert() {
        // This is skipped when the dialog is absent or already visible, so repeated requests never
        // stack a second copy; the same rule applies to the internet dialog below.
        if (cancelOnboardingAlert == null || cancelOnboardingAlert.isShowing()) return;
        this.runOnUiThread(() -> cancelOnboardingAlert.show());
    }

    @Override
    public void showInternetAccessDialog() {
        if (internetAccessAlertDialog == null || internetAccessAlertDialog.isShowing()) return;
        this.runOnUiThread(() -> internetAccessAlertDialog.show());
    }

    @Override
    public void requestCameraPermission() {
        //Request camera permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constant.REQUEST_CODE_CAMERA_PERMISSION);
    }

    /**
     * These listener methods of the View contract forward straight to the presenter, so callers
     * that hold only the View reach the presenter through the activity.
     */
    @Override
    public void onUserTapNextButton() {
        presenter.onUserTapNextButton();
    }

    @Override
    public void onUserEditRobotNickname(String robotNickname) {
        presenter.onUserEditRobotNickname(robotNickname);
    }

    @Override
    public void onDeviceRobotConnectionStateChanged(RCDeviceRobotConnectionState deviceRobotConnectionState) {
        presenter.onDeviceRobotConnectionStateChanged(deviceRobotConnectionState);
    }

    @Override
    public void onUserTapTryAgainButton() {
        presenter.onUserTapTryAgainButton();
    }

    @Override
    public boolean isCameraPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isStageViewContentScrollable() {

        // Returns false instead of failing when called before the views and adapter exist or when
        // the current index is past the adapter's page count. Only an RCStageFragment can report
        // scrollable content.
        if (viewPager == null || fragmentPagerAdapter == null) {
            return false;
        }

        int position = viewPager.getCurrentItem();

        if (position >= fragmentPagerAdapter.getCount()) {
            return false;
        }

        Fragment fragment = fragmentPagerAdapter.getItem(position);
        return fragment instanceof RCStageFragment && ((RCStageFragment) fragment).isContentScrollable();
    }

    @Override
    public void setMainButtonText(String text) {
        this.runOnUiThread(() -> mainButton.setText(text));
    }

    @Override
    public void setMainButtonVisible(boolean isVisible) {
        this.runOnUiThread(() -> mainButton.setVisibility(isVisible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setMainButtonTopSpaceVisible(boolean isVisible) {
        this.runOnUiThread(() -> mainButtonTopSpace.setVisibility(isVisible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setProgressBarVisible(boolean isVisible) {
        this.runOnUiThread(() -> progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setProgressTextViewVisible(boolean isVisible) {
        this.runOnUiThread(() -> progressTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setProgressText(String text) {
        this.runOnUiThread(() -> progressTextView.setText(text));
    }

    @Override
    public void setProgressBar(int progress) {
        this.runOnUiThread(() -> progressBar.setProgress(progress));
    }

    @Override
    public void setScrollingLineViewVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the line's space in the layout, unlike the other
        // visibility setters, which remove their view from the layout.
        this.runOnUiThread(() -> scrollingLineView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE));
    }

    @Override
    public void setViewPage(int page) {
        this.runOnUiThread(() -> viewPager.setCurrentItem(page));
    }

    @Override
    public void setDeviceRobotConnectionState(RCDeviceRobotConnectionState deviceRobotConnectionState) {
        this.runOnUiThread(() -> fragmentPagerAdapter.setDeviceRobotConnectionState(deviceRobotConnectionState));
    }

    @Override
    public void finishWithSuccessfullyOnboardedRobotId(String robotId) {
        // The robot id is returned under CRConstant.KEY_ROBOT_ID with RESULT_OK. setResult must
        // come before finish for the caller to receive it.
        this.runOnUiThread(() -> {
            Intent intent = new Intent();
            intent.putExtra(CRConstant.KEY_ROBOT_ID, robotId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }
    //</editor-fold>

    //<editor-fold desc = "Mapping">
    @Override
    protected RCContract.Presenter initPresenter() {
        // Supplies the concrete presenter and repository for the generic base activity.
        return new RCPresenter();
    }

    @Override
    protected RCContract.Repository initRepository() {
        return new RCRepository();
    }
    //</editor-fold>
}
