/*
 * Tests of the month calendar opened the way callers open it. The launcher's
 * startActivityForResult is called from a bare activity, the started intent is captured, and the
 * calendar screen is opened from it. scheme reads the mark on a day of the shown month, which
 * carries that day's task count, or null when the day has no mark. Type 18 is checked for the
 * month's counts and the returned day; type 19 is checked for the seven-day limit.
 */
package com.dalvedor.android.biz.customer.customertask;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.router.CustomerTaskCalendarLauncher;
import com.dalvedor.android.biz.customer.customertask.calendar.CustomerTaskCalendarActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.haibin.calendarview.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.dalvedor.android.biz.customer.KaScreens.signedIn;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CU-69: the month calendar (CustomerTaskCalendarLauncher) marks each day's task count; a tapped day is returned. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTaskCalendarTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = signedIn();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private CustomerTaskCalendarActivity open(int taskType, Calendar day) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code 7 is checked afterwards, showing that the launcher passes the caller's
        // code through unchanged.
        Launcher.navigation(CustomerTaskCalendarLauncher.class).startActivityForResult(caller, taskType, day, 7);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        return Host.open(CustomerTaskCalendarActivity.class, started.intent);
    }

    private static String scheme(CalendarView view, int day) {
        // Returns null both when the day is not in the month and when it has no scheme.
        for (com.haibin.calendarview.Calendar c : view.getCurrentMonthCalendars()) if (c.getDay() == day) return c.getScheme();
        return null;
    }

    @Test
    public void theKATaskCountsOfTheMonthAndTheTappedDay() {
        Calendar june = Calendar.getInstance();
        june.set(2024, Calendar.JUNE, 10);
        CustomerTaskCalendarActivity screen = open(18, june);
        CalendarView view = screen.findViewById(R.id.mCalendarView);
        // Days 10 and 11 carry counts 2 and 1, and day 12 has no mark.
        await(() -> "2".equals(scheme(view, 10)));
        assertEquals("1", scheme(view, 11));
        assertEquals(null, scheme(view, 12));
        assertEquals("6月10日/2024", ((TextView) screen.findViewById(R.id.mTextMonthDay)).getText() + "/"
                + ((TextView) screen.findViewById(R.id.mTextYear)).getText());
        // The month is asked for as year and month with no leading zero: June 2024 is sent as
        // "2024-6".
        assertEquals("2024-6", backend.received("api/KATask/GetTaskMonthCountList").get(0).param("date"));

        com.haibin.calendarview.Calendar day = view.getCurrentMonthCalendars().get(10);
        // The selection callback is called directly. The screen then finishes, with the day's
        // millis as its result under "extraSelectedDate".
        screen.onCalendarSelect(day, true);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(day.getTimeInMillis(), result.getLongExtra("extraSelectedDate", 0));
    }

    @Test
    public void clueTasksTakeOnlyDaysWithinAWeek() {
        CustomerTaskCalendarActivity screen = open(19, Calendar.getInstance());
        Calendar far = Calendar.getInstance();
        // Twenty days ahead is past the seven-day limit for this task type, so the screen shows a
        // toast and stays open.
        far.add(Calendar.DATE, 20);
        com.haibin.calendarview.Calendar day = new com.haibin.calendarview.Calendar();
        day.setYear(far.get(Calendar.YEAR));
        // The library's Calendar is given the Java month plus one, because java.util.Calendar
        // counts months from zero.
        day.setMonth(far.get(Calendar.MONTH) + 1);
        day.setDay(far.get(Calendar.DAY_OF_MONTH));
        screen.onCalendarSelect(day, true);
        assertEquals("只能选择7天内的日期", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
