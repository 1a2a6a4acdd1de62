/*
 * Declares an ARouter provider that opens the calendar task page from an Activity, passing a
 * Calendar and a request code. It has no Companion.
 */
package com.dalvedor.android.biz.today.api.router;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Calendar;

/**
 * Business calendar task page launcher.
 */
public interface CalendarTaskLauncher extends IProvider {

    String ROUTE_PATH = "/today/task/CalendarTaskActivity";

    void startActivity(Activity activity, Calendar calendar, int requestCode);

}
