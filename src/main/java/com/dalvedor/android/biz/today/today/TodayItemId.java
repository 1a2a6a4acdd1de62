/*
 * Defines the integer IDs that tag entries of the today home-page list; TodayItemList passes one
 * into each TodayItem it builds.
 */
package com.dalvedor.android.biz.today.today;

/**
 * 今日首页列表项ID常量
 */
public final class TodayItemId {

    /**
     * IDs fall into three groups, 16–25, 32–41 and 48, leaving 26–31 and 42–47 unused; every value
     * is distinct, so an ID picks out exactly one entry.
     */
    public static final int TODAY_TASK = 16;
    public static final int TODAY_EVENT = 17;
    public static final int TRIAL_APPLY = 18;
    public static final int PENDING_ORDERS = 19;
    public static final int CLUE_SALES = 20;
    public static final int ORDER_RECEIPT = 21;
    public static final int STORE_VISIT = 22;
    public static final int BUSINESS_DATA = 23;
    public static final int TRAINING_TASK = 24;
    public static final int ATTENDANCE = 25;

    public static final int MARKETING_MATERIAL = 32;
    public static final int CUSTOMER_FEEDBACK = 33;
    public static final int APPROVE_MANAGEMENT = 34;
    public static final int VISIT_PLAN = 35;
    public static final int NOTE_MANAGE = 36;
    public static final int BUSINESS_DISPATCH = 37;
    public static final int ADDRESS_ANALYZE = 38;
    public static final int DATA_LIBRARY = 39;
    public static final int GO_OUT_FILING = 40;
    public static final int RENEWAL_BONUS = 41;
    public static final int TRACK_MANAGE = 48;

    /**
     * The private constructor makes this the only instance, and since all constants are static it
     * carries no state.
     */
    public static final TodayItemId INSTANCE = new TodayItemId();

    private TodayItemId() {
    }
}
