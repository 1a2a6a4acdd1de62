/*
 * Checks that the manifest registers SMSSendResultReceiver for the sent-SMS action. It then fires
 * a PendingIntent carrying a task id with a result code, as the SMS manager does, and checks that
 * the broadcast goes out with that id.
 */
package com.dalvedor.android.biz.business.receiver;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AP-36: the sent-SMS result (SEND_SMS_ACTION with its task id, sent back as SmsManager does) reaches SMSSendResultReceiver. */
@RunWith(RobolectricTestRunner.class)
public class SMSSendResultReceiverTest {

    @Test
    public void theSentSmsResultReachesTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits matching to this app's own receivers.
        Intent result = new Intent(SMSSendResultReceiver.ACTION_SEND_SMS).setPackage(app.getPackageName())
                .putExtra(SMSSendResultReceiver.EXTRA_SMS_TASK_ID, 1L);
        // Exactly one receiver may match the action, and it must be SMSSendResultReceiver.
        assertEquals(1, shadowOf(app).getReceiversForIntent(result).size());
        assertTrue(shadowOf(app).getReceiversForIntent(result).get(0) instanceof SMSSendResultReceiver);
        // FLAG_IMMUTABLE is needed for PendingIntents on recent API levels; RESULT_OK is the
        // result code the send reports.
        PendingIntent.getBroadcast(app, 1, result, PendingIntent.FLAG_IMMUTABLE).send(app, Activity.RESULT_OK, null);
        // Broadcasts are dispatched through the main looper, so it is idled before the broadcast
        // log is read.
        shadowOf(getMainLooper()).idle();
        // A default of 0 means a broadcast without the extra can never count as the task with id
        // 1.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getLongExtra(SMSSendResultReceiver.EXTRA_SMS_TASK_ID, 0) == 1L));
    }
}
