/*
 * Drives the task screen through sign-in, filtering, opening a task and the calendar tab, all
 * against the fake backend. Each test first waits for the default list of two pending tasks. It
 * then taps status, tag or search controls, or a row or tab, and waits for the list or the next
 * screen. Requests the backend recorded are read back to check the parameters the screen sent,
 * such as the executor id and status. Filter menus are reached through clickRow, which lays out
 * the menu's rows before searching them by title.
 */
package com.dalvedor.android.biz.today.todaytask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.customer.company.task.activity.TaskDetailActivity;
import com.dalvedor.android.biz.customer.customertask.calendar.CustomerTaskCalendarActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.todaytask.adapter.TodayTaskNewAdapter;
import com.dalvedor.android.biz.today.todaytask.model.TodayTaskData;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.haibin.calendarview.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** TD-06: my tasks, filtered by status, tag and keyword, as the task screen lists them. */
@RunWith(RobolectricTestRunner.class)
public class TodayTaskNewActivityTest {
    private FakeBackend backend;
    private TodayTaskNewActivity screen;

    @Before
    public void setUp() throws Exception {
        // The backend handle is kept so tests can read back the requests the screen sent.
        backend = Host.startBackend();
        Host.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        screen = Host.open(TodayTaskNewActivity.class, new Intent(context, TodayTaskNewActivity.class));
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Reads each task's company straight from the adapter's data, in list order; no row has to be
     * laid out.
     */
    private List<String> companies() {
        RecyclerView list = screen.findViewById(R.id.mRvTodayTask);
        List<String> names = new ArrayList<>();
        for (TodayTaskData.TodayTaskModel task : ((TodayTaskNewAdapter) list.getAdapter()).getData()) names.add(task.getCompany());
        return names;
    }

    /**
     * Waits for the exact company list, and on timeout rethrows with what was actually listed, so
     * a failure shows both lists.
     */
    private void awaitCompanies(List<String> expected) {
        try {
            Host.await(() -> companies().equals(expected));
        } catch (AssertionError e) {
            throw new AssertionError("listed " + companies() + ", expected " + expected);
        }
    }

    @Test
    public void opensOnMyPendingTasksUpToTodayPinnedFirst() {
        awaitCompanies(Arrays.asList("锦城房产经纪有限公司", "浦江贸易有限公司"));
        assertEquals("待处理", ((TextView) screen.findViewById(R.id.mTvStatus)).getText().toString());
        // The first query request carries the default filter: executor 1001 and status 0, matching
        // the 待处理 label checked above.
        String request = backend.received("v2/api/task/query").get(0).query;
        assertTrue(request, request.contains("planExecutor=1001") && request.contains("status=0"));
    }

    @Test
    public void statusTagAndKeywordNarrowTheList() {
        awaitCompanies(Arrays.asList("锦城房产经纪有限公司", "浦江贸易有限公司"));
        View dropDown = screen.findViewById(R.id.mDropDownMenuView);

        // Tapping the status bar opens the drop-down menu; choosing a row must both reload the
        // list and hide the menu again.
        screen.findViewById(R.id.mLlStatus).performClick();
        assertEquals(View.VISIBLE, dropDown.getVisibility());
        clickRow(screen.findViewById(R.id.mViewTodayTaskStatusFilter), "已完成");
        awaitCompanies(Arrays.asList("天府置业"));
        assertEquals(View.GONE, dropDown.getVisibility()); // a choice closes the menu
        assertEquals("已完成", ((TextView) screen.findViewById(R.id.mTvStatus)).getText().toString());

        screen.findViewById(R.id.mLlStatus).performClick();
        clickRow(screen.findViewById(R.id.mViewTodayTaskStatusFilter), "状态不限");
        // With no status limit all four tasks come back, the pinned ones first and the rest by
        // planned time.
        awaitCompanies(Arrays.asList("锦城房产经纪有限公司", "浦江贸易有限公司", "蓉城安居房屋中介", "天府置业")); // pinned, then by planned time
        screen.findViewById(R.id.mLlTag).performClick();
        clickRow(screen.findViewById(R.id.mViewTodayTaskTagFilter), "续费");
        // The tag filter stays combined with the unlimited status, leaving two of the four.
        awaitCompanies(Arrays.asList("锦城房产经纪有限公司", "蓉城安居房屋中介"));

        SearchView search = screen.findViewById(R.id.mSearchView);
        search.setText("郑磊");
        // The search runs on the IME search action, not on text change, so setText alone would not
        // reload the list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitCompanies(Arrays.asList("蓉城安居房屋中介"));
        // The last query still carries tagID=1, so a keyword search keeps the tag chosen before
        // it.
        assertTrue(backend.received("v2/api/task/query").get(backend.received("v2/api/task/query").size() - 1).query.contains("tagID=1"));
    }

    @Test
    public void aTappedTaskOpensItsDetails() {
        awaitCompanies(Arrays.asList("锦城房产经纪有限公司", "浦江贸易有限公司"));
        RecyclerView list = screen.findViewById(R.id.mRvTodayTask);
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10:00", ((TextView) row.findViewById(R.id.tv_last_online_time)).getText().toString());
        row.performClick();
        // The row click only records a started intent; Host.open builds the details screen from
        // that intent so its views can be read.
        TaskDetailActivity details = Host.open(TaskDetailActivity.class, Host.awaitStarted(TaskDetailActivity.class));
        Host.await(() -> "RW1".equals(((TextView) details.findViewById(R.id.mTvTaskCode)).getText().toString()));
        assertEquals("张伟", ((TextView) details.findViewById(R.id.mTvPlanName)).getText().toString());
    }

    @Test
    public void theDateTabShowsMyTaskCountPerDay() {
        awaitCompanies(Arrays.asList("锦城房产经纪有限公司", "浦江贸易有限公司"));
        screen.findViewById(R.id.mLlCalendar).performClick();
        // The date tab starts the calendar for a result; the intent is taken from the shadow and
        // opened by hand.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        CustomerTaskCalendarActivity calendar = Host.open(CustomerTaskCalendarActivity.class, started.intent);
        CalendarView view = calendar.findViewById(R.id.mCalendarView);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Host.await(() -> {
            // Looks for today's cell in the shown month and passes only once its scheme reads 3,
            // the count of my tasks for today; until the calendar data arrives the await keeps
            // polling.
            for (com.haibin.calendarview.Calendar day : view.getCurrentMonthCalendars()) if (day.getDay() == today) return "3".equals(day.getScheme());
            return false;
        });
        // The calendar request asks for the same executor as the list, 1001.
        assertEquals("1001", backend.received("v2/api/task/calendar").get(0).param("planExecutor"));
    }

    /** Taps the row of the filter menu whose title is the text. */
    private static void clickRow(View filter, String title) {
        // The menu is laid out at a fixed 600 by 2000 size so its rows exist as child views; only
        // rows laid out within that area can be found.
        RecyclerView rows = filter.findViewById(R.id.mRvMenu);
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().equals(title)) {
                row.performClick();
                return;
            }
        }
        // Reached only when no laid-out row has that exact text.
        throw new AssertionError("no row " + title);
    }
}
