/*
 * Exercises the receipt screen of a created order, which is opened through its companion
 * createIntent with an order id and filled from the fake backend. Payment rows are built through
 * the tab layout, an account picker dialog and the amount and remark fields, and then submitted
 * with the receive button. Tests check the CashReceipt body that is sent and the toasts that stop
 * incomplete or mixed rows before any request. They also check how many payment tabs appear for
 * different orders.
 */
package com.dalvedor.android.biz.office.order.v2.details;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** OF-03: collecting payment for a created v2 order from its receipt. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptDetailsV2ActivityTest {
    /**
     * Set in setUp and read to inspect the CashReceipt requests.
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
     * Text of a TextView found under a given root, used for rows as well as whole screens.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searching from the decor view covers every view in the activity's window.
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * A non-empty company name is taken as the sign that order data has loaded, so callers can
     * assert straight away.
     */
    private Activity open(int dalvedorOrderID) {
        Activity screen = Host.open(ReceiptDetailsV2Activity.class,
                ReceiptDetailsV2Activity.Companion.createIntent(RuntimeEnvironment.getApplication(), dalvedorOrderID));
        Host.await(() -> text(screen, R.id.mTvCompanyName).length() > 0);
        return screen;
    }

    /**
     * Opens the account picker from a payment row and clicks the option at the given position.
     */
    private static void pickAccount(View row, int position) {
        row.findViewById(R.id.mTvPaymentMethod).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions) != null);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions);
        // The options list is measured and laid out by hand because
        // findViewHolderForAdapterPosition returns null for positions that have no laid-out
        // holder.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Settling after the click lets the chosen account be written back into the row before the
        // caller reads it.
        Host.settle();
    }

    @Test
    public void cashReceiptIsRecorded() {
        // Order 3001 loads with an amount of 1200.00 and three payment tabs.
        Activity screen = open(3001);
        assertEquals("锦城房产经纪有限公司", text(screen, R.id.mTvCompanyName));
        assertEquals("实付金额：¥1200.00", text(screen, R.id.mTvSellAmountTotal));
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("微信收款", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());

        // Selecting the third tab (index 2) fills mLlContent with payment rows, and child 0 is the
        // single row present at first.
        tabs.getTabAt(2).select();
        View row = ((android.view.ViewGroup) screen.findViewById(R.id.mLlContent)).getChildAt(0);
        pickAccount(row, 1);
        // Option 1 of the picker shows up as the row's payment method.
        assertEquals("对公账户（招商银行）", text(row, R.id.mTvPaymentMethod));
        ((EditText) row.findViewById(R.id.mEtPaymentAmount)).setText("1200");
        ((EditText) row.findViewById(R.id.mEtDescription)).setText("转账到账");
        screen.findViewById(R.id.mBtnReceiveCashOpenOrder).performClick();
        // The screen finishing is what signals that the receipt went through.
        Host.await(screen::isFinishing);
        assertEquals("订单已收款成功", ShadowToast.getTextOfLatestToast());

        List<ReceivedRequest> sent = backend.received("api/DalvedorOrder/CashReceipt");
        JsonObject body = JsonParser.parseString(sent.get(0).body).getAsJsonObject();
        assertEquals(3001, body.get("dalvedorOrderID").getAsInt());
        JsonObject trade = body.getAsJsonArray("trades").get(0).getAsJsonObject();
        // This tab and account give tradeMode 11, and the typed 1200 is sent as 1200.00, so the
        // scale-sensitive comparison needs two decimals.
        assertEquals(11, trade.get("tradeMode").getAsInt());
        assertEquals("1200.00", trade.get("amount").getAsBigDecimal().toPlainString());
    }

    @Test
    public void receiptChecksTheRowsBeforeSending() {
        // With the rows empty, each click stops at the first missing field in the order account,
        // amount, remark, so fields are filled one at a time to reach each message.
        Activity screen = open(3001);
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        tabs.getTabAt(2).select();
        View row = ((android.view.ViewGroup) screen.findViewById(R.id.mLlContent)).getChildAt(0);
        screen.findViewById(R.id.mBtnReceiveCashOpenOrder).performClick();
        assertEquals("请选择收款方式", ShadowToast.getTextOfLatestToast());

        pickAccount(row, 1);
        screen.findViewById(R.id.mBtnReceiveCashOpenOrder).performClick();
        assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
        ((EditText) row.findViewById(R.id.mEtPaymentAmount)).setText("100");
        ((EditText) row.findViewById(R.id.mEtDescription)).setText("");
        screen.findViewById(R.id.mBtnReceiveCashOpenOrder).performClick();
        assertEquals("请输入收款备注", ShadowToast.getTextOfLatestToast());

        // A second row with another account is refused as a whole.
        row.findViewById(R.id.mIbAddOrDeletePaymentRecord).performClick();
        ((EditText) row.findViewById(R.id.mEtDescription)).setText("定金");
        // The add button on the first row appended a second row at child index 1.
        View second = ((android.view.ViewGroup) screen.findViewById(R.id.mLlContent)).getChildAt(1);
        // Option 2 picks a different account from the first row's option 1, which produces the
        // mixed-method refusal.
        pickAccount(second, 2);
        ((EditText) second.findViewById(R.id.mEtPaymentAmount)).setText("100");
        ((EditText) second.findViewById(R.id.mEtDescription)).setText("尾款");
        screen.findViewById(R.id.mBtnReceiveCashOpenOrder).performClick();
        assertEquals("多条收款记录，收款方式必须一致。", ShadowToast.getTextOfLatestToast());
        // None of the refused clicks reached the backend.
        assertEquals(0, backend.received("api/DalvedorOrder/CashReceipt").size());
    }

    @Test
    public void tabsFollowTheAmount() {
        // Order 3002 shows only two tabs, with a different default tab and the already-received
        // tab second.
        TabLayout big = open(3002).findViewById(R.id.mTabLayout);
        assertEquals(2, big.getTabCount());
        assertEquals("支付宝收款", big.getTabAt(big.getSelectedTabPosition()).getText());
        assertEquals("已收款", big.getTabAt(1).getText());
    }
}
