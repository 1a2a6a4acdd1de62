/*
 * Robolectric tests for an opportunity's stage screen and the end flows launched from its menu.
 * open() starts the screen with an opportunity id, company key and stage, waits for the stage-task
 * request, and lays out the task list. pick() taps a row in whichever dialog is newest, so two
 * calls walk the end menu and then the dialog it opens. opportunity() reads the stored record from
 * the fake backend, so tests can check what an end request changed. The tests cover ending as lost
 * with a reason, ending as won with a picked order, a store-visit task, an already ended
 * opportunity, and relating a duplicate to a main opportunity found by search.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.opportunity.details.stage.relatedorder.BusinessOpportunityRelatedOrderActivity;
import com.dalvedor.android.biz.customer.opportunity.details.stage.relateopportunity.RelateDuplicateBusinessOpportunityActivity;
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.BusinessOpportunityStageActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CU-21: working through an opportunity's stages and ending it (won with its orders, lost with a reason). */
@RunWith(RobolectricTestRunner.class)
public class BusinessOpportunityStageActivityTest {
    /**
     * Endpoint of the stage tasks. open() waits on its request count.
     */
    private static final String TASKS = "api/ClueOpportunity/GetOpportunityStageTaskList";
    private FakeBackend backend;
    private Activity screen;

