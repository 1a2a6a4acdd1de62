/*
 * Exercises CustomerSelectorLauncher end to end. open() starts the launcher from a plain host
 * activity, takes the intent it recorded and builds CustomerSelectorActivity from it. The tests
 * then tap rows, search, open the picked-customers dialog and confirm, reading the result back
 * with parseResultCustomers. Along the way they check the query parameters the screen sent to the
 * fake backend, the selection counter and the row markers. The screen controller is kept in a
 * field so tearDown can take it through pause, stop and destroy before the backend stops.
 */
package com.dalvedor.android.biz.business.customer.company;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.customer.company.activity.CustomerSelectorActivity;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.widget.SearchView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;

/** AP-18: picking my customers (from the server) through CustomerSelectorLauncher. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSelectorLauncherTest {
    /**
     * Kept so tests can inspect, by endpoint path, the requests the screen sent.
     */
    private FakeBackend backend;
    private Activity host;
    /**
     * Set by open(); it stays null if a test fails before opening a screen, which tearDown checks.
     */
    private ActivityController<CustomerSelectorActivity> screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Only a screen that open() built is torn down, following the activity lifecycle order
        // pause, stop, destroy.
        if (screen != null) screen.pause().stop().destroy();
        Host.stopBackend();
    }

    /**
     * Starts the launcher with request code 9 and checks the host recorded it with that code.
     * Robolectric only records the start, so the screen is built here from the recorded intent.
     * Measuring and laying out at 1000 by 3000 pixels gives the list room to bind every loaded
     * row, so findViewHolderForAdapterPosition returns a holder for each position.
     */
    private RecyclerView open(CustomerSelectorLauncher launcher) throws Exception {
        launcher.startForResult(9);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9, started.requestCode);
        screen = Robolectric.buildActivity(CustomerSelectorActivity.class, started.intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.mRvCustomerSelector);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Collects the company name of every row; this only works while every position is bound, which
     * the tall layout in open() and the preceding awaits make so for the lists used here.
     */
    private static List<String> companies(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_company_name)).getText().toString());
        }
        return names;
    }

    /**
     * Taps a row, then idles the main looper so work posted by the click, such as the counter
     * update, has run before the test asserts.
     */
    private void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void searchingAndPickingSeveralReturnsThem() throws Exception {
        // This configuration keeps more than one pick at once, as the counter reaching 2 below
        // shows.
        RecyclerView list = open(CustomerSelectorLauncher.forActivity(host).withString("选择客户").withBoolean(true));
        await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(Arrays.asList("锦城房产经纪有限公司", "天府置业", "锦官城商贸中心"), companies(list));
        // The first request is the initial load; joining its parameters with slashes lets one
        // assertion check user 1001, queryType 2, page 1, page size 10 and city -1.
        ReceivedRequest first = backend.received("api/CustomerManage/GetMyCustomerList").get(0);
        assertEquals("1001/2/1/10/-1", first.param("dalvedorUserID") + "/" + first.param("queryType") + "/" + first.param("Page")
                + "/" + first.param("pageSize") + "/" + first.param("cityID"));
        click(list, 0);

        SearchView search = screen.get().findViewById(R.id.mSearchView);
        // The search sends a second request; the pick made on the full list stays counted, so one
        // tap on the filtered list brings the counter to 2.
        search.setText("吴敏");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("天府置业", companies(list).get(0));
        ReceivedRequest sent = backend.received("api/CustomerManage/GetMyCustomerList").get(1);
        // The keyword request uses queryType 1, unlike the 2 of the initial load.
        assertEquals("吴敏/1", sent.param("keyword") + "/" + sent.param("queryType"));
        click(list, 0);
        assertEquals("2", ((TextView) screen.get().findViewById(R.id.mTvSelectCount)).getText().toString());

        // The title bar menu confirms; the result lists the picks in pick order, first the one
        // from the full list, then the one from the search result.
        screen.get().findViewById(R.id.mTvTitleBarMenu).performClick();
        assertTrue(screen.get().isFinishing());
        List<Customer.CustomerModel> picked = CustomerSelectorLauncher.parseResultCustomers(shadowOf(screen.get()).getResultIntent());
        assertEquals(2, picked.size());
        assertEquals("锦城房产经纪有限公司", picked.get(0).getCompany());
        assertEquals("7a3e0c10-0002-4f2b-8c6d-00000000c002", picked.get(1).getPKCompany());
    }

    @Test
    public void singleSelectKeepsOnePickVipOnlyHidesOthersAndNoneIsRefused() throws Exception {
        // With withBooleanExtra(true) only two of the three customers are listed and a second tap
        // replaces the first pick, as the assertions below check.
        RecyclerView list = open(CustomerSelectorLauncher.forActivity(host).withBooleanExtra(true));
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(Arrays.asList("锦城房产经纪有限公司", "锦官城商贸中心"), companies(list));

        // Confirming with nothing picked only toasts; the screen stays open.
        screen.get().findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.get().isFinishing());

        click(list, 0);
        // Tapping a second row replaces the first pick: the counter stays at 1 and row 0 loses its
        // marker.
        click(list, 1);
        assertEquals("1", ((TextView) screen.get().findViewById(R.id.mTvSelectCount)).getText().toString());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvSelected).isSelected());
        screen.get().findViewById(R.id.mTvTitleBarMenu).performClick();
        List<Customer.CustomerModel> picked = CustomerSelectorLauncher.parseResultCustomers(shadowOf(screen.get()).getResultIntent());
        assertEquals(1, picked.size());
        assertEquals("锦官城商贸中心", picked.get(0).getCompany());
        // The customer-count view stays visible in this mode too.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.mCvCustomerNumber).getVisibility());
    }

    @Test
    public void unpickingInTheSelectedDialogUnmarksTheRow() throws Exception {
        RecyclerView list = open(CustomerSelectorLauncher.forActivity(host).withBoolean(true));
        await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        click(list, 0);
        click(list, 2);
        // Tapping the count view opens a dialog listing the picks. ShadowDialog returns the latest
        // shown dialog, and its list needs its own measure and layout before its rows can be read.
        screen.get().findViewById(R.id.mCvCustomerNumber).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView picked = dialog.findViewById(R.id.mRvCustomerSelected);
        picked.measure(0, 0);
        picked.layout(0, 0, 1000, 2000);
        assertEquals(Arrays.asList("锦城房产经纪有限公司", "锦官城商贸中心"), companies(picked));

        // Tapping a row in the dialog drops that pick; after dismissing and idling, the main list
        // shows only row 2 still marked and the counter falls to 1.
        picked.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.dismiss();
        shadowOf(getMainLooper()).idle();
        assertEquals("1", ((TextView) screen.get().findViewById(R.id.mTvSelectCount)).getText().toString());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvSelected).isSelected());
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mIvSelected).isSelected());
    }
}
