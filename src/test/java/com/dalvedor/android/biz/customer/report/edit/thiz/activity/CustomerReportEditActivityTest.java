/*
 * Tests the report editing screen against the fake backend in three uses: filing a new report for
 * a company, reviewing a waiting report as a manager, and reading a filed report's history. Each
 * test opens the screen from one of the intent factory's builders and waits for loaded data to
 * appear in a field. It then drives the form or buttons and checks toasts and the
 * customer-ka-reports table in the backend's store. Manager rights pass through the shared
 * PermissionCache, and tearDown clears it so they do not carry into the next test.
 */
package com.dalvedor.android.biz.customer.report.edit.thiz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.permission.DalvedorPermission;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.report.edit.track.activity.CustomerReportTrackActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dalvedor.android.biz.customer.KaScreens.signedIn;
import static com.dalvedor.android.biz.customer.KaScreens.text;
import static com.dalvedor.android.biz.customer.KaScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CU-73: file a report for a company, review one as a manager, and read a report's history. */
@RunWith(RobolectricTestRunner.class)
public class CustomerReportEditActivityTest {
    /**
     * Keys of two companies in the fake backend's data: C1 already has an open report, and C3 is
     * used for a fresh one.
     */
    private static final String C1 = "7a3e0c10-0001-4f2b-8c6d-00000000c001", C3 = "7a3e0c10-0003-4f2b-8c6d-00000000c003";
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        // Keeps the backend that signedIn returns, so the tests can read its store afterwards.
        backend = signedIn();
    }

    @After
    public void tearDown() {
        // PermissionCache.INSTANCE outlives a single test, so a manager flag set by one test would
        // otherwise reach the next.
        PermissionCache.INSTANCE.clear();
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Opens the screen for a new report on the given company and returns it once the
     * existing-report count label has text, which shows that the company's data has loaded.
     */
    private Activity forCompany(String pkCompany, String company) {
        Activity screen = Host.open(CustomerReportEditActivity.class,
                CustomerReportEditActivity.intentFactory.createIntentForCompany(RuntimeEnvironment.getApplication(), pkCompany, company));
        await(() -> ((TextView) screen.findViewById(R.id.mTvReportCount)).length() > 0);
        return screen;
    }

    /**
     * Opens the business chooser dialog and clicks the row at position. The dialog's list is
     * measured and laid out by hand because Robolectric does not lay it out, and without that the
     * row's view holder is null.
     */
    private static void pickBusiness(Activity screen, int position) {
        Host.settle();
        screen.findViewById(R.id.mTvBusiness).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(com.dalvedor.android.R.id.recycler_view);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 3000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Advances the main looper clock by 300 ms, so delayed work from the pick runs before the
        // caller reads the business field.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    @Test
    public void fileAReportForACompany() {
        Activity screen = forCompany(C3, "锦官城商贸中心");
        assertEquals("锦官城商贸中心", ((TextView) screen.findViewById(R.id.mTvCompany)).getText().toString());
        // The contact field is already filled from the company's data before anything is typed.
        assertEquals("冯涛", ((EditText) screen.findViewById(R.id.mEtContactName)).getText().toString());
        // Position 1 is the business that is stored below as reportBusinessID 2.
        pickBusiness(screen, 1);
        assertEquals("VR服务", ((TextView) screen.findViewById(R.id.mTvBusiness)).getText().toString());
        ((EditText) screen.findViewById(R.id.mEtRemark)).setText("三家门店要VR");
        screen.findViewById(R.id.mBtnSubmit).performClick();
        await(() -> "添加报备成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful filing closes the screen.
        assertTrue(screen.isFinishing());
        JsonObject filed = backend.store().find("customer-ka-reports", "remark", "三家门店要VR");
        assertEquals(C3, filed.get("pkCompany").getAsString());
        // A newly filed report is stored with status 1.
        assertEquals(1, filed.get("status").getAsInt());
        assertEquals(2, filed.get("reportBusinessID").getAsInt());
    }

    @Test
    public void aReportNeedsABusinessAndOneOpenReportPerBusiness() {
        Activity screen = forCompany(C1, "锦城房产经纪有限公司");
        // The label reports one open report already on this company.
        assertEquals("已有有效报备1条", ((TextView) screen.findViewById(R.id.mTvReportCount)).getText().toString());
        // Submitting before a business is chosen is refused on the screen with the choose-business
        // toast, with no wait.
        screen.findViewById(R.id.mBtnSubmit).performClick();
        assertEquals("请选择报备业务", ShadowToast.getTextOfLatestToast());
        // Position 0 is a business this company already has an open report for, so the backend
        // refuses it.
        pickBusiness(screen, 0);
        screen.findViewById(R.id.mBtnSubmit).performClick();
        await(() -> "该客户的此业务已被报备".equals(ShadowToast.getTextOfLatestToast()));
        // The table size is pinned at 3, so any row added by the refused attempt fails the test.
        assertEquals(3, backend.store().table("customer-ka-reports").size());
    }

    @Test
    public void aManagerReviewsAWaitingReport() {
        // The permission is stored before the screen opens, so the screen finds the manager flag
        // when it loads.
        DalvedorPermission manager = new DalvedorPermission();
        manager.setDalvedorManage(true);
        PermissionCache.INSTANCE.update(manager);
        // Report 2 is waiting for review.
        Activity screen = Host.open(CustomerReportEditActivity.class,
                CustomerReportEditActivity.intentFactory.createIntentForId(RuntimeEnvironment.getApplication(), 2));
        await(() -> "待审核".contentEquals(((TextView) screen.findViewById(R.id.mTvStatus)).getText()));
        // For a manager viewing a waiting report, the review buttons replace the submit button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mLayoutReview).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mBtnSubmit).getVisibility());
        screen.findViewById(R.id.mBtnReviewPass).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject report = backend.store().find("customer-ka-reports", "customerReportID", 2);
        // Passing the review sets status 2 and appends a track entry with the review-passed text;
        // index 1 is the second entry in the track list.
        assertEquals(2, report.get("status").getAsInt());
        assertEquals("审核通过", report.getAsJsonArray("reportTrackList").get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void theHistoryOfAReport() {
        // Report 1 is already filed, so the screen opens read-only with submit hidden.
        Activity screen = Host.open(CustomerReportEditActivity.class,
                CustomerReportEditActivity.intentFactory.createIntentForId(RuntimeEnvironment.getApplication(), 1));
        await(() -> "已报备".contentEquals(((TextView) screen.findViewById(R.id.mTvStatus)).getText()));
        assertEquals(View.GONE, screen.findViewById(R.id.mBtnSubmit).getVisibility());
        // The title bar menu starts the history screen. Robolectric only records the start, so the
        // intent is taken and the screen is opened from it.
        screen.findViewById(com.dalvedor.android.R.id.mTvTitleBarMenu).performClick();
        Intent history = Host.awaitStarted(CustomerReportTrackActivity.class);
        Activity track = Host.open(CustomerReportTrackActivity.class, history);
        RecyclerView list = track.findViewById(R.id.mRvCustomerReportTrack);
        waitRows(list, 2);
        // Row 1 is the review-passed entry in this report's history.
        assertEquals("审核通过", text(list, 1, R.id.mTvTrackContent));
    }
}
