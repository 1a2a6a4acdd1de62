/*
 * Covers the legacy multi-product order list opened through AddOrderLauncher. Rows start line
 * screens for a result, and each returned line is added to the list and its totals. The create
 * button either makes an order task and its receipt, or sends the order for approval. setUp resets
 * the database and downloads the first data after signing in, so each test begins from freshly
 * loaded rows. Line screens are answered by hand: a test fills the line screen, clicks add, then
 * feeds its result intent back to the list with receiveResult, since Robolectric does not pass
 * results between activities. Coupons and the split screen follow the same start-then-return path.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.router.AddOrderLauncher;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.AddOrderListActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.MobileDalvedorOrderActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.ReceiptDetailsActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.SelectCouponActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.VrCameraOrderActivity;
import com.dalvedor.android.biz.office.order.v2.divide.OrderListDivideV2Activity;
import com.dalvedor.android.biz.widget.TitleBar;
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
import static org.robolectric.Shadows.shadowOf;

/** OF-05: a legacy multi-product order, built from its lines and submitted for its receipt or for approval. */
@RunWith(RobolectricTestRunner.class)
public class AddOrderListActivityTest {
    /**
     * Company of the standard tests; the order task's company key is checked against it.
     */
    private static final String COMPANY = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
        // The database is cleared and refilled for each test, so rows added by one test never show
        // up in the next.
        Host.resetDatabase();
        AppSettings.setAssetsFileSqlVersion(0);
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Opens the list for a company through the launcher and checks the started intent. It then
     * waits until at least one activity-type or discount-ticket request has been seen and settles,
     * so the rows and coupon count are loaded before a test taps anything.
     */
    private Activity openList(String pkCompany) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(AddOrderLauncher.class).startActivity(caller, pkCompany, "锦城房产经纪有限公司", true);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(AddOrderListActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Host.open(AddOrderListActivity.class, started);
        Host.await(() -> backend.received("api/FanxunPeople/GetActivityTypeList").size() + backend.received("Ticket/GetDiscountTickets").size() >= 1);
        Host.settle();
        return screen;
    }

