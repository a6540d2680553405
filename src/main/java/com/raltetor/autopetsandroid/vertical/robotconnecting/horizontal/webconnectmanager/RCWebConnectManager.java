/*
 * Runs a UDP handshake with a robot. start binds a broadcast socket, starts a receive loop, asks
 * the robot for nearby network identifiers every 15 seconds and arms a 180-second inactivity
 * timeout. Each received datagram is parsed into a receive state and handled in
 * onReceiveWebConnectMessage. That method replies through postWebConnectMessage, where every
 * message gets its own Timer and is dropped if the manager has stopped by the time it runs. IOT
 * devices stream a private key and then a certificate line by line, each closed by a CRC32
 * message, before Wi-Fi credentials are sent; UDP devices go straight to credentials. All state is
 * static and held behind class-level synchronized accessors; stop clears the session fields, while
 * the communication state is only reset at the end of start.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

import android.util.Log;

import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.controllers.APThreadController;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APNetwork;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionState;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Every member is static and the class is abstract, so all callers share one session state through
 * the class itself.
 */
public abstract class RCWebConnectManager {
    @SuppressWarnings("unused")
    public interface Listening {
        /**
         * Called for every state the manager reports, including PENDING_1 from start and FAILURE
         * from stopAndNotify, on whichever thread caused the change: the caller of start or stop,
         * the receive loop, a Timer thread or the thread that
         * onUserProvidedNetworkRobotCredentials starts.
         */
        void onWebConnectUpdated(RCDeviceRobotConnectionState state);
    }

    private static String logTag = RCWebConnectManager.class.getSimpleName();
    /**
     * Cleared by stop, so no callbacks are delivered after a stop until start sets a new listener
     * before its first notification.
     */
    private static Listening listener;
    /**
     * Seeded with an empty list, so getValue returns a list before any SSID reply arrives; while
     * it stays empty, the polling task keeps asking the robot for networks.
     */
    private static BehaviorSubject<List<APNetwork>> settableNearbyNetworks = BehaviorSubject.create(new ArrayList<>());
    public static Observable<List<APNetwork>> observableNearbyNetworks = settableNearbyNetworks.asObservable();
    /**
     * Created by the first start and reused by every later start; stop only pauses it.
     */
    private static APThreadController messageProcessingThreadController;
    private static DatagramSocket webConnectSocket;
    /**
     * Sender of the most recent datagram, passed first to APMethod.get when the destination of an
     * outgoing packet is chosen; stop clears it, so a new session starts from the configured
     * address.
     */
    private static InetAddress lastIncomingWebConnectPacketAddress;
    private static Timer webConnectRequestTimer = new Timer();
    private static WebConnectTimeOutTimerTask webConnectTimeOutTask = new WebConnectTimeOutTimerTask();
    private static NearbyNetworkIdentifiersTimerTask nearbyNetworkIdentifiersTimerTask = new NearbyNetworkIdentifiersTimerTask();

    /**
     * Last state passed to safelyUpdateConnectionState. It is null from stop until the first
     * update after start, because start notifies PENDING_1 without recording it;
     * onUserProvidedNetworkRobotCredentials treats null as the signal to hold credentials.
     */
    private static RCDeviceRobotConnectionState lastConnectionState;
    private static Queue<TimerTask> pendingWebConnectRequestTasks = new LinkedBlockingQueue<>();
    /**
     * Arrival time of the last datagram; the timeout task measures inactivity from it, and delayed
     * sends are scheduled relative to it.
     */
    private static Date lastWebConnectResponseDate;
    /**
     * Formatted credentials saved when the user supplies them before any state update; they are
     * sent on the first ready message from a UDP device and then cleared.
     */
    private static String pendingNetworkRobotCredentials;
    /**
     * Set by the first RDY or RDY_LR so the first-ready branch runs once per session; WIFI_NOK
     * clears it so that branch can run again.
     */
    private static boolean didReceiveReady;
    /**
     * Starts true so the first start does not call stop.
     */
    private static boolean isStopped = true;

    /**
     * Replaced as a whole by updateConnectionInfo; its device type selects the UDP or IOT path in
     * the receive handler, the polling request and the credentials format.
     */
    private static RCWebConnectionInfo connectionInfo = new RCWebConnectionInfo();
    /**
     * Handshake progress: last sent and received states, key and cert stores, line records and
     * retry count. start resets it at its end; stop leaves it alone.
     */
    private static RCWebConnectCommunicationState communicationState = new RCWebConnectCommunicationState();

    /**
     * LOCAL is written into the credentials string, UDP is the local port the socket binds to, and
     * WEB_CONNECT is the destination port on the robot.
     */
    private abstract class Port {
        final static int LOCAL = 2000;
        final static int UDP = 2380;
        final static int WEB_CONNECT = 2379;
    }

    private abstract class Device {
        final static String LR3 = "LR3";
    }

    private abstract class Address {
        /**
         * Default destination, used when the system property named by SETTING is not set.
         */
        final static String WEB_CONNECT = "192.168.4.1";
        /**
         * The setting that points the robot's address elsewhere, e.g. at a stand-in robot.
         */
        final static String SETTING = "autopets.robot.address";
    }

