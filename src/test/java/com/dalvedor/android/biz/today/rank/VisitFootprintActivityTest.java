/*
 * Covers one salesperson's day footprint, month visit history and visit statistics, plus the
 * matching call screens, for the seeded user 1001. Each screen is built with its own intent
 * factory and opened by the open helper. That helper waits until the screen's request has reached
 * the backend once, settles, and lays out the whole window so texts and list rows can be read.
 * Expected values depend on the current date through TODAY and a same-month check, because the
 * seeded records are relative to today.
 */
package com.dalvedor.android.biz.today.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.activity.CallDataActivity;
import com.dalvedor.android.biz.today.rank.activity.CallHistoryActivity;
import com.dalvedor.android.biz.today.rank.activity.CallStatisticalActivity;
import com.dalvedor.android.biz.today.rank.activity.VisitFootprintActivity;
import com.dalvedor.android.biz.today.rank.activity.VisitHistoryActivity;
import com.dalvedor.android.biz.today.rank.activity.VisitStatisticalActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * TD-51 to TD-53 and TD-55 to TD-57: one salesperson's visits and calls of a day, their month
 * history and their statistics, on the seeded records of 张伟 (1001).
 */
@RunWith(RobolectricTestRunner.class)
public class VisitFootprintActivityTest {
    /**
     * Formatted once when the class loads, in the default time zone. Locale.US keeps the digits in
     * ASCII so the value matches what is compared against it.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Expects exactly one request to the given path. Laying out the decor view at 1000 by 5000
     * makes nested lists create their rows, so texts and findViewById can see them.
     */
    private Activity open(Class<? extends Activity> type, Intent intent, String path) {
        Activity screen = Host.open(type, intent);
        Host.await(() -> backend.received(path).size() == 1);
        Host.settle();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 5000);
        return screen;
    }

    /**
     * Walks the tree depth first in child order and collects the text of every TextView, including
     * subclasses. A TextView is never a ViewGroup, so each view adds text or recurses, not both.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Returns every text in the tree in layout order, which makes the contains checks independent
     * of which view shows each line.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both sides before the layout to 1000 by 5000. A
     * position that was not laid out gives a null holder, and then itemView throws.
     */
    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void footprintShowsTheDaysVisitsOnMapAndTimeline() {
        Activity screen = open(VisitFootprintActivity.class,
                VisitFootprintActivity.factory.createIntent(RuntimeEnvironment.getApplication(), 1001, "张伟"),
                "api/StoreVisit/GetVisitRecordByDay");
        // The day screen asks for today's records, in the same yyyy-MM-dd form as TODAY.
        assertEquals(TODAY, backend.received("api/StoreVisit/GetVisitRecordByDay").get(0).param("visitDateTime"));
        List<String> seen = texts(screen.getWindow().getDecorView());
        // The assertion message prints all collected texts, so a failure shows what the screen
        // displayed instead.
        assertTrue(seen.toString(), seen.stream().anyMatch(t -> t.endsWith("张伟到访3家")));
        assertTrue(seen.toString(), seen.stream().anyMatch(t -> t.contains("申城咖啡连锁有限公司 南京东路店")));
        assertTrue(seen.toString(), seen.stream().anyMatch(t -> t.contains("浦江书店 人民广场店")));
    }

    @Test
    public void monthHistoryListsVisitDaysAndReturnsThePickedDay() {
        Activity screen = open(VisitHistoryActivity.class,
                VisitHistoryActivity.companion.createIntent(RuntimeEnvironment.getApplication(), 1001, "张伟"),
                "api/StoreVisit/GetVisitHistoryRecord");
        // Today's entry is row 0, so the history lists the newest day first.
        View today = row(screen, R.id.mRvVisitHistory, 0);
        assertEquals(TODAY, text(today, R.id.mTvDate));
        // The count is companies and visits: 3 stores in 3 visits today.
        assertEquals("3家 - 3次", text(today, R.id.mTvCount));
        today.performClick();
        // Tapping a day sets the result intent with that day as selectedTime, for the screen that
        // asked to pick a day.
        assertEquals(TODAY, Shadows.shadowOf(screen).getResultIntent().getStringExtra("selectedTime"));
    }

    @Test
    public void statisticsSumTheMonthsOfTheYear() {
        Calendar now = Calendar.getInstance(), yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The seeded data has 3 visits today and 2 yesterday. The current month therefore shows 5
        // unless yesterday fell in the previous month. For example, on the first day of a month
        // only today's 3 visits count.
        boolean sameMonth = yesterday.get(Calendar.MONTH) == now.get(Calendar.MONTH);
        Activity screen = open(VisitStatisticalActivity.class,
                VisitStatisticalActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 1001, "张伟"),
                "api/StoreVisit/GetVisitStatisticRecord");
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), backend.received("api/StoreVisit/GetVisitStatisticRecord").get(0).param("year"));
        // Calendar.MONTH is zero based, so 1 is added. A MONTH of 0 gives a label ending in 1月份.
        String month = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月份";
        RecyclerView list = screen.findViewById(R.id.mRvVisitStatistical);
        boolean found = false;
        // Scans every row for the current month's label. found fails the test if no such row
        // exists, since the loop alone would pass on an empty list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(screen, R.id.mRvVisitStatistical, i);
            if (!text(r, R.id.mTvTime).equals(month)) continue;
            found = true;
            assertEquals((sameMonth ? 5 : 3) + "次", text(r, R.id.mTvVisitCount));
        }
        assertTrue(found);
    }

    @Test
    public void callsOfTheDayWithTotalsAndConnectRate() {
        Activity screen = open(CallDataActivity.class,
                CallDataActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 1001, "张伟"),
                "api/BusinessData/GetCallRecordByDay");
        // The header above the list shows that one company was called today.
        assertEquals("1家", text(screen.getWindow().getDecorView(), R.id.mTvVisitCount));
        View header = row(screen, R.id.mRvCallData, 0);
        assertEquals("3", text(header, R.id.mTvCallCount));
        // Row 0 of the list is a totals header: 3 calls and a rate of 66.67%, which is 2 of 3
        // rounded to two decimals.
        assertEquals("66.67%", text(header, R.id.mTvCallingRate));
        // The city prefix is stripped so only the company name is compared.
        assertEquals("申城咖啡连锁有限公司", text(row(screen, R.id.mRvCallData, 1), R.id.mTvCompanyStore).replace("[上海] ", ""));
    }

    @Test
    public void callHistoryAndStatistics() {
        Activity history = open(CallHistoryActivity.class,
                CallHistoryActivity.companion.createIntent(RuntimeEnvironment.getApplication(), 1001, "张伟"),
                "api/BusinessData/GetCallHistoryRecord");
        View today = row(history, R.id.mRvCallHistory, 0);
        assertEquals(TODAY, text(today, R.id.mTvDate));
        // A call history day shows calls and companies: 3 calls to 1 company today.
        assertEquals("3通 - 1家", text(today, R.id.mTvCount));
        // The statistics screen is opened in the same test after the history screen. Its request
        // path differs, so open's exactly-once wait still holds.
        Activity statistics = open(CallStatisticalActivity.class,
                CallStatisticalActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 1001, "张伟"),
                "api/BusinessData/GetCallStatisticRecord");
        assertTrue(text(statistics.getWindow().getDecorView(), R.id.mTvCallCount).contains("中介"));
    }
}
