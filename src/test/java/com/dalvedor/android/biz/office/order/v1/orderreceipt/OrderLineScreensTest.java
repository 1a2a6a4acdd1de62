/*
 * Exercises the line screens behind the legacy order list's rows: housing collection, the
 * mobile-app package, the per-user mobile app, custom development, the VR service and data import.
 * Each test opens the list for one company, taps a row's choose button and fills the line screen.
 * It then adds the line and delivers the screen's result intent back to the list, which shows the
 * line's price as the amount to pay. Screens that load a business status wait for that request
 * before asserting, and refusals are checked through the latest toast.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.router.AddOrderLauncher;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.AddOrderListActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.CustomDevelopmentOrderActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.DataImportOrderActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.HousingCollectionAddStoreActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.HousingCollectionOrderActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.MobileDalvedorAddPersonalActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.MobileDalvedorOrderActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.MobileDalvedorPackageOrderActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.VrServiceOrderActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** OF-06, OF-08 and OF-09, and OF-05's mobile-app and data-import lines: product lines configured from the legacy order's rows and returned to it. */
@RunWith(RobolectricTestRunner.class)
public class OrderLineScreensTest {
    /**
     * The single company that every test here opens the list for.
     */
    private static final String COMPANY = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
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
     * Measures and lays out a RecyclerView over a tall area so that the holders of its later rows,
     * up to row 9, are bound and can be found.
     */
    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView rows = screen.findViewById(id);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 8000);
        return rows;
    }

    /**
     * Unlike the order-list test, this waits for exactly one activity-type request before
     * settling.
     */
    private Activity openList() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(AddOrderLauncher.class).startActivity(caller, COMPANY, "锦城房产经纪有限公司", true);
        Activity screen = Host.open(AddOrderListActivity.class, shadowOf(caller).getNextStartedActivity());
        Host.await(() -> backend.received("api/FanxunPeople/GetActivityTypeList").size() == 1);
        Host.settle();
        return screen;
    }

    /** Taps the row's "choose" and answers the line screen it starts. */
    private static Intent tapRow(Activity list, int position) {
        laidOut(list, R.id.mRvAddOrder).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_selection_package).performClick();
        // Row taps start the line screen for a result at once, so the pending intent is read
        // straight away; it is later used to deliver the line's result.
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aStoreHousingCollectionLineNeedsAStoreAndALevel() {
        Activity list = openList();
        // Row 0 is housing collection; its year count starts at 1.0, and it needs both a store and
        // a level before it adds.
        Intent line = tapRow(list, 0);
        Activity housing = Host.open(HousingCollectionOrderActivity.class, line);
        Host.settle();
        assertEquals("1.0", text(housing, R.id.tv_buy_year_count));

        housing.findViewById(R.id.tv_add_to_order).performClick();
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());

        housing.findViewById(R.id.btn_add_store).performClick();
        Intent pick = Host.awaitStarted(HousingCollectionAddStoreActivity.class);
        Activity stores = Host.open(HousingCollectionAddStoreActivity.class, pick);
        // The store rows show only after the department status request, and only the second store
        // is picked.
        Host.await(() -> backend.received("GetCompanyDepartmentVipHouseBusinessStatus").size() == 1);
        Host.settle();
        laidOut(stores, R.id.rv_order_store_list).findViewHolderForAdapterPosition(1).itemView.performClick();
        stores.findViewById(R.id.btn_confirm_choose).performClick();
        shadowOf(housing).receiveResult(pick, Activity.RESULT_OK, shadowOf(stores).getResultIntent());

        housing.findViewById(R.id.tv_add_to_order).performClick();
        // With a store but no level the add is still refused; the levels list sits inside the
        // store account view and must be laid out before its first level is tapped, which prices
        // the line at 1200.00.
        assertEquals("请选择等级", ShadowToast.getTextOfLatestToast());
        RecyclerView levels = housing.findViewById(R.id.store_account_view).findViewById(R.id.rv_order_level_list);
        levels.measure(0, 0);
        levels.layout(0, 0, 1000, 2000);
        levels.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("¥1200.00", text(housing, R.id.tv_total_amount));
        housing.findViewById(R.id.tv_add_to_order).performClick();

        // Returning the line to the list puts its 1200.00 in the amount to pay.
        shadowOf(list).receiveResult(line, Activity.RESULT_OK, shadowOf(housing).getResultIntent());
        Host.settle();
        assertEquals("¥1200.00", text(list, R.id.mTvAmountOfSellPay));
    }

    @Test
    public void theMobileAppPackageIsPricedForTheCompanysHeadcountAndNamingNeedsTen() {
        Activity list = openList();
        // Row 1 is the mobile-app package; the company's headcount of 3 is shown after the status
        // request.
        Intent line = tapRow(list, 1);
        Activity mobile = Host.open(MobileDalvedorPackageOrderActivity.class, line);
        Host.await(() -> backend.received("getMobileMealBusinessStatus").size() == 1);
        Host.settle();
        assertEquals("3", text(mobile, R.id.mTvNumberOfCompany));

        // Naming needs at least ten users, so with three the switch is refused with a toast, and
        // the line is added at 1980.00.
        mobile.findViewById(R.id.mSwitchIsNamed).performClick();
        assertEquals("冠名至少开通10人", ShadowToast.getTextOfLatestToast());

        mobile.findViewById(R.id.mTvAddToOrder).performClick();
        shadowOf(list).receiveResult(line, Activity.RESULT_OK, shadowOf(mobile).getResultIntent());
        Host.settle();
        assertEquals("¥1980.00", text(list, R.id.mTvAmountOfSellPay));
    }
    @Test
    public void aPackagePriceAboveItsListPriceLeavesTheListPrice() {
        Activity list = openList();
        Activity mobile = Host.open(MobileDalvedorPackageOrderActivity.class, tapRow(list, 1));
        Host.await(() -> backend.received("getMobileMealBusinessStatus").size() == 1);
        Host.settle();
        // The edit dialog takes a package price; 3000 is above the 1980.00 list price, so after
        // confirming the shown amount stays 1980.00.
        mobile.findViewById(R.id.mIvEditAmount).performClick();
        AlertDialog price = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) price.findViewById(R.id.mEtDiscountAmount)).setText("3000");
        price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("¥1980.00", text(mobile, R.id.mTvAmount));
    }

    @Test
    public void theMobileAppLineIsPricedPerUserAndYear() {
        Activity list = openList();
        // This row is tapped directly and its screen awaited, because a tap on it first checks the
        // mobile package status before any screen starts.
        laidOut(list, R.id.mRvAddOrder).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_selection_package).performClick();
        Intent line = Host.awaitStarted(MobileDalvedorOrderActivity.class);
        Activity mobile = Host.open(MobileDalvedorOrderActivity.class, line);
        // Adding with no users picked is refused.
        mobile.findViewById(R.id.tv_add_to_order).performClick();
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());

        mobile.findViewById(R.id.tv_add_personal).performClick();
        Intent pick = Host.awaitStarted(MobileDalvedorAddPersonalActivity.class);
        Activity people = Host.open(MobileDalvedorAddPersonalActivity.class, pick);
        Host.await(() -> backend.received("GetMobileUserBusinessStatus").size() == 1);
        Host.settle();
        // Both listed users are tapped and confirmed, and the result is handed back by hand before
        // the year is raised.
        RecyclerView rows = laidOut(people, R.id.rv_order_personal_list);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        people.findViewById(R.id.btn_confirm_choose).performClick();
        shadowOf(mobile).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());

        // The first user holds the app for good (to 2099) and cannot be taken: one user, two years at 600.
        mobile.findViewById(R.id.iv_order_year_add).performClick();
        assertEquals("¥1200.00", text(mobile, R.id.tv_total_amount));
        // The line returned to the list carries the same 1200.00.
        mobile.findViewById(R.id.tv_add_to_order).performClick();
        shadowOf(list).receiveResult(line, Activity.RESULT_OK, shadowOf(mobile).getResultIntent());
        Host.settle();
        assertEquals("¥1200.00", text(list, R.id.mTvAmountOfSellPay));
    }
    @Test
    public void customDevelopmentTakesTheAgreedAmount() {
        Activity list = openList();
        // Row 9 is custom development, priced only by the typed amount: an empty amount is
        // refused, and 8800 gives 8800.00 in the list.
        Intent line = tapRow(list, 9);
        Activity custom = Host.open(CustomDevelopmentOrderActivity.class, line);
        custom.findViewById(R.id.tv_add_to_order).performClick();
        assertEquals("请输入订单金额", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) custom.findViewById(R.id.et_input_amount)).setText("8800");
        custom.findViewById(R.id.tv_add_to_order).performClick();
        shadowOf(list).receiveResult(line, Activity.RESULT_OK, shadowOf(custom).getResultIntent());
        Host.settle();
        assertEquals("¥8800.00", text(list, R.id.mTvAmountOfSellPay));
    }

    @Test
    public void theVrServiceIsRenewedAtItsRenewalPrice() {
        Activity list = openList();
        // Row 5 is the VR service; its screen loads the company's VR status before showing the
        // year count and the price.
        Intent line = tapRow(list, 5);
        Activity vr = Host.open(VrServiceOrderActivity.class, line);
        Host.await(() -> backend.received("api/FanxunPeople/GetVRBusinessStatus").size() == 1);
        Host.settle();
        assertEquals("1.0", text(vr, R.id.tv_buy_year_count));
        // The company's VR service runs to 2099: a year at the renewal price.
        assertEquals("¥1200.00", text(vr, R.id.tv_total_amount));
        vr.findViewById(R.id.tv_add_to_order).performClick();
        shadowOf(list).receiveResult(line, Activity.RESULT_OK, shadowOf(vr).getResultIntent());
        Host.settle();
        assertEquals("¥1200.00", text(list, R.id.mTvAmountOfSellPay));
    }

    @Test
    public void dataImportIsPricedByTheRankOfItsCount() {
        Activity list = openList();
        // Row 8 is data import; a count of 3000 takes the price of the rank it falls in, 1200.00,
        // with no edit needed.
        Intent line = tapRow(list, 8);
        Activity data = Host.open(DataImportOrderActivity.class, line);
        ((TextView) data.findViewById(R.id.et_import_count)).setText("3000");
        assertEquals("¥1200.00", text(data, R.id.tv_total_amount));
        data.findViewById(R.id.tv_add_to_order).performClick();
        shadowOf(list).receiveResult(line, Activity.RESULT_OK, shadowOf(data).getResultIntent());
        Host.settle();
        assertEquals("¥1200.00", text(list, R.id.mTvAmountOfSellPay));
    }

    @Test
    public void aDataImportCountPastEveryRankTakesTheEnteredPrice() {
        Activity list = openList();
        Intent line = tapRow(list, 8);
        Activity data = Host.open(DataImportOrderActivity.class, line);
        ((TextView) data.findViewById(R.id.et_import_count)).setText("30000");
        assertEquals("请手动输入价格", ShadowToast.getTextOfLatestToast());
        // The price dialog holds its input as the first child of its content frame and confirms
        // with its own positive button; the entered 8000 becomes the total and then the list's
        // amount.
        data.findViewById(R.id.iv_edit_amount).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((TextView) ((ViewGroup) amount.findViewById(R.id.fl_content)).getChildAt(0)).setText("8000");
        amount.findViewById(R.id.btn_positive).performClick();
        assertEquals("¥8000.00", text(data, R.id.tv_total_amount));
        data.findViewById(R.id.tv_add_to_order).performClick();
        shadowOf(list).receiveResult(line, Activity.RESULT_OK, shadowOf(data).getResultIntent());
        Host.settle();
        assertEquals("¥8000.00", text(list, R.id.mTvAmountOfSellPay));
    }
}
