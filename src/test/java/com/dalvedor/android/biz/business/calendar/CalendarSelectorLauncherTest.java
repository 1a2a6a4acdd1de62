/*
 * Tests for the date picker and the date-range picker. Each test starts CalendarSelectorActivity
 * through CalendarSelectorLauncher from a plain host activity, builds the started screen from the
 * captured intent, and drives it with synthetic taps on the month grid. It then reads the answer
 * through the launcher's static getters on the result intent. In single mode a tap returns that
 * day. In range mode submit is refused until both a start and an end are chosen, and an untouched
 * range supplied by the caller is returned unchanged.
 */
package com.dalvedor.android.biz.business.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** AP-20: the date picker and the date-range picker, opened from a caller's screen. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSelectorLauncherTest {
    /**
     * Built and set up when the instance is created; JUnit makes a new instance for each test, so
     * every test gets a fresh host.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tappedDayIsReturnedWithItsLunarDate() {
        CalendarSelectorLauncher.forActivity(host).setSelectedCalendar(day(2024, 5, 6)).startForResult(3);
        Activity screen = open(3);
        assertEquals("5月6日", text(screen, R.id.mTextMonthDay)); // opens on the caller's date
        assertEquals("2024", text(screen, R.id.mTextYear));

        // tapCell sets the first-of-month to 1 May (a Wednesday, DAY_OF_WEEK 4), then adds 22 - 3
        // = 19 days, which gives 20 May.
        tapCell(screen, 22); // the fourth row of May 2024 (it starts on a Wednesday): 20 May
        assertEquals("5月20日", text(screen, R.id.mTextMonthDay));
        assertEquals("十三", text(screen, R.id.mTextLunar)); // 20 May 2024 is the 13th of the fourth lunar month
        assertTrue(screen.isFinishing());
        Calendar picked = CalendarSelectorLauncher.getSelectedCalendar(shadowOf(screen).getResultIntent());
        assertEquals(day(2024, 5, 20), picked);
        // A single-day pick leaves the range start out of the result.
        assertNull(CalendarSelectorLauncher.getRangeStartCalendar(shadowOf(screen).getResultIntent()));
    }

    @Test
    public void rangeNeedsStartAndEndBeforeSubmit() {
        CalendarSelectorLauncher.forActivity(host).setRangeMode(true).startForResult(4);
        Activity screen = open(4);
        TextView submit = screen.findViewById(R.id.mTvTitleBarMenu);
        assertEquals("提交", submit.getText().toString());
        // The start label shows this placeholder until a start day is tapped.
        assertEquals("— — — —", text(screen, R.id.mTvStartTime));
        submit.performClick();
        assertEquals("请选择开始结束时间", ShadowToast.getTextOfLatestToast());

        // No date is set, so the picker shows its default month; tapCell works out which day it
        // tapped, and the checks below do not depend on the current date.
        Calendar start = tapCell(screen, 15);
        submit.performClick();
        assertFalse(screen.isFinishing()); // no end yet
        Calendar end = tapCell(screen, 18);
        // Labels are year年month月day日 with no zero padding, as in 2024年3月1日 below.
        assertEquals(start.getYear() + "年" + start.getMonth() + "月" + start.getDay() + "日", text(screen, R.id.mTvStartTime));
        assertEquals(end.getYear() + "年" + end.getMonth() + "月" + end.getDay() + "日", text(screen, R.id.mTvEndTime));
        submit.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(start, CalendarSelectorLauncher.getRangeStartCalendar(shadowOf(screen).getResultIntent()));
        assertEquals(end, CalendarSelectorLauncher.getRangeEndCalendar(shadowOf(screen).getResultIntent()));

        // The caller's earlier range comes back as it was when submitted untouched.
        CalendarSelectorLauncher.forActivity(host).setRangeMode(true).setRangeStartCalendar(day(2024, 3, 1))
                .setRangeEndCalendar(day(2024, 3, 31)).startForResult(5);
        Activity again = open(5);
        assertEquals("2024年3月1日", text(again, R.id.mTvStartTime));
        assertEquals("2024年3月31日", text(again, R.id.mTvEndTime));
        again.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals(day(2024, 3, 1), CalendarSelectorLauncher.getRangeStartCalendar(shadowOf(again).getResultIntent()));
        assertEquals(day(2024, 3, 31), CalendarSelectorLauncher.getRangeEndCalendar(shadowOf(again).getResultIntent()));
    }

    /**
     * Takes the next activity the host started for a result, checks its target class and request
     * code, and builds that screen from the same intent.
     */
    private Activity open(int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CalendarSelectorActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return Robolectric.buildActivity(CalendarSelectorActivity.class, next.intent).setup().get();
    }

    /** Taps the cell at index of the shown six weeks; returns the day it holds. */
    private static Calendar tapCell(Activity screen, int index) {
        // The second child of the CalendarView is measured 700 px wide, laid out and drawn into an
        // off-screen bitmap, so it has a size and drawn content before it is touched.
        CalendarView calendar = screen.findViewById(R.id.mCalendarView);
        View month = calendar.getChildAt(1);
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        month.layout(0, 0, 700, month.getMeasuredHeight());
        month.draw(new Canvas(Bitmap.createBitmap(700, month.getHeight(), Bitmap.Config.ARGB_8888)));
        java.util.Calendar shown = java.util.Calendar.getInstance();
        shown.clear();
        // Starts from the first of the shown month; the library's months are 1-based and
        // java.util.Calendar's are 0-based, which is why 1 is subtracted.
        shown.set(calendar.getCurrentMonthCalendars().get(0).getYear(), calendar.getCurrentMonthCalendars().get(0).getMonth() - 1, 1);
        // Moves back to the Sunday that opens the first row (DAY_OF_WEEK 1 is Sunday), then
        // forward by index days; May 2024 with index 15 gives 1 May + (15 - 3) = 13 May.
        shown.add(java.util.Calendar.DAY_OF_MONTH, index - (shown.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        // Each of the 7 columns is 100 px wide and x is its centre; each row is a sixth of the
        // height, and y is 10 px below the row's top.
        float x = index % 7 * 100 + 50;
        float y = index / 7 * (month.getHeight() / 6f) + 10;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap; idling the main looper then
        // runs any work the tap posted.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        return day(shown.get(java.util.Calendar.YEAR), shown.get(java.util.Calendar.MONTH) + 1, shown.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds a library Calendar with only year, month and day set, for comparison with the
     * picker's results.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