    private abstract class Value {
        /**
         * Written as-is into every credentials string.
         */
        final static String CRC = "000010E3";
    }

    private abstract class Constant {
        /**
         * Milliseconds added to the last response time when confirmations and initiate commands
         * are scheduled.
         */
        final static int WEB_CONNECT_RESPONSE_REQUEST_DELAY = 1000;
        final static String RAW_NETWORK_SPLITTER = ",";
        /**
         * A network list reply is split on commas; token 0 is skipped and the rest is read as name
         * and strength pairs, which is why reading starts at 1 and steps by 2.
         */
        final static int RAW_NETWORK_START_I = 1;
        final static int RAW_NETWORK_SKIPPER = 2;
        /**
         * Receive buffer size in bytes; DatagramSocket discards anything in a longer datagram past
         * this size.
         */
        final static int INCOMING_PACKET_BYTE_SIZE = 5_000;
    }

    /**
     * Every accessor below is static synchronized and therefore takes the class lock; each single
     * read or write is atomic, but a check followed by an action across two calls is not.
     */
    private static synchronized Listening getListener() {
        return listener;
    }

    private static synchronized void setListener(Listening listener) {
        RCWebConnectManager.listener = listener;
    }

    private synchronized static boolean getDidReceiveReady() {
        return didReceiveReady;
    }

    private static synchronized void setDidReceiveReady(boolean didReceiveReady) {
        RCWebConnectManager.didReceiveReady = didReceiveReady;
    }

    private synchronized static boolean getIsStopped() {
        return isStopped;
    }

    private static synchronized void setIsStopped(boolean isStopped) {
        RCWebConnectManager.isStopped = isStopped;
    }

    private static synchronized InetAddress getLastIncomingWebConnectPacketAddress() {
        return lastIncomingWebConnectPacketAddress;
    }

    private static synchronized void setLastIncomingWebConnectPacketAddress(InetAddress lastIncomingWebConnectPacketAddress) {
        RCWebConnectManager.lastIncomingWebConnectPacketAddress = lastIncomingWebConnectPacketAddress;
    }

    private static synchronized Timer getWebConnectRequestTimer() {
        return webConnectRequestTimer;
    }

    private static synchronized void setWebConnectRequestTimer(Timer webConnectRequestTimer) {
        RCWebConnectManager.webConnectRequestTimer = webConnectRequestTimer;
    }

    private static synchronized DatagramSocket getWebConnectSocket() {
        return webConnectSocket;
    }

    private static synchronized void setWebConnectSocket(DatagramSocket webConnectSocket) {
        RCWebConnectManager.webConnectSocket = webConnectSocket;
    }

    private static synchronized APThreadController getMessageProcessingThreadController() {
        return messageProcessingThreadController;
    }

    private static synchronized void setMessageProcessingThreadController(APThreadController messageProcessingThreadController) {
        RCWebConnectManager.messageProcessingThreadController = messageProcessingThreadController;
    }

    private static synchronized WebConnectTimeOutTimerTask getWebConnectTimeOutTask() {
        return webConnectTimeOutTask;
    }

    private static synchronized void setWebConnectTimeOutTask(WebConnectTimeOutTimerTask webConnectTimeOutTask) {
        RCWebConnectManager.webConnectTimeOutTask = webConnectTimeOutTask;
    }

    private static synchronized RCWebConnectManager.NearbyNetworkIdentifiersTimerTask getNearbyNetworkIdentifiersTimerTask() {
        return nearbyNetworkIdentifiersTimerTask;
    }

    private static synchronized void setNearbyNetworkIdentifiersTimerTask(RCWebConnectManager.NearbyNetworkIdentifiersTimerTask nearbyNetworkIdentifiersTimerTask) {
        RCWebConnectManager.nearbyNetworkIdentifiersTimerTask = nearbyNetworkIdentifiersTimerTask;
    }

    private static synchronized String getPendingNetworkRobotCredentials() {
        return pendingNetworkRobotCredentials;
    }

    private static synchronized void setPendingNetworkRobotCredentials(String pendingNetworkRobotCredentials) {
        RCWebConnectManager.pendingNetworkRobotCredentials = pendingNetworkRobotCredentials;
    }

    private static synchronized Queue<TimerTask> getPendingWebConnectRequestTasks() {
        return pendingWebConnectRequestTasks;
    }

    private static synchronized void setPendingWebConnectRequestTasks(Queue<TimerTask> pendingWebConnectRequestTasks) {
        RCWebConnectManager.pendingWebConnectRequestTasks = pendingWebConnectRequestTasks;
    }

    private static synchronized Date getLastWebConnectResponseDate() {
        return lastWebConnectResponseDate;
    }

    private static synchronized void setLastWebConnectResponseDate(Date lastWebConnectResponseDate) {
        RCWebConnectManager.lastWebConnectResponseDate = lastWebConnectResponseDate;
    }

    private synchronized static RCDeviceRobotConnectionState getLastConnectionState() {
        return lastConnectionState;
    }

    private synchronized static void setLastConnectionState(RCDeviceRobotConnectionState lastConnectionState) {
        RCWebConnectManager.lastConnectionState = lastConnectionState;
    }

