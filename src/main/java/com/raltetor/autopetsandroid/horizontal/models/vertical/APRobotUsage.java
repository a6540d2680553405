/*
 * Holds a robot's usage summary for a span of days: total and average cycle counts plus a cycle
 * history whose entries are mapped by APRobotUsageCycle. robotId and dayCount come only from the
 * constructor, while mapResponse fills the counts and the list, so a record is created for a robot
 * and span and then mapped. getId returns robotId.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Collections;
import java.util.List;

public class APRobotUsage extends RealmObject implements
    BaseContract.Model {

    public abstract static class QueryField {
        public static final String ROBOT_ID = "robotId";

        public static final String DAY_COUNT = "dayCount";
    }

    private abstract static class Key {
        static final String CYCLE_HISTORY = "cycleHistory";

        static final String CYCLE_COUNT_AVERAGE = "averageCycles";

        static final String CYCLE_COUNT_TOTAL = "totalCycles";
    }

    private String robotId;

    private int dayCount;

    private long totalCycleCount;

    private double averageCycleCount;

    private RealmList<APRobotUsageCycle> cycleList;

    /**
     * Zeroed counts and an empty list mean getCycleList returns an empty list rather than null
     * before any mapping.
     */
    public APRobotUsage() {
        dayCount = 0;
        totalCycleCount = 0L;
        averageCycleCount = 0D;
        cycleList = new RealmList<>();
    }

    public APRobotUsage(String robotId, int dayCount) {
        this();
        this.robotId = robotId;
        this.dayCount = dayCount;
    }

    @Override
    public String getId() {
        return robotId;
    }

    @Override
    public void mapResponse(JsonObject jsonObject) {
        // totalCycles and averageCycles are required; cycleHistory is optional, and a missing or
        // non-array value leaves an empty list.
        this.totalCycleCount = jsonObject.get(Key.CYCLE_COUNT_TOTAL).getAsLong();

        this.averageCycleCount = jsonObject.get(Key.CYCLE_COUNT_AVERAGE).getAsDouble();

        this.cycleList = (jsonObject.has(Key.CYCLE_HISTORY) && jsonObject.get(Key.CYCLE_HISTORY).isJsonArray())
            ? mappingCycleList(jsonObject.get(Key.CYCLE_HISTORY).getAsJsonArray())
            : new RealmList<>();
    }

    @Override
    public APRobotUsage mappingResponse(JsonObject jsonObject) {
        mapResponse(jsonObject);
        return this;
    }

    public int getDayCount() {
        return dayCount;
    }

    public long getTotalCycleCount() {
        return totalCycleCount;
    }

    public double getAverageCycleCount() {
        return averageCycleCount;
    }

    public List<APRobotUsageCycle> getCycleList() {
        return cycleList;
    }

    // Maps the cycle history entries and orders them by date
    private static RealmList<APRobotUsageCycle> mappingCycleList(JsonArray jsonArray) {

        if (jsonArray == null) {
            return new RealmList<>();
        }

        RealmList<APRobotUsageCycle> models = new RealmList<>();

        for (JsonElement jsonElement : jsonArray) {
            // Elements that aren't objects, such as nulls or numbers, are skipped rather than
            // failing the whole list.
            if (!jsonElement.isJsonObject()) {
                continue;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            models.add(new APRobotUsageCycle().mappingResponse(jsonObject));
        }

        // Ascending by the value of getDate on each entry, compared with compareTo.
        Collections.sort(models, (t, t1) -> t.getDate().compareTo(t1.getDate()));

        return models;
    }

}
