/*
 * Stores one robot usage entry in Realm: a completed cycle count and the day it belongs to.
 * mapResponse reads both values from a JSON object, parsing the day from "yyyy-MM-dd" text, and
 * mappingResponse runs that step and returns the same instance for chaining. getDateAsText renders
 * the stored date as month/day. Both SimpleDateFormat instances are static, so every instance
 * shares them.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical;

import com.google.gson.JsonObject;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

import io.realm.RealmObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class APRobotUsageCycle extends RealmObject implements BaseContract.Model {
    private int count;
    private Date date;

    public APRobotUsageCycle() {
        this.count = 0;
        this.date = new Date();
    }

    public APRobotUsageCycle(int count, Date date) {
        this.count = count;
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public Date getDate() {
        return date;
    }

    // Model
    @Override
    public void mapResponse(JsonObject response) {
        // If the count key is absent, get returns null and this line throws, so the date is not
        // updated either.
        this.count = response.get(Key.CYCLES_COMPLETED).getAsInt();
        this.date = getDate(response.get(Key.DATE).getAsString());
    }

    // Falls back to the current date when the text can't be parsed
    private static Date getDate(String dateString) {
        try {
            // Parsing uses the device's default locale, and a successful result is midnight of
            // that day in the default time zone.
            return Constant.DATE_FORMAT.parse(dateString);

        } catch (Exception e) {
            return new Date();
        }
    }

    @Override
    public Object getId() {
        // No identifier is exposed, so Model callers always receive null for this type.
        return null;
    }

    @Override
    public APRobotUsageCycle mappingResponse(JsonObject response) {
        mapResponse(response);
        return this;
    }
    // End Model

    public String getDateAsText() {
        // "M/d" drops leading zeros, so month 3, day 5 prints as "3/5".
        return Constant.DATE_AS_TEXT_FORMAT.format(getDate());
    }

    private static abstract class Key {
        static final String CYCLES_COMPLETED = "cyclesCompleted";
        static final String DATE = "date";
    }

    private static abstract class Constant {
        static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        static final SimpleDateFormat DATE_AS_TEXT_FORMAT = new SimpleDateFormat("M/d", Locale.getDefault());
    }
}
