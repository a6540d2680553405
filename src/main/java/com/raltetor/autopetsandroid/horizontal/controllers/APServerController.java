package com.raltetor.autopetsandroid.horizontal.controllers;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APAuthenticatedUserResponse;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APDispatchCommand;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseCreateRobot;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValue;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotStatus;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotUsage;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUserSettings;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's REST client: one static method per server call, sent with OkHttp, the JSON answer
 * mapped by the models' own mapResponse.
 * <p>
 * Base URL: the system property {@code autopets.server.url}, default
 * {@code http://localhost:8080/}, read on every call so a test can point it at its own server.
 * Bodies and answers are JSON.
 * <p>
 * Signing: every call made for a signed-in user goes through
 * APAuthenticationController.RequestSigner. Sign-in, sign-up and forgot-password go unsigned:
 * there are no credentials yet, and the synchronous sign-in runs inside the credential refresh
 * that signing itself starts, so signing it would recurse. A signed request gains a trailing
 * slash ({@code users/7/robots/}), and goes out unsigned and without it when no credentials can
 * be had, so the server must take both forms.
 * <p>
 * Callback thread: every handler is called on the main thread, success and failure alike, and
 * never before the method returns. The answer is mapped on that thread too, just before. Callers
 * write Realm, fill adapters and start chart animations straight from their handlers, and the
 * models share date formats that are not thread-safe, so one thread serves them all.
 * <p>
 * Errors: no answer at all (an IOException) is APResponseError.NETWORK, code 1. A status outside
 * 2xx is passed on as the code (401 = wrong credentials), with the answer's "message" if any. A
 * 2xx answer the models can't read, or a call without a user or robot id, is
 * APResponseError.UNKNOWN, code 0.
 * <p>
 * API. Paths are relative to the base URL; {x} is a path value; "message" is optional in every
 * answer and is the value of the calls that return a String.
 * <pre>
 * postSignIn (async)             POST   signin     {email, password, deviceId} -> session
 * postSignIn (sync)              POST   signin     {email, password} -> session
 * postSignUp                     POST   signup     {firstName, lastName (or null), email, password} -> session
 * postForgotPassword             POST   forgotpassword    {email} -> {message}
 * postLogout                     POST   users/{userId}/logout    {deviceId} -> anything
 * patchUserPassword              PATCH  users/{userId}/password  {password} -> anything
 * getUserSettings                GET    users/{userId}/settings  -> settings
 * postUserSettings               POST   users/{userId}/settings  settings -> settings
 * getUserRobots                  GET    users/{userId}/robots    -> [robot]
 * postUserRobot                  POST   users/{userId}/robots    {litterRobotSerial, litterRobotNickname}
 *                                       -> robot and connection, one object
 * getUserRobot                   GET    users/{userId}/robots/{robotId} -> robot
 * patchUserRobotNicknameChange   PATCH  users/{userId}/robots/{robotId} {litterRobotNickname} -> robot
 * patchUserRobotWasteGaugeReset  PATCH  users/{userId}/robots/{robotId}
 *                                       {cycleCount, cyclesAfterDrawerFull, cycleCapacity} (numbers) -> robot
 * deleteUserRobot                DELETE users/{userId}/robots/{robotId} -> anything
 * getUserRobotStatuses           GET    users/{userId}/robots/{robotId}/statuses -> [status]
 * getUserRobotInsights           GET    users/{userId}/robots/{robotId}/insights?days=7&amp;timezoneOffset=-0800
 *                                       -> insights
 * postUserRobotCommand           POST   users/{userId}/robots/{robotId}/dispatch-commands {command} -> {message}
 *                                       command: APDispatchCommand value + suffix: "&lt;C", "&lt;W7", "&lt;S122:00:00"
 *
 * session     {userId: int, userEmail, firstName, lastName, cognitoIdentityId, cognitoAccessToken}
 *             (signup's "message" is the welcome alert title; 401 on a wrong email or password)
 * settings    {all_notifications, general_notifications, CCC_notifications, CSI_notifications,
 *              DFI_notifications, fault_notifications, CSF_notifications, DHF_notifications,
 *              OTF_notifications, PD_notifications, BR_notifications}: 1 or 0 each
 * robot       {litterRobotId, litterRobotNickname, litterRobotSerial, unitStatus ("RDY", "DF1",
 *              "OFF", ...), cycleCount, cycleCapacity, cyclesAfterDrawerFull, DFICycleCount,
 *              isDFITriggered, powerStatus, sleepModeActive ("0", or "1" + start "HH:MM:SS"),
 *              sleepModeEndTime, nightLightActive ("1"/"0"), panelLockActive ("1"/"0"),
 *              cleanCycleWaitTimeMinutes, setupDate, deviceType ("UDP"), isOnboarded: boolean};
 *              all but isOnboarded are read as strings (numbers are fine), all but
 *              litterRobotNickname and deviceType are required
 * connection  {deviceType: "UDP", udpEndpoint: {dispatchIpAddress, dispatchPort}} or {deviceType:
 *             "IOT", iotEndpoint: {thing: {endpoint, certPem, privateKey}, subscribeTopicPrefix,
 *             publishTopicPrefix}}, in the same object as the robot
 * status      {litterRobotId, unitStatus, timestamp: UTC "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"}
 *             (six digits of microseconds; the app reads the first three as milliseconds)
 * insights    {totalCycles: int, averageCycles: number, cycleHistory: [{cyclesCompleted: int,
 *              date: "yyyy-MM-dd"}], one entry per day of the period}
 * A PATCH changes only the fields it sends; an error answer may carry {message}.
 * </pre>
 */
public class APServerController {

    //Sign In

    /**
     * The password typed is handed back in the response, because it is the one the session
     * stores for the credential refresh.
     */
    public static void postSignIn(String email, String password, String deviceIdentifier, APResponseValueHandling<APAuthenticatedUserResponse, APResponseError> handling) {
        JsonObject body = getBody(Key.EMAIL, email, Key.PASSWORD, password, Key.DEVICE_ID, deviceIdentifier);
        call(false, Method.POST, getURL(Path.SIGN_IN), body,
                answer -> getAuthenticatedUserResponse(answer, password), handling);
    }

    /**
     * Called by the credential refresh, on the thread that is signing a request, so it blocks and
     * goes out unsigned. Null when the server refuses or answers something unreadable; an
     * IOException when there is no answer.
     */
    public static APAuthenticatedUserResponse postSignIn(String email, String password) throws IOException {
        HttpUrl url = getURL(Path.SIGN_IN);
        if (url == null) {
            return null;
        }

        Request request = getRequest(Method.POST, url, getBody(Key.EMAIL, email, Key.PASSWORD, password));
        try (Response response = unsignedClient.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            if (!response.isSuccessful()) {
                return null;
            }

            return getAuthenticatedUserResponse(getAnswer(text), password);
        } catch (RuntimeException e) {
            APAnalyticsController.trackException(e);
            return null;
        }
    }

    public static void postSignUp(String firstName, String lastName, String email, String password, APResponseValueHandling<APAuthenticatedUserResponse, APResponseError> handling) {
        JsonObject body = getBody(Key.FIRST_NAME, firstName, Key.LAST_NAME, lastName, Key.EMAIL, email, Key.PASSWORD, password);
        call(false, Method.POST, getURL(Path.SIGN_UP), body,
                answer -> getAuthenticatedUserResponse(answer, password), handling);
    }

    public static void postForgotPassword(String email, APResponseValueHandling<String, APResponseError> handling) {
        call(false, Method.POST, getURL(Path.FORGOT_PASSWORD), getBody(Key.EMAIL, email),
                APServerController::getMessage, handling);
    }

    //User

    /**
     * The device id lets the server stop push notifications to this device.
     */
    public static void postLogout(Integer userId, String deviceId, APResponseSuccessErrorHandling<APResponseError> handling) {
        call(true, Method.POST, getURL(Path.USER_LOGOUT, userId), getBody(Key.DEVICE_ID, deviceId),
                answer -> null, getValueIgnoring(handling));
    }

    public static void patchUserPassword(String userId, String newPassword, APResponseSuccessErrorHandling<APResponseError> handling) {
        call(true, Method.PATCH, getURL(Path.USER_PASSWORD, userId), getBody(Key.PASSWORD, newPassword), answer -> {
            // The session keeps the password for the silent sign-in that refreshes credentials,
            // so the signed-in user's must be the new one from now on.
            if (userId.equals(String.valueOf(APPreferenceController.getAuthenticatedUserId()))) {
                APPreferenceController.setAuthenticatedUserPasswordWithEncryption(newPassword);
            }
            return null;
        }, getValueIgnoring(handling));
    }

    public static void getUserSettings(Integer userId, APResponseValueHandling<APUserSettings, APResponseError> handling) {
        call(true, Method.GET, getURL(Path.USER_SETTINGS, userId), null,
                answer -> new APUserSettings(userId).mappingResponse(answer.getAsJsonObject()), handling);
    }

    /**
     * The map is copied key by key: APUserSettings.mappedRequest() is an anonymous HashMap
     * subclass, which Gson would write as null.
     */
    public static void postUserSettings(Integer userId, Map<String, Integer> settings, APResponseValueHandling<APUserSettings, APResponseError> handling) {
        JsonObject body = new JsonObject();
        for (Map.Entry<String, Integer> setting : settings.entrySet()) {
            body.addProperty(setting.getKey(), setting.getValue());
        }

        call(true, Method.POST, getURL(Path.USER_SETTINGS, userId), body,
                answer -> new APUserSettings(userId).mappingResponse(answer.getAsJsonObject()), handling);
    }

    //Robots

    /**
     * Robots are built with the user id, which the JSON does not carry and the robot list is
     * queried by.
     */
    public static void getUserRobots(Integer userId, APResponseValueHandling<List<APRobot>, APResponseError> handling) {
        call(true, Method.GET, getURL(Path.USER_ROBOTS, userId), null, answer -> {
            List<APRobot> robots = new ArrayList<>();
            for (JsonElement robot : answer.getAsJsonArray()) {
                robots.add(new APRobot(userId).mappingResponse(robot.getAsJsonObject()));
            }
            return robots;
        }, handling);
    }

    /**
     * The answer is one object that both the robot and its connection info read; they share the
     * deviceType key.
     */
    public static void postUserRobot(Integer userId, String robotSerial, String robotNickname, APResponseValueHandling<APResponseCreateRobot, APResponseError> handling) {
        JsonObject body = getBody(Key.LITTER_ROBOT_SERIAL, robotSerial, Key.LITTER_ROBOT_NICKNAME, robotNickname);
        call(true, Method.POST, getURL(Path.USER_ROBOTS, userId), body, answer -> {
            JsonObject json = answer.getAsJsonObject();
            return new APResponseCreateRobot(new APRobot(userId).mappingResponse(json), new RCWebConnectionInfo().mappingResponse(json));
        }, handling);
    }

    public static void getUserRobot(Integer userId, String robotId, APResponseValueHandling<APRobot, APResponseError> handling) {
        call(true, Method.GET, getURL(Path.USER_ROBOT, userId, robotId), null,
                answer -> new APRobot(userId).mappingResponse(answer.getAsJsonObject()), handling);
    }

    public static void patchUserRobotNicknameChange(Integer userId, String robotId, String nickname, APResponseValueHandling<APRobot, APResponseError> handling) {
        call(true, Method.PATCH, getURL(Path.USER_ROBOT, userId, robotId), getBody(Key.LITTER_ROBOT_NICKNAME, nickname),
                answer -> new APRobot(userId).mappingResponse(answer.getAsJsonObject()), handling);
    }

    public static void patchUserRobotWasteGaugeReset(Integer userId, String robotId, long cycleCount, long cyclesAfterDrawerFull, long cycleCapacity, APResponseValueHandling<APRobot, APResponseError> handling) {
        JsonObject body = getBody(Key.CYCLE_COUNT, cycleCount, Key.CYCLES_AFTER_DRAWER_FULL, cyclesAfterDrawerFull, Key.CYCLE_CAPACITY, cycleCapacity);
        call(true, Method.PATCH, getURL(Path.USER_ROBOT, userId, robotId), body,
                answer -> new APRobot(userId).mappingResponse(answer.getAsJsonObject()), handling);
    }

    /**
     * The value is the id of the robot asked for, whatever the answer holds: callers delete their
     * local copy by it.
     */
    public static void deleteUserRobot(Integer userId, String robotId, APResponseValueHandling<String, APResponseError> handling) {
        call(true, Method.DELETE, getURL(Path.USER_ROBOT, userId, robotId), null,
                answer -> robotId, handling);
    }

    public static void getUserRobotStatuses(Integer userId, String robotId, APResponseValueHandling<List<APRobotStatus>, APResponseError> handling) {
        call(true, Method.GET, getURL(Path.USER_ROBOT_STATUSES, userId, robotId), null, answer -> {
            List<APRobotStatus> statuses = new ArrayList<>();
            for (JsonElement status : answer.getAsJsonArray()) {
                statuses.add(new APRobotStatus().mappingResponse(status.getAsJsonObject()));
            }
            return statuses;
        }, handling);
    }

    /**
     * The usage is built with the robot id and day count, which the JSON does not carry and the
     * insights tab is queried by. The offset ("-0800") lets the server cut days where the user's
     * days end.
     */
    public static void getUserRobotInsights(Integer userId, String robotId, int dayCount, String timezoneOffset, APResponseValueHandling<APRobotUsage, APResponseError> handling) {
        HttpUrl url = getURL(Path.USER_ROBOT_INSIGHTS, userId, robotId);
        if (url != null) {
            url = url.newBuilder()
                    .addQueryParameter(Query.DAYS, String.valueOf(dayCount))
                    .addQueryParameter(Query.TIMEZONE_OFFSET, timezoneOffset)
                    .build();
        }

        call(true, Method.GET, url, null,
                answer -> new APRobotUsage(robotId, dayCount).mappingResponse(answer.getAsJsonObject()), handling);
    }

    public static void postUserRobotCommand(Integer userId, String robotId, APDispatchCommand command, APResponseValueHandling<String, APResponseError> handling) {
        postUserRobotCommand(userId, robotId, command, null, handling);
    }

    /**
     * The suffix carries the command's argument, e.g. the wait time "7" or the sleep start
     * "22:00:00".
     */
    public static void postUserRobotCommand(Integer userId, String robotId, APDispatchCommand command, String suffix, APResponseValueHandling<String, APResponseError> handling) {
        call(true, Method.POST, getURL(Path.USER_ROBOT_DISPATCH_COMMANDS, userId, robotId), getBody(Key.COMMAND, command.getValueWithSuffix(suffix)),
                APServerController::getMessage, handling);
    }

    //Requests

    private static final OkHttpClient unsignedClient = new OkHttpClient();

    /**
     * Shares the connection pool of unsignedClient. The signer may block on a credential refresh,
     * which is why it runs here, on OkHttp's thread, and not on the caller's.
     */
    private static final OkHttpClient signedClient = unsignedClient.newBuilder()
            .addInterceptor(chain -> chain.proceed(APAuthenticationController.RequestSigner.getSignedRequest(chain.request())))
            .build();

    /**
     * Null when the base URL does not parse or a path value is missing, e.g. no user is signed
     * in: such a call fails without a request.
     */
    private static HttpUrl getURL(String path, Object... pathValues) {
        HttpUrl baseURL = HttpUrl.parse(System.getProperty(Constant.PROPERTY_SERVER_URL, Constant.DEFAULT_SERVER_URL));
        if (baseURL == null) {
            return null;
        }

        // Each "{...}" segment takes the next value, so values are escaped one segment each.
        HttpUrl.Builder urlBuilder = baseURL.newBuilder();
        int valueIndex = 0;
        for (String segment : path.split("/")) {
            boolean isValue = segment.startsWith("{");
            Object value = !isValue ? segment : (valueIndex < pathValues.length ? pathValues[valueIndex++] : null);
            if (value == null || String.valueOf(value).isEmpty()) {
                return null;
            }
            urlBuilder.addPathSegment(String.valueOf(value));
        }

        return urlBuilder.build();
    }

    /**
     * Keys and values in turn. A null value is sent as JSON null, numbers as numbers.
     */
    private static JsonObject getBody(Object... keysAndValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            body.add(String.valueOf(keysAndValues[i]),
                    value == null ? JsonNull.INSTANCE
                            : value instanceof Number ? new JsonPrimitive((Number) value)
                            : new JsonPrimitive(String.valueOf(value)));
        }

        return body;
    }

    private static Request getRequest(String method, HttpUrl url, JsonElement body) {
        RequestBody requestBody = body == null ? null : RequestBody.create(Constant.MEDIA_TYPE_JSON, body.toString());
        return new Request.Builder().url(url).method(method, requestBody).build();
    }

    /**
     * The one place that sends a call and answers its handler, on the main thread (see the class
     * comment).
     */
    private static <V> void call(boolean isSigned, String method, HttpUrl url, JsonElement body, AnswerMapping<V> mapping, APResponseValueHandling<V, APResponseError> handling) {
        if (url == null) {
            onMainThread(() -> handling.onFailure(APResponseError.UNKNOWN));
            return;
        }

        OkHttpClient client = isSigned ? signedClient : unsignedClient;
        client.newCall(getRequest(method, url, body)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMainThread(() -> handling.onFailure(APResponseError.NETWORK));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is read here, off the main thread; a read cut short is a network
                // failure like any other.
                final int code = response.code();
                final String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onMainThread(() -> handling.onFailure(APResponseError.NETWORK));
                    return;
                }

                onMainThread(() -> deliver(code, text, mapping, handling));
            }
        });
    }

    /**
     * The handler is called outside the try, so an exception thrown by the caller's own code is
     * not turned into a second, failure callback.
     */
    private static <V> void deliver(int code, String text, AnswerMapping<V> mapping, APResponseValueHandling<V, APResponseError> handling) {
        JsonElement answer = getAnswer(text);
        if (code < Constant.CODE_SUCCESS_MIN || code > Constant.CODE_SUCCESS_MAX) {
            handling.onFailure(new APResponseError(code, getMessage(answer)));
            return;
        }

        V value;
        try {
            value = mapping.map(answer);
        } catch (RuntimeException e) {
            APAnalyticsController.trackException(e);
            handling.onFailure(APResponseError.UNKNOWN);
            return;
        }

        handling.onSuccess(value);
    }

    private static void onMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    //Answers

    private interface AnswerMapping<V> {
        V map(JsonElement answer);
    }

    /**
     * An empty or unreadable text is JsonNull, so only the mappings that read it fail.
     */
    private static JsonElement getAnswer(String text) {
        try {
            return JsonParser.parseString(APMethod.get(text, ""));
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    private static String getMessage(JsonElement answer) {
        return APMethod.get(getString(answer, Key.MESSAGE), "");
    }

    /**
     * Null when the answer is no object or the key is missing or not a plain value.
     */
    private static String getString(JsonElement answer, String key) {
        if (answer == null || !answer.isJsonObject()) {
            return null;
        }

        JsonElement value = answer.getAsJsonObject().get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    /**
     * Missing tokens are left null, so didSignInAuthenticatedUserWithEncryptedCredentials refuses
     * the session instead of storing a partial one.
     */
    private static APAuthenticatedUserResponse getAuthenticatedUserResponse(JsonElement answer, String password) {
        JsonObject json = answer.getAsJsonObject();
        APUser user = new APUser().mappingResponse(json);
        return new APAuthenticatedUserResponse(
                new APResponseValue<>(getMessage(json), user),
                getString(json, Key.COGNITO_IDENTITY_ID),
                getString(json, Key.COGNITO_ACCESS_TOKEN),
                password);
    }

    private static APResponseValueHandling<Object, APResponseError> getValueIgnoring(APResponseSuccessErrorHandling<APResponseError> handling) {
        return new APResponseValueHandling<Object, APResponseError>() {
            @Override
            public void onSuccess(Object value) {
                handling.onSuccess();
            }

            @Override
            public void onFailure(APResponseError error) {
                handling.onFailure(error);
            }
        };
    }

    private abstract static class Path {
        static final String SIGN_IN = "signin";
        static final String SIGN_UP = "signup";
        static final String FORGOT_PASSWORD = "forgotpassword";
        static final String USER_LOGOUT = "users/{userId}/logout";
        static final String USER_PASSWORD = "users/{userId}/password";
        static final String USER_SETTINGS = "users/{userId}/settings";
        static final String USER_ROBOTS = "users/{userId}/robots";
        static final String USER_ROBOT = "users/{userId}/robots/{robotId}";
        static final String USER_ROBOT_STATUSES = "users/{userId}/robots/{robotId}/statuses";
        static final String USER_ROBOT_INSIGHTS = "users/{userId}/robots/{robotId}/insights";
        static final String USER_ROBOT_DISPATCH_COMMANDS = "users/{userId}/robots/{robotId}/dispatch-commands";
    }

    private abstract static class Query {
        static final String DAYS = "days";
        static final String TIMEZONE_OFFSET = "timezoneOffset";
    }

    /**
     * Request body keys, and the answer keys no model reads itself. The robot keys are the ones
     * APRobot reads, so a request names a field the way its answer does.
     */
    private abstract static class Key {
        static final String EMAIL = "email";
        static final String PASSWORD = "password";
        static final String DEVICE_ID = "deviceId";
        static final String FIRST_NAME = "firstName";
        static final String LAST_NAME = "lastName";
        static final String LITTER_ROBOT_SERIAL = "litterRobotSerial";
        static final String LITTER_ROBOT_NICKNAME = "litterRobotNickname";
        static final String CYCLE_COUNT = "cycleCount";
        static final String CYCLES_AFTER_DRAWER_FULL = "cyclesAfterDrawerFull";
        static final String CYCLE_CAPACITY = "cycleCapacity";
        static final String COMMAND = "command";
        static final String MESSAGE = "message";
        static final String COGNITO_IDENTITY_ID = "cognitoIdentityId";
        static final String COGNITO_ACCESS_TOKEN = "cognitoAccessToken";
    }

    private abstract static class Method {
        static final String GET = "GET";
        static final String POST = "POST";
        static final String PATCH = "PATCH";
        static final String DELETE = "DELETE";
    }

    private abstract static class Constant {
        static final String PROPERTY_SERVER_URL = "autopets.server.url";
        static final String DEFAULT_SERVER_URL = "http://localhost:8080/";
        static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");
        static final int CODE_SUCCESS_MIN = 200;
        static final int CODE_SUCCESS_MAX = 299;
    }
}
