/*
 * Drives the portrait screen through PortraitDetailsLauncher against a fake backend, and checks
 * both what the screen shows and what it asked the backend for. Each test starts a fresh backend
 * and signs in first, then closes every screen and stops the backend afterwards. open() launches
 * from a throwaway activity, waits for the started PortraitDetailsActivity and returns once
 * loading has ended. text() and lines() read single fields and list rows as plain strings for the
 * assertions.
 */
package com.dalvedor.android.biz.customer.dynamic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.router.PortraitDetailsLauncher;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.activity.PortraitDetailsActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CU-77: a visitor's or a customer's portrait (head, events, touch points), reached through PortraitDetailsLauncher. */
@RunWith(RobolectricTestRunner.class)
public class PortraitDetailsLauncherTest {
    /**
     * Started anew for each test; the tests read the requests it recorded to check the parameters
     * the screen sent.
     */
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
     * Passes from, pkCompany and userId through the launcher unchanged, so a test picks visitor or
     * customer mode by the key it fills, leaving the other empty.
     */
    private Activity open(int from, String pkCompany, String userId) {
        Launcher.navigation(PortraitDetailsLauncher.class).startActivity(Robolectric.buildActivity(Activity.class).setup().get(), from, pkCompany, userId);
        Activity screen = Host.open(PortraitDetailsActivity.class, Host.awaitStarted(PortraitDetailsActivity.class));
        // The page is done when its loading view goes (or a refusal is shown)
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() != android.view.View.VISIBLE || ShadowToast.getTextOfLatestToast() != null);
        // Returning on a toast matters for the error case, where the loading view stays visible.
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Joins each row's text1 and text2 with " | ", for example "VR看房介绍 | 接触1次 2024-05-06 10:15".
     */
    private static List<String> lines(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // Measuring and laying out the list in a 1000 by 4000 box binds its rows;
        // findViewHolderForAdapterPosition only finds holders for rows that have been laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            lines.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " | " + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return lines;
    }

    @Test
    public void aVisitorsPortraitShowsTheBrowsingTheEventsNewestFirstAndTheTouchPoints() {
        Activity screen = open(PortraitDetailsActivity.FROM_VISITOR, "", "u10001abcd");
        assertEquals("u10001abcd", backend.received("api/Dynamic/GetVisitorEvent").get(0).param("userID"));
        // Only the two 浏览 events are counted: 2 views and 3分20秒 + 1分35秒 = 4分55秒, while the 0秒 转发
        // event adds nothing.
        assertEquals("李先生/13911112222/浏览2次 共计4分55秒", text(screen, R.id.mTvName) + "/" + text(screen, R.id.mTvPhone) + "/" + text(screen, R.id.mTvViewCount));
        assertEquals(Arrays.asList("2024-05-07 09:45 转发 | 会员服务报价 0秒", "2024-05-07 09:40 浏览 | 会员服务报价 3分20秒",
                "2024-05-06 10:15 浏览 | VR看房介绍 1分35秒"), lines(screen, R.id.mRvEvent));
        // Touch points group the events by item: 会员服务报价 has both the 转发 and the 浏览 event, so 2
        // touches, dated by the later one at 09:45.
        assertEquals(Arrays.asList("会员服务报价 | 接触2次 2024-05-07 09:45", "VR看房介绍 | 接触1次 2024-05-06 10:15"), lines(screen, R.id.mRvTouch));
    }

    @Test
    public void aCustomersPortraitGathersItsLinkedVisitors() {
        Activity screen = open(PortraitDetailsActivity.FROM_CUSTOMER, "7a3e0c10-0001-4f2b-8c6d-00000000c001", "");
        // In customer mode the company key goes out as pkCompany, on a different endpoint from the
        // visitor's.
        assertEquals("7a3e0c10-0001-4f2b-8c6d-00000000c001", backend.received("api/Dynamic/GetCustomerEvent").get(0).param("pkCompany"));
        assertEquals("锦城房产经纪有限公司/浏览2次 共计3分0秒", text(screen, R.id.mTvName) + "/" + text(screen, R.id.mTvViewCount));
        assertEquals(2, lines(screen, R.id.mRvEvent).size());
    }

    @Test
    public void opensFromAContextThatIsNoActivity() {
        // Uses the application context and request code 1 to check that the launcher can start the
        // screen without an activity to start it from.
        Launcher.navigation(PortraitDetailsLauncher.class).startActivityForResult(RuntimeEnvironment.getApplication(), PortraitDetailsActivity.FROM_VISITOR, "", "u10001abcd", 1);
        Activity screen = Host.open(PortraitDetailsActivity.class, Host.awaitStarted(PortraitDetailsActivity.class));
        Host.await(() -> "李先生".equals(text(screen, R.id.mTvName)));
    }

    @Test
    public void anUnknownVisitorShowsTheErrorPage() {
        Activity screen = open(PortraitDetailsActivity.FROM_VISITOR, "", "nobody");
        // The unknown key ends in a refusal toast, the name stays empty and the loading view stays
        // up, so open() returned on the toast.
        assertEquals("访客不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.mTvName));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.mLoadingView).getVisibility());
    }
}
