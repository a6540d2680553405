/*
 * Walks the onboarding pager end to end. The walk covers page order, the camera permission, QR
 * scanning, serial typing, naming, network credentials, IoT key delivery, cancelling and timing
 * out. Tests reach the pager from the robot list, advance it with the main button and read its
 * position. The helpers chain together into reachPendingPage, which registers a robot named Newbie
 * and stops on the pending page. A Robot started on port 2379 answers the app's protocol. The
 * @After hook stops both it and the static connection manager.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raltetor.autopetsandroid.AppHost;
import com.raltetor.autopetsandroid.AppTest;
import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APNetwork;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing.CRFragmentTabbingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting.CRRobotListingActivity;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectManager;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.RCActivity;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.RCRepository;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.identifierscanning.RCIdentifierScanningActivity;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting.RCNetworkCredentialsCollectingActivity;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.serialinput.RCSerialInputActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import standin.Robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Onboarding a new robot, from the robot list's connect button, with the backend and the robot
 * stand-ins on this machine.
 */
public class OnboardingTest extends AppTest {

    // Onboarding's pages, in order.
    private static final int WARNING = 1, NETWORK_INFORMING = 2, IDENTIFIER_INFORMING = 3, IDENTIFIER_INDICATING = 4,
            NAMING = 5, DEVICE_INFORMING = 6, CONNECTION_PENDING = 7, RESULT = 8;

    /**
     * Set by openOnboarding and the polling test, both of which add this user to the backend.
     */
    private int userId;
    /**
     * Only some tests start a robot, so cleanup checks for null.
     */
    private Robot robot;

    @After
    public void stopRobot() {
        RCWebConnectManager.stopAndNotify(false);
        if (robot != null) robot.stop();
    }

    /**
     * Adds the user, signs in and taps connect; the pager opens at page 0, before WARNING.
     */
    private RCActivity openOnboarding() {
        userId = backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        CRRobotListingActivity robots = (CRRobotListingActivity) signIn(EMAIL, PASSWORD);
        AppHost.tap(robots.findViewById(R.id.cr_button_connect_robot_listing_activity));
        return AppHost.waitFor(robots, RCActivity.class);
    }

    private static int page(RCActivity onboarding) {
        return ((ViewPager) onboarding.findViewById(R.id.view_pager)).getCurrentItem();
    }

    private static void next(RCActivity onboarding) {
        AppHost.tap(onboarding.findViewById(R.id.button_main));
    }

    /**
     * A user on an emulator types the serial instead of scanning it.
     */
    private static void typeSerial(RCActivity onboarding, String serial) {
        // An emulator fingerprint makes the main button open serial entry instead of the camera
        // scanner.
        ShadowBuild.setFingerprint("generic/sdk/generic:9/test");
        next(onboarding);
        RCSerialInputActivity input = AppHost.waitFor(onboarding, RCSerialInputActivity.class);
        type(input, R.id.serial_number_edit_text, serial);
        AppHost.tap(input.findViewById(R.id.button_save));
        // Saving returns to the pager, which has moved on to IDENTIFIER_INDICATING by then.
        AppHost.waitFor(input, RCActivity.class);
    }

    /**
     * From the robot list to the pending page, with the robot named "Newbie" and registered.
     */
    private RCActivity reachPendingPage() {
        RCActivity onboarding = openOnboarding();
        // Granted up front so no permission request interrupts the identifier step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Three taps from page 0 reach IDENTIFIER_INFORMING.
        for (int i = 0; i < 3; i++) next(onboarding);
        typeSerial(onboarding, "LR3C7001");
        next(onboarding);
        type(onboarding, R.id.edit_text_provided_name, "Newbie");
        next(onboarding);
        // Naming waits on the backend registration, so the page change is awaited rather than
        // asserted at once.
        AppHost.waitUntil(onboarding, () -> page(onboarding) == DEVICE_INFORMING);
        next(onboarding);
        // Accepting the internet-access alert lets the next tap go on to the pending page.
        AppHost.tap(AppHost.waitForAlert(onboarding, text(R.string.rc_internet_access_alert_title)), DialogInterface.BUTTON_POSITIVE);
        next(onboarding);
        AppHost.waitUntil(onboarding, () -> page(onboarding) == CONNECTION_PENDING);
        return onboarding;
    }

