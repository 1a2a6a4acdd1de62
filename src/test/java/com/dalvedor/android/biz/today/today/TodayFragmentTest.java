/*
 * Robolectric tests drive the Today page and the screens it opens against a fake backend, which
 * every test starts, resets and signs into before it runs and stops after it. Most tests call
 * open(), which waits for the pending-orders badge so that the grid's data has loaded before
 * anything is checked. The grid helpers lay the RecyclerView out at a fixed size so its item views
 * exist, then find a cell by its item name and read its badge. Each test taps a cell or button,
 * then checks the extras of the next started screen, the requests the backend received, or the
 * views shown.
 */
package com.dalvedor.android.biz.today.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict;
import com.dalvedor.android.biz.business.login.contract.LoginModel;
import com.dalvedor.android.biz.business.customer.company.activity.CustomerSelectorActivity;
import com.dalvedor.android.biz.business.qrcode.ScanCodeActivity;
import com.dalvedor.android.biz.business.qrcode.model.QRCallResultV2;
import com.dalvedor.android.biz.business.service.teamdistrict.TeamDistrictService;
import com.dalvedor.android.biz.business.webpage.WebPageActivity;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.office.call.activity.ImplicitCallNumberActivity;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.office.order.v2.list.activity.AddOrderListV2Activity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.common.TodaySettings;
import com.dalvedor.android.biz.today.module.MainTodayActivity;
import com.dalvedor.android.biz.today.storevisit.check.StoreVisitCheckDialogActivity;
import com.dalvedor.android.biz.today.today.adapter.TodayItemAdapter;
import com.dalvedor.android.biz.today.today.model.TodayItem;
import com.dalvedor.android.biz.today.visitplan.apply.VisitPlanLeaveStoreApplyActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.router.MainLauncher;
import com.dalvedor.android.router.MainTodayLauncher;
import com.dalvedor.soft.fanxunren.main.MainActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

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

import java.util.List;

