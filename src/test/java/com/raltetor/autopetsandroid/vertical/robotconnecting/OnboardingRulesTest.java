/*
 * Tests the app's side of the robot's UDP setup protocol under Robolectric. It parses robot
 * replies into RCWebConnectReceiveState values and checks that a start fails when the listening
 * port is taken. It also splits PEM text into lines with a CRC32 checksum and checks the exact
 * credentials message sent to the robot. RCWebConnectManager is driven through static calls, so
 * its state outlives a single test.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APNetwork;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionState;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectIotPemDataStore;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectManager;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectReceiveState;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectReceiveStateData;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the robot's protocol as the app speaks it.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingRulesTest {

    @After
    public void stop() {
        // The manager is static, so stopping it after each test keeps one test's socket and
        // listener from reaching the next.
        RCWebConnectManager.stopAndNotify(false);
    }

    /**
     * Keeps only the parsed state and drops any data part.
     */
    private static RCWebConnectReceiveState read(String message) {
        return RCWebConnectReceiveStateData.fromMessage(message).getState();
    }

    @Test
    public void robotMessagesAreReadByTheirFirstPart() {
        assertEquals(RCWebConnectReceiveState.RDY, read("Rdy"));
        // A number after the comma turns RDY into RDY_LR; the next line shows a trailing newline
        // is ignored when the number is read.
        assertEquals(RCWebConnectReceiveState.RDY_LR, read("Rdy,7"));
        assertEquals(Integer.valueOf(12), RCWebConnectReceiveStateData.fromMessage("Rdy,12\n").dataAsInteger());
        assertEquals(RCWebConnectReceiveState.SSID, read("SSID,Home,-40"));
        // A bare SSID with no data part still yields an empty string rather than null.
        assertEquals("", RCWebConnectReceiveStateData.fromMessage("SSID").dataAsString());
        assertEquals(RCWebConnectReceiveState.AOK, read("AOK"));
        assertEquals(Integer.valueOf(3), RCWebConnectReceiveStateData.fromMessage("AOK,3").dataAsInteger());
        // AOK takes at most one data field; two make the message unknown.
        assertEquals(RCWebConnectReceiveState.UNKNOWN, read("AOK,1,2"));
        assertEquals(RCWebConnectReceiveState.NOK_ERR, read("NOK,E1"));
        assertEquals(RCWebConnectReceiveState.WIFI_OK, read("WiFi OK"));
        assertEquals(RCWebConnectReceiveState.WIFI_NOK, read("WiFi NOK"));
        assertEquals(RCWebConnectReceiveState.DISPATCH_AOK, read("Dispatch AOK"));
        assertEquals(RCWebConnectReceiveState.UNKNOWN, read("Hello"));
    }

    @Test
    public void aStartWhosePortIsTakenStillEndsInFailureWhenStopped() throws Exception {
        // Holding port 2380 first makes the manager's own bind fail; try-with-resources frees it
        // after the test.
        try (DatagramSocket other = new DatagramSocket(new InetSocketAddress(2380))) {
            List<RCDeviceRobotConnectionState> states = new CopyOnWriteArrayList<>();
            RCWebConnectManager.start(states::add);
            RCWebConnectManager.stop();
            // Only the last reported state is checked, so any earlier states are allowed.
            assertEquals(RCDeviceRobotConnectionState.FAILURE, states.get(states.size() - 1));
        }
    }

    @Test
    public void keyAndCertificateGoLineByLineWithTheChecksumOfTheirText() {
        RCWebConnectIotPemDataStore pem = new RCWebConnectIotPemDataStore("-----BEGIN-----\nAbC1\n-----END-----\n");
        // Three text lines give three entries: every line but the last keeps its newline, and the
        // final newline is dropped, as indexes 1 and 2 show.
        assertEquals(Integer.valueOf(3), pem.numberOfLines());
        assertEquals("AbC1\n", pem.stringForIndex(1));
        assertEquals("-----END-----", pem.stringForIndex(2));
        // Past the last index the store returns null instead of throwing.
        assertNull(pem.stringForIndex(3));

        CRC32 crc = new CRC32();
        // The checksum covers the text without its trailing newline and is written as eight
        // lowercase hex digits with leading zeros.
        crc.update("-----BEGIN-----\nAbC1\n-----END-----".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%08x", crc.getValue()), pem.crc32());
    }

    @Test
    public void theCredentialsMessageNamesTheNetworkTheDispatchAndTheRobot() throws Exception {
        // Sends robot traffic to loopback, where this test binds the robot's port 2379 itself.
        System.setProperty("autopets.robot.address", "127.0.0.1");
        try (DatagramSocket robot = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 2379))) {
            robot.setSoTimeout(5000);
            // A UDP-type connection answer whose dispatch address and port must reappear in the
            // credentials message.
            JsonObject answer = JsonParser.parseString("{\"deviceType\":\"UDP\",\"udpEndpoint\":"
                    + "{\"dispatchIpAddress\":\"127.0.0.1\",\"dispatchPort\":\"9999\"}}").getAsJsonObject();
            RCWebConnectManager.updateConnectionInfo(new RCWebConnectionInfo().mappingResponse(answer));
            List<RCDeviceRobotConnectionState> states = new CopyOnWriteArrayList<>();
            RCWebConnectManager.start(states::add);

            DatagramPacket wsu = new DatagramPacket(new byte[256], 256);
            robot.receive(wsu);
            // The first message after start is Wsu, ended by CR LF.
            assertEquals("Wsu\r\n", new String(wsu.getData(), 0, wsu.getLength(), StandardCharsets.UTF_8));
            byte[] networks = "SSID,Home,-40".getBytes(StandardCharsets.UTF_8);
            // The reply goes to the sender's own address, so the app's socket receives the network
            // list.
            robot.send(new DatagramPacket(networks, networks.length, wsu.getSocketAddress()));
            long end = System.currentTimeMillis() + 5000;
            // The reply is handled asynchronously, so this polls for up to five seconds; the
            // collecting state must be reached before credentials are given.
            while (!states.contains(RCDeviceRobotConnectionState.PENDING_2_2_COLLECTING_NEARBY_NETWORK_CREDENTIALS) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }

            APRobot registered = new APRobot(1).mappingResponse(JsonParser.parseString("{\"litterRobotId\":\"42\",\"litterRobotSerial\":\"LR3C777\","
                    + "\"isDFITriggered\":\"0\",\"powerStatus\":\"AC\",\"sleepModeActive\":\"0\",\"panelLockActive\":\"0\",\"cleanCycleWaitTimeMinutes\":\"7\","
                    + "\"cyclesAfterDrawerFull\":\"0\",\"unitStatus\":\"OFFLINE\",\"cycleCapacity\":\"30\",\"setupDate\":\"2026-01-01\",\"DFICycleCount\":\"0\","
                    + "\"nightLightActive\":\"1\",\"sleepModeEndTime\":\"0\",\"cycleCount\":\"0\",\"isOnboarded\":false}").getAsJsonObject());
            RCWebConnectManager.onUserProvidedNetworkRobotCredentials(new APNetwork("Home", "pa ss"), registered);

            DatagramPacket xsu = new DatagramPacket(new byte[256], 256);
            robot.receive(xsu);
            // Fields in order: Xsu, SSID, the password with its space unescaped, dispatch address
            // and port, 2000, LR3, the robot id 42, 000010E3, the serial.
            assertEquals("Xsu,Home,pa ss,127.0.0.1,9999,2000,LR3,42,000010E3,LR3C777\r\n",
                    new String(xsu.getData(), 0, xsu.getLength(), StandardCharsets.UTF_8));
            assertTrue(states.contains(RCDeviceRobotConnectionState.PENDING_2_3_SENDING_NEARBY_NETWORK_CREDENTIALS));
        }
    }
}
