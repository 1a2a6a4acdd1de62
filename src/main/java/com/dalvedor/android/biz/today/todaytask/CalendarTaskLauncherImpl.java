/*
 * Routes the calendar-task navigation contract, registered under CalendarTaskLauncher.ROUTE_PATH,
 * to CalendarTaskActivity and opens it for a result; init has nothing to set up.
 */
package com.dalvedor.android.biz.today.todaytask;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.dalvedor.android.biz.today.api.router.CalendarTaskLauncher;
import com.dalvedor.android.biz.today.todaytask.activity.CalendarTaskActivity;

import java.util.Calendar;

@Route(path = CalendarTaskLauncher.ROUTE_PATH)
public class CalendarTaskLauncherImpl implements CalendarTaskLauncher {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startActivity(Activity activity, Calendar date, int requestCode) {
        // The tapped day comes back to the caller's onActivityResult under the same requestCode.
        activity.startActivityForResult(CalendarTaskActivity.newIntent(activity, date), requestCode);
    }
}
