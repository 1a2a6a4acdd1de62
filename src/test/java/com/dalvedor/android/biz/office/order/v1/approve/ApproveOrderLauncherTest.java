/*
 * Drives the approve-order route end to end against a fake backend. A launcher call from a bare
 * caller activity must start ApproveOrderActivity. That screen then forwards to the receipt, the
 * order list or the fixed-package list and finishes itself. Each test starts the backend and signs
 * in before opening any screen, and tearDown closes screens before stopping the backend. Some
 * tests reach ApproveOrderActivity through the approval details screen instead, tapping the
 * applicant's action once its text has loaded. Results are checked on the started intents, on the
 * requests the backend recorded and on the rows in its store.
 */
package com.dalvedor.android.biz.office.order.v1.approve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.business.login.api.LoginRepository;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.router.ApproveOrderLauncher;
import com.dalvedor.android.biz.office.order.v1.approve.activity.ApproveOrderActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.AddOrderListActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.ReceiptDetailsActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packagefixed.StorePackageFixedListActivity;
import com.dalvedor.android.biz.today.api.router.ApproveDetailsLauncher;
import com.dalvedor.android.biz.today.approve.details.ApproveDetailsActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;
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

/** OF-14: acting on an approved legacy order (record 802): resubmit it to its receipt, or reopen it. */
@RunWith(RobolectricTestRunner.class)
public class ApproveOrderLauncherTest {
    /**
     * Set in setUp and read by the tests to inspect recorded requests and stored tables.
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
     * Starts the route through the launcher and asserts that its intent names
     * ApproveOrderActivity, then opens that screen from that very intent; operateType and
     * approveRecordID pass straight through to the launcher.
     */
    private static Activity open(int operateType, int approveRecordID) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(ApproveOrderLauncher.class).startActivity(caller, operateType, approveRecordID);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(ApproveOrderActivity.class.getName(), started.getComponent().getClassName());
        return Host.open(ApproveOrderActivity.class, started);
    }

    @Test
    public void theApprovedOrderIsSubmittedAndItsReceiptShown() {
        // operateType 1 on record 802 submits the order: the screen starts the receipt and
        // finishes with no further taps.
        Activity screen = open(1, 802);
        Intent receipt = Host.awaitStarted(ReceiptDetailsActivity.class);
        assertTrue(screen.isFinishing());

        // The Orders parameter of the first recorded order-task request is itself a JSON string,
        // so it is parsed again to read the description carried over from the approval.
        JsonObject task = JsonParser.parseString(backend.received("Common/AddDalvedorOrderTask").get(0).param("Orders")).getAsJsonObject();
        assertEquals("老客户优惠", task.get("Description").getAsString());
        // Exactly one task row exists afterwards, so the submit was sent only once.
        assertEquals(1, backend.store().table("office-order-tasks").size());

        Activity receiptScreen = Host.open(ReceiptDetailsActivity.class, receipt);
        assertEquals("实付金额：¥1800.00", ((TextView) receiptScreen.findViewById(R.id.mTvSellAmountTotal)).getText().toString());
        assertEquals("锦城房产经纪有限公司", ((TextView) receiptScreen.findViewById(R.id.mTvCompanyName)).getText().toString());
    }

    @Test
    public void editingReopensTheOrderList() {
        // operateType 2 on the same record opens the order list for the record's company,
        // finishes, and sends no order task.
        Activity screen = open(2, 802);
        Intent list = Host.awaitStarted(AddOrderListActivity.class);
        assertEquals("7a3e0c10-0001-4f2b-8c6d-00000000c001", list.getStringExtra("EXTRA_PK_COMPANY"));
        assertTrue(screen.isFinishing());
        assertEquals(0, backend.received("Common/AddDalvedorOrderTask").size());
    }

    /**
     * Opens the approval details screen for a record through its own launcher, without the
     * ApproveOrderLauncher check that open makes.
     */
    private static Activity details(int approveRecordID) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(ApproveDetailsLauncher.class).startActivity(caller, approveRecordID);
        return Host.open(ApproveDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /** Taps the applicant's action once it reads the text. */
    private static void tapOperate(Activity details, String text) {
        TextView operate = details.findViewById(R.id.mTvApplicantOperate);
        // The action's text appears only after the details load, so a click made earlier would hit
        // an empty or different action.
        Host.await(() -> text.equals(operate.getText().toString()));
        operate.performClick();
    }

    @Test
    public void herOrderAgreedIn审批管理IsProcessedToItsReceipt() {
        // The signed-in user first agrees record 901 and confirms in the dialog; the success toast
        // marks the end of that request.
        Activity approver = details(901);
        Host.await(() -> ((TextView) approver.findViewById(R.id.mTvApproveNumber)).getText().toString().equals("审批编号：SP000901"));
        approver.findViewById(R.id.mTvAgree).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> "审批成功".equals(ShadowToast.getTextOfLatestToast()));

        // The user cache is then swapped for another account's login, fetched blocking from the
        // login repository, before the details are reopened and the order-processing action is
        // tapped.
        UserCache.update(RuntimeEnvironment.getApplication(), LoginRepository.getInstance(RuntimeEnvironment.getApplication())
                .getLoginInfo("lina", Host.PASSWORD, "test-device").blockingFirst());
        tapOperate(details(901), "处理订单");
        // Here ApproveOrderActivity is started from the details screen, so its intent is awaited
        // rather than taken from a caller.
        Host.open(ApproveOrderActivity.class, Host.awaitStarted(ApproveOrderActivity.class));
        Activity receipt = Host.open(ReceiptDetailsActivity.class, Host.awaitStarted(ReceiptDetailsActivity.class));
        assertEquals("实付金额：¥4400.00", ((TextView) receipt.findViewById(R.id.mTvSellAmountTotal)).getText().toString());
    }

    @Test
    public void aRejectedOrderIsReappliedFromItsDetails() {
        // Record 904's action reads as reapply; the route ends on the fixed-package list, whose
        // company extra uses a different key than the order list's.
        tapOperate(details(904), "重新申请");
        Host.open(ApproveOrderActivity.class, Host.awaitStarted(ApproveOrderActivity.class));
        Intent fixed = Host.awaitStarted(StorePackageFixedListActivity.class);
        assertEquals("7a3e0c10-0005-4f2b-8c6d-00000000c005", fixed.getStringExtra("extraPkCompany"));
    }

    @Test
    public void anUnknownRecordOffersToFetchAgain() {
        // Record 999 has no data on the backend; after the single source-data request, settling
        // lets the failure show its dialog, whose message asks to fetch again.
        open(1, 999);
        Host.await(() -> backend.received("getApproveSourceData").size() == 1);
        Host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("获取审批订单数据失败，请重新获取。",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
