/*
 * Stand-in for the robot device that onboarding hands Wi-Fi credentials to, which isn't here. The
 * app (RCWebConnectManager) talks to it over UDP, as if on the robot's own access point; this one
 * listens on this machine's loopback address and does the robot's real work: it lists the nearby
 * networks it is given, checks the password of the network the user picked, and with the right
 * one "joins" that network and reports to the dispatch endpoint named in the credentials, where
 * the backend stand-in marks the robot onboarded. In IoT mode it first takes the private key and
 * certificate line by line and checks each one's CRC32.
 *
 * Left out: the "AOK" to an Xsu, and in UDP mode the optional "Rdy": the app's flow needs neither.
 * No Wi-Fi is really joined, and an endpoint is reached only on this machine. In IoT mode the
 * cloud IoT service isn't reached: the robot reports to the endpoint named in the Xsu as a UDP
 * robot does to its dispatch endpoint, once it holds a key and a certificate.
 */
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * One robot on a UDP port of the loopback address. Tests start it in-process with
 * {@link #start(int)} on 2379, the port the app always sends to, and point the app's robot address
 * at this machine through the system property {@code autopets.robot.address}; the README starts
 * it on its own through {@link #main(String[])}.
 * <p>
 * Protocol (UDP mode), every answer going to the sender's address and port (the app's 2380):
 * <pre>
 * app "Wsu"   (a new session)       robot "SSID,&lt;name1&gt;,&lt;strength1&gt;,&lt;name2&gt;,&lt;strength2&gt;,..."
 *                                   (nothing while it knows no network: the app asks again in 15 s)
 * app "Xsu,&lt;ssid&gt;,&lt;password&gt;,&lt;dispatchIp&gt;,&lt;dispatchPort&gt;,2000,LR3,&lt;robotId&gt;,000010E3,&lt;serial&gt;"
 *     unknown network or wrong password  robot "WiFi NOK" (the user may try again: another Xsu)
 *     the right one                      robot "WiFi OK", once; the network is joined
 * app "AOK"   (to WiFi OK; or 3 s pass)  robot to dispatch "ONBOARD,&lt;robotId&gt;", up to 3 times 1 s
 *                                        apart; on its "AOK" robot to app "Dispatch AOK", once;
 *                                        on "NOK" or no answer nothing more (the app times out)
 * app "AOK"   (to Dispatch AOK)          the end: nothing
 * </pre>
 * IoT mode differs in these steps, before the Xsu:
 * <pre>
 * app "Wsu,v1"                     robot the SSID list, then "Rdy"
 * app "DATA,KEY" or "DATA,CERT"    robot "Rdy"; the private key or the certificate begins
 * app "LN,&lt;n&gt;,&lt;line&gt;"  (the next line, or one again)  robot "AOK,&lt;n&gt;"
 * app "DONE,&lt;crc32&gt;"             robot "AOK" and keeps it if the CRC32 of its lines matches, else "NOK"
 * app "Xsu,...,&lt;serial&gt;,&lt;endpoint host:port&gt;,&lt;subscribeTopicPrefix&gt;,&lt;publishTopicPrefix&gt;"
 * </pre>
 * and the robot reports "ONBOARD,&lt;robotId&gt;" to that endpoint.
 * <p>
 * Anything else, an Xsu after the WiFi OK of its session included, gets no answer: the app counts
 * a repeated WiFi OK or Dispatch AOK as a retry and gives up at the 10th.
 * <p>
 * Every method may be called from any thread: the state is read and written under this object's
 * lock, and the threads are daemons.
 */
public final class Robot {

    //region -- Constants

    public static final int DEFAULT_PORT = 2379;

    private abstract static class Dispatch {
        static final int ATTEMPTS = 3;
        static final int REPLY_MILLIS = 1000;
        /**
         * How long the robot waits for the app's AOK to its WiFi OK before it reports anyway.
         */
        static final int APP_AOK_MILLIS = 3000;
    }

    /**
     * Where the robot is in one app session, which each Wsu starts anew.
     */
    private enum Phase { LISTING, JOINED, REPORTED }

    private static final Pattern PEM_LINE = Pattern.compile("LN,(\\d{1,6}),(.*)", Pattern.DOTALL);

    //endregion

    private static final class Network {
        final String password;
        final int strength;

        Network(String password, int strength) {
            this.password = password;
            this.strength = strength;
        }
    }

    private final DatagramSocket socket;
    private final Map<String, Network> networks = new LinkedHashMap<>();
    private boolean answering = true;
    private volatile boolean printing;
    private String joinedNetwork;
    private Phase phase = Phase.LISTING;
    private int session;
    private CountDownLatch appAok = new CountDownLatch(0);
    private boolean iot;
    /**
     * In IoT mode, the PEM being received ("privateKey" or "certPem"; null for none) and its lines
     * as sent, each with its newline but the last.
     */
    private String pemName;
    private final List<String> pemLines = new ArrayList<>();
    /**
     * In IoT mode, what the app handed on, by the names of the registration's JSON.
     */
    private final Map<String, String> iotReceived = new HashMap<>();

    //region -- Start and stop

    private Robot(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /**
     * Starts listening on the loopback address; the app only ever sends to {@link #DEFAULT_PORT}.
     * A port in use throws UncheckedIOException.
     */
    public static Robot start(int port) {
        Robot robot;
        try {
            robot = new Robot(port);
        } catch (IOException e) {
            throw new UncheckedIOException("Robot stand-in can't listen on UDP port " + port, e);
        }
        daemon("robot-udp", robot::serve).start();
        return robot;
    }

    public void stop() {
        socket.close();
    }

    /**
     * Networks as "name:password:strength" arguments (default "HomeNet:secret1:-40"), after
     * "--iot" for IoT mode. Listens on 2379, prints each message in and out, and runs until the
     * process is stopped.
     */
    public static void main(String[] args) throws InterruptedException {
        Robot robot = start(DEFAULT_PORT);
        robot.printing = true;
        robot.iot = args.length > 0 && args[0].equals("--iot");
        args = Arrays.copyOfRange(args, robot.iot ? 1 : 0, args.length);
        for (String arg : args.length > 0 ? args : new String[]{"HomeNet:secret1:-40"}) {
            int first = arg.indexOf(':');
            int last = arg.lastIndexOf(':');
            if (first < 0 || first == last) {
                throw new IllegalArgumentException("Not name:password:strength: " + arg);
            }
            robot.addNetwork(arg.substring(0, first), arg.substring(first + 1, last), Integer.parseInt(arg.substring(last + 1).trim()));
        }
        System.out.println("Robot stand-in (" + (robot.iot ? "IoT" : "UDP") + "): " + robot.socket.getLocalAddress().getHostAddress() + ":" + robot.socket.getLocalPort()
                + ", networks " + robot.getSsidMessage().substring("SSID,".length()));
        new CountDownLatch(1).await();
    }

    //endregion

    //region -- Java API for tests

    /**
     * A nearby network the robot lists and can join; the same name again replaces it. The app
     * splits the list at commas, so a name can't hold one.
     */
    public synchronized void addNetwork(String name, String password, int strength) {
        if (name.isEmpty() || name.contains(",") || !name.trim().equals(name)) {
            throw new IllegalArgumentException("The app can't read this network name: \"" + name + "\"");
        }
        networks.put(name, new Network(password, strength));
    }

    /**
     * False: the robot stays silent from then on, as one that stops answering (the app fails
     * onboarding after 180 s of silence); true again: it answers what comes next.
     */
    public synchronized void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /**
     * True: the robot takes a key and a certificate and the longer Xsu of IoT mode.
     */
    public synchronized void setIot(boolean iot) {
        this.iot = iot;
    }

    /**
     * In IoT mode, what the app handed on in this session: "privateKey" and "certPem" as their
     * CRC32 checked them, "endpoint", "subscribeTopicPrefix" and "publishTopicPrefix" from the Xsu;
     * null until then.
     */
    public synchronized String getIotReceived(String name) {
        return iotReceived.get(name);
    }

    /**
     * The network the robot joined with the right password; null until then.
     */
    public synchronized String getJoinedNetwork() {
        return joinedNetwork;
    }

    //endregion

    //region -- Protocol

    /**
     * Runs until stop closes the socket.
     */
    private void serve() {
        byte[] buffer = new byte[5000];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                answer(new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8), packet.getSocketAddress());
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The text as sent: a PEM line keeps its newline.
     */
    private synchronized void answer(String raw, SocketAddress app) throws IOException {
        String text = raw.trim();
        print("in  " + name(app) + " " + text + (answering ? "" : "  (silent)"));
        if (!answering) {
            return;
        }
        if (text.equals(iot ? "Wsu,v1" : "Wsu")) {
            session++;
            phase = Phase.LISTING;
            appAok.countDown();
            iotReceived.clear();
            pemName = null;
            if (!networks.isEmpty()) {
                send(app, getSsidMessage());
                if (iot) {
                    send(app, "Rdy");
                }
            }
        } else if (iot && phase == Phase.LISTING && text.matches("(DATA|LN|DONE),.*")) {
            takePem(raw, text, app);
        } else if (text.startsWith("Xsu,") && phase == Phase.LISTING) {
            join(text.split(",", -1), app);
        } else if (text.equals("AOK") && phase == Phase.JOINED) {
            appAok.countDown();
        }
    }

    /**
     * "DATA,KEY" or "DATA,CERT" begins a PEM; its lines come in order, and one may come again; the
     * CRC32 at "DONE" is of the lines as sent.
     */
    private void takePem(String raw, String text, SocketAddress app) throws IOException {
        Matcher line = PEM_LINE.matcher(raw);
        int number = line.matches() ? Integer.parseInt(line.group(1)) : -1;
        if (text.startsWith("DATA,")) {
            pemName = text.equals("DATA,KEY") ? "privateKey" : text.equals("DATA,CERT") ? "certPem" : null;
            pemLines.clear();
            if (pemName != null) {
                send(app, "Rdy");
            }
        } else if (pemName != null && number >= 0 && number <= pemLines.size()) {
            if (number == pemLines.size()) {
                pemLines.add(line.group(2));
            } else {
                pemLines.set(number, line.group(2));
            }
            send(app, "AOK," + number);
        } else if (pemName != null && text.startsWith("DONE,")) {
            String pem = String.join("", pemLines);
            CRC32 crc = new CRC32();
            crc.update(pem.getBytes(StandardCharsets.UTF_8));
            if (!String.format("%08x", crc.getValue()).equalsIgnoreCase(text.substring("DONE,".length()))) {
                send(app, "NOK");
                return;
            }
            iotReceived.put(pemName, pem);
            pemName = null;
            send(app, "AOK");
        } else {
            print("    out of order: no answer");
        }
    }

    /**
     * The password may hold commas, which the app sends as they are: the seven fields after it
     * (ten in IoT mode) are counted from the end.
     */
    private void join(String[] parts, SocketAddress app) throws IOException {
        int after = iot ? 10 : 7;
        if (parts.length < after + 3) {
            print("    not an Xsu of " + (iot ? "IoT" : "UDP") + " mode: no answer");
            return;
        }
        String password = String.join(",", Arrays.asList(parts).subList(2, parts.length - after));
        Network network = networks.get(parts[1]);
        if (network == null || !network.password.equals(password)) {
            send(app, "WiFi NOK");
            return;
        }
        joinedNetwork = parts[1];
        phase = Phase.JOINED;
        appAok = new CountDownLatch(1);
        send(app, "WiFi OK");

        int joinSession = session;
        CountDownLatch joinAppAok = appAok;
        String endpoint = parts[parts.length - 3];
        int colon = endpoint.lastIndexOf(':');
        String host = iot ? endpoint.substring(0, Math.max(0, colon)) : parts[parts.length - 7];
        String port = iot ? endpoint.substring(colon + 1) : parts[parts.length - 6];
        String robotId = parts[parts.length - after + 4];
        if (iot) {
            iotReceived.put("endpoint", endpoint);
            iotReceived.put("subscribeTopicPrefix", parts[parts.length - 2]);
            iotReceived.put("publishTopicPrefix", parts[parts.length - 1]);
        }
        boolean canReport = !iot || (iotReceived.containsKey("privateKey") && iotReceived.containsKey("certPem"));
        daemon("robot-dispatch", () -> {
            try {
                joinAppAok.await(Dispatch.APP_AOK_MILLIS, TimeUnit.MILLISECONDS);
                if (!canReport) {
                    print("    no key or certificate: the IoT endpoint is not reached");
                } else if (onboard(host, port, robotId)) {
                    report(joinSession, app);
                }
            } catch (IOException | InterruptedException | RuntimeException e) {
                print("    dispatch not reached: " + e);
            }
        }).start();
    }

    /**
     * Sends "ONBOARD,<robotId>" to the dispatch endpoint and waits for its answer. Names are not
     * looked up: only this machine is reached.
     */
    private boolean onboard(String host, String portText, String robotId) throws IOException {
        boolean isLocal = host.equals("localhost") || host.matches("[0-9.]+") || host.contains(":");
        InetAddress address = isLocal ? InetAddress.getByName(host) : null;
        if (address == null || !address.isLoopbackAddress()) {
            print("    dispatch " + host + " is not on this machine: not reached");
            return false;
        }
        SocketAddress dispatch = new InetSocketAddress(address, Integer.parseInt(portText.trim()));
        try (DatagramSocket dispatchSocket = new DatagramSocket()) {
            dispatchSocket.setSoTimeout(Dispatch.REPLY_MILLIS);
            byte[] message = ("ONBOARD," + robotId).getBytes(StandardCharsets.UTF_8);
            byte[] buffer = new byte[1024];
            for (int attempt = 0; attempt < Dispatch.ATTEMPTS && !socket.isClosed(); attempt++) {
                dispatchSocket.send(new DatagramPacket(message, message.length, dispatch));
                print("out " + name(dispatch) + " ONBOARD," + robotId);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    dispatchSocket.receive(packet);
                } catch (SocketTimeoutException e) {
                    print("    no answer from dispatch");
                    continue;
                }
                String reply = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                print("in  " + name(packet.getSocketAddress()) + " " + reply);
                return reply.equals("AOK");
            }
            return false;
        }
    }

    /**
     * Dispatch AOK, once, unless a new session began or the robot stopped answering meanwhile.
     */
    private synchronized void report(int joinSession, SocketAddress app) throws IOException {
        if (answering && session == joinSession && phase == Phase.JOINED && !socket.isClosed()) {
            phase = Phase.REPORTED;
            send(app, "Dispatch AOK");
        }
    }

    private synchronized String getSsidMessage() {
        StringBuilder message = new StringBuilder("SSID");
        for (Map.Entry<String, Network> network : networks.entrySet()) {
            message.append(',').append(network.getKey()).append(',').append(network.getValue().strength);
        }
        return message.toString();
    }

    private void send(SocketAddress app, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(bytes, bytes.length, app));
        print("out " + name(app) + " " + text);
    }

    private static String name(SocketAddress address) {
        InetSocketAddress inet = (InetSocketAddress) address;
        return inet.getAddress().getHostAddress() + ":" + inet.getPort();
    }

    private void print(String line) {
        if (printing) {
            System.out.println(line);
        }
    }

    //endregion

    /**
     * Daemon threads, so a test or tool that forgets stop still ends.
     */
    private static Thread daemon(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }
}
