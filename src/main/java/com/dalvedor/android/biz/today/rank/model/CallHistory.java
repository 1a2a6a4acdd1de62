/*
 * Holds a month of call data for display. Month totals sit on the outer object, and each day is a
 * nested model that CallHistoryAdapter turns into one row.
 */
package com.dalvedor.android.biz.today.rank.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * A month of calls: totals and one row per day.
 */
public class CallHistory extends Model {
    private int CallTimes;
    private int CallCompanyCount;
    /**
     * Stays null unless it is filled in, because nothing here defaults it to an empty list, so
     * callers should check it before using it.
     */
    private List<CallHistoryModel> CallDailyDataModels;

    public int getCallTimes() { return CallTimes; }
    public int getCallCompanyCount() { return CallCompanyCount; }
    public List<CallHistoryModel> getCallDailyDataModels() { return CallDailyDataModels; }

    public static class CallHistoryModel extends Model {
        private String CallDate;
        private int CallTimes;
        private int CallCompanyCount;

        public String getCallDate() { return CallDate; }
        public int getCallTimes() { return CallTimes; }
        public int getCallCompanyCount() { return CallCompanyCount; }
    }
}
