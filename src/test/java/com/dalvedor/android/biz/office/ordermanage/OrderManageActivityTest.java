/*
 * Robolectric tests that drive the order-management list against a fake backend, which is started
 * fresh and signed into before each test and stopped after it. Each test opens the list through
 * the router launcher from a throwaway caller activity, picks a status tab and waits for the
 * asynchronous load. It then reads cell texts through helpers that force a layout, so that view
 * holders exist. The checks cover keyword search, the receipt and details screens opened from a
 * row, the receipts, contracts and invoice on a details screen, and paging at the end of the list.
 */
package com.dalvedor.android.biz.office.ordermanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.router.OrderManagementLauncher;
import com.dalvedor.android.biz.office.order.v2.details.ReceiptDetailsV2Activity;
import com.dalvedor.android.biz.office.ordermanage.orderDetail.OrderDetailActivity;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** OF-16 my orders by status, OF-17 one order's details. */
@RunWith(RobolectricTestRunner.class)
public class OrderManageActivityTest {
    /**
     * Per-test fake server: used to seed its store with orders and to read back the requests the
     * screens sent.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        // The backend is started before signing in, and tearDown closes the screens before
        // stopping it.
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Without a measure and layout pass, a RecyclerView creates no view holders, and
     * findViewHolderForAdapterPosition returns null. The 1000 x 5000 px bounds are tall enough for
     * every row the tests expect.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /**
     * Returns the text of view id in every row, in adapter order. It throws if a row has no holder
     * after layout, or if the view is not a TextView.
     */
    private static List<String> column(RecyclerView list, int id) {
        laidOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Goes through OrderManagementLauncher.startActivityNew instead of building the intent itself,
     * so the route mapping is checked too. It asserts the started component, then opens that exact
     * intent.
     */
    private Activity openList() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(OrderManagementLauncher.class).startActivityNew(caller, 0, "", 0);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(OrderManageActivity.class.getName(), started.getComponent().getClassName());
        return Host.open(OrderManageActivity.class, started);
    }

    @Test
    public void pendingPaymentOrdersAreSearchedAndOpenTheirReceiptAndDetails() {
        Activity screen = openList();
        RecyclerView list = screen.findViewById(R.id.mRvOrderManage);
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        // Index 1 is the tab whose rows carry a visible btn_deal. The test of the tab at index 2
        // expects that button GONE.
        tabs.getTabAt(1).select();
        // Rows arrive asynchronously, so the test waits for the count rather than asserting at
        // once.
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("京华置业有限公司", "锦城房产经纪有限公司"), column(list, R.id.tv_company));
        assertEquals(Arrays.asList("¥8800.00", "¥1200.00"), column(list, R.id.tv_amount));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_deal).getVisibility());

        SearchView search = screen.findViewById(R.id.mSearchView);
        search.setText("京华");
        // The search runs on the IME search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> list.getAdapter().getItemCount() == 1);
        // Only the latest GetOrderList request is checked, because the tab switch already sent
        // earlier ones without the keyword.
        assertEquals("京华", backend.received("api/DalvedorOrder/GetOrderList").get(backend.received("api/DalvedorOrder/GetOrderList").size() - 1).param("keyword"));

        // laidOut is called again because the filtered result replaced the rows, and holders must
        // be rebound before position 0 can be found.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_deal).performClick();
        Intent receipt = Host.nextStarted(ReceiptDetailsV2Activity.class);
        Activity receiptScreen = Host.open(ReceiptDetailsV2Activity.class, receipt);
        Host.await(() -> text(receiptScreen, R.id.mTvCompanyName).length() > 0);
        // The receipt screen shows the same 8800.00 as the list row, behind its own label.
        assertEquals("实付金额：¥8800.00", text(receiptScreen, R.id.mTvSellAmountTotal));

        // A tap on the row itself, not on btn_deal, opens OrderDetailActivity.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = Host.nextStarted(OrderDetailActivity.class);
        Activity detailsScreen = Host.open(OrderDetailActivity.class, details);
        Host.await(() -> text(detailsScreen, R.id.tv_company).length() > 0);
        assertEquals("京华置业有限公司", text(detailsScreen, R.id.tv_company));
        assertEquals("FX202404110002", text(detailsScreen, R.id.tv_order_id));
        // The details screen formats the amount with a space after ¥, unlike the list's
        // "¥8800.00".
        assertEquals("¥ 8800.00", text(detailsScreen, R.id.tv_pay_amount));
    }

    @Test
    public void validOrderShowsItsReceiptsContractsAndLatestInvoice() {
        Activity screen = openList();
        RecyclerView list = screen.findViewById(R.id.mRvOrderManage);
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        tabs.getTabAt(2).select();
        Host.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_deal).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity details = Host.open(OrderDetailActivity.class, Host.nextStarted(OrderDetailActivity.class));
        Host.await(() -> text(details, R.id.tv_company).length() > 0);
        assertEquals("¥ 3600.00", text(details, R.id.tv_actually_amount));
        assertEquals(Arrays.asList("¥3600.00"), column(details.findViewById(R.id.rv_collection), R.id.tv_collection_amount));
        assertEquals(Arrays.asList("待审核"), column(details.findViewById(R.id.rv_contracts), R.id.tv_contract_status));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_invoice).getVisibility());
        assertEquals("已开票", text(details, R.id.tv_invoice_status));
        assertEquals("2024-03-05", text(details, R.id.tv_invoice_time));
    }

    @Test
    public void theEndOfTheListLoadsItsNextPage() {
        // The tab at index 1 listed two orders in the first test. Ten copies of one of them bring
        // this to twelve, so the test expects a first page of ten and a second page of two.
        JsonObject order = backend.store().where("office-order-v2", "statusCode", 1).get(0);
        for (int i = 0; i < 10; i++) backend.store().table("office-order-v2").add(order.deepCopy());
        Activity screen = openList();
        ((TabLayout) screen.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        BaseQuickAdapter<?, ?> orders = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.mRvOrderManage)).getAdapter();
        Host.await(() -> orders.getData().size() == 10);
        // Triggers the adapter's load-more as if the list had been scrolled to its end.
        orders.getLoadMoreModule().loadMoreToLoading();
        Host.await(() -> orders.getData().size() == 12);
        List<com.dalvedor.server.ReceivedRequest> sent = backend.received("api/DalvedorOrder/GetOrderList");
        // The follow-up request must ask for page "2".
        assertEquals("2", sent.get(sent.size() - 1).param("page"));
    }
}
