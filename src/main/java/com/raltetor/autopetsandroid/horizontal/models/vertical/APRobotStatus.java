/*
 * Records one status report of a robot, the raw status code and the timestamp text, mapped from a
 * JSON object by mapResponse. getDate parses the stored timestamp on each call through one shared
 * SimpleDateFormat set to UTC. The record has no id of its own: getId returns null.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical;

import com.google.gson.JsonObject;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APRawRobotStatusCodeMapping;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

import io.realm.RealmObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class APRobotStatus extends RealmObject implements
    BaseContract.Model,
    APRawRobotStatusCodeMapping {

    public abstract class QueryField {
        public static final String ROBOT_ID = "robotId";

        public static final String TIME = "time";

    }

    private abstract class Key {
        static final String ROBOT_ID = "litterRobotId";

        static final String UNIT_STATUS = "unitStatus";

        static final String TIMESTAMP = "timestamp";
    }

    private abstract static class Constant {
        /**
         * The pattern allows six fractional digits, but getDate passes at most three, so text
         * ending in 07.123456 reaches the parser as 07.123 and is read as 123 milliseconds.
         */
        static final String RAW_TO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS";

        static final String RAW_UTC_TIME_ZONE = "UTC";

        /**
         * The length of the text up to the milliseconds, the first three fractional digits.
         */
        static final int RAW_MILLISECONDS_END = 23;

        static final SimpleDateFormat SIMPLE_TO_DATE_FORMAT = new SimpleDateFormat(RAW_TO_DATE_FORMAT) {
            {
                setTimeZone(TimeZone.getTimeZone(RAW_UTC_TIME_ZONE));
            }
        };
    }

    private String robotId;

    private String code;

    private String time;

    public APRobotStatus() {

    }

    public APRobotStatus(String robotId) {
        this.robotId = robotId;
    }

    public String getRobotId() {
        return APMethod.get(robotId, "");
    }

    public Date getDate() {

        // An unmapped record has no time and yields null rather than throwing.
        if (time == null) {
            return null;
        }

        // Math.min keeps text shorter than 23 characters whole instead of letting substring throw.
        try {
            // SimpleDateFormat reads every fractional digit as milliseconds, so the microseconds
            // are cut off.
            return Constant.SIMPLE_TO_DATE_FORMAT.parse(time.substring(0, Math.min(time.length(), Constant.RAW_MILLISECONDS_END)));
        } catch (Exception e) {
            // A parse failure is printed and falls through to the null below.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String getRawStatusCode() {
        // Returned as stored, without the trimming and upper-casing that APRobot applies.
        return APMethod.get(code, "");
    }

    @Override
    public void mapResponse(JsonObject jsonObject) {
        // All three keys are required; a missing one makes get return null and the chained call
        // throw.
        this.code = jsonObject.get(Key.UNIT_STATUS).getAsString();

        this.robotId = jsonObject.get(Key.ROBOT_ID).getAsString();

        this.time = jsonObject.get(Key.TIMESTAMP).getAsString();
    }

    @Override
    public APRobotStatus mappingResponse(JsonObject jsonObject) {
        mapResponse(jsonObject);
        return this;
    }

    @Override
    public Object getId() {
        return null;
    }
}