    @Nonnull
    private synchronized static RCWebConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    private static synchronized void setConnectionInfo(RCWebConnectionInfo connectionInfo) {
        RCWebConnectManager.connectionInfo = connectionInfo;
    }

    private static synchronized RCWebConnectCommunicationState getCommunicationState() {
        return communicationState;
    }

    /**
     * If the manager is already running, the old listener gets FAILURE through stop before the new
     * listener is installed and told PENDING_1.
     */
    public static void start(Listening listener) {
        Log.d(logTag, "RCWebConnectManager start");
        if (!getIsStopped()) {
            stop();
        }
        setListener(listener);
        getListener().onWebConnectUpdated(RCDeviceRobotConnectionState.PENDING_1_STARTING_CONNECTION);

        try {
            // Marked running first, so the timeout's stop also ends a start whose port failed.
            setIsStopped(false);
            startSocketConnection();
            startReceivingPackets();
            // A TimerTask can be scheduled only once, so each start needs a new polling task.
            setNearbyNetworkIdentifiersTimerTask(new NearbyNetworkIdentifiersTimerTask());
            getNearbyNetworkIdentifiersTimerTask().runUntilNearbyNetworkIdentifiersReceived();
        } catch (SocketException e) {
            e.printStackTrace();
        } finally {
            // The timeout is armed even if setting up the socket throws; with no datagram ever
            // received, its first run 180 seconds later finds no response date and stops the
            // manager.
            setWebConnectTimeOutTask(new WebConnectTimeOutTimerTask());
            getWebConnectTimeOutTask().runWhenTimeOutExperienced();
        }
        // This is the only place the communication state is cleared, because stop leaves it
        // intact.
        getCommunicationState().reset();
    }

    /**
     * Returns at once when already stopped. Cancelling each task's timer also cancels every task
     * rescheduled on that timer. The listener hears FAILURE only when notify is true and is then
     * detached. Messages already scheduled on their own timers are not cancelled, but they skip
     * sending once they see isStopped set.
     */
    public static void stopAndNotify(boolean notify) {
        Log.d(logTag, "RCWebConnectManager stop");
        if (getIsStopped()) {
            return;
        }

        getWebConnectTimeOutTask().timer.cancel();
        getNearbyNetworkIdentifiersTimerTask().timer.cancel();
        if (getListener() != null) {
            if (notify) {
                getListener().onWebConnectUpdated(RCDeviceRobotConnectionState.FAILURE);
            }
            setListener(null);
        }
        // The receive loop is paused before the socket closes; per DatagramSocket, closing the
        // socket makes a blocked receive throw.
        stopReceivingPackets();
        stopSocketConnection();
        setWebConnectSocket(null);
        setLastIncomingWebConnectPacketAddress(null);
        setLastWebConnectResponseDate(null);
        setLastConnectionState(null);
        setPendingNetworkRobotCredentials(null);

        while (!getPendingWebConnectRequestTasks().isEmpty()) {
            getPendingWebConnectRequestTasks().poll();
        }

        // An empty list tells observers to clear their networks, and the next session's polling
        // starts from nothing.
        settableNearbyNetworks.onNext(new ArrayList<>());
        setDidReceiveReady(false);
        setIsStopped(true);
    }

    public static void stop() {
        stopAndNotify(true);
    }

    /**
     * The key and certificate stores are rebuilt only for non-null values, so a null key or cert
     * leaves the earlier store in place.
     */
    public static void updateConnectionInfo(RCWebConnectionInfo newValue) {
        setConnectionInfo(newValue);
        if (getConnectionInfo().getKey() != null) {
            getCommunicationState().setKey(new RCWebConnectIotPemDataStore(getConnectionInfo().getKey()));
        }
        if (getConnectionInfo().getCert() != null) {
            getCommunicationState().setCert(new RCWebConnectIotPemDataStore(getConnectionInfo().getCert()));
        }
    }

    public static boolean isRunning() {
        return !getIsStopped();
    }

    public static boolean isHoldingPendingRobotNetworkCredentials() {
        // An empty string counts as holding no credentials.
        return (getPendingNetworkRobotCredentials() != null && !getPendingNetworkRobotCredentials().isEmpty());
    }

    public static List<APNetwork> getNearbyNetworks() {
        // The current value of the subject: empty until a network list has been parsed, and empty
        // again after stop.
        return settableNearbyNetworks.getValue();
    }

