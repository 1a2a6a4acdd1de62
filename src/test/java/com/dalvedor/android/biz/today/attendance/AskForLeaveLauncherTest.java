/*
 * Robolectric tests of the leave form, opened in setUp through AskForLeaveLauncher from a bare
 * activity. Each test picks an end date by feeding a calendar result back to the screen, then
 * reads the day count the form computes. The first test walks through the form's checks in order:
 * no valid time, then a reason that is too short, then a confirmed submit. It finally inspects the
 * body sent to api/Attendance/AddAskLeave. The second test picks noon as the start type through a
 * popup list.
 */
package com.dalvedor.android.biz.today.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.biz.business.calendar.CalendarSelectorActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.router.AskForLeaveLauncher;
import com.dalvedor.android.biz.today.attendance.apply.leave.AskForLeaveActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** TD-16: asking for leave, opened through AskForLeaveLauncher (as the Office tab does). */
@RunWith(RobolectricTestRunner.class)
public class AskForLeaveLauncherTest {
    private FakeBackend backend;
    private AskForLeaveActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        Activity office = Robolectric.buildActivity(Activity.class).setup().get(); // the Office tab's screen
        Launcher.navigation(AskForLeaveLauncher.class).startActivity(office);
        screen = Host.open(AskForLeaveActivity.class, shadowOf(office).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void daysAndReasonAreCheckedThenTheLeaveIsSent() {
        // Before an end date is chosen, the time range is refused, so commit only shows a toast.
        screen.findViewById(R.id.mBtnCommit).performClick();
        assertEquals("请选择正确的请假时间", ShadowToast.getTextOfLatestToast());

        // The end: two days on (the date comes back from the date picker).
        screen.findViewById(R.id.mTvEndTime).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The end is today plus two days, and the count of 2.0 days shows that the start is today;
        // the calendar library counts months from 1 and java.util.Calendar from 0, hence the +1
        // below.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 2);
        com.haibin.calendarview.Calendar day = new com.haibin.calendarview.Calendar();
        day.setYear(end.get(Calendar.YEAR));
        day.setMonth(end.get(Calendar.MONTH) + 1);
        day.setDay(end.get(Calendar.DAY_OF_MONTH));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(CalendarSelectorActivity.EXTRA_SELECTED_CALENDAR, day));
        // The end type defaults to morning, so morning to morning two days apart gives 2.0 days,
        // and the request carries EndDayCount 0.
        assertEquals("早上", text(R.id.mTvEndTimeType));
        assertEquals("2.0天", text(R.id.mTvDays)); // morning to morning, two days on

        ((EditText) screen.findViewById(R.id.mEtReason)).setText("病");
        // A one-character reason breaks the rule of 2 to 100 characters.
        screen.findViewById(R.id.mBtnCommit).performClick();
        assertEquals("请假理由限制2～100个字符", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.mEtReason)).setText("家中有事需要处理");
        screen.findViewById(R.id.mBtnCommit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of the confirm dialog sends the leave, and the screen finishes
        // afterwards.
        Host.await(screen::isFinishing);
        assertEquals("申请已提交，审批后生效", ShadowToast.getTextOfLatestToast());
        String sent = backend.received("api/Attendance/AddAskLeave").get(0).body;
        assertTrue(sent, sent.contains("\"TotalDay\":2.0") && sent.contains("\"EndDayCount\":0") && sent.contains("\"Reason\":\"家中有事需要处理\""));
    }

    /**
     * Searches the view tree depth first and returns the first ListView found, or null when there
     * is none; for a view that is not a group, the loop ends at once because the instanceof check
     * fails.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void fromNoonToTheNextMorningIsHalfADay() {
        screen.findViewById(R.id.mTvStartTimeType).performClick();
        // Item 1 of the start type popup is 中午.
        listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals("中午", text(R.id.mTvStartTimeType));

        screen.findViewById(R.id.mTvEndTime).performClick();
        Calendar end = Calendar.getInstance();
        // One day on, with the end type left at its default, morning.
        end.add(Calendar.DATE, 1);
        com.haibin.calendarview.Calendar day = new com.haibin.calendarview.Calendar();
        day.setYear(end.get(Calendar.YEAR));
        day.setMonth(end.get(Calendar.MONTH) + 1);
        day.setDay(end.get(Calendar.DAY_OF_MONTH));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(CalendarSelectorActivity.EXTRA_SELECTED_CALENDAR, day));
        assertEquals("0.5天", text(R.id.mTvDays)); // the afternoon only
    }
}
