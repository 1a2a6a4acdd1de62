/*
 * Runs the store details screen under Robolectric against a fake backend and checks both what it
 * shows and what it sends. Before each test the backend is started and a user is signed in. open
 * asks StoreDetailsLauncher to start the screen from a bare caller activity, runs the captured
 * intent as the real screen, and waits for loading to end. Tests then read views and the requests
 * the backend recorded. Changes the screen sends are kept by the backend within a test, so
 * reopening a store shows them again.
 */
package com.dalvedor.android.biz.customer.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.customer.api.router.StoreDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CU-57: the older store details screen, reached through StoreDetailsLauncher. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailsLauncherTest {
    /**
     * Keys of seeded stores, each picked for the data it carries: PEOPLES_SQUARE has a company and
     * is favourited, and XUJIAHUI has no company.
     */
    private static final String NANJING_ROAD = "9b1c0002-0000-4c00-8000-000000000001", PEOPLES_SQUARE = "9b1c0002-0000-4c00-8000-000000000004",
            XUJIAHUI = "9b1c0002-0000-4c00-8000-000000000002";
    /**
     * Set in setUp for each test; read for recorded requests, and in one test edited before a
     * screen opens.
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
     * Uses the launcher rather than a hand-built intent, so the extras the screen reads are the
     * ones the launcher writes. It returns only once the loading view is GONE. The unknown-store
     * test shows that the view stays visible on error, so this helper is only for stores that
     * exist.
     */
    private Activity open(String pkCompanyStore) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(StoreDetailsLauncher.class).startActivity(caller, pkCompanyStore);
        // The caller's shadow captures the started intent instead of running it; Host.open turns
        // that intent into a running StoreDetailsActivity.
        Activity screen = Host.open(StoreDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
        Host.await(() -> screen.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return screen;
    }

    /**
     * Casts the view, so the id must belong to a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoreThenUnfavouritesItAndMarksItGone() {
        Activity screen = open(PEOPLES_SQUARE);
        ReceivedRequest sent = backend.received("api/StoreVisit/GetRealCompanyStoreDetailInfo").get(0);
        // Joins the store key and the user-id parameter so that one assertion checks both, e.g.
        // the expected value is the key followed by "/1001".
        assertEquals(PEOPLES_SQUARE + "/1001", sent.param("PKRealCompanyStore") + "/" + sent.param("DalvedorUserID"));
        assertEquals("浦江书店人民广场店", text(screen, R.id.mTvTitleBarTitle));
        assertEquals("门店正常", text(screen, R.id.tv_store_status));
        assertEquals("已收藏", text(screen, R.id.tv_collection));
        assertEquals("上海浦江图书有限公司", text(screen, R.id.tv_company_name));
        // This store has a company, so the add-to-address-book entry stays hidden; the second test
        // checks the reverse for XUJIAHUI.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_add_address_book).getVisibility());
        RecyclerView tasks = screen.findViewById(R.id.rv_task_people);
        assertEquals(1, tasks.getAdapter().getItemCount());
        assertEquals("加任务", text(screen, R.id.tv_add_task));

        // The store starts out favourited, so this tap sends OperateType 0. Waiting for the toast
        // makes sure the request has been answered before the label and the recorded request are
        // read.
        screen.findViewById(R.id.ll_collection).performClick();
        Host.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", backend.received("FanxunPeople/UpdateFavoriteRealCompanyStore").get(0).param("OperateType"));
        assertEquals("收藏", text(screen, R.id.tv_collection));

        // The status switch first shows a confirm dialog. Only after the positive button is
        // clicked does the label change and the request carry StoreStatus 0.
        screen.findViewById(R.id.iv_store_status_switch).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否设置状态为门店消失？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> "门店消失".equals(text(screen, R.id.tv_store_status)));
        assertEquals("0", backend.received("FanxunPeople/UpdateRealCompanyStoreStatus").get(0).param("StoreStatus"));

        // Opening the store again loads it from the backend, which shows that both the status and
        // the favourite change were stored and not only drawn.
        Activity again = open(PEOPLES_SQUARE);
        assertEquals("门店消失/收藏", text(again, R.id.tv_store_status) + "/" + text(again, R.id.tv_collection));
    }

    @Test
    public void visitsArePagesFromTheNewestAndAStoreWithoutACompanyOffersTheAddressBook() {
        Activity nanjing = open(NANJING_ROAD);
        ViewPager pages = nanjing.findViewById(R.id.view_pager_visiting_records);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/2", text(nanjing, R.id.tv_current_page_number) + "/" + text(nanjing, R.id.tv_total_page_number));
        assertEquals("加任务", text(nanjing, R.id.tv_add_task));
        assertEquals(View.VISIBLE, nanjing.findViewById(R.id.rl_company_info).getVisibility());

        Activity xujiahui = open(XUJIAHUI);
        assertEquals(View.GONE, xujiahui.findViewById(R.id.rl_company_info).getVisibility());
        assertEquals(View.VISIBLE, xujiahui.findViewById(R.id.ll_add_address_book).getVisibility());
        assertEquals(View.GONE, xujiahui.findViewById(R.id.ll_add_task).getVisibility());
        assertEquals(View.GONE, xujiahui.findViewById(R.id.view_page_selection).getVisibility());
    }

    @Test
    public void aStoreWithoutCompanyOrVisitsAddsNoContact() {
        // Deletes this store's visit records from the seeded data before the screen loads, leaving
        // it with neither a company nor visits.
        backend.store().remove("customer-visit-records", backend.store().where("customer-visit-records", "pkRealCompanyStore", XUJIAHUI));
        Activity xujiahui = open(XUJIAHUI);
        xujiahui.findViewById(R.id.ll_add_address_book).performClick();
        // Asserts only that the success toast did not appear; nothing else about the tap is
        // checked.
        assertNotEquals("已添加到本地通讯录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownStoreShowsTheErrorLayout() {
        // Repeats open's steps without its wait, because on error the loading view never hides;
        // the error shows up as a toast.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(StoreDetailsLauncher.class).startActivity(caller, "no-such-store");
        Activity screen = Host.open(StoreDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
        Host.await(() -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_view).getVisibility());
    }
}
