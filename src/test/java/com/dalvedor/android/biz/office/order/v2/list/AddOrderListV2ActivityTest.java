/*
 * Runs the cashier screen where a v2 order is put together. The screen loads goods, split and
 * coupon data from the fake backend. Each goods row opens a package dialog whose choice is added
 * to the receipt, and the create button asks for a remark before posting CreateOrder and starting
 * the receipt screen. Helpers open the screen, lay out RecyclerViews by hand so view holders exist
 * at fixed positions, pick list items, and submit an order, returning the first item line of the
 * CreateOrder body. Tests check dialog totals, page totals, the submitted lines, and the checks
 * that block a submission.
 */
package com.dalvedor.android.biz.office.order.v2.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.router.AddOrderV2Launcher;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.SelectCouponActivity;
import com.dalvedor.android.biz.office.order.v2.details.ReceiptDetailsV2Activity;
import com.dalvedor.android.biz.office.order.v2.goods.contract.combo.ContractComboPickDialog;
import com.dalvedor.android.biz.office.order.v2.list.activity.AddOrderListV2Activity;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** OF-02: building a v2 order at the cashier and submitting it for payment. */
@RunWith(RobolectricTestRunner.class)
public class AddOrderListV2ActivityTest {
    /**
     * Set in setUp and read to wait on requests and inspect the CreateOrder bodies.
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

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aVrCameraIsAddedAndTheOrderGoesToItsReceipt() {
        // The cashier is reached through the router launcher with a customer id and name, and the
        // captured intent must target AddOrderListV2Activity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(AddOrderV2Launcher.class)
                .startActivity(caller, "7a3e0c10-0001-4f2b-8c6d-00000000c001", "锦城房产经纪有限公司");
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(AddOrderListV2Activity.class.getName(), started.getComponent().getClassName());
        Activity screen = Host.open(AddOrderListV2Activity.class, started);
        // The test waits for the goods request and then settles, so the response is bound to rows
        // before they are read.
        Host.await(() -> backend.received("api/DalvedorGoods/GetDalvedorGoodsList").size() == 1);
        Host.settle();

        RecyclerView rows = screen.findViewById(R.id.mRvAddOrder);
        rows.measure(0, 0);
        // A 5000-pixel-tall layout box gives holders even to far positions, such as 13 in later
        // tests.
        rows.layout(0, 0, 1000, 5000);
        assertEquals("VR相机", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvGoodsName)).getText().toString());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvSelectionPackage).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        assertEquals("专业版", ((TextView) goods.findViewById(R.id.mTvProduct)).getText().toString());
        // One press of quantity add makes the quantity 2, as the submitted line shows, and the
        // total 5000.00, which is 2500.00 per unit.
        goods.findViewById(R.id.mIbQuantityAdd).performClick();
        assertEquals("¥5000.00", ((TextView) goods.findViewById(R.id.mTvPayAmount)).getText().toString());
        goods.findViewById(R.id.mTvAddToReceipt).performClick();
        Host.settle();
        assertEquals("¥5000.00", text(screen, R.id.mTvPayAmount));

        // Creating the order first shows a remark AlertDialog, and only its positive button sends
        // CreateOrder.
        screen.findViewById(R.id.mTvCreateOrder).performClick();
        Host.settle();
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the receipt screen to start ensures the CreateOrder body has been recorded
        // before it is read.
        Intent receipt = Host.awaitStarted(ReceiptDetailsV2Activity.class);

        JsonObject task = JsonParser.parseString(backend.received("api/DalvedorOrder/CreateOrder").get(0).body).getAsJsonObject();
        // setScale(2) without a rounding mode turns 5000 into 5000.00, and it would throw
        // ArithmeticException if the amount had more than two significant decimal places.
        assertEquals("5000.00", task.get("payAmount").getAsBigDecimal().setScale(2).toPlainString());
        JsonObject line = task.getAsJsonArray("items").get(0).getAsJsonObject();
        // The line carries item id 302 and the quantity 2 set in the dialog.
        assertEquals(302, line.get("dalvedorGoodsItemID").getAsInt());
        assertEquals(2, line.get("quantity").getAsInt());

        Activity receiptScreen = Host.open(ReceiptDetailsV2Activity.class, receipt);
        assertEquals("实付金额：¥5000.00", text(receiptScreen, R.id.mTvSellAmountTotal));
        assertEquals("锦城房产经纪有限公司", text(receiptScreen, R.id.mTvCompanyName));
    }

    @Test
    public void aSplitAboveTheTotalIsRefused() {
        Activity screen = Host.open(AddOrderListV2Activity.class, AddOrderListV2Activity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), "7a3e0c10-0001-4f2b-8c6d-00000000c001", "锦城房产经纪有限公司"));
        // This test waits for the split info request rather than the goods list before using the
        // rows.
        Host.await(() -> backend.received("api/DalvedorOrder/GetOrderDivideInfo").size() == 1);
        Host.settle();
        RecyclerView rows = screen.findViewById(R.id.mRvAddOrder);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        // Row 1's default package is added unchanged.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvSelectionPackage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvAddToReceipt).performClick();
        Host.settle();

        ((androidx.appcompat.widget.SwitchCompat) screen.findViewById(R.id.sw_split_deal)).setChecked(true);
        ((android.widget.EditText) screen.findViewById(R.id.et_split_deal_count)).setText("3000");
        // With splitting switched on at 3000, the split is above the order total, so the create
        // click only shows a toast.
        screen.findViewById(R.id.mTvCreateOrder).performClick();
        assertEquals("当前分单的金额大于总金额，请重新分单", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No order was sent, which also means the remark dialog step was never reached.
        assertEquals(0, backend.received("api/DalvedorOrder/CreateOrder").size());
    }

    /** The cashier as the customer picker opens it, its goods loaded; the rows laid out. */
    private Activity openCashier() {
        // Opened directly through the companion createIntent, skipping the router.
        Activity screen = Host.open(AddOrderListV2Activity.class, AddOrderListV2Activity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), "7a3e0c10-0001-4f2b-8c6d-00000000c001", "锦城房产经纪有限公司"));
        Host.await(() -> backend.received("api/DalvedorGoods/GetDalvedorGoodsList").size() == 1);
        Host.settle();
        return screen;
    }

    /**
     * Lays out the list again on every call because adding to the receipt rebinds rows, so a
     * holder fetched earlier may no longer match the position.
     */
    private static android.view.View row(Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.mRvAddOrder);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The package pickers in these tests present their choices in mRvContractCombo.
     */
    private static void pick(Dialog picker, int position) {
        pick((RecyclerView) picker.findViewById(R.id.mRvContractCombo), position);
    }

    private static void pick(RecyclerView list, int position) {
        // The same manual measure and layout as for rows, with a shorter box because picker lists
        // are short.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Submits the cashier's order with its remark; the first line the server received. */
    private JsonObject submit(Activity screen) throws InterruptedException {
        // This is a real 600 ms wall-clock pause, not Robolectric scheduler time, so every test
        // that submits takes that much longer.
        Thread.sleep(600);
        screen.findViewById(R.id.mTvCreateOrder).performClick();
        Host.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The order body is read only after the receipt screen has started.
        Host.awaitStarted(ReceiptDetailsV2Activity.class);
        JsonObject task = JsonParser.parseString(backend.received("api/DalvedorOrder/CreateOrder").get(0).body).getAsJsonObject();
        return task.getAsJsonArray("items").get(0).getAsJsonObject();
    }

    @Test
    public void theCorporateWebsiteMonthsAreRaised() {
        Activity screen = openCashier();
        // Row 3's dialog shows 13 months after a single press of the months add button.
        row(screen, 3).findViewById(R.id.mTvSelectionPackage).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        goods.findViewById(R.id.mIbMonthsAdd).performClick();
        assertEquals("13", ((TextView) goods.findViewById(R.id.mTvMonths)).getText().toString());
    }

    @Test
    public void aContractComboIsPickedAddedAndSubmitted() throws Exception {
        Activity screen = openCashier();
        // Position 8 is checked to be the electronic signing goods before its dialog is used.
        assertEquals("电子签约", ((TextView) row(screen, 8).findViewById(R.id.mTvGoodsName)).getText().toString());
        row(screen, 8).findViewById(R.id.mTvSelectionPackage).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        // Tapping the product opens a ContractComboPickDialog, and the test waits for that type
        // before picking from it.
        goods.findViewById(R.id.mTvProduct).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof ContractComboPickDialog);
        // Combo 1 sets the product name, a quantity of 200 and a total of 2000.00 together,
        // without any use of the quantity buttons.
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals("标准签约套餐 200份 ¥2000.00", ((TextView) goods.findViewById(R.id.mTvProduct)).getText() + " "
                + ((TextView) goods.findViewById(R.id.mTvQuantity)).getText() + " " + ((TextView) goods.findViewById(R.id.mTvPayAmount)).getText());
        goods.findViewById(R.id.mTvAddToReceipt).performClick();
        Host.settle();
        // After adding, the row shows the combo's name as its package and 2000.00 as its amount.
        assertEquals("标准签约套餐 ¥2000.00", ((TextView) row(screen, 8).findViewById(R.id.mTvSelectionPackage)).getText() + " "
                + ((TextView) row(screen, 8).findViewById(R.id.mTvGoodsAmount)).getText());

        JsonObject line = submit(screen);
        // The combo line is sent with goods id 19, the combo's quantity of 200, and the combo name
        // as customDalvedorGoodsItemName.
        assertEquals(19, line.get("dalvedorGoodsID").getAsInt());
        assertEquals(200, line.get("quantity").getAsInt());
        assertEquals("标准签约套餐", line.get("customDalvedorGoodsItemName").getAsString());
        assertEquals("2000.00", line.get("payAmount").getAsBigDecimal().setScale(2).toPlainString());
    }

    @Test
    public void aVr3dPackageIsPickedAddedAndSubmitted() throws Exception {
        Activity screen = openCashier();
        assertEquals("VR3D", ((TextView) row(screen, 13).findViewById(R.id.mTvGoodsName)).getText().toString());
        // The VR3D picker is used right after the tap with no wait, and its choices are also found
        // under mRvContractCombo.
        row(screen, 13).findViewById(R.id.mTvSelectionPackage).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        goods.findViewById(R.id.mTvProduct).performClick();
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals("VR3D高级套餐 30套 ¥7800.00", ((TextView) goods.findViewById(R.id.mTvProduct)).getText() + " "
                + ((TextView) goods.findViewById(R.id.mTvQuantity)).getText() + " " + ((TextView) goods.findViewById(R.id.mTvPayAmount)).getText());
        goods.findViewById(R.id.mTvAddToReceipt).performClick();
        Host.settle();
        assertEquals("VR3D高级套餐 ¥7800.00", ((TextView) row(screen, 13).findViewById(R.id.mTvSelectionPackage)).getText() + " "
                + ((TextView) row(screen, 13).findViewById(R.id.mTvGoodsAmount)).getText());

        JsonObject line = submit(screen);
        // The package is sent as item id 3002 with its quantity of 30 and its name as the custom
        // item name.
        assertEquals(3002, line.get("dalvedorGoodsItemID").getAsInt());
        assertEquals(30, line.get("quantity").getAsInt());
        assertEquals("VR3D高级套餐", line.get("customDalvedorGoodsItemName").getAsString());
    }

    @Test
    public void aCouponWhoseConditionIsNoLongerMetIsNotDeducted() {
        Activity screen = openCashier();
        // The discount tickets must have loaded before the discount field can offer any coupon.
        Host.await(() -> backend.received("Ticket/GetDiscountTickets").size() == 1);
        Host.settle();
        row(screen, 1).findViewById(R.id.mTvSelectionPackage).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        goods.findViewById(R.id.mTvAddToReceipt).performClick();
        Host.settle();
        // Coupons are chosen in a separate SelectCouponActivity, and its result intent is handed
        // back to the cashier through receiveResult.
        screen.findViewById(R.id.tv_discount_amount).performClick();
        Intent select = Host.awaitStarted(SelectCouponActivity.class);
        Activity coupons = Host.open(SelectCouponActivity.class, select);
        pick((RecyclerView) coupons.findViewById(R.id.mRvCoupon), 0);
        shadowOf(screen).receiveResult(select, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // With the first coupon applied, the order pays 2300.00.
        assertEquals("¥2300.00", text(screen, R.id.mTvPayAmount));

        // Reopening row 1 and choosing option 0 changes the package, after which the coupon's
        // condition no longer holds and the total of 1500.00 has no deduction.
        row(screen, 1).findViewById(R.id.mTvSelectionPackage).performClick();
        goods = ShadowDialog.getLatestDialog();
        goods.findViewById(R.id.mTvProduct).performClick();
        pick((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions), 0);
        goods.findViewById(R.id.mTvAddToReceipt).performClick();
        Host.settle();
        assertEquals("¥1500.00", text(screen, R.id.mTvPayAmount));
    }
}
