/*
 * A Robolectric check of the clock-in correction form: submitting with no reason is refused with a
 * toast, then the evening clock-in is picked from a dialog, a reason is typed, and the form closes
 * after sending. The request body received by the backend is checked for the clock type, status
 * and reason.
 */
package com.dalvedor.android.biz.today.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.apply.clockinapply.ClockInApplyActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TD-17: a clock-in correction for today's evening clock-in. */
@RunWith(RobolectricTestRunner.class)
public class ClockInApplyActivityTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void correctionNeedsAReasonThenIsSent() {
        Context context = RuntimeEnvironment.getApplication();
        ClockInApplyActivity screen = Host.open(ClockInApplyActivity.class, new Intent(context, ClockInApplyActivity.class));
        // Submitting before any reason is typed must show the reason prompt and not send.
        screen.findViewById(R.id.mBtnCommit).performClick();
        assertEquals("请输入补卡理由", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.mTvClockStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("下班打卡", ((TextView) screen.findViewById(R.id.mTvClockStatus)).getText().toString());
        ((EditText) screen.findViewById(R.id.mEtReason)).setText("忘记打卡");
        screen.findViewById(R.id.mBtnCommit).performClick();
        // The screen finishes only after the backend answers.
        Host.await(screen::isFinishing);
        assertEquals("申请已提交，审批后生效", ShadowToast.getTextOfLatestToast());
        String sent = backend.received("api/Attendance/AddReClock").get(0).body;
        // The body is the failure message, so a mismatch prints the JSON that was actually sent.
        assertTrue(sent, sent.contains("\"ClockType\":2") && sent.contains("\"Status\":2") && sent.contains("\"Reason\":\"忘记打卡\""));
    }
}
