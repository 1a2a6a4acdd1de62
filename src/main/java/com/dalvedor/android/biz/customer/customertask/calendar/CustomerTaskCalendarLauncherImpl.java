/*
 * Opens the customer task calendar for a result when it is reached through its ARouter path.
 */
package com.dalvedor.android.biz.customer.customertask.calendar;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.CustomerTaskCalendarLauncher;

import java.util.Calendar;

@Route(path = CustomerTaskCalendarLauncher.CUSTOMER_TASK_CALENDAR_LAUNCHER)
public final class CustomerTaskCalendarLauncherImpl implements CustomerTaskCalendarLauncher {
    @Override
    public void startActivityForResult(Activity activity, int taskType, Calendar calendar, int requestCode) {
        // Builds the calendar intent from the given task type and starting date, with null as the
        // last argument. The picked result comes back to the caller's onActivityResult under
        // requestCode.
        activity.startActivityForResult(CustomerTaskCalendarActivity.Companion.createIntent(activity, taskType, calendar, null), requestCode);
    }

    @Override
    public void init(Context context) {
    }
}
