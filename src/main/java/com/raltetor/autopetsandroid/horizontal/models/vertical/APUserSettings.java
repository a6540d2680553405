/*
 * Stores one user's notification preferences in Realm: a master switch, an operations group and an
 * errors group, each with per-event flags. mapResponse reads every flag from a JSON object under
 * the Key names. mappedRequest writes the same flags back under those keys as 0/1 integers. equals
 * compares two settings through their mappedRequest maps, so only the flags decide equality and
 * userId does not. safelyCloned returns a field copy, or a blank instance if cloning fails.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical;

import com.google.gson.JsonObject;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

import io.realm.RealmObject;

import java.util.HashMap;

@SuppressWarnings("unused")
public class APUserSettings extends RealmObject implements BaseContract.Model, Cloneable {
    /**
     * Only getId reads userId; mapResponse and mappedRequest never read or write it.
     */
    private Integer userId;

    /**
     * Each flag is stored and sent on its own; nothing in this class makes the master or group
     * flags override the per-event flags.
     */
    private boolean isNotifying;

    private boolean isNotifyingOperations;
    private boolean isNotifyingOperationCleanCycleCompleted;
    private boolean isNotifyingOperationCleanCycleInterrupted;
    private boolean isNotifyingOperationDrawerFull;

    private boolean isNotifyingErrors;
    private boolean isNotifyingErrorCatSensorFault;
    private boolean isNotifyingErrorPositionFault;
    private boolean isNotifyingErrorOverTorqueFault;
    private boolean isNotifyingErrorPinchDetectFault;
    private boolean isNotifyingErrorBonnetRemoved;

    public APUserSettings() {

    }

    public APUserSettings(Integer userId) {
        this.userId = userId;
    }

    @Override
    public Integer getId() {
        return APMethod.get(userId, 0);
    }

    // Model
    @Override
    public void mapResponse(JsonObject response) {
        // Each flag is set from the response, so any key absent from it resets that flag to false
        // rather than keeping its old value.
        isNotifying = isEnabled(response, Key.NOTIFICATION_ALL);
        isNotifyingOperations = isEnabled(response, Key.NOTIFICATION_OPERATIONS);
        isNotifyingOperationCleanCycleCompleted = isEnabled(response, Key.NOTIFICATION_OPERATION_CLEAN_CYCLE_COMPLETED);
        isNotifyingOperationCleanCycleInterrupted = isEnabled(response, Key.NOTIFICATION_OPERATION_CLEAN_CYCLE_INTERRUPTED);
        isNotifyingOperationDrawerFull = isEnabled(response, Key.NOTIFICATION_OPERATION_DRAWER_FULL);
        isNotifyingErrors = isEnabled(response, Key.NOTIFICATION_ERRORS);
        isNotifyingErrorCatSensorFault = isEnabled(response, Key.NOTIFICATION_ERROR_CAT_SENSOR_FAULT);
        isNotifyingErrorPositionFault = isEnabled(response, Key.NOTIFICATION_ERROR_POSITION_FAULT);
        isNotifyingErrorOverTorqueFault = isEnabled(response, Key.NOTIFICATION_ERROR_OVER_TORQUE_FAULT);
        isNotifyingErrorPinchDetectFault = isEnabled(response, Key.NOTIFICATION_ERROR_PINCH_DETECT_FAULT);
        isNotifyingErrorBonnetRemoved = isEnabled(response, Key.NOTIFICATION_ERROR_BONNET_REMOVED);
    }

    @Override
    public APUserSettings mappingResponse(JsonObject response) {
        mapResponse(response);
        return this;
    }

    /**
     * @return Hashmap that can be used in the request body to update UserSettings
     */
    public HashMap<String, Integer> mappedRequest() {
        // The double-brace initializer creates an anonymous HashMap subclass that keeps a
        // reference to this object. It holds eleven entries, one per flag.
        return new HashMap<String, Integer>() {{
            put(Key.NOTIFICATION_ALL, getRawValue(isNotifying));
            put(Key.NOTIFICATION_OPERATIONS, getRawValue(isNotifyingOperations));
            put(Key.NOTIFICATION_OPERATION_CLEAN_CYCLE_COMPLETED, getRawValue(isNotifyingOperationCleanCycleCompleted));
            put(Key.NOTIFICATION_OPERATION_CLEAN_CYCLE_INTERRUPTED, getRawValue(isNotifyingOperationCleanCycleInterrupted));
            put(Key.NOTIFICATION_OPERATION_DRAWER_FULL, getRawValue(isNotifyingOperationDrawerFull));
            put(Key.NOTIFICATION_ERRORS, getRawValue(isNotifyingErrors));
            put(Key.NOTIFICATION_ERROR_CAT_SENSOR_FAULT, getRawValue(isNotifyingErrorCatSensorFault));
            put(Key.NOTIFICATION_ERROR_POSITION_FAULT, getRawValue(isNotifyingErrorPositionFault));
            put(Key.NOTIFICATION_ERROR_OVER_TORQUE_FAULT, getRawValue(isNotifyingErrorOverTorqueFault));
            put(Key.NOTIFICATION_ERROR_PINCH_DETECT_FAULT, getRawValue(isNotifyingErrorPinchDetectFault));
            put(Key.NOTIFICATION_ERROR_BONNET_REMOVED, getRawValue(isNotifyingErrorBonnetRemoved));
        }};
    }
    // End Model

    // General Notification
    public boolean isNotifying() {
        return isNotifying;
    }

    public void setNotifying(boolean notifying) {
        isNotifying = notifying;
    }
    // End General Notification

    // Operation Notification
    public boolean isNotifyingOperations() {
        return isNotifyingOperations;
    }

    public void setNotifyingOperations(boolean notifyingOperations) {
        isNotifyingOperations = notifyingOperations;
    }

    public boolean isNotifyingOperationCleanCycleCompleted() {
        return isNotifyingOperationCleanCycleCompleted;
    }

    public void setNotifyingOperationCleanCycleCompleted(boolean notifyingOperationCleanCycleCompleted) {
        isNotifyingOperationCleanCycleCompleted = notifyingOperationCleanCycleCompleted;
    }

    public boolean isNotifyingOperationCleanCycleInterrupted() {
        return isNotifyingOperationCleanCycleInterrupted;
    }

    public void setNotifyingOperationCleanCycleInterrupted(boolean notifyingOperationCleanCycleInterrupted) {
        isNotifyingOperationCleanCycleInterrupted = notifyingOperationCleanCycleInterrupted;
    }

    public boolean isNotifyingOperationDrawerFull() {
        return isNotifyingOperationDrawerFull;
    }

    public void setNotifyingOperationDrawerFull(boolean notifyingOperationDrawerFull) {
        isNotifyingOperationDrawerFull = notifyingOperationDrawerFull;
    }
    // End Operation Notification

    // Error Notification
    public boolean isNotifyingErrors() {
        return isNotifyingErrors;
    }

    public void setNotifyingErrors(boolean notifyingErrors) {
        isNotifyingErrors = notifyingErrors;
    }

    public boolean isNotifyingErrorBonnetRemoved() {
        return isNotifyingErrorBonnetRemoved;
    }

    public void setNotifyingErrorBonnetRemoved(boolean notifyingErrorBonnetRemoved) {
        isNotifyingErrorBonnetRemoved = notifyingErrorBonnetRemoved;
    }

    public boolean isNotifyingErrorCatSensorFault() {
        return isNotifyingErrorCatSensorFault;
    }

    public void setNotifyingErrorCatSensorFault(boolean notifyingErrorCatSensorFault) {
        isNotifyingErrorCatSensorFault = notifyingErrorCatSensorFault;
    }

    public boolean isNotifyingErrorPositionFault() {
        return isNotifyingErrorPositionFault;
    }

    public void setNotifyingErrorPositionFault(boolean notifyingErrorPositionFault) {
        isNotifyingErrorPositionFault = notifyingErrorPositionFault;
    }

    public boolean isNotifyingErrorOverTorqueFault() {
        return isNotifyingErrorOverTorqueFault;
    }

    public void setNotifyingErrorOverTorqueFault(boolean notifyingErrorOverTorqueFault) {
        isNotifyingErrorOverTorqueFault = notifyingErrorOverTorqueFault;
    }

    public boolean isNotifyingErrorPinchDetectFault() {
        return isNotifyingErrorPinchDetectFault;
    }

    public void setNotifyingErrorPinchDetectFault(boolean notifyingErrorPinchDetectFault) {
        isNotifyingErrorPinchDetectFault = notifyingErrorPinchDetectFault;
    }
    // End Error Notification

    public APUserSettings safelyCloned() {
        try {
            // Object.clone copies the fields shallowly, and Cloneable keeps it from refusing. The
            // instanceof check and the fallback below mean the caller always gets a non-null
            // instance. A fallback instance has every flag false and userId null.
            Object clonedObj = clone();
            if (clonedObj instanceof APUserSettings) {
                return (APUserSettings) clonedObj;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        return new APUserSettings();
    }

    // For comparison
    @Override
    public boolean equals(Object obj) {
        // Two objects match when every one of the eleven keys carries the same 0/1 value. Settings
        // for different users with identical flags therefore compare equal.
        if (null != obj && obj instanceof APUserSettings) {
            HashMap<String, Integer> a = this.mappedRequest();
            HashMap<String, Integer> b = ((APUserSettings) obj).mappedRequest();

            for (String key : a.keySet()) {
                if (!b.containsKey(key)) {
                    return false;
                }

                // Values are boxed Integers, so equals compares their numbers rather than object
                // identity.
                if (!a.get(key).equals(b.get(key))) {
                    return false;
                }
            }

            return true;
        }

        // Any other argument falls back to the inherited equality check.
        return super.equals(obj);
    }

    private boolean isEnabled(JsonObject json, String key) {
        // The value is read as a string and handed to the single-argument isEnabled. A null json,
        // a null key or an absent key yields false. A JSON null value would throw in getAsString.
        if (null != json && null != key && json.has(key)) {
            return isEnabled(json.get(key).getAsString());
        }

        return false;
    }

    private static int getRawValue(boolean isEnabled) {
        // This is the wire encoding used in mappedRequest: true becomes 1 and false becomes 0.
        return isEnabled ? 1 : 0;
    }

    /**
     * These strings are the JSON field names shared by the response that mapResponse reads and the
     * request map that mappedRequest builds.
     */
    public static abstract class Key {
        static final String NOTIFICATION_ALL = "all_notifications";

        static final String NOTIFICATION_OPERATIONS = "general_notifications";
        static final String NOTIFICATION_OPERATION_CLEAN_CYCLE_COMPLETED = "CCC_notifications";
        static final String NOTIFICATION_OPERATION_CLEAN_CYCLE_INTERRUPTED = "CSI_notifications";
        static final String NOTIFICATION_OPERATION_DRAWER_FULL = "DFI_notifications";

        static final String NOTIFICATION_ERRORS = "fault_notifications";
        static final String NOTIFICATION_ERROR_CAT_SENSOR_FAULT = "CSF_notifications";
        static final String NOTIFICATION_ERROR_POSITION_FAULT = "DHF_notifications";
        static final String NOTIFICATION_ERROR_OVER_TORQUE_FAULT = "OTF_notifications";
        static final String NOTIFICATION_ERROR_PINCH_DETECT_FAULT = "PD_notifications";
        static final String NOTIFICATION_ERROR_BONNET_REMOVED = "BR_notifications";
    }
}
