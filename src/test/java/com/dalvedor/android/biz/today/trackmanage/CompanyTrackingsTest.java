/*
 * Checks the company follow-up list and its filters against the fake backend. Each test opens the
 * screen and waits for the first list request; it then changes one filter tab and waits for the
 * next request by count. The requests are read back in order: index 0 is the default load, and
 * each filter adds one more. Rows are read column by column from the laid-out list, so the shown
 * texts are compared rather than the adapter's model. The city test first downloads base data so
 * the city menu has entries, and the period test answers the calendar screen with a made-up range.
 */
package com.dalvedor.android.biz.today.trackmanage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.calendar.CalendarSelectorActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TD-71: the company follow-ups of this month, mine first, then my team's, then one type of them; by city and district. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTrackingsTest {
    /**
     * The one endpoint every list load hits; requests are counted by this path to tell loads
     * apart.
     */
    private static final String PATH = "api/CustomerManage/GetCompanyTrackManageList";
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
     * Waits until at least n list requests arrived, then settles so the response is applied to the
     * list before rows are read.
     */
    private void awaitRequests(int n) {
        Host.await(() -> backend.received(PATH).size() >= n);
        Host.settle();
    }

    /**
     * Returns the text of one view id for every row. The list is laid out 5000 tall so the view
     * holders exist, and the row count comes from the adapter's data rather than from the child
     * views.
     */
    private static List<String> column(Activity screen, int id) {
        RecyclerView list = screen.findViewById(R.id.mRvCompanyTrack);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        int count = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        for (int i = 0; i < count; i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Opens the filter tab at that index and taps the menu row at that position; the menu is laid
     * out first so the row's view holder exists.
     */
    private static void pick(Activity screen, int tab, int menuId, int position) {
        ((ViewGroup) screen.findViewById(R.id.mFilterTabLayout)).getChildAt(tab).performClick();
        RecyclerView menu = screen.findViewById(menuId);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 3000);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void followUpsOfThisMonthByColleagueAndType() {
        Activity screen = Host.open(CompanyTrackings.class, new Intent(RuntimeEnvironment.getApplication(), CompanyTrackings.class));
        awaitRequests(1);
        ReceivedRequest first = backend.received(PATH).get(0);
        assertEquals("1001", first.param("dalvedorUserID"));
        // The default period starts at the first day of this month, formatted by the app's own
        // DateUtils so both sides agree.
        assertEquals(DateUtils.getStartDayOfMonth(), first.param("startTime"));
        // 张伟's follow-ups of this month, newest first (the one of 45 days ago is left out).
        assertEquals(Arrays.asList("电话沟通续费事宜", "微信发送报价单"), column(screen, R.id.tv_content));
        assertEquals("成都-锦江区", column(screen, R.id.tv_city_district).get(0));
        assertEquals(Arrays.asList("电话跟进", "微信跟进"), column(screen, R.id.tv_track_type));
        assertEquals("锦城房产经纪有限公司", column(screen, R.id.tv_company_name).get(0));

        // Staff: "员工不限" of my team (销售一组) adds 李娜's visit.
        pick(screen, 2, R.id.mRvRightMenu, 0);
        awaitRequests(2);
        // Picking any staff of the team sends -1 as user id together with the team's organization
        // id 11.
        assertEquals("-1", backend.received(PATH).get(1).param("dalvedorUserID"));
        assertEquals("11", backend.received(PATH).get(1).param("organizationID"));
        assertEquals(Arrays.asList("到店拜访演示新功能", "电话沟通续费事宜", "微信发送报价单"), column(screen, R.id.tv_content));

        // Tag: "到访跟进" keeps only the visit.
        pick(screen, 1, R.id.mRvLeftMenu, 3);
        // Index 3 of the tag menu's left side is chosen; the third request must carry trackType 3
        // and leave only one row.
        awaitRequests(3);
        assertEquals("3", backend.received(PATH).get(2).param("trackType"));
        assertEquals(Arrays.asList("李娜"), column(screen, R.id.tv_track_by));
    }

    @Test
    public void theCityMenuLeavesNoStaffRowToTap() {
        Activity screen = Host.open(CompanyTrackings.class, new Intent(RuntimeEnvironment.getApplication(), CompanyTrackings.class));
        awaitRequests(1);
        ((ViewGroup) screen.findViewById(R.id.mFilterTabLayout)).getChildAt(2).performClick();
        RecyclerView right = screen.findViewById(R.id.mRvRightMenu);
        right.measure(0, 0);
        right.layout(0, 0, 1000, 3000);
        // The staff row is kept while the staff menu is showing; switching to the city tab then
        // leaves it detached from any menu data.
        View staff = right.findViewHolderForAdapterPosition(0).itemView;
        // No district chosen: the city menu's right side is empty, and a staff row left on screen picks nothing.
        ((ViewGroup) screen.findViewById(R.id.mFilterTabLayout)).getChildAt(0).performClick();
        staff.performClick();
        Host.settle();
        // Still only the first request: tapping the stale row loads nothing.
        assertEquals(1, backend.received(PATH).size());
    }

    /** The row of the menu whose title is this one, tapped. */
    private static void tap(Activity screen, int menuId, String title) {
        RecyclerView menu = screen.findViewById(menuId);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 3000);
        List<Options> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<Options, ?>) menu.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getTitle().equals(title)) menu.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
    }

    @Test
    public void aCityAndDistrictNarrowTheFollowUps() {
        // The base data with cities and districts must be downloaded before the screen opens, or
        // the city menu would have no entries to tap.
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
        Activity screen = Host.open(CompanyTrackings.class, new Intent(RuntimeEnvironment.getApplication(), CompanyTrackings.class));
        awaitRequests(1);
        ((ViewGroup) screen.findViewById(R.id.mFilterTabLayout)).getChildAt(0).performClick();
        tap(screen, R.id.mRvLeftMenu, "成都");
        RecyclerView districts = screen.findViewById(R.id.mRvRightMenu);
        // The district side loads after the city tap, so the await waits for 6 rows, the 不限 row
        // and five districts.
        Host.await(() -> districts.getAdapter().getItemCount() == 6); // 不限 and 成都's five districts
        tap(screen, R.id.mRvRightMenu, "锦江区");
        awaitRequests(2);
        // The chosen city and district are sent as their key strings.
        assertEquals("5c1e7a00-0005-4a6b-9d2e-000000510100", backend.received(PATH).get(1).param("pkCity"));
        assertEquals("5c1e7a00-00d0-4a6b-9d2e-000000510104", backend.received(PATH).get(1).param("pkDistrict"));
        assertEquals(Arrays.asList("电话沟通续费事宜"), column(screen, R.id.tv_content));

        // "城市不限" drops 锦江区: the right side empties, and the next filter (any tag) sends no district.
        ((ViewGroup) screen.findViewById(R.id.mFilterTabLayout)).getChildAt(0).performClick();
        tap(screen, R.id.mRvLeftMenu, "城市不限");
        // Choosing 城市不限 clears the district side right away, with no request needed.
        assertEquals(0, districts.getAdapter().getItemCount());
        // Any next filter triggers a load; its request must send an empty district, proving 锦江区
        // was dropped.
        pick(screen, 1, R.id.mRvLeftMenu, 0);
        awaitRequests(3);
        assertEquals("", backend.received(PATH).get(2).param("pkDistrict"));
        assertEquals(Arrays.asList("电话沟通续费事宜", "微信发送报价单"), column(screen, R.id.tv_content));
    }

    @Test
    public void aCustomPeriodFromTheCalendar() {
        Activity screen = Host.open(CompanyTrackings.class, new Intent(RuntimeEnvironment.getApplication(), CompanyTrackings.class));
        awaitRequests(1);
        // Row 1 of the period tab starts the calendar screen for a result instead of loading
        // directly.
        pick(screen, 3, R.id.mRvLeftMenu, 1);
        Intent calendar = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CalendarSelectorActivity.class.getName(), calendar.getComponent().getClassName());
        // 60 to 30 days ago: only 张伟's call of 45 days ago.
        Intent range = new Intent()
                .putExtra(CalendarSelectorActivity.EXTRA_RANGE_START_CALENDAR, daysAgo(60))
                .putExtra(CalendarSelectorActivity.EXTRA_RANGE_END_CALENDAR, daysAgo(30));
        // The range result triggers the second request and a reload of the list.
        Shadows.shadowOf(screen).receiveResult(calendar, Activity.RESULT_OK, range);
        awaitRequests(2);
        com.haibin.calendarview.Calendar start = daysAgo(60);
        // The start time is sent as year-month-day without zero padding, so a month 3 day 5 start
        // reads Y-3-5.
        assertEquals(start.getYear() + "-" + start.getMonth() + "-" + start.getDay(), backend.received(PATH).get(1).param("startTime"));
        assertEquals(Arrays.asList("电话回访"), column(screen, R.id.tv_content));
    }

    /**
     * Builds a calendar library day for a number of days before now; java.util.Calendar counts
     * months from zero, hence the plus one.
     */
    private static com.haibin.calendarview.Calendar daysAgo(int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, -days);
        com.haibin.calendarview.Calendar day = new com.haibin.calendarview.Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }
}
