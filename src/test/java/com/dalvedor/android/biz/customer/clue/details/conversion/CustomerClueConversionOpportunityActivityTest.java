/*
 * Robolectric tests for converting clue 5001 into an opportunity, opened from its details. submit
 * clears toasts before tapping the title-bar menu, so each call returns only the toast that this
 * tap raised. The first test uses this to walk the required inputs one at a time. The pickers run
 * for real: picker peeks at the screen's pending request and opens the named activity with it.
 * answer then takes that request, checks the picker finished, and passes the picker's result
 * intent back. So picker must come before answer for the same request.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.conversion.recording.CustomerClueConversionOpportunityRelatedRecordingActivity;
import com.dalvedor.android.biz.customer.clue.details.conversion.requirement.CustomerClueConversionOpportunityRequirementActivity;
import com.dalvedor.android.biz.customer.clue.details.conversion.visit.CustomerClueConversionOpportunityRelatedVisitActivity;
import com.dalvedor.android.biz.customer.opportunity.details.BusinessOpportunityDetailsActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.details;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.pickOption;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.tapAndOpen;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CU-14: converting a registered clue into an opportunity from its details, each required input
 * asked for in turn; the follow-up is a call recording picked in the recording picker and the
 * businesses come from the requirement picker; a store visit (到访) picked in the visit picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueConversionOpportunityActivityTest {
    private FakeBackend backend;
    private CustomerClueConversionOpportunityActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        // The conversion screen is opened by tapping its view on the loaded details of clue 5001.
        screen = tapAndOpen(details(backend, 5001), R.id.mTvConversionOpportunity, CustomerClueConversionOpportunityActivity.class);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private String submit() {
        // Without the reset, a tap that shows no toast would return the toast of an earlier step.
        ShadowToast.reset();
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Answers the screen's request with what the opened picker returns. */
    private <T extends Activity> T picker(Class<T> type) {
        // Peeking leaves the request queued, so answer can still take it later.
        ShadowActivity.IntentForResult asked = shadowOf(screen).peekNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        // The picker is opened with the screen's own intent, so it gets the same extras the screen
        // sent.
        return Host.open(type, asked.intent);
    }

    private void answer(Activity picker) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The picker has to finish itself after its confirm tap; its result intent is what the
        // screen receives.
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void convertingWithARecordingAndTheNeededBusinesses() {
        // The title joins the city and district in brackets with the company name.
        assertEquals("[北京-朝阳区]锦城房产经纪有限公司", ((TextView) screen.findViewById(R.id.mTvTitleBarTitle)).getText().toString());
        // The required inputs come in this order: store count, staff count, opportunity type, then
        // follow-up type.
        assertEquals("请填写门店数量", submit());
        type(R.id.mEtStoreCount, "3");
        assertEquals("请填写员工数量", submit());
        type(R.id.mEtUserCount, "25");
        assertEquals("请选择商机分类", submit());
        screen.findViewById(R.id.mTvBusinessOpportunityType).performClick();
        // Row 1 of the options dialog shows as B; the stored opportunity later holds
        // opportunityType 2.
        pickOption(1);
        assertEquals("B", ((TextView) screen.findViewById(R.id.mTvBusinessOpportunityType)).getText().toString());
        assertEquals("请选择回访类型", submit());

        screen.findViewById(R.id.mTvExecuteType).performClick();
        // Choosing row 0 starts the recording picker, and the next toast asks for a linked
        // recording.
        pickOption(0);
        assertEquals("请关联通话录音", submit());
        CustomerClueConversionOpportunityRelatedRecordingActivity recordings = picker(CustomerClueConversionOpportunityRelatedRecordingActivity.class);
        RecyclerView rows = recordings.findViewById(R.id.mRvRecording);
        waitRows(rows, 2);
        // Confirming with nothing selected only shows a toast; the picker stays open.
        recordings.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择关联录音数据", ShadowToast.getTextOfLatestToast());
        // The select icon, not the row itself, marks a recording.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvSelect).performClick();
        recordings.findViewById(R.id.mTvTitleBarMenu).performClick();
        answer(recordings);
        // Once answered, the screen's follow-up list shows the one picked recording.
        waitRows(screen.findViewById(R.id.mRvExecuteType), 1);

        assertEquals("请填写回访内容", submit());
        type(R.id.mEtExecuteContent, "客户同意试用会员");
        assertEquals("请选择客户需求", submit());
        screen.findViewById(R.id.mTvCustomerRequirement).performClick();
        CustomerClueConversionOpportunityRequirementActivity requirement = picker(CustomerClueConversionOpportunityRequirementActivity.class);
        RecyclerView business = requirement.findViewById(R.id.mRvBusiness);
        // The requirement picker lists seven businesses; rows 2 and 4 are picked by tapping the
        // whole row.
        waitRows(business, 7);
        business.findViewHolderForAdapterPosition(2).itemView.performClick();
        business.findViewHolderForAdapterPosition(4).itemView.performClick();
        requirement.findViewById(R.id.mBtnConfirm).performClick();
        answer(requirement);
        // The picked names come back joined by a comma in the order of their rows.
        assertEquals("微站,VR相机", ((TextView) screen.findViewById(R.id.mTvCustomerRequirement)).getText().toString());

        assertEquals("请填写下次回访内容", submit());
        type(R.id.mEtNextExecuteContent, "演示会员后台");
        // The return value is ignored here, because the success toast appears only after the
        // backend answers.
        submit();
        await(() -> "转换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        List<JsonObject> opportunities = backend.store().where("customer-opportunity-opportunities", "clueID", 5001);
        assertEquals(1, opportunities.size());
        // Type, services and pkCompany are joined with slashes so one assertion compares all
        // three.
        assertEquals("2/微站,VR相机/7a3e0c10-0001-4f2b-8c6d-00000000c001", opportunities.get(0).get("opportunityType").getAsInt() + "/"
                + opportunities.get(0).get("intentServices").getAsString() + "/" + opportunities.get(0).get("pkCompany").getAsString());
        String sent = backend.received("api/CustomerClue/ConversionOpportunity").get(0).body;
        // The body carries the picked recording's ID 8001 and the typed store count 3 as
        // departmentCount; it is also the message if the assertion fails.
        assertTrue(sent, sent.contains("\"opportunityCallRecords\":[8001]") && sent.contains("\"departmentCount\":3"));
        // Converting sets the clue's stored status to 3.
        assertEquals(3, backend.store().find("customer-clue-clues", "clueID", 5001).get("status").getAsInt());
        // the screen itself opens the new opportunity's details
        assertNotNull(Host.nextStarted(BusinessOpportunityDetailsActivity.class));
        // The new opportunity opens in the opportunity module
        Activity details = Host.open(BusinessOpportunityDetailsActivity.class, BusinessOpportunityDetailsActivity.createIntent(
                RuntimeEnvironment.getApplication(), opportunities.get(0).get("clueOpportunityID").getAsInt(), "7a3e0c10-0001-4f2b-8c6d-00000000c001"));
        // The opportunity details load asynchronously, so the test waits until the company title
        // has text.
        Host.await(() -> ((TextView) details.findViewById(R.id.mTvCompanyTitle)).getText().length() > 0);
        assertEquals(opportunities.get(0).get("company").getAsString(), ((TextView) details.findViewById(R.id.mTvCompanyTitle)).getText().toString());
    }

    @Test
    public void aStoreVisitIsPickedAsTheFollowUp() {
        screen.findViewById(R.id.mTvExecuteType).performClick();
        pickOption(1); // 到访
        // Row 1 starts the visit picker instead of the recording picker.
        CustomerClueConversionOpportunityRelatedVisitActivity visits = picker(CustomerClueConversionOpportunityRelatedVisitActivity.class);
        RecyclerView rows = visits.findViewById(R.id.mRvVisit);
        waitRows(rows, 1);
        // As with recordings, the select icon marks the visit before the menu confirms.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvSelect).performClick();
        visits.findViewById(R.id.mTvTitleBarMenu).performClick();
        answer(visits);
        RecyclerView followUp = screen.findViewById(R.id.mRvExecuteType);
        waitRows(followUp, 1);
        // The follow-up row built from the visit shows the visited company's name.
        assertEquals("锦城房产经纪有限公司", ((TextView) followUp.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvCompany)).getText().toString());
    }
}