    /**
     * No screen is opened here, because each test chooses its own opportunity and stage.
     */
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
     * The wait requires exactly one task request in total, and each test here calls open once. A
     * second call would find the count already at two or more.
     */
    private RecyclerView open(int opportunityID, String pkCompany, int stage) {
        screen = Host.open(BusinessOpportunityStageActivity.class,
                BusinessOpportunityStageActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), opportunityID, pkCompany, stage));
        Host.await(() -> backend.received(TASKS).size() == 1);
        Host.settle();
        RecyclerView tasks = screen.findViewById(R.id.mRvBusinessOpportunityStage);
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1000, 5000);
        return tasks;
    }

    /**
     * Text of one view in a row. The list must already be laid out so the row has a view holder.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Taps the row of the latest dialog's list at the position. */
    private static void pick(int listId, int position) {
        // Each tap can open a new dialog. Taking the latest dialog on every call lets the end menu
        // be answered first and the dialog it opens next.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(listId);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 3000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private JsonObject opportunity(int id) {
        return backend.store().find("customer-opportunity-opportunities", "clueOpportunityID", id);
    }

    @Test
    public void theCurrentStagesTaskThenLostWithAReason() {
        RecyclerView tasks = open(3003, "7a3e0c10-0003-4f2b-8c6d-00000000c003", 3);
        // The task request carries the id given to open as the opportunityID query parameter.
        assertEquals("3003", backend.received(TASKS).get(0).param("opportunityID"));
        assertEquals(1, tasks.getAdapter().getItemCount());
        assertEquals("确认报价方案", text(tasks, 0, R.id.mTvExecuteContent));
        assertEquals("定制版本", text(tasks, 0, R.id.mTvVariable1));
        // The amount is shown with a ¥ sign and two decimals.
        assertEquals("¥12800.00", text(tasks, 0, R.id.mTvVariable5));
        // An opportunity that has not ended offers the end-opportunity menu. The ended one in a
        // later test shows an empty menu.
        assertEquals("结束商机", ((TextView) screen.findViewById(R.id.mTvTitleBarMenu)).getText().toString());

        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Menu option 1 leads to a lost end. Row 1 of the reason list is the reason the request
        // check below expects, "选择竞品".
        pick(com.dalvedor.android.R.id.mRvOptions, 1);
        pick(com.dalvedor.android.R.id.recycler_view, 1);
        // A single-choice dialog confirms 300 ms after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Host.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        ReceivedRequest sent = backend.received("api/ClueOpportunity/EndOpportunity").get(0);
        // A lost end is sent as EndStatus 2 together with the chosen Reason.
        assertTrue(sent.body, sent.body.contains("\"EndStatus\":2") && sent.body.contains("\"Reason\":\"选择竞品\""));
        // After the end is submitted, the screen closes and the stored record moves to stage 5
        // with the reason in its endTask.
        assertTrue(screen.isFinishing());
        assertEquals(5, opportunity(3003).get("stage").getAsInt());
        assertEquals("选择竞品", opportunity(3003).getAsJsonObject("endTask").get("reason").getAsString());
    }

    @Test
    public void wonWithTheCompanysOrderPickedFromItsOrderList() {
        // Menu option 0 is the won end. It starts the related-order screen for a result.
        open(3007, "7a3e0c10-0007-4f2b-8c6d-00000000c007", 3);
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        pick(com.dalvedor.android.R.id.mRvOptions, 0);
        Intent pickOrders = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity orders = Host.open(BusinessOpportunityRelatedOrderActivity.class, pickOrders);
        Host.await(() -> !backend.received("api/ClueOpportunity/GetCompanyOrderList").isEmpty());
        Host.settle();
        // Nothing picked yet: the screen asks for an order
        orders.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Confirming with nothing picked is refused with a toast. The two orders are then listed.
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
        RecyclerView list = orders.findViewById(R.id.mRvOrder);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping row 0 selects that order, and the menu confirms it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        orders.findViewById(R.id.mTvTitleBarMenu).performClick();
        // The order screen's result is passed back as RESULT_OK, which makes the stage screen send
        // the won end.
        shadowOf(screen).receiveResult(pickOrders, Activity.RESULT_OK, shadowOf(orders).getResultIntent());

        Host.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        ReceivedRequest sent = backend.received("api/ClueOpportunity/EndOpportunity").get(0);
        // A won end is EndStatus 1, and the body carries the picked order's key.
        assertTrue(sent.body, sent.body.contains("\"EndStatus\":1") && sent.body.contains("0a0b0c0d-3007-4e5f-8a9b-000000000000"));
        assertEquals(1, opportunity(3007).get("endStatus").getAsInt());
        assertEquals("梵讯软件", opportunity(3007).getAsJsonObject("endTask").getAsJsonArray("orders").get(0).getAsJsonObject().get("businessName").getAsString());
    }

    @Test
    public void aStoreVisitTaskWithoutItsVisitIsListed() {
        // The stored task is edited before open, so the list for 3001 is built from a task with
        // executeType 1.
        opportunity(3001).getAsJsonArray("stageTasks").get(0).getAsJsonObject().addProperty("executeType", 1);
        RecyclerView tasks = open(3001, "7a3e0c10-0001-4f2b-8c6d-00000000c001", 1);
        assertEquals("了解门店与人数", text(tasks, 0, R.id.mTvExecuteContent));
        // A store-visit task with no visit shows an empty visit field.
        assertEquals("", text(tasks, 0, R.id.mTvStoreVisit));
    }

    @Test
    public void anEndedOpportunityShowsItsEndTaskAndCannotBeEndedAgain() {
        // Stage 5 is an ended opportunity. Its one row is the end task, with each order value
        // followed by a Chinese comma, and the menu is empty so it cannot be ended again.
        RecyclerView tasks = open(3011, "7a3e0c10-0011-4f2b-8c6d-00000000c011", 5);
        assertEquals(1, tasks.getAdapter().getItemCount());
        assertEquals("梵讯软件，", text(tasks, 0, R.id.mTvVariable1));
        assertEquals("FY91011，", text(tasks, 0, R.id.mTvVariable2));
        assertEquals("", ((TextView) screen.findViewById(R.id.mTvTitleBarMenu)).getText().toString());
    }

    @Test
    public void aDuplicateIsRelatedToTheMainOpportunityFoundByName() {
        open(3010, "7a3e0c10-0010-4f2b-8c6d-00000000c010", 2);
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Menu option 3 opens the screen for relating a duplicate.
        pick(com.dalvedor.android.R.id.mRvOptions, 3);
        Activity relate = Host.open(RelateDuplicateBusinessOpportunityActivity.class, Host.awaitStarted(RelateDuplicateBusinessOpportunityActivity.class));
        EditText search = relate.findViewById(R.id.mEtSearch);
        search.setText("锦");
        // The search runs on the keyboard's search action, not on the text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> !backend.received("api/ClueOpportunity/GetOpportunityList").isEmpty());
        Host.settle();
        RecyclerView found = relate.findViewById(R.id.mRvBusinessOpportunity);
        found.measure(0, 0);
        found.layout(0, 0, 1000, 3000);
        // 锦江佳园房产 itself is left out of the matches
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("锦官城商贸中心", text(found, 0, R.id.mTvCompany));
        assertEquals("锦城房产经纪有限公司", text(found, 1, R.id.mTvCompany));
        // Tapping a match submits at once, with no confirm step.
        found.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        ReceivedRequest sent = backend.received("api/ClueOpportunity/EndOpportunity").get(0);
        // A duplicate end is EndStatus 4 and names the tapped match, 3001, as
        // MainClueOpportunityID. The stored endTask keeps that match's company.
        assertTrue(sent.body, sent.body.contains("\"EndStatus\":4") && sent.body.contains("\"MainClueOpportunityID\":3001"));
        assertEquals("锦城房产经纪有限公司", opportunity(3010).getAsJsonObject("endTask").getAsJsonObject("mainClueOpportunity").get("company").getAsString());
    }
}