    public static void onUserProvidedNetworkRobotCredentials(APNetwork network, APRobot robot) {
        String message = getFormattedNetworkRobotCredentials(network, robot);
        // No state update yet means the robot has not reached the credentials step, so the message
        // waits for the first ready of a UDP device.
        if (getLastConnectionState() == null) {
            setPendingNetworkRobotCredentials(message);
        } else {
            // The state is reported before the send is scheduled, so the listener sees SENDING
            // before the datagram leaves; the send is marked secure so the credentials stay out of
            // analytics.
            safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_2_3_SENDING_NEARBY_NETWORK_CREDENTIALS);
            Thread thread = new Thread(() -> postWebConnectMessage(message, 0, true, RCWebConnectSendState.XSU));
            thread.start();
        }
    }

    private static void startSocketConnection() throws SocketException {
        Log.d(logTag, "Start socket connection");
        // The socket is created unbound so that address reuse can be enabled before it binds to
        // port 2380 on all interfaces, as DatagramSocket requires; broadcast is then enabled.
        setWebConnectSocket(new DatagramSocket(null));
        getWebConnectSocket().setReuseAddress(true);
        getWebConnectSocket().bind(new InetSocketAddress(Port.UDP));
        getWebConnectSocket().setBroadcast(true);
    }

    private static void startReceivingPackets() {
        // The controller is built only on the first start; later starts call start on the same
        // controller after stop paused it.
        if (getMessageProcessingThreadController() == null) {
            setMessageProcessingThreadController(new APThreadController(() -> {
                try {
                    // Each run receives one datagram and handles it. An IOException, including the
                    // SocketException a closed socket raises, stops the manager; stop returns at
                    // once if it has already stopped.
                    String message = receiveWebConnectMessage();
                    onReceiveWebConnectMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    stop();
                }
            }));
        }
        getMessageProcessingThreadController().start();
    }

    private static void stopSocketConnection() {
        Log.d(logTag, "Stop socket connection");
        if (getWebConnectSocket() != null) {
            getWebConnectSocket().close();
        }
    }

    private static void stopReceivingPackets() {
        if (getMessageProcessingThreadController() == null) {
            return;
        }
        getMessageProcessingThreadController().pause(true);
    }

    private static void postWebConnectCommand(RCWebConnectCommand command, boolean isSecure, RCWebConnectSendState sendState) {
        // Overload with delay 0, which schedules the send for immediately.
        postWebConnectCommand(command, 0, isSecure, sendState);
    }

    private static void postWebConnectCommand(RCWebConnectCommand command, long delay, boolean isSecure, RCWebConnectSendState sendState) {
        postWebConnectMessage(command.getMessage(), delay, isSecure, sendState);
    }

    /**
     * Returns the milliseconds elapsed since date, or 0 when date is null or in the future; a date
     * 60,000 ms in the past gives 60000.
     */
    private static long getWaitTimeUntilNow(Date date) {
        Date now = new Date();
        if (date == null) {
            return 0;
        }
        if (date.after(now)) {
            return 0;
        }
        return now.getTime() - date.getTime();
    }

    // Secure messages carry credentials or key material and are kept out of analytics
    private static void postWebConnectMessage(String message, long delay, boolean isSecure, RCWebConnectSendState sendState) {
        // Each Timer has its own background thread, so sends run independently and do not queue
        // behind one another.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Each message has its own timer, ended once its one task runs.
                timer.cancel();
                // Checked when the task runs rather than when it is scheduled, so anything
                // scheduled before stop is dropped afterwards.
                if (getIsStopped()) {
                    Log.d(logTag, "Cannot send message, Manager stopped");
                    return;
                }
                try {
                    // The send state is recorded before the send and stays recorded even if the
                    // send fails; the handling of the next reply is chosen by this value.
                    getCommunicationState().setLastSendState(sendState);
                    DatagramPacket packet = getOutgoingPacket(message);
                    getWebConnectSocket().send(packet);
                    if (!isSecure) {
                        APAnalyticsController.trackOnboardingMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!isSecure) {
                        APAnalyticsController.trackException(e);
                    }
                }
            }
        };

        // With a delay and a known last response, the task runs at that response time plus the
        // delay: for a delay of 1000 and a response 300 ms ago it waits about 700 ms, and if the
        // target time has already passed Timer runs it at once. With delay 0 or no response yet,
        // the delay counts from now.
        Date lastDate = getLastWebConnectResponseDate();
        if (delay != 0 && lastDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(lastDate);
            calendar.add(Calendar.MILLISECOND, (int) delay);
            timer.schedule(task, calendar.getTime());
        } else {
            timer.schedule(task, delay);
        }
    }

    /**
     * Handles every received datagram on the receive thread. It records the arrival time, which
     * pushes the timeout back and anchors delayed replies, then maps the parsed state to replies
     * and listener updates. Unless a branch returns early, the handled state becomes the last
     * receive state used to detect duplicates.
     */
    private static void onReceiveWebConnectMessage(String message) {
        if (message == null) return;
        setLastWebConnectResponseDate(new Date());
        APAnalyticsController.trackOnboardingMessage(message);

        RCWebConnectReceiveStateData receiveState = RCWebConnectReceiveStateData.fromMessage(message);

        // A repeated WIFI_OK, DISPATCH_AOK or line acknowledgement is replaced by the stored last
        // state and counted; any other message resets the count.
        if (isRequiredToReProcessReceivedState(receiveState)) {
            Log.d(logTag, "Re-processing received state");
            getCommunicationState().increaseRetryCount();
            receiveState = getCommunicationState().getLastReceiveState();

            // The switch below still runs after this stop, but the replies it schedules are
            // dropped because isStopped is already set.
            if (getCommunicationState().reachedMaximumRetriesCount()) {
                stop();
            }
        } else {
            getCommunicationState().resetReprocessingRetriesCount();
        }

        switch (receiveState.getState()) {
            case RDY:
            case RDY_LR:
                // First ready of the session: polling for networks stops and the next step depends
                // on the device type.
                if (!getDidReceiveReady()) {
                    setDidReceiveReady(true);
                    // Cancelling the task rather than its timer prevents further polling runs;
                    // stop later cancels the timer itself.
                    getNearbyNetworkIdentifiersTimerTask().cancel();
                    switch (getConnectionInfo().getDeviceType()) {
                        case UDP:
                            // A UDP device needs the network list first. Returning here leaves
                            // didReceiveReady set and skips recording the state, so later ready
                            // messages do not reach this branch until a WIFI_NOK clears the flag.
                            if (settableNearbyNetworks.getValue().size() <= 0) {
                                Log.d(logTag, "Empty network list");
                                return;
                            }
                            postWebConnectCommand(RCWebConnectCommand.SET_NEARBY_NETWORK_CREDENTIALS_PENDING_CONFIRMED, false, RCWebConnectSendState.READY_AOK);

                            // Without held credentials the user is asked for them. Because
                            // lastConnectionState is now set,
                            // onUserProvidedNetworkRobotCredentials will send them directly when
                            // they arrive.
                            if (!isHoldingPendingRobotNetworkCredentials()) {
                                Log.d(logTag, "Credentials still needs to be collected");
                                safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_2_2_COLLECTING_NEARBY_NETWORK_CREDENTIALS);
                                return;
                            }
                            safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_2_3_SENDING_NEARBY_NETWORK_CREDENTIALS);
                            // The held credentials are sent once and cleared, so a later ready
                            // does not send them again.
                            postWebConnectMessage(pendingNetworkRobotCredentials, 0, true, RCWebConnectSendState.XSU);
                            setPendingNetworkRobotCredentials(null);
                            break;
                        case IOT:
                            // An IOT device starts the key transfer on its first ready. Once the
                            // key has been sent, a ready that follows the WIFI_NOK acknowledgement
                            // is answered with SET_WIFI_NOT_OK_RDY instead.
                            if (!getCommunicationState().isKeySent()) {
                                postWebConnectCommand(RCWebConnectCommand.SET_NEARBY_NETWORK_CREDENTIALS_PENDING_CONFIRMED, false, RCWebConnectSendState.READY_AOK);
                                initiateKeySend();
                            } else if (getCommunicationState().getLastSendState() == RCWebConnectSendState.WIFI_NOK_AOK) {
                                postWebConnectCommand(RCWebConnectCommand.SET_WIFI_NOT_OK_RDY, 0, false, RCWebConnectSendState.WIFI_NOK_RDY_AOK);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (getCommunicationState().getLastSendState() == RCWebConnectSendState.KEY_INITIATE) {
                    Log.d(logTag, "App: Ready to send initial key line");
                    send(new RCWebConnectIotPemLineInfo(RCWebConnectPemType.KEY, 0));
                } else if (getCommunicationState().getLastSendState() == RCWebConnectSendState.CERT_INITIATE) {
                    Log.d(logTag, "App: Ready to send initial cert line");
                    send(new RCWebConnectIotPemLineInfo(RCWebConnectPemType.CERT, 0));
                }

                break;

            case AOK_LINE:
                // Each AOK_LINE carries the index of the line the robot accepted. The next line is
                // sent until the last index is reached; after that, the CRC32 of the whole store
                // is sent instead.
                switch (getCommunicationState().getLastSendState()) {
                    case KEY_LINE:
                        RCWebConnectIotPemLineInfo lastLineReceived = getCommunicationState().getLastLineReceived();

                        Integer line = receiveState.dataAsInteger();

                        // Ignore acknowledgements for lines that were already handled
                        if (lastLineReceived != null && lastLineReceived.getType() == RCWebConnectPemType.KEY && lastLineReceived.getLine() != 0 && line <= lastLineReceived.getLine()) {
                            return;
                        }
                        getCommunicationState().setLastLineReceived(new RCWebConnectIotPemLineInfo(RCWebConnectPemType.KEY, line));

                        String keyCrc32 = getCommunicationState().getKey().crc32();

                        if (line == getCommunicationState().getKey().numberOfLines() - 1 && keyCrc32 != null) {
                            Log.d(logTag, String.format("Done Sending Key, sending crc32: %s", keyCrc32));
                            postWebConnectMessage(String.format(RCWebConnectCommand.SET_KEY_CRC32.getMessage(), keyCrc32), 0, true, RCWebConnectSendState.KEY_CRC_32);
                        } else {
                            send(new RCWebConnectIotPemLineInfo(RCWebConnectPemType.KEY, line + 1));
                        }
                        break;
                    case CERT_LINE:
                        // Certificate acknowledgements are ignored until the key CRC32 has been
                        // acknowledged.
                        if (!getCommunicationState().isKeySent()) {
                            return;
                        }

                        RCWebConnectIotPemLineInfo lastCertLineReceived = getCommunicationState().getLastLineReceived();

                        Integer lastCertLineNumber = receiveState.dataAsInteger();

                        // The same rule for stale acknowledgements as for key lines, applied to
                        // CERT records.
                        if (lastCertLineReceived != null && lastCertLineReceived.getType() == RCWebConnectPemType.CERT && lastCertLineReceived.getLine() != 0 && lastCertLineNumber <= lastCertLineReceived.getLine()) {
                            return;
                        }
                        getCommunicationState().setLastLineReceived(new RCWebConnectIotPemLineInfo(RCWebConnectPemType.CERT, lastCertLineNumber));

                        String certCrc32 = getCommunicationState().getCert().crc32();

                        if (lastCertLineNumber == getCommunicationState().getCert().numberOfLines() - 1 && certCrc32 != null) {
                            Log.d(logTag, String.format("Done Sending Cert, sending crc32: %s", certCrc32));
                            postWebConnectMessage(String.format(RCWebConnectCommand.SET_CERT_CRC32.getMessage(), certCrc32), 0, true, RCWebConnectSendState.CERT_CRC_32);
                        } else {
                            send(new RCWebConnectIotPemLineInfo(RCWebConnectPemType.CERT, lastCertLineNumber + 1));
                        }
                        break;
                }
                break;

            case AOK:
                // A plain AOK closes whichever step was sent last: the key CRC moves on to the
                // certificate, the certificate CRC moves on to credential collection, and
                // READY_AOK stops polling and reports that credentials were sent.
                switch (getCommunicationState().getLastSendState()) {
                    case KEY_CRC_32:
                        Log.d(logTag, "App: Move on to Cert");
                        getCommunicationState().setKeySent(true);
                        initiateCertSend();
                        break;
                    case CERT_CRC_32:
                        Log.d(logTag, "App: Should present list of Wifi Network");
                        getCommunicationState().setCertSent(true);
                        // Emits the same list again so subscribers receive it now that credentials
                        // can be collected.
                        settableNearbyNetworks.onNext(getNearbyNetworks());
                        safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_2_2_COLLECTING_NEARBY_NETWORK_CREDENTIALS);
                        break;
                    case READY_AOK:
                        getNearbyNetworkIdentifiersTimerTask().cancel();
                        Log.d(logTag, "App: Wait for Wifi AOK");
                        safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_3_SENT_NEARBY_NETWORK_CREDENTIALS);
                        break;
                }
                break;

            case SSID:
                // Polling stops even if the reply parses to an empty list, in which case nothing
                // is published and the listener is not updated.
                getNearbyNetworkIdentifiersTimerTask().cancel();
                List<APNetwork> allNetworks = getNetworks(message);
                if (allNetworks.size() <= 0) {
                    return;
                }

                settableNearbyNetworks.onNext(allNetworks);

                switch (getConnectionInfo().getDeviceType()) {
                    case UDP:
                        safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_2_2_COLLECTING_NEARBY_NETWORK_CREDENTIALS);
                        break;
                    case IOT:
                        safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_2_2_AWAITING_PRIVATE_KEY);
                        break;
                }

                // The network list is not kept as the last received state
                return;

            case DISPATCH_AOK:
                // The confirmation waits WEB_CONNECT_RESPONSE_REQUEST_DELAY after this message's
                // arrival, which was just recorded, so it leaves about one second from now.
                postWebConnectCommand(RCWebConnectCommand.SET_CONNECTED_DISPATCH_SUCCESS_CONFIRMED, Constant.WEB_CONNECT_RESPONSE_REQUEST_DELAY, true, RCWebConnectSendState.DISPATCH_AOK);
                safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_5_FINISHING_CONNECTION);
                break;

            case WIFI_OK:
                postWebConnectCommand(RCWebConnectCommand.SET_NEARBY_NETWORK_CREDENTIALS_SUCCESS_CONFIRMED, Constant.WEB_CONNECT_RESPONSE_REQUEST_DELAY, true, RCWebConnectSendState.WIFI_AOK);
                safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_4_ACCEPTED_NEARBY_NETWORK_CREDENTIALS);
                break;

            case WIFI_NOK:
                // Clearing didReceiveReady lets the next ready run the first-ready branch again;
                // for IOT, that branch then answers with SET_WIFI_NOT_OK_RDY once this
                // acknowledgement has recorded WIFI_NOK_AOK as the last send state.
                setDidReceiveReady(false);
                APAnalyticsController.trackWrongWifi();
                safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_4_REJECTED_NEARBY_NETWORK_CREDENTIALS);
                postWebConnectCommand(RCWebConnectCommand.SET_WIFI_NOT_OK, 0, false, RCWebConnectSendState.WIFI_NOK_AOK);
                break;

            case NOK:
            case NOK_ERR:
                // Both error replies are tracked with the raw message and report the credentials
                // as lost.
                APAnalyticsController.trackOnboardingError(message);
                safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_3_LOST_NEARBY_NETWORK_CREDENTIALS);
                break;

            case UNKNOWN:
                APAnalyticsController.trackOnboardingError(message);
                break;

            default:
                Log.d(logTag, String.format("Un-handled MESSAGE: %s", getCommunicationState().getLastSendState()));
                break;
        }
        // Written through the field, which is the same object getCommunicationState returns; a
        // replayed state is stored again unchanged.
        communicationState.setLastReceiveState(receiveState);
    }

    /**
     * Compares the new message with the last receive state. A repeat of WIFI_OK or DISPATCH_AOK
     * counts as a duplicate, and so does an AOK_LINE whose index equals the last recorded line.
     * Any other combination, including UNKNOWN as the last state, never triggers reprocessing.
     */
    private static boolean isRequiredToReProcessReceivedState(RCWebConnectReceiveStateData currentReceivedState) {
        RCWebConnectReceiveState communicationStateState = getCommunicationState().getLastReceiveState().getState();

        if (communicationStateState == RCWebConnectReceiveState.UNKNOWN) {
            return false;
        }

        switch (communicationStateState) {
            case WIFI_OK:
            case DISPATCH_AOK:
                return communicationStateState == currentReceivedState.getState();
            case AOK_LINE:
                // A NONE line record has no index to compare, so it cannot produce a duplicate.
                if (getCommunicationState().getLastLineReceived().getType() == RCWebConnectPemType.NONE) {
                    return false;
                }
                Integer communicationStateLine = getCommunicationState().getLastLineReceived().getLine();
                Integer currentStateLine = currentReceivedState.dataAsInteger();
                return communicationStateState == currentReceivedState.getState() && communicationStateLine.equals(currentStateLine);
            default:
                return false;
        }
    }

    private static void initiateKeySend() {
        if (!getDidReceiveReady()) {
            return;
        }
        getNearbyNetworkIdentifiersTimerTask().cancel();
        postWebConnectCommand(RCWebConnectCommand.SET_INITIATE_KEY, Constant.WEB_CONNECT_RESPONSE_REQUEST_DELAY, true, RCWebConnectSendState.KEY_INITIATE);
        safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_2_2_SENDING_PRIVATE_KEY);
    }

    private static void initiateCertSend() {
        if (!getCommunicationState().isKeySent()) {
            Log.d(logTag, "Cannot initiate certificate sending until private key is sent");
            return;
        }
        postWebConnectCommand(RCWebConnectCommand.SET_INITIATE_CERT, Constant.WEB_CONNECT_RESPONSE_REQUEST_DELAY, true, RCWebConnectSendState.CERT_INITIATE);
        safelyUpdateConnectionState(RCDeviceRobotConnectionState.PENDING_2_3_SENDING_CERTIFICATE);
    }

    private static void send(RCWebConnectIotPemLineInfo lineToSend) {
        // Formats one PEM line and its index into the line command and records it as the last line
        // sent before scheduling it 10 ms after the last response. A null line, or a NONE type,
        // posts nothing.
        switch (lineToSend.getType()) {
            case KEY:
                String key = getCommunicationState().getKey().stringForIndex(lineToSend.getLine());
                if (key == null) {
                    break;
                }
                String keyMessage = String.format(RCWebConnectCommand.SET_KEY_LINE.getMessage(), lineToSend.getLine(), key);
                getCommunicationState().setLastLineSent(lineToSend);
                postWebConnectMessage(keyMessage, 10, true, RCWebConnectSendState.KEY_LINE);
                break;
            case CERT:
                String cert = getCommunicationState().getCert().stringForIndex(lineToSend.getLine());
                if (cert == null) {
                    break;
                }
                String certMessage = String.format(RCWebConnectCommand.SET_CERT_LINE.getMessage(), lineToSend.getLine(), cert);
                getCommunicationState().setLastLineSent(lineToSend);
                postWebConnectMessage(certMessage, 10, true, RCWebConnectSendState.CERT_LINE);
                break;
        }
    }

    private static void safelyUpdateConnectionState(RCDeviceRobotConnectionState newState) {
        // Drops consecutive duplicates so the listener hears each change once. The state is
        // recorded even when there is no listener, and a null state is recorded but never
        // reported.
        if (getLastConnectionState() != null && getLastConnectionState() == newState) {
            return;
        }

        setLastConnectionState(newState);
        if (getListener() == null || newState == null) {
            return;
        }
        getListener().onWebConnectUpdated(newState);
    }

    private static String receiveWebConnectMessage() throws IOException {
        // Blocks until a datagram arrives; the sender is recorded so the next outgoing packet can
        // be aimed at it.
        DatagramPacket packet = getIncomingPacket();
        getWebConnectSocket().receive(packet);
        setLastIncomingWebConnectPacketAddress(packet.getAddress());
        return getMessage(packet);
    }

    private static DatagramPacket getOutgoingPacket(String message) {
        // getBytes uses the platform default charset.
        byte[] messageBytes = message.getBytes();
        try {
            // APMethod.get receives the last sender address and the address from the system
            // property, which falls back to the fixed address; the packet goes to port 2379.
            InetAddress bestAddress = APMethod.get(getLastIncomingWebConnectPacketAddress(), InetAddress.getByName(System.getProperty(Address.SETTING, Address.WEB_CONNECT)));
            return new DatagramPacket(messageBytes, messageBytes.length, bestAddress, Port.WEB_CONNECT);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // If the host lookup fails, the packet is built without a destination address.
            return new DatagramPacket(messageBytes, messageBytes.length);
        }
    }

    private static DatagramPacket getIncomingPacket() {
        byte[] bytes = new byte[Constant.INCOMING_PACKET_BYTE_SIZE];
        return new DatagramPacket(bytes, bytes.length);
    }

    private static String getMessage(DatagramPacket packet) {
        // Decodes only the received length with the default charset and trims surrounding
        // whitespace, such as a trailing CRLF.
        return new String(packet.getData(), packet.getOffset(), packet.getLength()).trim();
    }

    private static List<APNetwork> getNetworks(String rawNetworks) {
        // For example, "X,Home,-40,Office,-70" gives Home with -40 and Office with -70. A trailing
        // name without a strength is stopped by the bounds check, and a pair whose strength is not
        // an integer is skipped by the catch.
        List<APNetwork> networks = new ArrayList<>();
        String[] rawNetworksSplit = rawNetworks.split(Constant.RAW_NETWORK_SPLITTER);
        for (int i = Constant.RAW_NETWORK_START_I; i < rawNetworksSplit.length; i = i + Constant.RAW_NETWORK_SKIPPER) {
            if (i + 1 >= rawNetworksSplit.length) {
                break;
            }
            try {
                String network = rawNetworksSplit[i].trim();
                int strength = Integer.valueOf(rawNetworksSplit[i + 1].trim());
                networks.add(new APNetwork(network, strength));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return APNetwork.removeDuplicates(networks);
    }

    private static String getFormattedNetworkRobotCredentials(APNetwork network, APRobot robot) {
        // Fills the six placeholders in order: network id, network password, dispatch address,
        // dispatch port, robot id and robot serial.
        return String.format(networkRobotCredentialsFormat(getConnectionInfo().getDeviceType()),
                network.getId(), network.getPassword(),
                getConnectionInfo().getDispatchIpAddress(), getConnectionInfo().getDispatchPortNumber(),
                robot.getId(), robot.getSerial());
    }

    @Nonnull
    private static String networkRobotCredentialsFormat(RCWebConnectConnectionType type) {
        // Both formats start with Xsu and put LOCAL, LR3 and CRC between the placeholders. IOT
        // adds the IoT address and the subscribe and publish topic prefixes, read from the
        // connection info at call time, and both end with CRLF.
        switch (type) {
            case IOT:
                return "Xsu,%s,%s,%s,%s," + Port.LOCAL + "," + Device.LR3 + ",%s," + Value.CRC + ",%s," + getConnectionInfo().getIotAddress() + "," + getConnectionInfo().getSubscribeTopicPrefix() + "," + getConnectionInfo().getPublishTopicPrefix() + "\r\n";
            default:
                return "Xsu,%s,%s,%s,%s," + Port.LOCAL + "," + Device.LR3 + ",%s," + Value.CRC + ",%s\r\n";
        }
    }

    /**
     * Inactivity watchdog. The instance start keeps only holds the timer, and
     * runWhenTimeOutExperienced schedules a new task on it 180 seconds later. Each run stops the
     * manager if no datagram has arrived or the last one is at least 180 seconds old; otherwise it
     * reschedules for the remainder, so a response 60 seconds ago means another check in 120
     * seconds.
     */
    private static class WebConnectTimeOutTimerTask extends TimerTask {
        // The tasks that a timeout reschedules share their first task's timer, which stop cancels.
        private final Timer timer;

        WebConnectTimeOutTimerTask() {
            this(new Timer());
        }

        private WebConnectTimeOutTimerTask(Timer timer) {
            this.timer = timer;
        }

        void runWhenTimeOutExperienced() {
            timer.schedule(new WebConnectTimeOutTimerTask(timer), Constant.TIMER_DELAY);
        }

        @Override
        public void run() {
            if (lastWebConnectResponseDate == null) {
                stop();
                return;
            }

            long waitTime = getWaitTimeUntilNow(lastWebConnectResponseDate);

            if (waitTime < Constant.TIMER_DELAY) {
                timer.schedule(new WebConnectTimeOutTimerTask(timer), Constant.TIMER_DELAY - waitTime);
            } else {
                stop();
            }
        }

        abstract class Constant {
            final static int TIMER_DELAY = 180_000; //ms
        }
    }

    /**
     * Polls for nearby networks on its own timer, with no initial delay and a 15-second period.
     * Each run sends the UDP or IOT request while the published list is empty and cancels the
     * timer once a list is present.
     */
    private static class NearbyNetworkIdentifiersTimerTask extends TimerTask {
        private Timer timer = new Timer();

        void runUntilNearbyNetworkIdentifiersReceived() {
            // Schedules this instance itself, so each instance can be started only once; Timer
            // rejects a task that was already scheduled.
            timer.schedule(this, Constant.TIMER_DELAY, Constant.TIMER_PERIOD);
        }

        @Override
        public void run() {
            if (settableNearbyNetworks.getValue().isEmpty()) {
                postWebConnectCommand(getConnectionInfo().getDeviceType() == RCWebConnectConnectionType.UDP ? RCWebConnectCommand.GET_NEARBY_NETWORK_IDENTIFIERS_UDP : RCWebConnectCommand.GET_NEARBY_NETWORK_IDENTIFIERS_IOT, false, RCWebConnectSendState.WSU);
            } else {
                timer.cancel();
            }
        }

        abstract class Constant {
            final static int TIMER_DELAY = 0;
            final static int TIMER_PERIOD = 15_000; //ms
        }
    }
}
