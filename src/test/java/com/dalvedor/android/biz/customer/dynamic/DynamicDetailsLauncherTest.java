/*
 * Robolectric tests for the marketing dynamics screen. setUp signs in, starts the screen through
 * DynamicDetailsLauncher from a bare activity, and keeps it in screen for both tests. The pager's
 * pages 0, 1 and 2 hold the customer, visitor and colleague lists, and each page's filter tabs
 * send a new list request. last waits for a path's request count and returns the newest request.
 * names reads the visible names from a list. page and pick switch to a page and tap a filter
 * option by its text. The tests check request parameters, row names, tab dots and the state of the
 * filter tabs.
 */
package com.dalvedor.android.biz.customer.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.router.DynamicDetailsLauncher;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.activity.PortraitDetailsActivity;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.activity.DynamicDetailsActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CU-75: marketing dynamics by tab (customers, visitors, colleagues), reached through DynamicDetailsLauncher. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsLauncherTest {
    private FakeBackend backend;
    /**
     * The DynamicDetailsActivity opened in setUp, shared by every helper and test.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
        // The launcher needs a running activity to start from, so a bare Activity is built. The
        // intent it starts is picked up by awaitStarted and opened.
        Launcher.navigation(DynamicDetailsLauncher.class).startActivity(Robolectric.buildActivity(Activity.class).setup().get());
        screen = Host.open(DynamicDetailsActivity.class, Host.awaitStarted(DynamicDetailsActivity.class));
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Waits until the path's total request count equals count, so callers pass the running total,
     * such as 1 for the first load and 2 after a filter. The UI is settled before the newest
     * request is returned.
     */
    private ReceivedRequest last(String path, int count) {
        Host.await(() -> backend.received(path).size() == count);
        Host.settle();
        List<ReceivedRequest> sent = backend.received(path);
        return sent.get(sent.size() - 1);
    }

    /**
     * Lays the list out at 1000 by 8000 pixels so the rows are bound. Rows with no holder or no
     * mTvVisitorName view are skipped, so the result holds only names in adapter order.
     */
    private List<String> names(int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 8000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && row.itemView.findViewById(R.id.mTvVisitorName) != null) {
                texts.add(((TextView) row.itemView.findViewById(R.id.mTvVisitorName)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void myCustomersThenMyVisitorsFilteredByPhoneThenAColleaguesThenAPortrait() {
        // 客户: the customers of the signed-in salesman (1001), newest view first
        ReceivedRequest customers = last("api/Dynamic/GetCustomerDynamicList", 1);
        // The customer tab's first request uses dataType 1, the signed-in user 1001 and
        // customerType -1.
        assertEquals("1/1001/-1", customers.param("dataType") + "/" + customers.param("dalvedorUserID") + "/" + customers.param("customerType"));
        assertEquals(Arrays.asList("周建国", "吴敏"), names(R.id.mRvCustomerDynamic));

        // 访客: the visitors of my shares; a WeChat user without a name shows the start of the id
        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(1);
        ReceivedRequest visitors = last("api/Dynamic/GetVisitorDynamicList", 1);
        // The visitor list is requested with visitorType 1.
        assertEquals("1", visitors.param("visitorType"));
        assertEquals(Arrays.asList("李先生", "微信用户u1000"), names(R.id.mRvVisitDynamic));
        RecyclerView list = screen.findViewById(R.id.mRvVisitDynamic);
        TextView count = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvBrowseCount);
        TextView time = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvBrowseTime);
        // Row 0's browse count and browse time are joined with a space for a single assertion.
        assertEquals("浏览2次 共计4分55秒", count.getText() + " " + time.getText());
        // Unread visitors put a dot on the 访客 tab, none on the 客户 tab
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        // Child 1 of each tab's custom view is the unread dot.
        assertEquals(View.VISIBLE, ((ViewGroup) tabs.getTabAt(1).getCustomView()).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) tabs.getTabAt(0).getCustomView()).getChildAt(1).getVisibility());

        // The type menu's 有电话 keeps the visitors with a phone
        View visitorTab = ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.mViewPager)).getAdapter()).getItem(1).getView();
        ((ViewGroup) visitorTab.findViewById(R.id.mFilterTabLayout)).getChildAt(1).performClick();
        RecyclerView menu = visitorTab.findViewById(R.id.mRvMenu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        last("api/Dynamic/GetVisitorDynamicList", 2);
        assertEquals(Arrays.asList("李先生"), names(R.id.mRvVisitDynamic));

        // 同事: my team's shares (team 11: 1001 and 1002)
        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(2);
        ReceivedRequest colleagues = last("api/Dynamic/GetColleagueDynamicList", 1);
        // The colleague list is requested for the signed-in user 1001.
        assertEquals("1001", colleagues.param("dalvedorUserID"));
        assertEquals(Arrays.asList("周建国", "李先生", "微信用户u1000"), names(R.id.mRvColleagueDynamic));

        // A visitor's row opens the portrait
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent portrait = Host.awaitStarted(PortraitDetailsActivity.class);
        Activity opened = Host.open(PortraitDetailsActivity.class, portrait);
        Host.await(() -> backend.received("api/Dynamic/GetTouch").size() == 1);
        Host.settle();
        assertEquals("李先生", ((TextView) opened.findViewById(R.id.mTvName)).getText().toString());
        assertTrue(backend.received("api/Dynamic/GetVisitorDetail").get(0).param("userID").equals("u10001abcd"));
    }

    /** Opens a tab's filter (the tab at index of the page's filter tabs) and taps the option with the text in the menu list. */
    private static void pick(View page, int tab, int listId, String option) {
        ((ViewGroup) page.findViewById(R.id.mFilterTabLayout)).getChildAt(tab).performClick();
        RecyclerView menu = page.findViewById(listId);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            // Every menu row is cast to TextView, so a menu whose rows are not text views would
            // throw here. The first row with a matching text is tapped.
            if (((TextView) row).getText().toString().equals(option)) {
                row.performClick();
                return;
            }
        }
        // Fails the test when no row has the option's text.
        throw new AssertionError("no option " + option);
    }

    /**
     * Moves the pager to the index, then returns that page's fragment view for the filter lookups.
     */
    private View page(int index) {
        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(index);
        return ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.mViewPager)).getAdapter()).getItem(index).getView();
    }

    @Test
    public void theCustomersIMatchedSwitchOffTheOtherFiltersAndAColleagueIsPickedTeamByTeam() {
        // Waits for the first customer load, so the filtered request that follows is the second
        // one.
        last("api/Dynamic/GetCustomerDynamicList", 1);
        View customers = page(0);
        // 我匹配的 switches the request to dataType 2 and shows its label on filter tab 0. It also
        // disables the other two filter tabs.
        pick(customers, 0, R.id.mRvLeftMenu, "我匹配的");
        ReceivedRequest matched = last("api/Dynamic/GetCustomerDynamicList", 2);
        assertEquals("2", matched.param("dataType"));
        assertEquals(Arrays.asList("周建国"), names(R.id.mRvCustomerDynamic));
        ViewGroup tabs = customers.findViewById(R.id.mFilterTabLayout);
        assertEquals("我匹配的/false/false", ((TextView) tabs.getChildAt(0)).getText() + "/" + tabs.getChildAt(1).isEnabled() + "/" + tabs.getChildAt(2).isEnabled());

        View colleagues = page(2);
        last("api/Dynamic/GetColleagueDynamicList", 1);
        // Picking the team 销售一组 in the left menu fills the right menu with three rows.
        pick(colleagues, 0, R.id.mRvLeftMenu, "销售一组");
        RecyclerView members = colleagues.findViewById(R.id.mRvRightMenu);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 2000);
        assertEquals(3, members.getAdapter().getItemCount());
        // The third member row sends the colleague request with teamID 11 and user 1002.
        members.findViewHolderForAdapterPosition(2).itemView.performClick();
        ReceivedRequest colleague = last("api/Dynamic/GetColleagueDynamicList", 2);
        assertEquals("11/1002", colleague.param("teamID") + "/" + colleague.param("dalvedorUserID"));
        assertEquals(Arrays.asList("王女士", "吴敏"), names(R.id.mRvColleagueDynamic));
        // Picking a member closes the drop-down menu.
        assertEquals(View.GONE, colleagues.findViewById(R.id.mDropDownMenuView).getVisibility());
    }
}
