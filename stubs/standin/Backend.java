/*
 * Stand-in for the app's backend, the REST server behind APServerController, which can't be had
 * here. It serves every call listed in APServerController's class comment, on this machine's
 * loopback address, and does the real work: sign-in checks the stored password, a command changes
 * the robot fields the app reads back, a clean cycle runs on a timer and is counted for insights.
 * Everything is kept in memory, for as long as the process runs.
 *
 * Left out: AWS Cognito (auth headers are ignored, requests signed or not are taken alike, and the
 * session's identity id and token are random values of its own), e-mail (forgot password only
 * answers), push notifications (the settings are stored, nothing is sent), the cloud IoT service,
 * and the robot's sleep schedule (the sleep value is stored as sent, the end time is always "0").
 * An IoT robot gets a private key and a certificate that this backend makes for it, as the cloud
 * service would; reaching this backend's dispatch endpoint, named as its IoT endpoint, stands in
 * for the robot connecting to that service.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * One backend: an HTTP server for the app and a UDP dispatch socket for robots, both on the
 * loopback address. Tests start it in-process with {@link #start(int, int)} and point the app at
 * {@link #getBaseUrl()} through the system property {@code autopets.server.url}; the README starts
 * it on its own through {@link #main(String[])}.
 * <p>
 * Dispatch protocol: a robot that has joined a Wi-Fi network sends the datagram
 * {@code ONBOARD,<robotId>} to the dispatch address and port that robot registration answered
 * (and that the app hands the robot in its Xsu message). The robot is then onboarded and ready
 * ("RDY"), and the sender gets {@code AOK}; an unknown robot or any other text gets {@code NOK}.
 * An IoT robot is sent the same way, to the "host:port" that registration names as its endpoint.
 * <p>
 * Clean cycle: {@code <C} turns a ready robot to "CCP"; after the cycle time it is counted and
 * turns "CCC"; after the cycle time again it is ready, or "DF1" once its count has reached its
 * capacity. The default cycle time, 6 s, is longer than the app's 5 s poll, so the app sees each
 * step.
 * <p>
 * Every method may be called from any thread: the state is read and written under this object's
 * lock, and the cycle timer runs on a daemon thread.
 */
public final class Backend {

    //region -- Constants

    /**
     * What a new robot starts with, and what {@code <D} puts back (all but the capacity).
     */
    private abstract static class Default {
        static final long CYCLE_CAPACITY = 30;
        static final String NIGHT_LIGHT = "1";
        static final String PANEL_LOCK = "0";
        static final String SLEEP_MODE = "0";
        static final String SLEEP_MODE_END_TIME = "0";
        static final String WAIT_TIME = "7";
        static final String DEVICE_TYPE = "UDP";
        static final String POWER_STATUS = "AC";
        static final long CYCLE_MILLIS = 6000;
        static final long CERTIFICATE_DAYS = 365;
    }

    /**
     * The unit status codes this backend sets itself; APRobot.UnitStatusKey lists them all.
     */
    private abstract static class Status {
        static final String READY = "RDY";
        static final String CYCLE_PENDING = "CCP";
        static final String CYCLE_COMPLETED = "CCC";
        static final String DRAWER_FULL = "DF1";
        static final String POWER_OFF = "OFF";
        static final String OFFLINE = "OFFLINE";
        static final List<String> DRAWER_FULL_ALL = Arrays.asList("DF1", "DF2", "DFS");
    }

    /**
     * The notification switches of APUserSettings, in its order.
     */
    private static final List<String> SETTING_KEYS = Arrays.asList("all_notifications",
            "general_notifications", "CCC_notifications", "CSI_notifications", "DFI_notifications",
            "fault_notifications", "CSF_notifications", "DHF_notifications", "OTF_notifications",
            "PD_notifications", "BR_notifications");

    /**
     * Every path the app calls, with "{u}" for a user id and "{r}" for a robot id: a known path
     * asked with another method gets 405, not 404.
     */
    private static final List<String> PATHS = Arrays.asList("signin", "signup", "forgotpassword",
            "users/{u}/logout", "users/{u}/password", "users/{u}/settings", "users/{u}/robots",
            "users/{u}/robots/{r}", "users/{u}/robots/{r}/statuses", "users/{u}/robots/{r}/insights",
            "users/{u}/robots/{r}/dispatch-commands");

