/*
 * ARouter provider contract that opens the customer activity calendar for a result, given an
 * Activity, an int task type, a Calendar and a request code.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Calendar;

/**
 * 客户活动日历
 *
 */

public interface CustomerTaskCalendarLauncher extends IProvider {
    String CUSTOMER_TASK_CALENDAR_LAUNCHER = "/customer/customertask/calendar/CustomerTaskCalendarActivity";

    /**
     * The result comes back to the calling Activity tagged with requestCode, which tells it apart
     * from results of other screens.
     */
    void startActivityForResult(Activity activity, int taskType, Calendar calendar, int requestCode);

    final class Companion {
        public static final String CUSTOMER_TASK_CALENDAR_LAUNCHER= "/customer/customertask/calendar/CustomerTaskCalendarActivity";
        private Companion() {}
        static final Companion INSTANCE = new Companion();
    }

    Companion COMPANION = Companion.INSTANCE;
}
