/*
 * Tests selling store packages against a fake backend, with first data downloaded into a reset
 * database in setUp. A fixed package is chosen on the package-selection screen and priced line by
 * line on the fixed list screen. The basic package also needs a housing-collection store picked on
 * a store screen; creating the order then sends an order task and opens the package receipt.
 * Custom packages are opened from a package clue or a package ID, priced with the clue's discount
 * and a wanted total, and validated before an approval is sent. The broker encyclopedia line is
 * priced per chosen user. Screens started by another screen are opened with Host.open from the
 * captured intent, and results are handed back with receiveResult.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.router.OrderPackageSelectedLauncher;
import com.dalvedor.android.biz.office.api.router.StorePackageCustomLauncher;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.HousingCollectionAddStoreActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.brokerencyclopedia.BrokerEncyclopediaOrderActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packagecustom.StorePackageCustomListActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packagefixed.StorePackageFixedListActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packageselected.PackageSelectedActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.PackageReceiptDetailsActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonArray;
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

import java.util.Collections;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** OF-11: selling a store package, fixed (with its store) or custom (from a package clue). */
@RunWith(RobolectricTestRunner.class)
public class StorePackageOrderTest {
    /**
     * Customer company key passed to every launcher and screen here.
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
     * Measures and lays out a list tall enough, at 8000 pixels, that the rows the tests reach by
     * position are bound. Without this, findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView rows = screen.findViewById(id);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 8000);
        return rows;
    }

    @Test
    public void theBasicPackageWithItsStoreMakesAnOrderTaskAndItsReceipt() {
        // A bare activity is the caller for the router launcher; the intent it starts opens the
        // selection screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(OrderPackageSelectedLauncher.class).startActivity(caller, COMPANY, "锦城房产经纪有限公司");
        Activity choice = Host.open(PackageSelectedActivity.class, shadowOf(caller).getNextStartedActivity());
        // Row 0 selects the basic package.
        laidOut(choice, R.id.mRvPackageSelected).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvSelect).performClick();
        choice.findViewById(R.id.mBtnConfirm).performClick();

        // the activity types (活动订单 first) come back before the services are built
        Collections.reverse(backend.store().table("office-order-activity-types"));
        // Running io work on the calling thread while the screen opens puts the activity-type
        // reply and the building of the service lines in a fixed order. The handler is reset right
        // after, so the rest of the test uses the normal schedulers again.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        Activity screen = Host.open(StorePackageFixedListActivity.class, Host.awaitStarted(StorePackageFixedListActivity.class));
        RxJavaPlugins.reset();
        Host.await(() -> backend.received("api/FanxunPeople/GetActivityTypeList").size() == 1);
        Host.settle();
        // The basic package has three paid lines totalling 2400.00, and its action creates a
        // receipt.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.mRvPaidService)).getAdapter().getItemCount());
        assertEquals("单门店基础套餐（3人版套餐）", ((TitleBar) screen.findViewById(R.id.mTitleBar)).getTitleText());
        assertEquals("¥2400.00", text(screen, R.id.mTvAmountOfSellPay));
        assertEquals("生成收款单", text(screen, R.id.mTvCreateOrder));

        screen.findViewById(R.id.mTvCreateOrder).performClick();
        // Creating the order before a housing-collection store is picked is refused with a toast.
        assertEquals("请选择房源采集门店", ShadowToast.getTextOfLatestToast());

        // Row 0's store field requests the store picker for a result; the test opens it from that
        // intent.
        laidOut(screen, R.id.mRvPaidService).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvStoreSelect).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity stores = Host.open(HousingCollectionAddStoreActivity.class, pick);
        Host.await(() -> backend.received("GetCompanyDepartmentVipHouseBusinessStatus").size() == 1);
        Host.settle();
        // Row 1 of the store list is picked, and its department key is expected on the first order
        // below.
        laidOut(stores, R.id.rv_order_store_list).findViewHolderForAdapterPosition(1).itemView.performClick();
        stores.findViewById(R.id.btn_confirm_choose).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(stores).getResultIntent());

        screen.findViewById(R.id.mTvCreateOrder).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent receipt = Host.awaitStarted(PackageReceiptDetailsActivity.class);

        // The task is read from a form parameter named Orders rather than the body. That
        // parameter's value is a JSON object that holds the Orders array.
        JsonObject task = JsonParser.parseString(backend.received("Common/AddDalvedorOrderTask").get(0).param("Orders")).getAsJsonObject();
        JsonArray orders = task.getAsJsonArray("Orders");
        // One order per paid line, the first carrying the chosen store's department.
        assertEquals(3, orders.size());
        assertEquals("8b4f1d20-0001-4c3a-9d7e-0000000d0002", orders.get(0).getAsJsonObject().getAsJsonArray("PKDepartments").get(0).getAsString());
        // All three orders carry ActivityType 1.
        for (int i = 0; i < orders.size(); i++) assertEquals(1, orders.get(i).getAsJsonObject().get("ActivityType").getAsInt());
        // The receipt opened from the captured intent shows the same 2400.00 order amount.
        Activity receiptScreen = Host.open(PackageReceiptDetailsActivity.class, receipt);
        assertEquals("订单金额：¥2400.00", text(receiptScreen, R.id.mTvPackageAmount));
    }

    @Test
    public void thePremiumPackagePricesEachOfItsThreeServices() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(OrderPackageSelectedLauncher.class).startActivity(caller, COMPANY, "锦城房产经纪有限公司");
        Activity choice = Host.open(PackageSelectedActivity.class, shadowOf(caller).getNextStartedActivity());
        // Row 1 selects the premium package.
        laidOut(choice, R.id.mRvPackageSelected).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mIvSelect).performClick();
        choice.findViewById(R.id.mBtnConfirm).performClick();

        Activity screen = Host.open(StorePackageFixedListActivity.class, Host.awaitStarted(StorePackageFixedListActivity.class));
        Host.await(() -> backend.received("api/FanxunPeople/GetActivityTypeList").size() == 1);
        Host.settle();
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.mRvPaidService)).getAdapter().getItemCount());
        // Original 4080.00 less 800.00 off gives 3280.00.
        assertEquals("¥3280.00", text(screen, R.id.mTvAmountOfSellPay));
        assertEquals("原价4080.00（优惠800.00）", text(screen, R.id.mTvRealAmountAndDiscountAmount));
        RecyclerView lines = laidOut(screen, R.id.mRvPaidService);
        assertEquals("微站小程序VIP2 6人版套餐*1个*1.0年\n¥704.00(已优惠176.00元)", ((TextView) lines.getChildAt(1).findViewById(R.id.mTvPackageInformation)).getText().toString());
        assertEquals("微站小程序套餐", ((TextView) lines.getChildAt(1).findViewById(R.id.mTvBusinessName)).getText().toString());
        assertEquals("手机梵讯VIP2 6人版套餐*1个*1.0年\n¥1616.00(已优惠384.00元)", ((TextView) lines.getChildAt(2).findViewById(R.id.mTvPackageInformation)).getText().toString());
    }

    @Test
    public void aPackageClueFillsTheCustomPackageWhichNeedsTwoServices() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Clue 71 fills the custom package through getClueMealDetail, which is awaited before
        // reading the screen.
        Launcher.navigation(StorePackageCustomLauncher.class).startActivity(caller, COMPANY, "锦城房产经纪有限公司", 71);
        Activity screen = Host.open(StorePackageCustomListActivity.class, shadowOf(caller).getNextStartedActivity());
        Host.await(() -> backend.received("getClueMealDetail").size() == 1);
        Host.settle();
        assertEquals("单门店定制套餐", ((TitleBar) screen.findViewById(R.id.mTitleBar)).getTitleText());
        // VR camera 2000 and the mobile-app package for 3 users 1980, at the clue's 9折.
        assertEquals("¥3582.00", text(screen, R.id.mTvAmountOfSellPay));
        // A custom package sends an approval request instead of creating a receipt.
        assertEquals("提交申请", text(screen, R.id.mTvCommitOrder));

        // Clearing the line at position 3 makes submission fail the two-service rule. It is
        // refused with a toast, and no saveApprove request is sent.
        laidOut(screen, R.id.mRvPaidService).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_clear_selection_package).performClick();
        screen.findViewById(R.id.mTvCommitOrder).performClick();
        assertEquals("定制套餐至少选择2项业务！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.received("saveApprove").size());
    }

    @Test
    public void aWantedTotalAboveThePriceLeavesTheCustomPackageAtFullPrice() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(StorePackageCustomLauncher.class).startActivity(caller, COMPANY, "锦城房产经纪有限公司", 71);
        Activity screen = Host.open(StorePackageCustomListActivity.class, shadowOf(caller).getNextStartedActivity());
        Host.await(() -> backend.received("getClueMealDetail").size() == 1);
        Host.settle();
        // The edit-amount dialog sets a wanted total. 5000 is above the 3980.00 full price, so no
        // discount applies and the total goes from 3582.00 to 3980.00, not to 5000.
        screen.findViewById(R.id.mIvEditAmount).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.mEtDiscountAmount)).setText("5000");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("¥3980.00", text(screen, R.id.mTvAmountOfSellPay));
    }

    @Test
    public void theBrokerEncyclopediaLineCostsTheAlbumPricePerUser() {
        // Opened directly with package ID 5 and no clue, so the activity-type request is what the
        // test awaits here.
        Activity screen = Host.open(StorePackageCustomListActivity.class, StorePackageCustomListActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), COMPANY, "锦城房产经纪有限公司", 5));
        Host.await(() -> backend.received("api/FanxunPeople/GetActivityTypeList").size() == 1);
        Host.settle();
        // Row 7's select action starts the broker encyclopedia line screen.
        laidOut(screen, R.id.mRvPaidService).findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.tv_selection_package).performClick();
        Intent line = Host.awaitStarted(BrokerEncyclopediaOrderActivity.class);
        Activity broker = Host.open(BrokerEncyclopediaOrderActivity.class, line);
        Host.await(() -> backend.received("getCourseAlbumsUsers").size() == 1);
        Host.settle();
        broker.findViewById(R.id.tv_add_to_order).performClick();
        // Adding the line with no account chosen is refused with a toast.
        assertEquals("请选择账户", ShadowToast.getTextOfLatestToast());

        RecyclerView users = laidOut(broker, R.id.rv_course_album_users);
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        users.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Two users at 198.00 in total, so 99.00 per user at the album price.
        assertEquals("¥198.00", text(broker, R.id.tv_total_amount));
        broker.findViewById(R.id.tv_add_to_order).performClick();
        // Returning the line to the package makes its total that single line's 198.00.
        shadowOf(screen).receiveResult(line, Activity.RESULT_OK, shadowOf(broker).getResultIntent());
        Host.settle();
        assertEquals("¥198.00", text(screen, R.id.mTvAmountOfSellPay));
    }
}
