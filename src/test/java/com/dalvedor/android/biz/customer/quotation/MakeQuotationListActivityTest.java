/*
 * Robolectric tests for building a quotation. The make screen opens with a company key, company
 * name, contact and email, and waits for the goods list. The test then fills the form one field at
 * a time, reading the toast the create button shows for each missing field. tap() sleeps past the
 * double-tap guard before each click. A goods row's package dialog adds an item, the validity date
 * returns from the calendar screen through receiveResult, and an account dialog picks another of
 * the company's accounts. Create opens the preview, whose share menu uploads the drawn sheet and
 * offers WeChat or a draft; both post CreateQuoteSheet.
 */
package com.dalvedor.android.biz.customer.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.business.calendar.CalendarSelectorActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.quotation.make.MakeQuotationListActivity;
import com.dalvedor.android.biz.customer.quotation.preview.thiz.activity.PreviewQuotationActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.haibin.calendarview.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CU-74: a quotation built for a company (a VR camera), checked field by field, previewed, saved as a draft and shared. */
@RunWith(RobolectricTestRunner.class)
public class MakeQuotationListActivityTest {
    /**
     * Company key given to the make screen. It comes back as PKCompany in the saved draft.
     */
    private static final String PK_COMPANY = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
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

    /** Taps the button as a user does, after the screen's guard against double taps (500 ms). */
    private static String tap(Activity screen, int id) throws InterruptedException {
        // 550 ms is 50 ms past the 500 ms guard, so consecutive taps each register. This is a real
        // sleep on the test thread, not looper time.
        Thread.sleep(550);
        screen.findViewById(id).performClick();
        // After settle, the latest toast is returned so the caller can compare the validation
        // message.
        Host.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aVrCameraQuotationIsCheckedPreviewedSavedAndShared() throws Exception {
        Activity screen = Host.open(MakeQuotationListActivity.class, MakeQuotationListActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), PK_COMPANY, "锦城房产经纪有限公司", "周建国", "zhoujg@jinchengfc.com"));
        // The form is used only after the goods list has been requested once.
        Host.await(() -> backend.received("api/DalvedorGoods/GetDalvedorGoodsList").size() == 1);
        Host.settle();
        // On an empty form, the first check made is that a service has been selected.
        assertEquals("请至少选择一项服务项目", tap(screen, R.id.mTvCreateOrder));

