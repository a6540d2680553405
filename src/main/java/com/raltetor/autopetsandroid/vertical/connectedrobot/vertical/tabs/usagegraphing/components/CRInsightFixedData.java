/*
 * Builds a flat, typed row list covering four fixed weeks of insight data. Each week contributes a
 * header, one item per day index and a footer, all of which refer to their week. Header and footer
 * rows carry the week number as their index, while item rows carry the day index.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CRInsightFixedData {
    private Type type;
    private CRInsightWeekData week;
    private int index;

    private CRInsightFixedData(Type type, CRInsightWeekData week, int index){
        this.type = type;
        this.week = week;
        this.index = index;
    }

    public Type getType() {
        return type;
    }

    public CRInsightWeekData getWeek() {
        return week;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The end index is inclusive, so WEEK_1 yields a header with index 1, items 0 to 6 and a
     * footer with index 1, which is nine rows. All four weeks give 36 rows.
     */
    public static ArrayList<CRInsightFixedData> getList(){
        ArrayList<CRInsightFixedData> list = new ArrayList<>();
        for (CRInsightWeekData week : Constant.LIST_DATA){
            list.add(new CRInsightFixedData(Type.HEADER, week, week.getWeekCount()));
            for (int i=week.getStartIndex(); i<week.getEndIndex() + 1; i++){
                list.add(new CRInsightFixedData(Type.ITEM, week, i));
            }
            list.add(new CRInsightFixedData(Type.FOOTER, week, week.getWeekCount()));
        }
        return list;
    }

    public enum Type {
        HEADER,
        FOOTER,
        ITEM;
    }

    private static class Constant {
        private static final List<CRInsightWeekData> LIST_DATA = Arrays.asList(CRInsightWeekData.WEEK_1, CRInsightWeekData.WEEK_2, CRInsightWeekData.WEEK_3, CRInsightWeekData.WEEK_4);
    }
}
