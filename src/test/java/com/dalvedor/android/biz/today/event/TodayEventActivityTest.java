/*
 * Tests today's event list. setUp starts the fake backend, resets its data, signs in and opens the
 * screen. One test handles the first event from its row and checks three things: the event leaves
 * the list, the request body names it, and the SMS icon of the remaining row shows its reminder
 * text in a dialog. The other test switches to the team tab and checks that the list grows by the
 * team's event.
 */
package com.dalvedor.android.biz.today.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.event.adapter.TodayEventAdapter;
import com.dalvedor.android.biz.today.event.model.TodayEvent;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TD-09: today's company events, mine and my teams', handled from the list. */
@RunWith(RobolectricTestRunner.class)
public class TodayEventActivityTest {
    private FakeBackend backend;
    private TodayEventActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        screen = Host.open(TodayEventActivity.class, new Intent(context, TodayEventActivity.class));
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.recycler_view);
    }

    /**
     * Collects company names from the adapter's data in list order, so the whole list is compared
     * without laying out rows.
     */
    private List<String> companies() {
        List<String> names = new ArrayList<>();
        for (TodayEvent e : ((TodayEventAdapter) list().getAdapter()).getData()) names.add(e.getCompany());
        return names;
    }

    /**
     * Measures the list 720 wide and up to 4000 tall and lays it out on every call, so after the
     * data changes the child at a position is the current row. getChildAt counts only laid-out
     * children.
     */
    private View row(int position) {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        return list.getChildAt(position);
    }

    @Test
    public void handlingAnEventTakesItOffTheList() {
        Host.await(() -> companies().equals(Arrays.asList("锦城房产经纪有限公司", "天府置业")));
        assertEquals("会员将于7天后到期", ((TextView) row(0).findViewById(R.id.todayEventContent)).getText().toString());

        // Handling event 301 from the first row removes it, which leaves the other own event at
        // index 0 for the SMS check below.
        row(0).findViewById(R.id.todayEventDeal).performClick();
        Host.await(() -> companies().equals(Arrays.asList("天府置业")));
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.received("api/Today/UpdateCompanyEvent").get(0).body.contains("\"CompanyEventID\":301"));

        // The reminder text shows on the SMS icon.
        row(0).findViewById(R.id.todayEventSms).performClick();
        // The reminder is an AppCompat AlertDialog, and its text sits in the standard
        // android.R.id.message view.
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("吴经理您好，系统已更新，欢迎登录体验。", ((TextView) reminder.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void teamTabListsTheTeamsEvents() {
        Host.await(() -> companies().size() == 2);
        TabLayout tabs = screen.findViewById(R.id.mTabsLayout);
        // Tab 1 is the team scope. The list becomes the two own events plus the team's event, and
        // the second GetFanxunrenCompanyEvents request must carry rangeType=1.
        tabs.getTabAt(1).select();
        Host.await(() -> companies().equals(Arrays.asList("锦城房产经纪有限公司", "天府置业", "蓉城安居房屋中介")));
        assertTrue(backend.received("GetFanxunrenCompanyEvents").get(1).query.contains("rangeType=1"));
    }
}
