/*
 * Integer codes for the filter tabs; setTabText uses them to choose which tab label changes, and
 * INSTANCE is the class's single instance.
 */
package com.dalvedor.android.biz.today.todaytask.filter;

public final class TodayTaskFilterType {
    public static final int CALENDAR_TYPE = 20;
    public static final int CITY_TYPE = 17;
    public static final TodayTaskFilterType INSTANCE = new TodayTaskFilterType();
    public static final int STATUS_TYPE = 18;
    public static final int TAG_TYPE = 19;

    private TodayTaskFilterType() {
    }
}