    /**
     * RecyclerView binds no rows until it is measured and laid out, and
     * findViewHolderForAdapterPosition returns null for unbound positions; the tall 8000-pixel
     * layout keeps the later rows bound too.
     */
    private static void tapRow(Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.mRvAddOrder);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 8000);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_selection_package).performClick();
    }

    /** Adds a VR camera line (row 4) through its own screen, with the discount typed there. */
    private static void addCamera(Activity screen, String discount) {
        tapRow(screen, 4);
        // Row taps start the line screen for a result, so the intent is taken from the pending
        // started-for-result entry.
        Intent line = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VrCameraOrderActivity.class.getName(), line.getComponent().getClassName());
        Activity camera = Host.open(VrCameraOrderActivity.class, line);
        // A null discount leaves the field untouched, so the line keeps its full price.
        if (discount != null) ((EditText) camera.findViewById(R.id.et_input_discount)).setText(discount);
        camera.findViewById(R.id.tv_add_to_order).performClick();
        // The camera screen's result intent is delivered back to the list by hand; settling lets
        // the list update its rows and totals.
        shadowOf(screen).receiveResult(line, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        Host.settle();
    }

    @Test
    public void aCameraLineMakesAnOrderTaskAndItsReceipt() {
        Activity screen = openList(COMPANY);
        assertEquals("添加订单（2/2）", ((TitleBar) screen.findViewById(R.id.mTitleBar)).getTitleText());
        // With no discount the camera line costs 2000.00, and the button reads as creating a
        // receipt rather than submitting an application.
        addCamera(screen, null);
        assertEquals("¥2000.00", text(screen, R.id.mTvAmountOfSellPay));
        assertEquals("生成收款单", text(screen, R.id.mTvCreateOrder));

        // The create button opens a remark dialog; the typed remark becomes the task's
        // description.
        screen.findViewById(R.id.mTvCreateOrder).performClick();
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.mEtDescription)).setText("首单");
        remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent receipt = Host.awaitStarted(ReceiptDetailsActivity.class);

        // Orders is a JSON string inside the request parameters, parsed again to reach the company
        // key, the description and the lines.
        JsonObject task = JsonParser.parseString(backend.received("Common/AddDalvedorOrderTask").get(0).param("Orders")).getAsJsonObject();
        assertEquals(COMPANY, task.get("PKCompany").getAsString());
        assertEquals("首单", task.get("Description").getAsString());
        JsonObject line = task.getAsJsonArray("Orders").get(0).getAsJsonObject();
        assertEquals(20, line.get("orderItemID").getAsInt());
        // setScale(2) makes 2000 and 2000.0 both read as 2000.00; it would throw if the price
        // carried more than two decimals.
        assertEquals("2000.00", line.get("SellPrice").getAsBigDecimal().setScale(2).toPlainString());
        assertEquals(1, backend.store().table("office-order-tasks").size());

        Activity receiptScreen = Host.open(ReceiptDetailsActivity.class, receipt);
        assertEquals("实付金额：¥2000.00", text(receiptScreen, R.id.mTvSellAmountTotal));
    }

    @Test
    public void aDiscountSendsTheOrderForApprovalWithAReason() {
        Activity screen = openList(COMPANY);
        // A typed discount of 300 brings the total to 2000 - 300 = 1700.00, and the button turns
        // to submitting an application.
        addCamera(screen, "300");
        assertEquals("¥1700.00", text(screen, R.id.mTvAmountOfSellPay));
        assertEquals("提交申请", text(screen, R.id.mTvCreateOrder));

        screen.findViewById(R.id.mTvCreateOrder).performClick();
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty reason is refused with a toast and the dialog can be used
        // again; only a non-empty reason sends the request and finishes the list.
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.mEtDescription)).setText("老客户优惠");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> screen.isFinishing());

        // The approval request carries a JSON body, read here for its approval type; no order task
        // is made on this path.
        JsonObject body = JsonParser.parseString(backend.received("api/approveManage/saveApprove").get(0).body).getAsJsonObject();
        assertEquals(1, body.get("approveType").getAsInt());
        assertEquals("提交申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.received("Common/AddDalvedorOrderTask").size());
        // one approval, listed in 审批管理 for 张伟, the manager of the team, who may approve
        JsonObject made = backend.store().find("today-track-approvals", "approveRecordID", 910);
        assertEquals("老客户优惠", made.get("description").getAsString());
        assertEquals(1001, made.get("approver").getAsInt());
    }

    @Test
    public void theMobileAppIsRefusedToACompanyWithTheNamedPackage() {
        // This company already has the named mobile package, so the mobile-app row is refused
        // after the status request and no line screen starts.
        Activity screen = openList("7a3e0c10-0001-4f2b-8c6d-00000000c002");
        tapRow(screen, 3);
        Host.await(() -> backend.received("api/FanxunPeople/getMobileMealBusinessStatus").size() == 1);
        Host.settle();
        assertEquals("已开通手机冠名，不可同时开通普通手机梵讯", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.nextStarted(MobileDalvedorOrderActivity.class));
    }
    @Test
    public void aCouponComesOffTheTotalWithoutApproval() {
        Activity screen = openList(COMPANY);
        // No coupon applies to an empty order; once the camera line is added, one becomes
        // available.
        assertEquals("暂无可用", text(screen, R.id.mTvCoupon));
        addCamera(screen, null);
        assertEquals("1张可用", text(screen, R.id.mTvCoupon));

        // Picking the first coupon and returning its result takes 200 off, 2000.00 - 200.00 =
        // 1800.00, and the button stays on creating a receipt.
        screen.findViewById(R.id.mTvCoupon).performClick();
        Intent pick = Host.awaitStarted(SelectCouponActivity.class);
        Activity coupons = Host.open(SelectCouponActivity.class, pick);
        RecyclerView list = coupons.findViewById(R.id.mRvCoupon);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());

        assertEquals("¥1800.00", text(screen, R.id.mTvAmountOfSellPay));
        assertEquals("-¥200.00", text(screen, R.id.mTvCoupon));
        assertEquals("生成收款单", text(screen, R.id.mTvCreateOrder));
    }
    @Test
    public void theLinesAreSplitOnTheSplitScreen() {
        Activity screen = openList(COMPANY);
        ((TitleBar) screen.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        assertEquals("请先选择订单", ShadowToast.getTextOfLatestToast());
        addCamera(screen, null);

        ((TitleBar) screen.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        // Once a line is added, the split screen opens showing the list's 2000.00 total;
        // confirming and returning its result hides the split icon on the list.
        Intent split = Host.awaitStarted(OrderListDivideV2Activity.class);
        Activity divide = Host.open(OrderListDivideV2Activity.class, split);
        Host.settle();
        assertEquals("¥2000.00", text(divide, R.id.mTvSellAmount));
        divide.findViewById(R.id.mTvConfirm).performClick();
        shadowOf(screen).receiveResult(split, Activity.RESULT_OK, shadowOf(divide).getResultIntent());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.mIvOrderDivide).getVisibility());
    }
}
