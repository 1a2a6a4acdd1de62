/*
 * Robolectric checks of the attendance statistics tab: the screen opens signed in against a
 * freshly reset backend, the tab is tapped, and the grouped counts are compared with the seeded
 * days that fall in the current month. The helper turns day offsets into expected counts, so the
 * assertions hold on any calendar date. The last step walks up from the list to the title bar and
 * checks that its menu starts the month calendar. Set-up starts the backend before resetting its
 * data and signing in, because both of those talk to it.
 */
package com.dalvedor.android.biz.today.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.statistical.AttendanceStatisticalAdapter;
import com.dalvedor.android.biz.today.attendance.statistical.model.AttendanceStatistical;
import com.dalvedor.android.biz.today.attendance.statistical.month.AttendanceMonthCalendarActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/** TD-18: this month's attendance statistics on the third tab, and the month calendar it opens. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticalFragmentTest {
    private FakeBackend backend;
    private AttendanceActivity screen;

    /**
     * Order matters: the backend must be running and reset before sign-in, and the screen opens
     * last so its first load sees the seeded data.
     */
    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        screen = Host.open(AttendanceActivity.class, new Intent(context, AttendanceActivity.class));
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /** The seeded days of this month (yesterday: office all day; the day before: late and left early; three days ago: sick leave, not reviewed). */
    private static int seededDaysThisMonth(int... offsets) {
        // Counts how many of the given day offsets land in the current month. On the 2nd of a
        // month, offsets -1, -2, -3 fall on the 1st, the previous month's last day and the one
        // before it, so (-1, -2) gives 1 and (-3) gives 0.
        int n = 0;
        for (int offset : offsets) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, offset);
            // Only the month field is compared, which is enough for offsets of a few days.
            if (day.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) n++;
        }
        return n;
    }

    @Test
    public void groupsTheMonthsHalfDaysByStatus() {
        // Before the third tab is tapped, at most one daily-record request may have gone out.
        assertTrue(backend.received("GetAttendanceRecordByDay").size() <= 1); // the statistics wait for their tab
        screen.findViewById(R.id.mNavStatistical).performClick();
        RecyclerView list = screen.findViewById(R.id.mRvAttendanceStatistical);
        // The adapter fills after an asynchronous load, so the counts are read only once it has
        // rows.
        Host.await(() -> list.getAdapter().getItemCount() > 0);
        Map<String, String> counts = new LinkedHashMap<>();
        for (AttendanceStatistical s : ((AttendanceStatisticalAdapter) list.getAdapter()).getData()) counts.put(s.getTitle(), s.getCount());

        // Both seeded days count as working days; the late day is one of them.
        int working = seededDaysThisMonth(-1, -2);
        // Counts are whole days shown with one decimal, for example 2 becomes "2.0天".
        assertEquals(working + ".0天", counts.get("上班"));
        assertEquals(seededDaysThisMonth(-2) + ".0天", counts.get("迟到"));
        assertEquals(seededDaysThisMonth(-3) + ".0天", counts.get("待审核"));
        assertEquals("0.0天", counts.get("请假")); // leave counts once it is reviewed

        // The title bar sits outside the list's own subtree, so the loop climbs parents until one
        // contains it.
        View page = list;
        while (page.findViewById(R.id.mTitleBar) == null) page = (View) page.getParent();
        ((TitleBar) page.findViewById(R.id.mTitleBar)).findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.awaitStarted(AttendanceMonthCalendarActivity.class);
    }
}
