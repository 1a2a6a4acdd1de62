/*
 * Drives the approved-order launcher in Robolectric against a fake backend that each test starts
 * and signs into, and stops afterwards. Each test starts a bare caller activity and asks the
 * router for a launcher. It reads back the intent the launcher fired and opens the target screen
 * with that same intent. Results are checked on the next started screen, on dialogs and toasts,
 * and on the JSON bodies the backend recorded for CreateOrder. Operate type 1 creates the order
 * and leads to the receipt screen, and type 2 returns to the cashier.
 */
package com.dalvedor.android.biz.office.order.v2.approve;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.router.ApproveOrderV2Launcher;
import com.dalvedor.android.biz.office.order.v2.details.ReceiptDetailsV2Activity;
import com.dalvedor.android.biz.office.order.v2.list.activity.AddOrderListV2Activity;
import com.dalvedor.android.biz.today.api.router.ApproveDetailsLauncher;
import com.dalvedor.android.biz.today.approve.details.ApproveDetailsActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OF-04: acting on an approved v2 order: create it and go to payment, or reopen it at the cashier. */
@RunWith(RobolectricTestRunner.class)
public class ApproveOrderV2LauncherTest {
    /**
     * Handle from setUp, read by the tests to inspect what the screens sent.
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
     * Launching from a throwaway activity lets the test capture the routed intent with
     * getNextStartedActivity, so the router mapping and the extras it packs are covered as well as
     * the screen.
     */
    private Activity open(int operateType, int approveRecordID) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(ApproveOrderV2Launcher.class).startActivity(caller, operateType, approveRecordID);
        return Host.open(ApproveOrderV2Activity.class, shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void anApprovedOrderIsCreatedAndOpensItsReceipt() {
        // Operate type 1 on record 801 creates the order, and the approved-order screen finishes
        // itself once the receipt screen is started.
        Activity screen = open(1, 801);
        Intent receipt = Host.awaitStarted(ReceiptDetailsV2Activity.class);
        assertTrue(screen.isFinishing());
        // toPlainString avoids exponent notation, but scale still counts, so a body holding
        // 1500.00 would give "1500.00" and fail this check.
        assertEquals("1500", JsonParser.parseString(backend.received("api/DalvedorOrder/CreateOrder").get(0).body)
                .getAsJsonObject().get("payAmount").getAsBigDecimal().toPlainString());
        Activity receiptScreen = Host.open(ReceiptDetailsV2Activity.class, receipt);
        // The receipt shows the same amount with two decimals.
        assertEquals("实付金额：¥1500.00", ((TextView) receiptScreen.findViewById(R.id.mTvSellAmountTotal)).getText().toString());
    }

    /**
     * Same capture-and-open pattern as open, but for the approval details screen reached through
     * its own launcher.
     */
    private static Activity details(int approveRecordID) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(ApproveDetailsLauncher.class).startActivity(caller, approveRecordID);
        return Host.open(ApproveDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void anOrderAgreedIn审批管理IsProcessedFromItsDetails() {
        Activity approver = details(903);
        // The agree click waits until the record's approval number is shown, so it acts on loaded
        // data.
        Host.await(() -> ((TextView) approver.findViewById(R.id.mTvApproveNumber)).getText().toString().equals("审批编号：SP000903"));
        approver.findViewById(R.id.mTvAgree).performClick();
        // Agreeing first asks for confirmation in an AlertDialog, and only its positive button
        // sends the approval, which the success toast then confirms.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> "审批成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh details screen for the same record is opened, so the operate label reflects a
        // reload after approval and not the first screen's state.
        TextView operate = details(903).findViewById(R.id.mTvApplicantOperate);
        Host.await(() -> "处理订单".equals(operate.getText().toString()));

        operate.performClick();
        // The approved-order screen has to be opened from its captured intent before it can go on
        // to start the receipt.
        Host.open(ApproveOrderV2Activity.class, Host.awaitStarted(ApproveOrderV2Activity.class));
        Host.awaitStarted(ReceiptDetailsV2Activity.class);
        // Record 903 produces a pay amount of 2700 in the first CreateOrder body.
        assertEquals("2700", JsonParser.parseString(backend.received("api/DalvedorOrder/CreateOrder").get(0).body)
                .getAsJsonObject().get("payAmount").getAsBigDecimal().toPlainString());
    }

    @Test
    public void editingReopensTheCashierAndAMissingRecordOffersARetry() {
        // Operate type 2 on record 801 opens the cashier and passes the customer name in the
        // extraCompany extra.
        open(2, 801);
        Intent cashier = Host.awaitStarted(AddOrderListV2Activity.class);
        assertEquals("锦城房产经纪有限公司", cashier.getStringExtra("extraCompany"));

        // Record 999 does not load, so the screen shows an AlertDialog with the retry message
        // instead of going on.
        Activity missing = open(1, 999);
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("获取审批订单数据失败，请重新获取。", message.getText().toString());
        // Across the whole test neither record led to a CreateOrder request.
        assertEquals(0, backend.received("api/DalvedorOrder/CreateOrder").size());
    }
}
