/*
 * Signs in against a fresh backend, opens the task calendar through its launcher with today's date
 * and request code 9, and waits until today's cell shows a task count of 3. It then taps the shown
 * month's first day with synthetic touch events and checks that the screen finishes with that
 * day's time in its result.
 */
package com.dalvedor.android.biz.today.todaytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.router.CalendarTaskLauncher;
import com.dalvedor.android.biz.today.todaytask.activity.CalendarTaskActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.test.Host;
import com.haibin.calendarview.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** TD-08: the month calendar with my task count on each day, opened through CalendarTaskLauncher; a tapped day goes back. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTaskLauncherTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Host.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void showsTaskCountsAndReturnsTheTappedDay() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar today = Calendar.getInstance();
        Launcher.navigation(CalendarTaskLauncher.class).startActivity(caller, today, 9);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The request code given to the launcher must reach the started intent unchanged.
        assertEquals(9, started.requestCode);
        CalendarTaskActivity screen = Host.open(CalendarTaskActivity.class, started.intent);

        CalendarView calendar = screen.findViewById(R.id.calendarView);
        // Index day - 1 works because the current-month list begins at the first of the month;
        // get(0) below relies on the same order.
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Three of my tasks are planned today (one done, one cancelling, one pending).
        Host.await(() -> "3".equals(calendar.getCurrentMonthCalendars().get(day - 1).getScheme()));

        com.haibin.calendarview.Calendar first = calendar.getCurrentMonthCalendars().get(0);
        tapFirstOfMonth(calendar, first);
        assertTrue(screen.isFinishing());
        assertEquals(first.getTimeInMillis(), shadowOf(screen).getResultIntent().getLongExtra("ExtraSelectedDate", 0));
    }

    /** Taps the cell of the shown month's first day (the month view shows six weeks from Sunday). */
    private static void tapFirstOfMonth(CalendarView calendar, com.haibin.calendarview.Calendar first) {
        // Child 1 is used as the month view; an exact width of 700 gives seven columns of 100
        // pixels each.
        View month = calendar.getChildAt(1);
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        month.layout(0, 0, 700, month.getMeasuredHeight());
        month.draw(new Canvas(Bitmap.createBitmap(700, month.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar day = Calendar.getInstance();
        // Clearing first zeroes the time fields, and the library's months start at 1 while
        // java.util.Calendar's start at 0, hence the -1 (a month of 3 becomes MARCH, value 2).
        day.clear();
        day.set(first.getYear(), first.getMonth() - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so index is the column from Sunday: a month starting on
        // Wednesday gives 4 - 1 = 3 and x = 3 * 100 + 50 = 350.
        int index = day.get(Calendar.DAY_OF_WEEK) - 1;
        // The first day always falls in the first week row, so y = 10 lands in it, and x is the
        // middle of its column.
        float x = index % 7 * 100 + 50, y = 10;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the work the tap posted, so the finish and the result can be
        // checked right after.
        ShadowLooper.idleMainLooper();
    }
}