    /**
     * Draws a 200 by 200 QR code in the middle of a white 720 by 1280 picture, at x 260 to 459 and
     * y 540 to 739, since 260 + 200 + 260 = 720 and 540 + 200 + 540 = 1280.
     */
    private static File qrPicture(String text) throws WriterException, IOException {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage picture = new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 720; x++) {
            for (int y = 0; y < 1280; y++) {
                boolean dark = x >= 260 && x < 460 && y >= 540 && y < 740 && code.get(x - 260, y - 540);
                picture.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        // The temporary PNG is deleted when the JVM exits; its path reaches the app through a
        // system property.
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        return file;
    }

    @Test
    public void pagesGoInOrderWithTheirProgressAndDialogs() {
        RCActivity onboarding = openOnboarding();
        next(onboarding);
        assertEquals(WARNING, page(onboarding));
        next(onboarding);
        assertEquals(NETWORK_INFORMING, page(onboarding));
        // The progress label counts NETWORK_INFORMING, pager index 2, as step 1 of 6.
        assertEquals("1 " + text(R.string.ap_of) + " 6", shown(onboarding.getWindow().getDecorView(), R.id.text_view_progress));
        // Back moves the pager one page back instead of leaving onboarding.
        onboarding.onBackPressed();
        assertEquals(WARNING, page(onboarding));
        next(onboarding);
        next(onboarding);
        assertEquals(IDENTIFIER_INFORMING, page(onboarding));
        assertEquals(text(R.string.rc_scan_text), shown(onboarding.getWindow().getDecorView(), R.id.button_main));

        // Without the camera the app asks for it; a refusal explains why it needs it.
        next(onboarding);
        // This test grants no permission, so tapping scan first requests CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(onboarding).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no system prompt, so the refusal is delivered by calling the callback
        // with the same request code.
        onboarding.onRequestPermissionsResult(shadowOf(onboarding).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        AppHost.waitForAlert(onboarding, text(R.string.rc_camera_access_alert_title));
        // After the refusal the pager stays on the identifier page.
        assertEquals(IDENTIFIER_INFORMING, page(onboarding));
    }

    @Test
    public void scanningTheRobotsCodeTakesASerialOfTheRightFormOnly() throws Exception {
        RCActivity onboarding = openOnboarding();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers a back-facing camera so the scanner has one to open under Robolectric.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        for (int i = 0; i < 3; i++) next(onboarding);

        // The app takes its camera picture from this property; this one holds text that is not a
        // serial.
        System.setProperty("autopets.camera.picture", qrPicture("HELLO-ROBOT").getPath());
        next(onboarding);
        RCIdentifierScanningActivity scanner = AppHost.waitFor(onboarding, RCIdentifierScanningActivity.class);
        SurfaceView camera = scanner.findViewById(R.id.surface_view_camera);
        // Robolectric creates no real surface, so the surface callback is called by hand.
        scanner.surfaceCreated(camera.getHolder());
        String refused = text(R.string.rc_identifier_scanning_failure_detail);
        AppHost.waitUntil(scanner, () -> shown(scanner.getWindow().getDecorView(), R.id.text_view_detail).startsWith(refused));
        // A refused code leaves the scanner open.
        assertFalse(scanner.isFinishing());

        // Swapping the picture while the scanner runs lets a later attempt read a serial of the
        // accepted form, which closes the scanner.
        System.setProperty("autopets.camera.picture", qrPicture("LR3C12345").getPath());
        AppHost.waitFor(scanner, RCActivity.class);
        assertEquals(IDENTIFIER_INDICATING, page(onboarding));
    }

    @Test
    public void namingRegistersTheRobotAndAnEmptyNameIsRefused() {
        RCActivity onboarding = openOnboarding();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int i = 0; i < 3; i++) next(onboarding);
        typeSerial(onboarding, "LR3C7001");
        assertEquals(IDENTIFIER_INDICATING, page(onboarding));
        next(onboarding);
        assertEquals(NAMING, page(onboarding));

        next(onboarding);
        // An empty name brings an alert, and the pager stays on NAMING.
        AppHost.tap(AppHost.waitForAlert(onboarding, text(R.string.ap_error_message_invalid_robot_nickname)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(NAMING, page(onboarding));

        type(onboarding, R.id.edit_text_provided_name, "Newbie");
        next(onboarding);
        AppHost.waitUntil(onboarding, () -> page(onboarding) == DEVICE_INFORMING);
        // Robot id 1 is the first robot the backend registered in this test.
        assertEquals("Newbie", backend.getRobotField(1, "litterRobotNickname"));
        assertEquals("LR3C7001", backend.getRobotField(1, "litterRobotSerial"));
    }

    @Test
    public void cancelOnThePendingPageDeletesTheRegisteredRobot() {
        robot = Robot.start(2379);
        // The robot never replies, so the pending page just waits while cancel is tried.
        robot.setAnswering(false);
        RCActivity onboarding = reachPendingPage();
        assertEquals("Newbie", backend.getRobotField(1, "litterRobotNickname"));

        onboarding.onBackPressed();
        AppHost.tap(AppHost.waitForAlert(onboarding, text(R.string.rc_cancel_onboarding_alert_title)), DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(onboarding, CRRobotListingActivity.class);
        // Deletion is awaited after the list reappears, until the robot's id field is gone.
        AppHost.waitUntil(onboarding, () -> backend.getRobotField(1, "litterRobotId") == null);
    }

    @Test
    public void pollingForTheOnboardedRobotEndsWhenStoppedDuringItsPause() {
        userId = backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        int robotId = backend.addRobot(userId, "LR3C7001", "Newbie", false);
        Activity robots = signIn(EMAIL, PASSWORD);
        // A fresh repository polls the backend for a robot that is not onboarded, so nothing ends
        // the polling but the stop call.
        RCRepository polling = new RCRepository();
        polling.getConnectedRobotUntilOnboarded(userId, String.valueOf(robotId), () -> {});
        AppHost.waitUntil(robots, () -> backend.countRequests("GET", "robots/" + robotId) == 1);
        // Lets the first answer arrive, then stops during the pause before the next request.
        long answered = System.currentTimeMillis() + 500;
        AppHost.waitUntil(robots, () -> System.currentTimeMillis() > answered);

        polling.stopGettingConnectedRobot();
        long pauseOver = System.currentTimeMillis() + 3000;
        AppHost.waitUntil(robots, () -> System.currentTimeMillis() > pauseOver);
        // Three seconds on there is still one request, so the stop took effect during the pause.
        assertEquals(1, backend.countRequests("GET", "robots/" + robotId));
    }

    /**
     * The user picks the network on the credentials screen and types its password.
     */
    private static void giveCredentials(RCActivity onboarding, int row, String password) {
        RCNetworkCredentialsCollectingActivity networks = AppHost.waitFor(onboarding, RCNetworkCredentialsCollectingActivity.class);
        ListView list = networks.findViewById(R.id.list_view);
        // Of the three networks from startRobot, HomeNet (-40) and Cafe (-55) come first even
        // though Office (-70) was added before them.
        AppHost.waitUntil(networks, () -> list.getCount() == 3);
        assertEquals("HomeNet", ((APNetwork) list.getItemAtPosition(0)).getId());
        assertEquals("Cafe", ((APNetwork) list.getItemAtPosition(1)).getId());
        shadowOf(list).performItemClick(row);
        // Picking a row opens the password alert at once, so it is read without waiting.
        AlertDialog passwordAlert = AppHost.shownAlert();
        ((EditText) passwordAlert.findViewById(R.id.edit_text_password)).setText(password);
        AppHost.tap(passwordAlert, DialogInterface.BUTTON_POSITIVE);
        // Confirming closes the list and returns to the pager.
        AppHost.waitFor(networks, RCActivity.class);
    }

    /**
     * A robot in range of three networks, in IoT mode or not.
     */
    private void startRobot(boolean iot) {
        robot = Robot.start(2379);
        robot.setIot(iot);
        robot.addNetwork("Office", "other", -70);
        // Each network takes a name, the one password it accepts and a signal strength.
        robot.addNetwork("HomeNet", "secret1", -40);
        robot.addNetwork("Cafe", "latte", -55);
    }

    /**
     * The robot onboarded, the result page's Done opens its screen.
     */
    private void finishOnTheRobotsScreen(RCActivity onboarding) {
        AppHost.waitUntil(onboarding, () -> page(onboarding) == RESULT);
        // The robot has joined the chosen network and the backend marks it onboarded before Done
        // is shown.
        assertEquals("HomeNet", robot.getJoinedNetwork());
        assertEquals("true", backend.getRobotField(1, "isOnboarded"));
        assertEquals(text(R.string.rc_done_text), shown(onboarding.getWindow().getDecorView(), R.id.button_main));

        next(onboarding);
        CRFragmentTabbingActivity robotScreen = AppHost.waitFor(onboarding, CRFragmentTabbingActivity.class);
        // Done opens the robot's own screen, titled with the name given during onboarding.
        assertEquals("Newbie", shown(robotScreen.getWindow().getDecorView(), R.id.text_view_toolbar_title));
    }

    @Test
    public void connectingRefusesAWrongPasswordAndFinishesOnTheRightOne() {
        startRobot(false);
        RCActivity onboarding = reachPendingPage();

        giveCredentials(onboarding, 0, "wrong");
        // A wrong password brings an alert and the robot joins nothing, so the list can be used
        // again.
        AppHost.tap(AppHost.waitForAlert(onboarding, text(R.string.rc_invalid_network_credentials_alert_title)), DialogInterface.BUTTON_POSITIVE);
        assertNull(robot.getJoinedNetwork());

        giveCredentials(onboarding, 0, "secret1");
        finishOnTheRobotsScreen(onboarding);
    }

    @Test
    public void anIotRobotTakesTheKeyAndCertificateTheBackendMadeForIt() {
        // The backend answers with an IoT device type, so it makes a key and certificate for robot
        // 1.
        backend.setDeviceType("IOT");
        startRobot(true);
        RCActivity onboarding = reachPendingPage();

        giveCredentials(onboarding, 0, "secret1");
        // The protocol drops the PEM's last newline.
        assertEquals(backend.getIotThing(1, "privateKey").trim(), robot.getIotReceived("privateKey"));
        assertEquals(backend.getIotThing(1, "certPem").trim(), robot.getIotReceived("certPem"));
        finishOnTheRobotsScreen(onboarding);
    }

    @Test
    public void aRobotThatStopsAnsweringEndsOnTheFailurePageWhichStartsOver() {
        robot = Robot.start(2379);
        robot.setAnswering(false);
        RCActivity onboarding = reachPendingPage();

        // The app gives a silent robot three minutes.
        AppHost.waitUntil(onboarding, () -> page(onboarding) == RESULT, Duration.ofMinutes(4));
        AppHost.tap(onboarding.findViewById(R.id.button_contact_support));
        AlertDialog support = AppHost.shownAlert();
        // The support alert shows its web-contact title.
        assertTrue(support.findViewById(R.id.text_view_title_web).isShown());
        support.dismiss();

        AppHost.tap(onboarding.findViewById(R.id.button_try_again));
        // Try again returns the pager to its first page.
        assertEquals(0, page(onboarding));
        assertEquals(RESULT, ((ViewPager) onboarding.findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
