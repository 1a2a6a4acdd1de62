/*
 * A broadcast receiver that reads a task id from the intent extras and the broadcast result code
 * each time it receives a broadcast.
 */
package com.dalvedor.android.biz.business.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSSendResultReceiver extends BroadcastReceiver {

    /**
     * Extra key under which onReceive looks for the task id as a long.
     */
    public static final String EXTRA_SMS_TASK_ID = "KEY_SMS_TASK_ID";
    public static final String ACTION_SEND_SMS = "android.dalvedor.intent.action.SEND_SMS_ACTION";
    private static final String TAG = "SMSSendResultReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, which is boxed into a Long.
        Long taskId = intent.getLongExtra(EXTRA_SMS_TASK_ID, 0L);
        int resultCode = getResultCode();
    }
}
