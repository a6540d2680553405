/*
 * Holds one litter robot as a Realm record, filled from a server JSON object by mapResponse and
 * read through getters that turn the stored strings into typed values. Numeric and switch values
 * are kept as the raw strings from the response, and getCycleCount, getCycleCapacity and the
 * isXxxEnabled methods convert them on each read. Every status check goes through
 * getRawStatusCode, which trims and upper-cases the stored code before comparing it with the
 * UnitStatusKey constants. mapResponse never writes userId, so a mapped robot keeps the user it
 * was constructed with.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical;

import com.google.gson.JsonObject;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APRawRobotStatusCodeMapping;
import com.raltetor.autopetsandroid.horizontal.utils.APConstant;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectConnectionType;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class APRobot extends RealmObject implements
    BaseContract.Model,
    APRawRobotStatusCodeMapping {

    /**
     * Names of fields of this class, so queries can filter by user or by onboarding state.
     */
    public abstract class QueryField {

        public static final String USER_ID = "userId";

        public static final String IS_ONBOARDED = "isOnboarded";

    }

    /**
     * Codes compared against the normalised value from getRawStatusCode; isOn, isReady,
     * isDrawerFull and isPowerEnabled each test a subset of them.
     */
    public abstract class UnitStatusKey {

        public static final String OPERATION_READY = "RDY";

        public static final String OPERATION_PAUSED = "P";

        public static final String OPERATION_DRAWER_FULL_1 = "DF1";
        public static final String OPERATION_DRAWER_FULL_2 = "DF2";
        public static final String OPERATION_DRAWER_FULL_3 = "DFS";

        public static final String OTHER_OFFLINE = "OFFLINE";
        public static final String OTHER_UNKNOWN = "UNKNOWN";
        public static final String OTHER_POWER_OFF = "OFF";

        public static final String OPERATION_CAT_SENSOR_TIMING = "CST";

        public static final String OTHER_EMPTY_CYCLE = "EC";

        public static final String OPERATION_CLEAN_CYCLE_COMPLETED = "CCC";

        public static final String OPERATION_CLEAN_CYCLE_PENDING = "CCP";

        public static final String ERROR_HOME_POSITION_FAULT = "HPF";

        public static final String ERROR_CAT_SENSOR_FAULT_STARTUP = "SCF";

        public static final String ERROR_CAT_SENSOR_FAULT_DEFAULT = "CSF";

        public static final String ERROR_OVER_TORQUE_FAULT = "OTF";

        public static final String ERROR_BONNET_REMOVED = "BR";

        public static final String ERROR_DUMP_POSITION_FAULT = "DPF";

        public static final String ERROR_PINCH_DETECT_FAULT_STARTUP = "SPF";

        public static final String ERROR_PINCH_DETECT_FAULT_DEFAULT = "PD";

        public static final String ERROR_CLEAN_CYCLE_INTERRUPTED = "CSI";

        public static final String ERROR_COMBINED_DUMP_HOME_POSITION_FAULT = "DHF";

    }

    /**
     * JSON keys read by mapResponse; three fill fields with other names: LITTER_ROBOT_ID fills id,
     * PANEL_LOCK_ACTIVE fills panelLockoutActive and CYCLES_AFTER_DRAWER_FULL fills
     * cycleCountAfterDrawerFull.
     */
    private abstract class Key {
        static final String LITTER_ROBOT_ID = "litterRobotId";

        static final String LITTER_ROBOT_NICKNAME = "litterRobotNickname";

        static final String IS_DFI_TRIGGERED = "isDFITriggered";

        static final String POWER_STATUS = "powerStatus";

        static final String SLEEP_MODE_ACTIVE = "sleepModeActive";

        static final String NIGHT_LIGHT_ACTIVE = "nightLightActive";

        static final String PANEL_LOCK_ACTIVE = "panelLockActive";

        static final String CLEAN_CYCLE_WAIT_TIME_MINUTES = "cleanCycleWaitTimeMinutes";

        static final String CYCLES_AFTER_DRAWER_FULL = "cyclesAfterDrawerFull";

        static final String LITTER_ROBOT_SERIAL = "litterRobotSerial";

        static final String UNIT_STATUS = "unitStatus";

        static final String CYCLE_CAPACITY = "cycleCapacity";

        static final String DFI_CYCLE_COUNT = "DFICycleCount";

        static final String CYCLE_COUNT = "cycleCount";

        static final String SLEEP_MODE_END_TIME = "sleepModeEndTime";

        static final String DEVICE_TYPE = "deviceType";

        static final String IS_ONBOARDED = "isOnboarded";

        static final String SETUP_DATE = "setupDate";

    }

    /**
     * IS_ACTIVE_PREFIX is removed by getRawEnabledSleepModeStartTime, and the progress bounds
     * clamp getWasteGaugeProgress to the range 0 through 100.
     */
    private abstract static class Constant {
        static final String IS_ACTIVE_PREFIX = "1";

        static final int PROGRESS_MIN = 0;

        static final int PROGRESS_MAX = 100;

    }

    /**
     * Primary key taken from the litterRobotId key; getId passes an empty string as the fallback
     * to APMethod.get for when it is unset.
     */
    @PrimaryKey
    private String id;

    private Integer userId;

    private String litterRobotNickname;

    private String isDFITriggered;

    private String powerStatus;

    private String sleepModeActive;

    private String nightLightActive;

    private String panelLockoutActive;

    private String cleanCycleWaitTimeMinutes;

    private String cycleCountAfterDrawerFull;

    private String litterRobotSerial;

    /**
     * Stored exactly as received; compare it only through getRawStatusCode so that case and
     * surrounding spaces don't change the outcome.
     */
    private String unitStatusKey;

    private String cycleCapacity;

    private String dfiCycleCount;

    private String cycleCount;

    private String sleepModeEndTime;

    private String deviceType;

    private boolean isOnboarded;

    private String setupDate;

    public APRobot() {

    }

    public APRobot(int userId) {
        this.userId = userId;
    }

    @Override
    public String getId() {
        return APMethod.get(id, "");
    }

    public int getUserId() {
        return APMethod.get(userId, APConstant.ZERO);
    }

    public String getSerial() {
        return APMethod.get(litterRobotSerial, "");
    }

    public String getNickname() {
        return APMethod.get(litterRobotNickname, "");
    }

    @Override
    public String getRawStatusCode() {
        // Trimming and upper-casing make a stored value such as " rdy " equal
        // UnitStatusKey.OPERATION_READY.
        return APMethod.get(unitStatusKey, "").trim().toUpperCase();
    }

    /**
     * Percent of capacity used, rounded and clamped. With cycleCount 15 and cycleCapacity 30, 15 /
     * 30.0 * 100 gives 50. A capacity of 0 is raised to 1 so the division never divides by zero;
     * with that, a count of 5 gives 500, which is clamped to 100, and a negative result is clamped
     * to 0.
     */
    public int getWasteGaugeProgress() {
        return Math.max(Constant.PROGRESS_MIN,
            Math.min(Constant.PROGRESS_MAX, Math.round(getCycleCount() / (float) Math.max(getCycleCapacity(), 1L) * 100)));
    }

    public int getCleanCycleWaitTimeMinute() {
        return getInt(cleanCycleWaitTimeMinutes);
    }

    public long getCycleCapacity() {
        return getLong(cycleCapacity);
    }

    public long getCycleCount() {
        return getLong(cycleCount);
    }

    public long getCycleCountAfterDrawerFull() {
        return getLong(cycleCountAfterDrawerFull);
    }

    // The start time follows the "active" prefix in the raw sleep mode value
    public String getRawEnabledSleepModeStartTime() {
        // A null value, or one for which isSleepModeEnabled is false, gives an empty string;
        // otherwise replaceFirst removes the first "1" in the value, which is the prefix when the
        // value starts with it.
        return sleepModeActive == null
            ? ""
            : (!isSleepModeEnabled())
            ? ""
            : sleepModeActive.replaceFirst(Constant.IS_ACTIVE_PREFIX, "");
    }

    public boolean isReady() {
        return getRawStatusCode().equals(UnitStatusKey.OPERATION_READY);
    }

    public boolean isOn() {
        String currentUnitStatusKey = getRawStatusCode();

        // An empty code, including an unset one, counts as off.
        if (currentUnitStatusKey.isEmpty()) {
            return false;
        }

        // Only the power-off, offline and unknown codes count as off; every other code, error
        // codes included, counts as on.
        switch (currentUnitStatusKey) {
            case UnitStatusKey.OTHER_POWER_OFF:
            case UnitStatusKey.OTHER_OFFLINE:
            case UnitStatusKey.OTHER_UNKNOWN:
                return false;

            default:
                return true;
        }
    }

    public boolean isDrawerFull() {
        switch (getRawStatusCode()) {
            case UnitStatusKey.OPERATION_DRAWER_FULL_1:
            case UnitStatusKey.OPERATION_DRAWER_FULL_2:
            case UnitStatusKey.OPERATION_DRAWER_FULL_3:
                return true;

            default:
                return false;
        }
    }

    public boolean isNightLightEnabled() {
        return isEnabled(nightLightActive);
    }

    public boolean isSleepModeEnabled() {
        return isEnabled(sleepModeActive);
    }

    public boolean isPanelLockoutEnabled() {
        return isEnabled(panelLockoutActive);
    }

    public boolean isPowerEnabled() {
        // Only the power-off code returns false, so an empty or offline status still counts as
        // powered here, unlike in isOn.
        return !getRawStatusCode().equals(UnitStatusKey.OTHER_POWER_OFF);
    }

    public boolean isOnboarded() {
        return isOnboarded;
    }

    // Unrecognised device types fall back to UDP
    public RCWebConnectConnectionType getDeviceType() {
        try {
            // valueOf needs the exact constant name, so the stored text must match it in case and
            // spelling.
            return RCWebConnectConnectionType.valueOf(deviceType);
        } catch (IllegalArgumentException e) {
            return RCWebConnectConnectionType.UDP;
        }
    }

    @Override
    public void mapResponse(JsonObject jsonObject) {

        // Only the id and the nickname are optional and become null when absent; the other keys,
        // apart from deviceType, are read without a check, so a missing key makes get return null
        // and the chained getAs call throw, leaving the fields assigned before it in place.
        this.id = jsonObject.has(Key.LITTER_ROBOT_ID) ? jsonObject.get(Key.LITTER_ROBOT_ID).getAsString() : null;

        this.litterRobotNickname = jsonObject.has(Key.LITTER_ROBOT_NICKNAME) ? jsonObject.get(Key.LITTER_ROBOT_NICKNAME).getAsString() : null;

        this.isDFITriggered = jsonObject.get(Key.IS_DFI_TRIGGERED).getAsString();

        this.powerStatus = jsonObject.get(Key.POWER_STATUS).getAsString();

        this.sleepModeActive = jsonObject.get(Key.SLEEP_MODE_ACTIVE).getAsString();

        this.panelLockoutActive = jsonObject.get(Key.PANEL_LOCK_ACTIVE).getAsString();

        this.cleanCycleWaitTimeMinutes = jsonObject.get(Key.CLEAN_CYCLE_WAIT_TIME_MINUTES).getAsString();

        this.cycleCountAfterDrawerFull = jsonObject.get(Key.CYCLES_AFTER_DRAWER_FULL).getAsString();

        this.litterRobotSerial = jsonObject.get(Key.LITTER_ROBOT_SERIAL).getAsString();

        this.unitStatusKey = jsonObject.get(Key.UNIT_STATUS).getAsString();

        this.cycleCapacity = jsonObject.get(Key.CYCLE_CAPACITY).getAsString();

        this.setupDate = jsonObject.get(Key.SETUP_DATE).getAsString();

        this.dfiCycleCount = jsonObject.get(Key.DFI_CYCLE_COUNT).getAsString();

        this.nightLightActive = jsonObject.get(Key.NIGHT_LIGHT_ACTIVE).getAsString();

        this.sleepModeEndTime = jsonObject.get(Key.SLEEP_MODE_END_TIME).getAsString();

        this.cycleCount = jsonObject.get(Key.CYCLE_COUNT).getAsString();

        // A missing deviceType is stored as "udp"; getDeviceType later turns any text that isn't
        // an exact constant name into UDP.
        this.deviceType = jsonObject.get(Key.DEVICE_TYPE) != null ? jsonObject.get(Key.DEVICE_TYPE).getAsString() : "udp";

        this.isOnboarded = jsonObject.get(Key.IS_ONBOARDED).getAsBoolean();
    }

    @Override
    public APRobot mappingResponse(JsonObject jsonObject) {
        // Fills this instance and returns it, so an object can be created and mapped in one
        // expression.
        mapResponse(jsonObject);
        return this;
    }

}
