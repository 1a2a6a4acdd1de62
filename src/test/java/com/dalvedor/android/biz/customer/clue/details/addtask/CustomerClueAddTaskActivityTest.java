/*
 * Robolectric test that reaches the add-task screen by opening clue 5003's details and tapping its
 * add-task view, then walks the checks and the save. The calendar is never run: calendarPicked
 * takes the screen's pending request and answers it with a millisecond timestamp. After the save,
 * the task is read back from the backend's store by clue ID.
 */
package com.dalvedor.android.biz.customer.clue.details.addtask;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customertask.calendar.CustomerTaskCalendarActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.details;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.tapAndOpen;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CU-10: a follow-up task for a clue from its details: a date and a remark are required; the task
 * goes to the clue's owner. The date comes back from the month calendar (CustomerTaskCalendarLauncher,
 * served by the tasks part) as its result.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueAddTaskActivityTest {
    private FakeBackend backend;
    private CustomerClueAddTaskActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // The cache is cleared before the sign-in, so the signed-in user is the only one cached.
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        // details waits for the clue's status text and its task-count request, so this tap lands
        // on a loaded details screen.
        screen = tapAndOpen(details(backend, 5003), R.id.mTvAddTask, CustomerClueAddTaskActivity.class);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private void calendarPicked(Calendar day) {
        screen.findViewById(R.id.mTvExecuteTime).performClick();
        // Taking the request off the queue yields the intent that receiveResult has to be answered
        // with.
        ShadowActivity.IntentForResult calendar = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CustomerTaskCalendarActivity.class.getName(), calendar.intent.getComponent().getClassName());
        // The date goes back as epoch milliseconds under this extra key.
        shadowOf(screen).receiveResult(calendar.intent, Activity.RESULT_OK, new Intent().putExtra("extraSelectedDate", day.getTimeInMillis()));
    }

    @Test
    public void aDateAndARemarkMakeATaskForTheOwner() {
        // This tip shows that the screen already treats the clue as having an owner before any
        // input.
        assertEquals("线索已有负责人，新增任务的执行人默认为线索负责人。", ((TextView) screen.findViewById(R.id.mTvAddTaskTips)).getText().toString());
        screen.findViewById(R.id.mBtnConfirm).performClick();
        // The first check is the execution time, before the remark.
        assertEquals("请选择执行时间", ShadowToast.getTextOfLatestToast());

        Calendar day = Calendar.getInstance();
        // Calendar.set leaves the current milliseconds as they are, but only the day matters for
        // what is asserted.
        day.set(2030, Calendar.MARCH, 5, 9, 0, 0);
        calendarPicked(day);
        // The label shows the day only: 09:00 on 5 March 2030 becomes 2030-03-05.
        assertEquals("2030-03-05", ((TextView) screen.findViewById(R.id.mTvExecuteTime)).getText().toString());
        screen.findViewById(R.id.mBtnConfirm).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.mEtDescription)).setText("回访报价");
        screen.findViewById(R.id.mBtnConfirm).performClick();
        // The task is saved through the backend asynchronously, so the test waits for the success
        // toast.
        await(() -> "添加任务成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        List<JsonObject> tasks = backend.store().where("customer-clue-tasks", "clueID", 5003);
        assertEquals(1, tasks.size());
        // The stored time is the picked day at 00:00:00, not 09:00. The executor name must be the
        // clue owner's, as the tip said.
        assertEquals("2030-03-05 00:00:00/回访报价/李娜", tasks.get(0).get("executeTime").getAsString() + "/"
                + tasks.get(0).get("executeContent").getAsString() + "/" + tasks.get(0).get("dalvedorUserName").getAsString());
    }
}