        RecyclerView rows = screen.findViewById(R.id.mRvGoods);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 8000);
        // Row 1's package button opens a dialog. One tap on plus then adding makes the quantity 2,
        // shown later as "2台"; without the plus it stays at 1, as the second test's "1台" shows.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvSelectionPackage).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        goods.findViewById(R.id.mIbQuantityAdd).performClick();
        goods.findViewById(R.id.mTvAddToReceipt).performClick();
        Host.settle();

        // The create checks run in this order: quotation name, plan name, validity date.
        assertEquals("请输入报价单名称", tap(screen, R.id.mTvCreateOrder));
        ((EditText) screen.findViewById(R.id.mTvQuotationName)).setText("锦城VR方案");
        assertEquals("请输入方案名称", tap(screen, R.id.mTvCreateOrder));
        ((EditText) screen.findViewById(R.id.mTvPlanName)).setText("VR看房");
        assertEquals("请选择报价有效期", tap(screen, R.id.mTvCreateOrder));

        // The test never opens the calendar screen. It replies to its launch with a Calendar under
        // "extraSelectedCalendar", and month 6, day 30 of 2024 shows as 2024-06-30.
        tap(screen, R.id.mTvValidityPeriod);
        Intent calendar = Host.awaitStarted(CalendarSelectorActivity.class);
        Calendar day = new Calendar();
        day.setYear(2024);
        day.setMonth(6);
        day.setDay(30);
        shadowOf(screen).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("extraSelectedCalendar", day));
        assertEquals("2024-06-30", text(screen, R.id.mTvValidityPeriod));
        // The account quoted to: another of the company's accounts
        screen.findViewById(R.id.mTvCustomerName).performClick();
        // Tapping the customer field loads the company's accounts into a dialog. Row 1 is chosen
        // and confirmed.
        Host.await(() -> backend.received("api/DalvedorGoods/GetCompanyUserList").size() == 1);
        Host.settle();
        Dialog accounts = ShadowDialog.getLatestDialog();
        RecyclerView accountRows = accounts.findViewById(R.id.mRvCourseAccount);
        accountRows.measure(0, 0);
        accountRows.layout(0, 0, 1000, 2000);
        accountRows.findViewHolderForAdapterPosition(1).itemView.performClick();
        accounts.findViewById(R.id.mTvConfirm).performClick();
        assertEquals("钱小红", text(screen, R.id.mTvCustomerName));
        // VIP prices start as "不显示"; one tap turns them to "显示".
        screen.findViewById(R.id.mTvIsDisplayVIPPrice).performClick();
        assertEquals("显示", text(screen, R.id.mTvIsDisplayVIPPrice));

        tap(screen, R.id.mTvCreateOrder);
        Activity preview = Host.open(PreviewQuotationActivity.class, Host.awaitStarted(PreviewQuotationActivity.class));
        // The preview shows the chosen account's name and email, not the contact passed in the
        // intent.
        assertEquals("锦城VR方案/2024-06-30/VR看房/锦城房产经纪有限公司/钱小红/qianxh@jinchengfc.com",
                text(preview, R.id.mTvQuotationNameHead) + "/" + text(preview, R.id.mTvValidDate) + "/" + text(preview, R.id.mTvQuotationPlan)
                        + "/" + text(preview, R.id.mTvCustomerCompany) + "/" + text(preview, R.id.mTvCustomer) + "/" + text(preview, R.id.mTvAccount));
        RecyclerView lines = preview.findViewById(R.id.mRvServicesPurchasedDetails);
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 2000);
        android.view.View line = lines.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("VR相机 专业版 2台", ((TextView) line.findViewById(R.id.mTvServiceName)).getText() + " "
                + ((TextView) line.findViewById(R.id.mTvServiceContent)).getText() + " " + ((TextView) line.findViewById(R.id.mTvOpenUnit)).getText());
        assertEquals("5000.00", text(preview, R.id.mTvRealAmountAll));

        // Share: the sheet is drawn, uploaded and offered to WeChat or as a draft
        android.view.View root = preview.getWindow().getDecorView();
        // The decor view is measured at exactly 1080x1920 and laid out, so the sheet has a real
        // size when drawn for upload.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ((TitleBar) preview.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        // The wait also ends on an upload-failure toast, so a failed upload stops here and fails
        // the following checks.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog || ShadowToast.getTextOfLatestToast().startsWith("上传失败"));
        assertEquals(1, backend.received("FastDFS/UploadAccessoryFile").size());
        ListView board = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, board.getAdapter().getCount());
        // Item 1 of the two share options saves a draft.
        board.performItemClick(board.getAdapter().getView(1, null, board), 1, 1);
        Host.await(() -> backend.received("api/QuoteSheet/CreateQuoteSheet").size() == 1);
        Host.settle();
        JsonObject draft = JsonParser.parseString(backend.received("api/QuoteSheet/CreateQuoteSheet").get(0).body).getAsJsonObject();
        // A draft is sent with Status 0. DisplayVipAmount is 1 because VIP prices were turned on.
        assertEquals("锦城VR方案/VR看房/2024-06-30/" + PK_COMPANY + "/0/1", draft.get("SheetName").getAsString() + "/" + draft.get("PlanName").getAsString()
                + "/" + draft.get("ExpireTime").getAsString() + "/" + draft.get("PKCompany").getAsString() + "/" + draft.get("Status").getAsInt()
                + "/" + draft.get("DisplayVipAmount").getAsInt());
        // ImageUrl holds the upload's path, which begins with "group1/".
        assertTrue(draft.get("ImageUrl").getAsString().startsWith("group1/"));
        assertEquals(1, draft.getAsJsonArray("Items").size());
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());

        // Shared to WeChat: the uploaded sheet is sent again with status 1 and goes to the share stand-in
        Dialog draftBoard = ShadowDialog.getLatestDialog();
        ((TitleBar) preview.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != draftBoard);
        ListView wechat = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 is the WeChat option. It sends a second CreateQuoteSheet with Status 1.
        wechat.performItemClick(wechat.getAdapter().getView(0, null, wechat), 0, 0);
        Host.await(() -> backend.received("api/QuoteSheet/CreateQuoteSheet").size() == 2);
        // The next started intent is a chooser wrapping a text intent that carries the uploaded
        // image path.
        Intent chooser = Host.awaitNext();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(draft.get("ImageUrl").getAsString()));
        assertEquals(1, JsonParser.parseString(backend.received("api/QuoteSheet/CreateQuoteSheet").get(1).body).getAsJsonObject().get("Status").getAsInt());
        Host.settle();
        // showedToast searches every toast shown, not just the latest one.
        assertTrue(ShadowToast.showedToast("分享成功"));
    }

    @Test
    public void withoutVipPricesThePreviewHidesTheirColumns() throws Exception {
        Activity screen = Host.open(MakeQuotationListActivity.class, MakeQuotationListActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), PK_COMPANY, "锦城房产经纪有限公司", "周建国", "zhoujg@jinchengfc.com"));
        Host.await(() -> backend.received("api/DalvedorGoods/GetDalvedorGoodsList").size() == 1);
        Host.settle();
        RecyclerView rows = screen.findViewById(R.id.mRvGoods);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 8000);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvSelectionPackage).performClick();
        // The item is added without touching the quantity, so it stays at 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvAddToReceipt).performClick();
        ((EditText) screen.findViewById(R.id.mTvQuotationName)).setText("锦城VR方案");
        ((EditText) screen.findViewById(R.id.mTvPlanName)).setText("VR看房");
        tap(screen, R.id.mTvValidityPeriod);
        Calendar day = new Calendar();
        day.setYear(2024);
        day.setMonth(6);
        day.setDay(30);
        shadowOf(screen).receiveResult(Host.awaitStarted(CalendarSelectorActivity.class), Activity.RESULT_OK, new Intent().putExtra("extraSelectedCalendar", day));
        // Without a tap on the VIP switch it stays at "不显示".
        assertEquals("不显示", text(screen, R.id.mTvIsDisplayVIPPrice));

        tap(screen, R.id.mTvCreateOrder);
        Activity preview = Host.open(PreviewQuotationActivity.class, Host.awaitStarted(PreviewQuotationActivity.class));
        // With VIP prices off, the preview hides both the VIP column title and each row's VIP
        // price.
        assertEquals(android.view.View.GONE, preview.findViewById(R.id.mTvVIPPriceTableTitle).getVisibility());
        RecyclerView lines = preview.findViewById(R.id.mRvServicesPurchasedDetails);
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 2000);
        assertEquals(android.view.View.GONE, lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvVIPPrice).getVisibility());
        assertEquals("1台", ((TextView) lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvOpenUnit)).getText().toString());
    }
}
