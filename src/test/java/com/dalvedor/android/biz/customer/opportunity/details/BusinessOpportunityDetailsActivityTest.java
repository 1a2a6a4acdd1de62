/*
 * Checks the opportunity details screen under Robolectric against a fake backend. It covers the
 * details tab's fields, label list and contact list, the screens its titles launch, and changing
 * the classify through a dialog. It also covers the contact, visit and dynamic tabs, the state
 * kept across recreation, editing the estimate on its own page, and the error toast for an unknown
 * id. Tests read lists through column, which lays each list out before reading it, and find tab
 * pages by fragment class through page. Writes are checked twice, in the request body or screen
 * text and in the fake backend's store.
 */
package com.dalvedor.android.biz.customer.opportunity.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.customer.opportunity.details.fragment.contact.BusinessOpportunityContactFragment;
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.BusinessOpportunityDetailsFragment;
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.BusinessOpportunityDetailsModifyActivity;
import com.dalvedor.android.biz.customer.opportunity.details.fragment.dynamic.BusinessOpportunityDynamicFragment;
import com.dalvedor.android.biz.customer.opportunity.details.fragment.visit.BusinessOpportunityVisitFragment;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.opportunity.details.followup.BusinessOpportunityFollowUpActivity;
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.BusinessOpportunityStageActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CU-18: an opportunity's tabs (details, contacts, visits, dynamics) and changing its classify. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOpportunityDetailsActivityTest {
    /**
     * Company key of opportunity 3001 in the fake data; the contact tab must send it as pkCompany.
     */
    private static final String PK_COMPANY = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
    private FakeBackend backend;
    private Activity screen;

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
     * Builds the intent through createIntent so the extras use the screen's own keys.
     */
    private void open(int opportunityID, String pkCompany) {
        screen = Host.open(BusinessOpportunityDetailsActivity.class,
                BusinessOpportunityDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), opportunityID, pkCompany));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out at 1000 by 5000 first so its rows are bound, then reads the view id from
     * each row and skips rows without it. Tests also call it only for this layout step, before
     * tapping a row.
     */
    private static List<String> column(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            if (view != null) texts.add(view.getText().toString());
        }
        return texts;
    }

    @Test
    public void theDetailsTabShowsTheOpportunityAndItsStageOpensTheStages() {
        open(3001, PK_COMPANY);
        // Waits until the title is filled and the loading view is no longer VISIBLE, so every
        // field of the details response is bound before it is read.
        Host.await(() -> text(R.id.mTvCompanyTitle).length() > 0 && screen.findViewById(R.id.mLoadingView).getVisibility() != View.VISIBLE);
        assertEquals("锦城房产经纪有限公司", text(R.id.mTvCompanyTitle));
        assertEquals("档案：87%", text(R.id.mTvArchives));
        assertEquals("月活：18", text(R.id.mTvMAU));
        assertEquals("+3", text(R.id.mTvMAUAdd));
        assertEquals("电话确认需求", text(R.id.mTvExecuteDescription));
        assertEquals("初次电话沟通，客户有意向", text(R.id.mTvFollowUpDescription));
        assertEquals("主营二手房买卖", text(R.id.mTvBriefIntroduction));
        // The classify letter comes first in the label list, followed by the other labels.
        assertEquals(Arrays.asList("A", "微型中介", "高级会员", "锦江区"), column(screen.findViewById(R.id.mRvLabel), R.id.mTvLabel));
        assertEquals(Arrays.asList("周建国", "周助理"), column(screen.findViewById(R.id.mRvContact), R.id.mTvContactName));

        screen.findViewById(R.id.mTvStageTitle).performClick();
        // The stage screen receives the current stage number under extraStage.
        Intent stage = Host.awaitStarted(BusinessOpportunityStageActivity.class);
        assertEquals(1, stage.getIntExtra("extraStage", 0));
        screen.findViewById(R.id.mTvFollowUpTime).performClick();
        Intent followUp = Host.awaitStarted(BusinessOpportunityFollowUpActivity.class);
        // The software principal's number comes before the administrator's
        assertEquals("13600003001", followUp.getStringExtra("extraCellphone"));

        screen.findViewById(R.id.mTvCompanyIntroductionTitle).performClick();
        // The introduction title shows a toast instead of opening a screen.
        assertEquals("正在开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheClassifyLabelChangesTheOpportunityType() {
        open(3001, PK_COMPANY);
        Host.await(() -> text(R.id.mTvCompanyTitle).length() > 0);
        RecyclerView labels = screen.findViewById(R.id.mRvLabel);
        // Called only for its layout step, so the first label row has a view holder to tap.
        column(labels, R.id.mTvLabel);
        labels.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The option list lives in the dialog, and its ids come from the app module's R rather
        // than this module's.
        RecyclerView options = dialog.findViewById(com.dalvedor.android.R.id.mRvOptions);
        column(options, com.dalvedor.android.R.id.tv_title);
        // Option 2 is expected to set opportunityType 3, which the label then shows as C.
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Waits for both the update request and the first label reading C before checking.
        Host.await(() -> !backend.received("api/ClueOpportunity/UpdateOpportunityType").isEmpty() && "C".equals(column(labels, R.id.mTvLabel).get(0)));
        ReceivedRequest sent = backend.received("api/ClueOpportunity/UpdateOpportunityType").get(0);
        // The raw body is passed as the assertion message so that a failure shows what was sent.
        assertTrue(sent.body, sent.body.contains("\"opportunityType\":3") && sent.body.contains("\"clueOpportunityID\":3001"));
        // Reading the record from the fake backend's store shows the update was applied there, not
        // only sent.
        assertEquals(3, backend.store().find("customer-opportunity-opportunities", "clueOpportunityID", 3001).get("opportunityType").getAsInt());
    }

    /**
     * Returns the view of the first attached fragment of the given class, and fails the test if no
     * such fragment is attached.
     */
    private View page(Class<?> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void theContactVisitAndDynamicTabs() {
        open(3001, PK_COMPANY);
        screen.findViewById(R.id.mTvTabContact).performClick();
        // The tab is marked selected on the click itself, before its data arrives.
        assertTrue(screen.findViewById(R.id.mTvTabContact).isSelected());
        Host.await(() -> !backend.received("api/ClueOpportunity/GetOpportunityContactList").isEmpty());
        // Host.settle runs after the request has arrived and before the page's list is read.
        Host.settle();
        RecyclerView contacts = page(BusinessOpportunityContactFragment.class).findViewById(R.id.mRvContact);
        assertEquals(Arrays.asList("周建国", "周助理"), column(contacts, R.id.mTvUserName));
        assertEquals(PK_COMPANY, backend.received("api/ClueOpportunity/GetOpportunityContactList").get(0).param("pkCompany"));

        screen.findViewById(R.id.mTvTabVisit).performClick();
        Host.await(() -> !backend.received("api/ClueOpportunity/GetVisitList").isEmpty());
        Host.settle();
        assertEquals(Arrays.asList("锦城房产经纪有限公司总店"), column(page(BusinessOpportunityVisitFragment.class).findViewById(R.id.mRvVisit), R.id.mTvCompany));

        screen.findViewById(R.id.mTvTabDynamic).performClick();
        Host.await(() -> !backend.received("api/ClueOpportunity/GetRequirementAndQuestions").isEmpty());
        Host.settle();
        // The dynamic page holds three sections that each use the id mRvBusiness, so each list is
        // reached through its own container view.
        View dynamics = page(BusinessOpportunityDynamicFragment.class);
        assertEquals(Arrays.asList("希望增加房源批量导入"), column(dynamics.findViewById(R.id.mViewRequirement).findViewById(R.id.mRvBusiness), R.id.mTvDescription));
        assertEquals(Arrays.asList("手机端房源图片上传失败"), column(dynamics.findViewById(R.id.mViewBug).findViewById(R.id.mRvBusiness), R.id.mTvDescription));
        assertEquals(Arrays.asList("协助导入历史客户数据"), column(dynamics.findViewById(R.id.mViewWorkOrder).findViewById(R.id.mRvBusiness), R.id.mTvDescription));
    }

    @Test
    public void aRecreatedScreenKeepsItsTabAndOneDetailsPage() {
        // Built with an ActivityController instead of Host.open so the test can call recreate and
        // tear the activity down itself.
        ActivityController<BusinessOpportunityDetailsActivity> controller = Robolectric.buildActivity(BusinessOpportunityDetailsActivity.class,
                BusinessOpportunityDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), 3001, PK_COMPANY)).setup();
        controller.get().findViewById(R.id.mTvTabContact).performClick();
        // Recreation restores fragments from saved state; the count below checks that the details
        // page is present only once afterwards.
        controller.recreate();
        screen = controller.get();
        int details = 0;
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof BusinessOpportunityDetailsFragment) details++;
        }
        assertEquals(1, details);
        // Both the tab selection and the shown page must survive recreation.
        assertTrue(screen.findViewById(R.id.mTvTabContact).isSelected());
        assertTrue(page(BusinessOpportunityContactFragment.class).isShown());
        // Torn down by hand because this activity was built outside Host.open.
        controller.pause().stop().destroy();
    }

    @Test
    public void theEstimateIsModifiedOnItsOwnPageAndAMalformedAmountRefused() {
        open(3001, PK_COMPANY);
        Host.await(() -> text(R.id.mTvCompanyTitle).length() > 0);
        screen.findViewById(R.id.mTvEstimatedSalesAmount).performClick();
        // The modify page is started for a result, and its intent is kept so the result can be
        // delivered later.
        Intent modify = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity page = Host.open(BusinessOpportunityDetailsModifyActivity.class, modify);
        ((EditText) page.findViewById(R.id.mEtEstimatedSalesAmount)).setText("1万");
        page.findViewById(R.id.mTvTitleBarMenu).performClick();
        // An amount with a non-digit suffix is refused with a format-error toast.
        Host.await(() -> "预计成交金额格式错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) page.findViewById(R.id.mEtEstimatedSalesAmount)).setText("15000");
        ((EditText) page.findViewById(R.id.mEtEstimatedSignTime)).setText("2024-06-30");
        page.findViewById(R.id.mTvTitleBarMenu).performClick();
        // The page finishing marks a successful save. Its result is then delivered by hand,
        // because Robolectric does not pass it back to the details screen itself.
        Host.await(page::isFinishing);
        shadowOf(screen).receiveResult(modify, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("15000", text(R.id.mTvEstimatedSalesAmount));
        assertEquals("2024-06-30", text(R.id.mTvEstimatedSigningTime));
        // The fake backend's record shows the save reached the server and not only the details
        // screen.
        assertEquals("15000", backend.store().find("customer-opportunity-opportunities", "clueOpportunityID", 3001).get("estimatedSalesAmount").getAsString());
    }

    @Test
    public void anUnknownOpportunityShowsTheServersRefusal() {
        // Uses an id absent from the fake data and an empty company key; the server's refusal
        // appears as a toast.
        open(9999, "");
        Host.await(() -> "商机不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