/** TD-01 to TD-04: the Today page, opened through MainTodayLauncher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class TodayFragmentTest {
    /**
     * Kept so tests can seed its store before a screen loads and read back the requests it
     * received afterwards.
     */
    private FakeBackend backend;
    /**
     * Set by open() or by a test itself; the view helpers read from it, so a screen must be open
     * before they are called.
     */
    private Activity screen;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // Resetting before signing in gives each test the same seeded data, which the expected
        // counts and the user ID 1001 in the tests depend on.
        Host.resetDatabase();
        User user = Host.signIn(context);
        Host.downloadFirstData(context);
        new LoginModel().setUser(user); // as the login does: the user's team and its permissions (from the organisations)
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private void open() {
        // A bare activity serves only as the context the launcher starts from; the started intent
        // is read back from its shadow and opened by Host.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(MainTodayLauncher.class).startActivity(app);
        screen = Host.open(MainTodayActivity.class, shadowOf(app).getNextStartedActivity());
        // A badge of "1" is the sign that the grid's status data has arrived.
        Host.await(() -> badge("待处理订单").equals("1"));
    }

    @Test
    public void unfinishedVisitNotesSendTheMainScreenToItsSecondTab() {
        // Clearing the description of user 1001's first visit record makes the visit notes
        // incomplete, which is what raises the prompt below.
        backend.store().where("customer-visit-records", "dalvedorUserID", 1001).get(0).addProperty("description", "");
        AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(MainLauncher.class).startMainActivity(app);
        screen = Host.open(MainActivity.class, shadowOf(app).getNextStartedActivity());
        ViewPager pages = screen.findViewById(com.dalvedor.soft.fanxunren.R.id.mViewPager);
        // The main screen opens on its first page, so the later move to index 1 comes only from
        // the dialog.
        assertEquals(0, pages.getCurrentItem());
        Host.await(() -> badge("待处理订单").equals("1")); // the Today tab comes first

        cell("到店拍照").performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你有到访信息未完善，请检查到访备注，竞对软件使用情况信息是填写。", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The positive button is what moves the pager; the settle below lets the click's posted
        // work run before the page is checked.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(1, pages.getCurrentItem());
    }

    private RecyclerView grid() {
        RecyclerView grid = screen.findViewById(R.id.mRvTodayItem);
        // Without a measure and layout the RecyclerView binds no view holders and every lookup by
        // position returns null; 720 pixels exactly by at most 4000 gives it room to bind the
        // grid.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, 4000);
        return grid;
    }

    private View cell(String name) {
        RecyclerView grid = grid();
        // The cast requires the grid's adapter to be a TodayItemAdapter; its data list gives the
        // position of each named item.
        List<TodayItem> items = ((TodayItemAdapter) grid.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            // The first item with that name wins, and only an item laid out within the 4000-pixel
            // height has a view holder here.
            if (items.get(i).getName().equals(name)) return grid.findViewHolderForAdapterPosition(i).itemView;
        }
        // A name missing from the data fails the test at once rather than returning null.
        throw new AssertionError("no item " + name);
    }

    /** The badge's text, "" when hidden. */
    private String badge(String name) {
        TextView badge = cell(name).findViewById(R.id.mTvTipCount);
        // Any visibility other than VISIBLE counts as hidden, so asserting "" means the badge is
        // not shown, whatever text it holds.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theGridShowsWhatWaitsAndTheChampionCanBeLiked() {
        // A colleague called longest today.
        JsonObject call = new JsonObject();
        // Seeds a call by user 1004 of 900 seconds, today at 08:30, with an empty company, so that
        // user ranks as champion.
        call.addProperty("daysAgo", 0);
        call.addProperty("time", "08:30:00");
        call.addProperty("dalvedorUserID", 1004);
        call.addProperty("CallTimeSeconds", 900);
        call.addProperty("PKCompany", "");
        backend.store().table("today-visit-calls").add(call);
        open();

        // Each count comes from the data seeded for user 1001.
        assertEquals("1", badge("今日任务"));
        assertEquals("2", badge("今日事件"));
        assertEquals("2", badge("销售线索"));
        assertEquals("1", badge("客户反馈"));
        assertEquals("1", badge("培训任务"));
        assertEquals("1", badge("便签管理"));
        assertEquals("", badge("地址解析"));
        ReceivedRequest status = backend.received("api/Today/GetBusinessStatus").get(0);
        // The status request carries the signed-in user's ID as a string.
        assertEquals("1001", status.param("dalvedorUserID"));

        // The sales department ranks by calls: the champion, my time and my gap to them.
        assertTrue(text(R.id.tv_champion_user), text(R.id.tv_champion_user).startsWith("刘洋-"));
        assertEquals("通话时长", text(R.id.tv_business_data_title));
        // My 425 seconds show as minutes and seconds: 7 minutes 5 seconds, written 07'05".
        assertEquals("07'05\"", text(R.id.tv_business_data));
        assertEquals("我距离冠军", text(R.id.tv_business_rank_title));
        // The gap is 1125 - 425 = 700 seconds, which is 11 minutes 40 seconds.
        assertEquals("11'40\"", text(R.id.tv_business_rank)); // 1125 s against my 425 s
        assertEquals("0", text(R.id.tv_like_count));

        View like = screen.findViewById(R.id.ib_like);
        assertFalse(like.isSelected());
        like.performClick();
        // The like button turns selected right after the click; the request is awaited separately
        // because it is sent asynchronously.
        assertTrue(like.isSelected());
        Host.await(() -> !backend.received("api/Today/AddThumbsUpRecord").isEmpty());
        // The like goes to 1004, the champion seeded above.
        assertEquals("1004", backend.received("api/Today/AddThumbsUpRecord").get(0).param("ToDalvedorUserID"));
    }

    @Test
    public void storePhotoOpensTheStoreVisitCheckWhenTheVisitNotesAreComplete() throws InterruptedException {
        open();
        Thread.sleep(600); // taps closer than 500 ms apart (the last test's included) are dropped
        cell("到店拍照").performClick();
        Intent check = Host.awaitStarted(StoreVisitCheckDialogActivity.class);
        // The check screen must get the from-type value 17, and exactly one integration check
        // request must have been sent.
        assertEquals(17, check.getIntExtra("extraFromType", 0));
        assertEquals(1, backend.received("api/Today/IsVisitDataIntegrated").size());
    }

    @Test
    public void marketingMaterialsCountFromTheLastPreview() {
        // Set before open() so the first status request already carries this time, as checked
        // below.
        TodaySettings.INSTANCE.setMarketingMaterialLastPreviewTime("2026-12-11 12:00:00");
        open();
        // Of the seeded materials passed for use, one came after the last preview.
        assertEquals("1", badge("营销段子"));
        assertEquals("2026-12-11 12:00:00", backend.received("api/Today/GetBusinessStatus").get(0).param("jokeLastPrewTime"));
    }

    @Test
    public void switchingTheCityRelabelsAndReloads() {
        open();
        // The count of status requests so far lets the wait below detect one more load after the
        // switch.
        int loads = backend.received("api/Today/GetBusinessStatus").size();
        screen.findViewById(R.id.mTvCurrentCity).performClick();
        // The city picker is started for a result, so its intent is what the fake result must
        // answer.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        Cities city = new Cities();
        city.setCity("上海");
        city.setCityID(310100);
        city.setPKCity(java.util.UUID.fromString("5c1e7a00-0002-4a6b-9d2e-000000310100"));
        city.setDomain("sh.dalvedor.com");
        // The picked value is a city with a null district.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("extraSelectedResult", new CityDistrict(city, null)));
        // The team district service started by the switch is run here; the wait then needs both
        // the new label and another status request.
        Host.runStarted(TeamDistrictService.class);
        Host.await(() -> text(R.id.mTvCurrentCity).equals("上海") && backend.received("api/Today/GetBusinessStatus").size() > loads);
    }

    @Test
    public void orderPaymentPicksACustomerThenOpensTheOrderScreen() {
        open();
        cell("订单收款").performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Robolectric records the started intent without launching it, so the selector is built
        // from that intent by hand.
        ActivityController<CustomerSelectorActivity> selector = Robolectric.buildActivity(CustomerSelectorActivity.class, started.intent).setup();
        RecyclerView list = selector.get().findViewById(R.id.mRvCustomerSelector);
        Host.await(() -> {
            // Measured and laid out again on each poll, because customers arrive asynchronously
            // and view holders exist only after a layout; measure(0, 0) passes unspecified specs.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            return list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null;
        });
        // Picks the first customer and confirms with the title bar menu; the selector's result
        // intent is then handed to the Today screen as if the selector had returned.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        selector.get().findViewById(R.id.mTvTitleBarMenu).performClick();
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(selector.get()).getResultIntent());
        // The selector was built here, so the test tears it down itself.
        selector.pause().stop().destroy();

        Intent order = Host.awaitStarted(AddOrderListV2Activity.class);
        // The expected company is the first customer in the seeded list.
        assertEquals("锦城房产经纪有限公司", order.getStringExtra("extraCompany"));
        assertEquals("7a3e0c10-0001-4f2b-8c6d-00000000c001", order.getStringExtra("extraPKCompany"));
    }

    @Test
    public void addressAnalysisOpensTheWebPageForTheUser() {
        open();
        cell("地址解析").performClick();
        Intent page = Host.awaitStarted(WebPageActivity.class);
        assertEquals("地址解析", page.getStringExtra("title"));
        // The URL joins the backend's WEB_BASE_URL with the page path and user 1001's ID.
        assertEquals(backend.baseUrl("WEB_BASE_URL") + "OffLinePromotion/BaiduGEO?dalvedorUserId=1001", page.getStringExtra("url"));
    }

    @Test
    public void aScannedApprovalCodeOpensItsScreenAndABadCodeSaysSo() throws InterruptedException {
        open();
        Thread.sleep(600); // taps closer than 500 ms apart (the last test's included) are dropped
        screen.findViewById(R.id.mIbQrScan).performClick();
        Intent scan = Host.awaitStarted(ScanCodeActivity.class);
        // Each scan opens a fresh scanner from the same intent.
        ScanCodeActivity scanner = Host.open(ScanCodeActivity.class, scan);
        // A code of type 3 whose parameters carry approval record 701 must open the leave-store
        // apply screen with that record ID.
        scanner.onScanQRCodeSuccess("sampleapp://{\"qrCodeType\":3,\"parameter\":{\"approveType\":2,\"operateType\":1,\"approveRecordID\":701}}");
        Intent apply = Host.awaitStarted(VisitPlanLeaveStoreApplyActivity.class);
        assertEquals(701, apply.getIntExtra("extraApproveRecordID", 0));

        // A call code of the older kind, without a company.
        Host.open(ScanCodeActivity.class, scan).onScanQRCodeSuccess("SampleAppQRCode://x?Content={\"Cellphone\":\"13700030001\",\"UserName\":\"周建国\"}");
        Intent call = Host.awaitStarted(ImplicitCallNumberActivity.class);
        QRCallResultV2 number = (QRCallResultV2) call.getSerializableExtra("extraScanCodeOrPush");
        // The expected text ends with "/", so the company must come back as an empty string; a
        // null would print "null".
        assertEquals("13700030001/周建国/", number.getCellphone() + "/" + number.getUserName() + "/" + number.getCompany());

        // An experience voucher code without its voucher.
        Host.open(ScanCodeActivity.class, scan).onScanQRCodeSuccess("sampleapp://{\"qrCodeType\":4}");
        // A type 4 code without its voucher must end in a toast whose text starts with the parse
        // error prefix.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("解析异常："));
    }
}