    /**
     * A status time is UTC with six digits after the point, the microseconds (see APRobotStatus);
     * the six follow the seconds that this format gives.
     */
    private static final DateTimeFormatter STATUS_TIME_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US).withZone(ZoneOffset.UTC);

    private static final Pattern SLEEP_MODE_ON = Pattern.compile("<S1(\\d{2}):(\\d{2}):(\\d{2})");
    private static final Pattern TIMEZONE_OFFSET = Pattern.compile("[+-]\\d{4}");

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom random = new SecureRandom();

    //endregion

    //region -- Data

    private static final class User {
        final int id;
        final String email;
        final String firstName;
        final String lastName;
        /**
         * Made once at sign-up, like a Cognito identity; the access token is new at every session.
         */
        final String identityId = "us-east-1:" + UUID.randomUUID();
        final Map<String, Integer> settings = new LinkedHashMap<>();
        String password;

        User(int id, String email, String firstName, String lastName, String password) {
            this.id = id;
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
            this.password = password;
            for (String key : SETTING_KEYS) {
                settings.put(key, 1);
            }
        }
    }

    private static final class StatusChange {
        final String code;
        final long time;

        StatusChange(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    private static final class Robot {
        final int id;
        final int userId;
        final String serial;
        final String setupDate = LocalDate.now(ZoneOffset.UTC).toString();
        String nickname;
        String unitStatus;
        boolean isOnboarded;
        long cycleCount;
        long cycleCapacity = Default.CYCLE_CAPACITY;
        long cyclesAfterDrawerFull;
        String nightLight;
        String panelLock;
        String sleepMode;
        String sleepModeEndTime;
        String waitTime;
        String deviceType;
        /**
         * An IoT robot's private key and certificate, in PEM form; null for a UDP robot.
         */
        String privateKey;
        String certificate;
        /**
         * Raised by each {@code <C}: a cycle timer acts only while its own cycle is the latest.
         */
        int cycleRun;
        final List<StatusChange> statusChanges = new ArrayList<>();
        /**
         * When each cycle run here completed; insights cut them into days in the asked offset.
         */
        final List<Long> cycleTimes = new ArrayList<>();
        /**
         * Cycles seeded by tests per day, counted on that date in any offset.
         */
        final Map<LocalDate, Integer> pastCycles = new HashMap<>();

        Robot(int id, int userId, String serial, String nickname) {
            this.id = id;
            this.userId = userId;
            this.serial = serial;
            this.nickname = nickname;
            resetSettings();
        }

        void resetSettings() {
            nightLight = Default.NIGHT_LIGHT;
            panelLock = Default.PANEL_LOCK;
            sleepMode = Default.SLEEP_MODE;
            sleepModeEndTime = Default.SLEEP_MODE_END_TIME;
            waitTime = Default.WAIT_TIME;
        }

        boolean isDrawerFull() {
            return Status.DRAWER_FULL_ALL.contains(unitStatus);
        }

        /**
         * What a robot that is on and idle reports: drawer full once the count reaches capacity.
         */
        String getIdleStatus() {
            return cycleCount >= cycleCapacity ? Status.DRAWER_FULL : Status.READY;
        }
    }

    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<Integer, Robot> robots = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int lastUserId;
    private int lastRobotId;
    private long cycleMillis = Default.CYCLE_MILLIS;
    private String deviceType = Default.DEVICE_TYPE;

    private final HttpServer httpServer;
    private final ExecutorService httpExecutor = Executors.newCachedThreadPool(daemon("backend-http"));
    private final DatagramSocket dispatchSocket;
    private final ScheduledExecutorService cycleTimer = Executors.newSingleThreadScheduledExecutor(daemon("backend-cycle"));

    //endregion

    //region -- Start and stop

    private Backend(int httpPort, int dispatchPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        dispatchSocket = new DatagramSocket(new InetSocketAddress(loopback, dispatchPort));
        try {
            httpServer = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        } catch (IOException e) {
            dispatchSocket.close();
            throw e;
        }
        httpServer.createContext("/", this::handle);
        httpServer.setExecutor(httpExecutor);
    }

    /**
     * Starts both servers on the loopback address; a port of 0 takes any free one.
     */
    public static Backend start(int httpPort, int dispatchPort) throws IOException {
        Backend backend = new Backend(httpPort, dispatchPort);
        backend.httpServer.start();
        Thread dispatchThread = daemon("backend-dispatch").newThread(backend::serveDispatch);
        dispatchThread.start();
        return backend;
    }

    public int getHttpPort() {
        return httpServer.getAddress().getPort();
    }

    public int getDispatchPort() {
        return dispatchSocket.getLocalPort();
    }

    /**
     * The value for {@code autopets.server.url}, with the trailing slash the app's paths hang on.
     */
    public String getBaseUrl() {
        return "http://" + getHost() + ":" + getHttpPort() + "/";
    }

    public void stop() {
        httpServer.stop(0);
        httpExecutor.shutdownNow();
        cycleTimer.shutdownNow();
        dispatchSocket.close();
    }

    /**
     * Ports from the arguments: HTTP (default 8080), then dispatch (default the HTTP port + 1), then
     * the device type of new robots (default UDP). Prints the base URL and runs until the process is
     * stopped.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        int dispatchPort = args.length > 1 ? Integer.parseInt(args[1].trim()) : (httpPort == 0 ? 0 : httpPort + 1);
        Backend backend = start(httpPort, dispatchPort);
        if (args.length > 2) {
            backend.setDeviceType(args[2]);
        }
        System.out.println("Backend stand-in: " + backend.getBaseUrl());
        System.out.println("Robot dispatch (UDP): " + backend.getHost() + ":" + backend.getDispatchPort());
        new CountDownLatch(1).await();
    }

    //endregion

    //region -- Java API for tests

    /**
     * How long a clean cycle stays pending, and then completed (default 6 s). Tests shorten it so
     * a cycle completes within the test; it must stay above the app's 5 s poll for the app to see
     * every step.
     */
    public synchronized void setCycleMillis(long millis) {
        cycleMillis = Math.max(0, millis);
    }

    /**
     * The device type of the robots registered from then on: "UDP" (the default) or "IOT", which
     * registration hands a key, a certificate and an endpoint.
     */
    public synchronized void setDeviceType(String deviceType) {
        String type = deviceType.trim().toUpperCase(Locale.US);
        if (!type.equals("UDP") && !type.equals("IOT")) {
            throw new IllegalArgumentException("Not a device type: " + deviceType);
        }
        this.deviceType = type;
    }

    /**
     * What registration handed an IoT robot, by its key in "thing" ("privateKey", "certPem"), for
     * tests of what reached the robot; null for a UDP robot.
     */
    public synchronized String getIotThing(int robotId, String key) {
        Robot robot = getRobot(robotId);
        return key.equals("privateKey") ? robot.privateKey : key.equals("certPem") ? robot.certificate : null;
    }

    /**
     * Makes a user as sign-up does, for tests of later jobs that start signed in without driving
     * the sign-up screens. Returns the user id.
     */
    public synchronized int addUser(String email, String password, String firstName, String lastName) {
        if (usersByEmail.containsKey(email.toLowerCase(Locale.US))) {
            throw new IllegalArgumentException("Email already taken: " + email);
        }
        return newUser(email, firstName, lastName, password).id;
    }

    /**
     * Registers a robot for a user, onboarded (and ready) or not, for tests that need a connected
     * robot without the onboarding flow and a robot stand-in. Returns the robot id.
     */
    public synchronized int addRobot(int userId, String serial, String nickname, boolean isOnboarded) {
        Robot robot = newRobot(getUser(userId), serial, nickname);
        if (isOnboarded) {
            robot.isOnboarded = true;
            setStatus(robot, robot.getIdleStatus());
        }
        return robot.id;
    }

    /**
     * Sets a robot's unit status (recorded like any change), for states no app command reaches:
     * faults ("CSF", "OTF", ...), drawer full ("DF1", "DF2", "DFS"), offline. A running cycle stops.
     */
    public synchronized void setUnitStatus(int robotId, String unitStatus) {
        setStatus(getRobot(robotId), unitStatus);
    }

    /**
     * Sets a robot's counts, for a nearly or quite full waste drawer without running dozens of
     * cycles. A ready or drawer-full robot then reports drawer full exactly when the count has
     * reached its capacity.
     */
    public synchronized void setCycleCounts(int robotId, long cycleCount, long cyclesAfterDrawerFull) {
        Robot robot = getRobot(robotId);
        robot.cycleCount = cycleCount;
        robot.cyclesAfterDrawerFull = cyclesAfterDrawerFull;
        settleDrawer(robot);
    }

    /**
     * Records cycles completed on a past day (or today), for insights over weeks the test can't
     * wait through. They count on that date whatever offset the app asks in, and leave the robot's
     * counts alone.
     */
    public synchronized void addPastCycles(int robotId, LocalDate day, int count) {
        Map<LocalDate, Integer> pastCycles = getRobot(robotId).pastCycles;
        pastCycles.put(day, pastCycles.getOrDefault(day, 0) + count);
    }

    /**
     * A robot's field as the app reads it (the JSON key, e.g. "nightLightActive",
     * "cleanCycleWaitTimeMinutes"), for tests to check what a command or change did; null for an
     * unknown robot or key.
     */
    public synchronized String getRobotField(int robotId, String key) {
        Robot robot = robots.get(robotId);
        JsonElement value = robot == null ? null : getRobotJson(robot).get(key);
        return value == null ? null : value.getAsString();
    }

    /**
     * A user's stored password, for tests of the password change, which no answer shows; null for
     * an unknown email.
     */
    public synchronized String getPassword(String email) {
        User user = usersByEmail.get(email.toLowerCase(Locale.US));
        return user == null ? null : user.password;
    }

    /**
     * How many requests with the method went to a path ending so (e.g. "statuses"), for tests of
     * which screen polls the backend.
     */
    public synchronized int countRequests(String method, String pathEnd) {
        return countAnswers(method, pathEnd, "");
    }

    /**
     * How many of those were refused with the status code, for tests of what the app sends
     * behind the user's back (e.g. the silent sign-in that refreshes credentials).
     */
    public synchronized int countRefusals(String method, String pathEnd, int code) {
        return countAnswers(method, pathEnd, String.valueOf(code));
    }

    private int countAnswers(String method, String pathEnd, String code) {
        int count = 0;
        for (String request : requests) {
            String[] parts = request.split(" ");
            if (parts[0].equals(method) && parts[1].endsWith(pathEnd) && parts[2].startsWith(code)) count++;
        }
        return count;
    }

    //endregion

    //region -- HTTP

    /**
     * An answer other than success, thrown from anywhere in a call and sent as {"message": ...}.
     */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Answer {
        final int code;
        final JsonElement body;

        Answer(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String body = readText(exchange.getRequestBody());
            synchronized (this) {
                answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getRawQuery(), body);
            }
        } catch (Refusal refusal) {
            answer = new Answer(refusal.code, getMessageJson(refusal.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = new Answer(500, getMessageJson("Server error: " + e));
        }
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().replaceAll("/+$", "") + " " + answer.code);
        }

        byte[] bytes = gson.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Trailing slashes and empty segments are dropped, so "users/7/robots/" is "users/7/robots".
     */
    private Answer route(String method, String path, String query, String body) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }

        List<String> shape = new ArrayList<>(segments);
        if (shape.size() > 1 && shape.get(0).equals("users")) {
            shape.set(1, "{u}");
        }
        if (shape.size() > 3 && shape.get(2).equals("robots")) {
            shape.set(3, "{r}");
        }
        String pathShape = String.join("/", shape);
        if (!PATHS.contains(pathShape)) {
            throw new Refusal(404, "No such path: " + path);
        }

        User user = shape.size() > 1 ? getUser(segments.get(1)) : null;
        Robot robot = shape.size() > 3 ? getRobot(user, segments.get(3)) : null;
        switch (method + " " + pathShape) {
            case "POST signup":
                return signUp(getObject(body));
            case "POST signin":
                return signIn(getObject(body));
            case "POST forgotpassword":
                return forgotPassword(getObject(body));
            case "POST users/{u}/logout":
                getObject(body);
                return ok(getMessageJson("Signed out."));
            case "PATCH users/{u}/password":
                return changePassword(user, getObject(body));
            case "GET users/{u}/settings":
                return ok(getSettingsJson(user));
            case "POST users/{u}/settings":
                return changeSettings(user, getObject(body));
            case "GET users/{u}/robots":
                return listRobots(user);
            case "POST users/{u}/robots":
                return registerRobot(user, getObject(body));
            case "GET users/{u}/robots/{r}":
                return ok(getRobotJson(robot));
            case "PATCH users/{u}/robots/{r}":
                return changeRobot(robot, getObject(body));
            case "DELETE users/{u}/robots/{r}":
                robots.remove(robot.id);
                return ok(getMessageJson("Robot " + robot.id + " deleted."));
            case "GET users/{u}/robots/{r}/statuses":
                return listStatuses(robot);
            case "GET users/{u}/robots/{r}/insights":
                return getInsights(robot, getQuery(query));
            case "POST users/{u}/robots/{r}/dispatch-commands":
                return dispatchCommand(robot, getString(getObject(body), "command", true));
            default:
                throw new Refusal(405, method + " is not served on " + path);
        }
    }

    //endregion

    //region -- Users

    private Answer signUp(JsonObject body) {
        String email = getString(body, "email", true).trim();
        String password = getString(body, "password", true);
        if (!email.contains("@") || password.isEmpty()) {
            throw new Refusal(400, "An email and a password are needed.");
        }
        if (usersByEmail.containsKey(email.toLowerCase(Locale.US))) {
            throw new Refusal(409, "An account with " + email + " already exists.");
        }

        User user = newUser(email, getString(body, "firstName", false), getString(body, "lastName", false), password);
        JsonObject session = getSessionJson(user);
        session.addProperty("message", "Your account has been created.");
        return new Answer(201, session);
    }

    private Answer signIn(JsonObject body) {
        String email = getString(body, "email", true).trim();
        String password = getString(body, "password", true);
        User user = usersByEmail.get(email.toLowerCase(Locale.US));
        if (user == null || !user.password.equals(password)) {
            throw new Refusal(401, "The email or the password is wrong.");
        }
        return ok(getSessionJson(user));
    }

    private Answer forgotPassword(JsonObject body) {
        String email = getString(body, "email", true).trim();
        if (!usersByEmail.containsKey(email.toLowerCase(Locale.US))) {
            throw new Refusal(404, "No account uses " + email + ".");
        }
        return ok(getMessageJson("A link to reset the password was sent to " + email + "."));
    }

    private Answer changePassword(User user, JsonObject body) {
        String password = getString(body, "password", true);
        if (password.isEmpty()) {
            throw new Refusal(400, "The password is empty.");
        }
        user.password = password;
        return ok(getMessageJson("Password changed."));
    }

    /**
     * Every value is checked before any is stored, so a bad body changes nothing.
     */
    private Answer changeSettings(User user, JsonObject body) {
        Map<String, Integer> changes = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!SETTING_KEYS.contains(entry.getKey())) {
                throw new Refusal(400, "Unknown setting: " + entry.getKey());
            }
            String value = entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : "";
            if (!value.matches("[01]|true|false")) {
                throw new Refusal(400, "A setting is 1 or 0: " + entry.getKey());
            }
            changes.put(entry.getKey(), value.equals("1") || value.equals("true") ? 1 : 0);
        }
        user.settings.putAll(changes);
        return ok(getSettingsJson(user));
    }

    private User newUser(String email, String firstName, String lastName, String password) {
        User user = new User(++lastUserId, email, firstName == null ? "" : firstName,
                lastName == null ? "" : lastName, password);
        users.put(user.id, user);
        usersByEmail.put(email.toLowerCase(Locale.US), user);
        return user;
    }

    /**
     * Every key APUser reads, non-null: a null last name is sent as "".
     */
    private static JsonObject getSessionJson(User user) {
        byte[] token = new byte[32];
        random.nextBytes(token);
        StringBuilder tokenText = new StringBuilder();
        for (byte b : token) {
            tokenText.append(String.format("%02x", b));
        }

        JsonObject json = new JsonObject();
        json.addProperty("userId", user.id);
        json.addProperty("userEmail", user.email);
        json.addProperty("firstName", user.firstName);
        json.addProperty("lastName", user.lastName);
        json.addProperty("cognitoIdentityId", user.identityId);
        json.addProperty("cognitoAccessToken", tokenText.toString());
        return json;
    }

    private static JsonObject getSettingsJson(User user) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Integer> setting : user.settings.entrySet()) {
            json.addProperty(setting.getKey(), setting.getValue());
        }
        return json;
    }

    //endregion

    //region -- Robots

    private Answer listRobots(User user) {
        JsonArray array = new JsonArray();
        for (Robot robot : robots.values()) {
            if (robot.userId == user.id) {
                array.add(getRobotJson(robot));
            }
        }
        return ok(array);
    }

    /**
     * The robot and where it reports once on Wi-Fi, in one object (see APServerController).
     */
    private Answer registerRobot(User user, JsonObject body) {
        String serial = getString(body, "litterRobotSerial", true).trim();
        if (serial.isEmpty()) {
            throw new Refusal(400, "The serial is empty.");
        }
        String nickname = getString(body, "litterRobotNickname", false);
        Robot robot = newRobot(user, serial, nickname == null ? "" : nickname);

        boolean isIot = robot.deviceType.equals("IOT");
        JsonObject endpoint = new JsonObject();
        if (isIot) {
            makeKeyAndCertificate(robot);
            JsonObject thing = new JsonObject();
            thing.addProperty("endpoint", getHost() + ":" + getDispatchPort());
            thing.addProperty("certPem", robot.certificate);
            thing.addProperty("privateKey", robot.privateKey);
            endpoint.add("thing", thing);
            endpoint.addProperty("subscribeTopicPrefix", "robots/" + robot.id + "/commands");
            endpoint.addProperty("publishTopicPrefix", "robots/" + robot.id + "/statuses");
        } else {
            endpoint.addProperty("dispatchIpAddress", getHost());
            endpoint.addProperty("dispatchPort", String.valueOf(getDispatchPort()));
        }
        JsonObject json = getRobotJson(robot);
        json.add(isIot ? "iotEndpoint" : "udpEndpoint", endpoint);
        return new Answer(201, json);
    }

    /**
     * A new RSA key pair and a certificate of its public key with the serial as its name, signed
     * by the key itself, both in PEM form.
     */
    private static void makeKeyAndCertificate(Robot robot) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, random);
            KeyPair pair = generator.generateKeyPair();
            X500Name name = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, robot.serial).build();
            long now = System.currentTimeMillis();
            Object certificate = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(robot.id), new Date(now),
                    new Date(now + TimeUnit.DAYS.toMillis(Default.CERTIFICATE_DAYS)), name, pair.getPublic())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate()));
            robot.privateKey = toPem(pair.getPrivate());
            robot.certificate = toPem(certificate);
        } catch (GeneralSecurityException | OperatorCreationException | IOException e) {
            throw new IllegalStateException("Can't make a certificate", e);
        }
    }

    private static String toPem(Object object) throws IOException {
        StringWriter text = new StringWriter();
        try (JcaPEMWriter writer = new JcaPEMWriter(text)) {
            writer.writeObject(object);
        }
        return text.toString();
    }

    /**
     * Only the fields sent change; all are checked first. New counts clear or set drawer full.
     */
    private Answer changeRobot(Robot robot, JsonObject body) {
        String nickname = getString(body, "litterRobotNickname", false);
        Long cycleCount = getCount(body, "cycleCount");
        Long cyclesAfterDrawerFull = getCount(body, "cyclesAfterDrawerFull");
        Long cycleCapacity = getCount(body, "cycleCapacity");
        if (nickname == null && cycleCount == null && cyclesAfterDrawerFull == null && cycleCapacity == null) {
            throw new Refusal(400, "Nothing to change.");
        }
        if (cycleCapacity != null && cycleCapacity == 0) {
            throw new Refusal(400, "The capacity must be above 0.");
        }

        if (nickname != null) {
            robot.nickname = nickname;
        }
        if (cycleCount != null || cyclesAfterDrawerFull != null || cycleCapacity != null) {
            robot.cycleCount = cycleCount != null ? cycleCount : robot.cycleCount;
            robot.cyclesAfterDrawerFull = cyclesAfterDrawerFull != null ? cyclesAfterDrawerFull : robot.cyclesAfterDrawerFull;
            robot.cycleCapacity = cycleCapacity != null ? cycleCapacity : robot.cycleCapacity;
            settleDrawer(robot);
        }
        return ok(getRobotJson(robot));
    }

    private Robot newRobot(User user, String serial, String nickname) {
        Robot robot = new Robot(++lastRobotId, user.id, serial, nickname);
        robot.deviceType = deviceType;
        robots.put(robot.id, robot);
        setStatus(robot, Status.OFFLINE);
        return robot;
    }

    /**
     * A robot that is idle reports drawer full exactly when its count has reached its capacity.
     */
    private void settleDrawer(Robot robot) {
        if (Status.READY.equals(robot.unitStatus) || robot.isDrawerFull()) {
            setStatus(robot, robot.getIdleStatus());
        }
    }

    /**
     * A change is recorded with its time; the same status again is no change.
     */
    private static void setStatus(Robot robot, String unitStatus) {
        if (!unitStatus.equals(robot.unitStatus)) {
            robot.unitStatus = unitStatus;
            robot.statusChanges.add(new StatusChange(unitStatus, System.currentTimeMillis()));
        }
    }

    /**
     * Every key APRobot reads; all but isOnboarded as text.
     */
    private static JsonObject getRobotJson(Robot robot) {
        JsonObject json = new JsonObject();
        json.addProperty("litterRobotId", String.valueOf(robot.id));
        json.addProperty("litterRobotNickname", robot.nickname);
        json.addProperty("litterRobotSerial", robot.serial);
        json.addProperty("unitStatus", robot.unitStatus);
        json.addProperty("cycleCount", String.valueOf(robot.cycleCount));
        json.addProperty("cycleCapacity", String.valueOf(robot.cycleCapacity));
        json.addProperty("cyclesAfterDrawerFull", String.valueOf(robot.cyclesAfterDrawerFull));
        json.addProperty("DFICycleCount", String.valueOf(robot.cyclesAfterDrawerFull));
        json.addProperty("isDFITriggered", robot.isDrawerFull() ? "1" : "0");
        json.addProperty("powerStatus", Default.POWER_STATUS);
        json.addProperty("sleepModeActive", robot.sleepMode);
        json.addProperty("sleepModeEndTime", robot.sleepModeEndTime);
        json.addProperty("nightLightActive", robot.nightLight);
        json.addProperty("panelLockActive", robot.panelLock);
        json.addProperty("cleanCycleWaitTimeMinutes", robot.waitTime);
        json.addProperty("setupDate", robot.setupDate);
        json.addProperty("deviceType", robot.deviceType);
        json.addProperty("isOnboarded", robot.isOnboarded);
        return json;
    }

    //endregion

    //region -- Commands

    private Answer dispatchCommand(Robot robot, String command) {
        if (!robot.isOnboarded) {
            throw new Refusal(409, "Robot " + robot.id + " is not connected yet.");
        }

        Matcher sleepMode = SLEEP_MODE_ON.matcher(command);
        if (sleepMode.matches()) {
            if (Integer.parseInt(sleepMode.group(1)) > 23 || Integer.parseInt(sleepMode.group(2)) > 59
                    || Integer.parseInt(sleepMode.group(3)) > 59) {
                throw new Refusal(400, "Not a time: " + command);
            }
            robot.sleepMode = "1" + command.substring(3);
            return ok(getMessageJson("Sleep mode on."));
        }

        switch (command) {
            case "<C":
                if (!Status.READY.equals(robot.unitStatus)) {
                    throw new Refusal(409, "Robot " + robot.id + " is not ready (" + robot.unitStatus + ").");
                }
                startCycle(robot);
                break;
            case "<N1":
            case "<N0":
                robot.nightLight = command.substring(2);
                break;
            case "<L1":
            case "<L0":
                robot.panelLock = command.substring(2);
                break;
            case "<P1":
                if (Status.POWER_OFF.equals(robot.unitStatus)) {
                    setStatus(robot, robot.getIdleStatus());
                }
                break;
            case "<P0":
                setStatus(robot, Status.POWER_OFF);
                break;
            case "<S0":
                robot.sleepMode = "0";
                break;
            case "<W3":
                robot.waitTime = "3";
                break;
            case "<W7":
                robot.waitTime = "7";
                break;
            case "<WF":
                robot.waitTime = "15";
                break;
            case "<D":
                robot.resetSettings();
                break;
            default:
                throw new Refusal(400, "Unknown command: " + command);
        }
        return ok(getMessageJson("Command " + command + " sent."));
    }

    /**
     * Pending, then counted and completed, then idle: each step a cycle time apart, and only while
     * nothing else (power off, a fault, deletion, a newer cycle) has changed the robot meanwhile.
     */
    private void startCycle(Robot robot) {
        int run = ++robot.cycleRun;
        setStatus(robot, Status.CYCLE_PENDING);
        cycleTimer.schedule(() -> {
            synchronized (Backend.this) {
                Robot current = robots.get(robot.id);
                if (current != robot || robot.cycleRun != run || !Status.CYCLE_PENDING.equals(robot.unitStatus)) {
                    return;
                }
                if (robot.cycleCount >= robot.cycleCapacity) {
                    robot.cyclesAfterDrawerFull++;
                }
                robot.cycleCount++;
                robot.cycleTimes.add(System.currentTimeMillis());
                setStatus(robot, Status.CYCLE_COMPLETED);
                cycleTimer.schedule(() -> {
                    synchronized (Backend.this) {
                        if (robots.get(robot.id) == robot && robot.cycleRun == run
                                && Status.CYCLE_COMPLETED.equals(robot.unitStatus)) {
                            setStatus(robot, robot.getIdleStatus());
                        }
                    }
                }, cycleMillis, TimeUnit.MILLISECONDS);
            }
        }, cycleMillis, TimeUnit.MILLISECONDS);
    }

    //endregion

    //region -- Statuses and insights

    private Answer listStatuses(Robot robot) {
        JsonArray array = new JsonArray();
        for (int i = robot.statusChanges.size() - 1; i >= 0; i--) {
            StatusChange change = robot.statusChanges.get(i);
            JsonObject json = new JsonObject();
            json.addProperty("litterRobotId", String.valueOf(robot.id));
            json.addProperty("unitStatus", change.code);
            json.addProperty("timestamp", STATUS_TIME_FORMAT.format(Instant.ofEpochMilli(change.time))
                    + String.format(Locale.US, ".%06d", change.time % 1000 * 1000));
            array.add(json);
        }
        return ok(array);
    }

    /**
     * One entry per day, oldest first, ending today in the user's offset, which the app sends as
     * "-0800". The app draws the entries in date order and takes the average as per day.
     */
    private Answer getInsights(Robot robot, Map<String, String> query) {
        int days;
        try {
            days = Integer.parseInt(query.getOrDefault("days", "7"));
        } catch (NumberFormatException e) {
            days = 0;
        }
        if (days < 1 || days > 366) {
            throw new Refusal(400, "days must be 1 to 366.");
        }
        String offsetText = query.getOrDefault("timezoneOffset", "+0000");
        // A "+" sent unescaped arrives as a space.
        offsetText = offsetText.startsWith(" ") ? "+" + offsetText.substring(1) : offsetText;
        ZoneOffset offset;
        try {
            if (!TIMEZONE_OFFSET.matcher(offsetText).matches()) {
                throw new DateTimeException(offsetText);
            }
            offset = ZoneOffset.of(offsetText);
        } catch (DateTimeException e) {
            throw new Refusal(400, "timezoneOffset is +HHMM or -HHMM: " + offsetText);
        }

        LocalDate today = Instant.now().atOffset(offset).toLocalDate();
        LocalDate firstDay = today.minusDays(days - 1);
        Map<LocalDate, Integer> counts = new HashMap<>(robot.pastCycles);
        for (long time : robot.cycleTimes) {
            LocalDate day = Instant.ofEpochMilli(time).atOffset(offset).toLocalDate();
            counts.put(day, counts.getOrDefault(day, 0) + 1);
        }

        JsonArray history = new JsonArray();
        long total = 0;
        for (LocalDate day = firstDay; !day.isAfter(today); day = day.plusDays(1)) {
            int count = counts.getOrDefault(day, 0);
            total += count;
            JsonObject entry = new JsonObject();
            entry.addProperty("date", day.toString());
            entry.addProperty("cyclesCompleted", count);
            history.add(entry);
        }

        JsonObject json = new JsonObject();
        json.addProperty("totalCycles", total);
        json.addProperty("averageCycles", total / (double) days);
        json.add("cycleHistory", history);
        return ok(json);
    }

    //endregion

    //region -- Dispatch (UDP)

    /**
     * Runs until stop closes the socket.
     */
    private void serveDispatch() {
        byte[] buffer = new byte[1024];
        while (!dispatchSocket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                dispatchSocket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                byte[] reply = (onboard(text) ? "AOK" : "NOK").getBytes(StandardCharsets.UTF_8);
                dispatchSocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (!dispatchSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * "ONBOARD,<robotId>": the robot is onboarded and idle. Asking again changes nothing.
     */
    private synchronized boolean onboard(String text) {
        String[] parts = text.split(",", -1);
        if (parts.length != 2 || !parts[0].equals("ONBOARD")) {
            return false;
        }
        Robot robot = robots.get(getId(parts[1].trim()));
        if (robot == null) {
            return false;
        }
        if (!robot.isOnboarded) {
            robot.isOnboarded = true;
            setStatus(robot, robot.getIdleStatus());
        }
        return true;
    }

    //endregion

    //region -- Helpers

    private static Answer ok(JsonElement body) {
        return new Answer(200, body);
    }

    private String getHost() {
        return dispatchSocket.getLocalAddress().getHostAddress();
    }

    private static JsonObject getMessageJson(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return json;
    }

    private static int getId(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private User getUser(String idText) {
        User user = users.get(getId(idText));
        if (user == null) {
            throw new Refusal(404, "No user " + idText + ".");
        }
        return user;
    }

    private User getUser(int id) {
        User user = users.get(id);
        if (user == null) {
            throw new IllegalArgumentException("No user " + id);
        }
        return user;
    }

    private Robot getRobot(User user, String idText) {
        Robot robot = robots.get(getId(idText));
        if (robot == null || robot.userId != user.id) {
            throw new Refusal(404, "No robot " + idText + " for user " + user.id + ".");
        }
        return robot;
    }

    private Robot getRobot(int id) {
        Robot robot = robots.get(id);
        if (robot == null) {
            throw new IllegalArgumentException("No robot " + id);
        }
        return robot;
    }

    private static JsonObject getObject(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // Answered below, like any other body that is no object.
        }
        throw new Refusal(400, "The body must be a JSON object.");
    }

    /**
     * A text or number value; null when absent or null and not required.
     */
    private static String getString(JsonObject body, String key, boolean isRequired) {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull()) {
            if (isRequired) {
                throw new Refusal(400, "Missing " + key + ".");
            }
            return null;
        }
        if (!value.isJsonPrimitive() || value.getAsJsonPrimitive().isBoolean()) {
            throw new Refusal(400, key + " must be text.");
        }
        return value.getAsString();
    }

    /**
     * A whole number of 0 or more, as a number or as text; null when absent.
     */
    private static Long getCount(JsonObject body, String key) {
        String text = getString(body, key, false);
        if (text == null) {
            return null;
        }
        try {
            long count = Long.parseLong(text.trim());
            if (count >= 0) {
                return count;
            }
        } catch (NumberFormatException ignored) {
            // Answered below.
        }
        throw new Refusal(400, key + " must be a whole number of 0 or more.");
    }

    private static Map<String, String> getQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        try {
            for (String pair : rawQuery.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"),
                            URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Refusal(400, "Bad query: " + rawQuery);
        }
        return query;
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Daemon threads, so a test or tool that forgets stop still ends.
     */
    private static ThreadFactory daemon(String name) {
        return task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    //endregion
}
