/*
 * Holds a month of store-visit data for display. Month totals sit on the outer object, and each
 * day is a nested model that VisitHistoryAdapter shows. The per-day model also carries a
 * client-side late flag.
 */
package com.dalvedor.android.biz.today.rank.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * A month of store visits: totals and one row per day.
 */
public class VisitHistory extends Model {
    private int VisitStoreCount;
    private int VisitTimes;
    private List<VisitHistoryModel> VisitDailyDataModels;

    public int getVisitStoreCount() { return VisitStoreCount; }
    public int getVisitTimes() { return VisitTimes; }
    public List<VisitHistoryModel> getVisitDailyDataModels() { return VisitDailyDataModels; }

    public static class VisitHistoryModel extends Model {
        private String VisitDate;
        /** "H:mm" of the day's first visit. */
        private String FirstVistTime;
        private int VisitStoreCount;
        private int VisitTimes;
        /**
         * Marked transient, so Java serialization and Gson's default settings skip it. It is set
         * on the client through setLate, and VisitHistoryAdapter reads it to colour the first
         * visit time red.
         */
        private transient boolean late;

        public String getVisitDate() { return VisitDate; }
        public String getFirstVistTime() { return FirstVistTime; }
        public int getVisitStoreCount() { return VisitStoreCount; }
        public int getVisitTimes() { return VisitTimes; }
        public boolean isLate() { return late; }
        public void setLate(boolean late) { this.late = late; }
    }
}
