/*
 * Covers the customer-feedback list and details screens, plus the four screens opened from
 * details: call records, reply, requirement or bug, and training task. setUp clears the cached
 * user, then signs in. Each test opens either the list or, through openDetails, the details of
 * feedback 301 via its launcher. Child screens are opened from the intent the previous screen
 * started and are driven for real. Submissions are checked through the toast and the JSON body the
 * fake backend received. For linked tasks, the test also checks the record the backend's store
 * keeps under the feedback's associated lists.
 */
package com.dalvedor.android.biz.today.feedback;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.api.router.CustomerFeedbackDetailsLauncher;
import com.dalvedor.android.biz.today.feedback.details.CustomerFeedbackDetailsActivity;
import com.dalvedor.android.biz.today.feedback.details.details.call.CustomerFeedbackCallRecordsActivity;
import com.dalvedor.android.biz.today.feedback.details.details.followup.CustomerFeedbackReplyActivity;
import com.dalvedor.android.biz.today.feedback.details.details.requirementbug.CustomerFeedbackAddRequirementBugActivity;
import com.dalvedor.android.biz.today.feedback.details.details.training.CustomerFeedbackCreateTrainingActivity;
import com.dalvedor.android.biz.today.feedback.list.CustomerFeedbackListActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TD-32 to TD-37: customer feedback, its links, calls, reply, requirement/bug and training task. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFeedbackTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // Clearing the user cache before signing in makes each test sign in from an empty cache.
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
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

    /**
     * Measure specs of 0 are UNSPECIFIED, and the 1000 by 3000 layout gives the rows room to bind;
     * without it no view holder exists. Returns the same list so calls can be chained.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Starts details from a bare Robolectric activity through CustomerFeedbackDetailsLauncher and
     * opens the started intent. It returns only after the description text is filled, which every
     * test here treats as the feedback being loaded.
     */
    private static CustomerFeedbackDetailsActivity openDetails(int feedbackID) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.<CustomerFeedbackDetailsLauncher>navigation(CustomerFeedbackDetailsLauncher.class).startActivity(host, feedbackID);
        CustomerFeedbackDetailsActivity screen = Host.open(CustomerFeedbackDetailsActivity.class, Host.awaitStarted(CustomerFeedbackDetailsActivity.class));
        await(() -> !text(screen, R.id.mTvDescription).isEmpty());
        return screen;
    }

    @Test
    public void listOpensAFeedbackWithItsLinkedBugAndTrainingTask() {
        CustomerFeedbackListActivity list = Host.open(CustomerFeedbackListActivity.class, CustomerFeedbackListActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView rows = list.findViewById(R.id.mRvCustomerFeedback);
        // Layout is repeated inside the wait because rows appear only after the load. A holder at
        // position 1 means at least two rows are bound.
        await(() -> laidOut(rows).findViewHolderForAdapterPosition(1) != null);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        // The first row must show the pending status before it is opened.
        assertEquals("待处理", ((TextView) first.findViewById(R.id.mTvStatus)).getText().toString());
        first.performClick();

        CustomerFeedbackDetailsActivity details = Host.open(CustomerFeedbackDetailsActivity.class, Host.awaitStarted(CustomerFeedbackDetailsActivity.class));
        await(() -> !text(details, R.id.mTvDescription).isEmpty());
        assertEquals("手机云帆上传房源图片时经常失败", text(details, R.id.mTvDescription));
        RecyclerView linked = details.findViewById(R.id.mRvAssociated);
        // The linked list must hold exactly two items, the bug first and the training task second,
        // before it is laid out and read.
        await(() -> linked.getAdapter().getItemCount() == 2);
        laidOut(linked);
        assertEquals("[手机云帆]图片上传超时", ((TextView) linked.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals("待培训", ((TextView) linked.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvStatus)).getText().toString());
    }

    @Test
    public void callRecordsShowTheCallsDirection() {
        CustomerFeedbackDetailsActivity details = openDetails(301);
        // The call-records label includes the call count, two for feedback 301, and the two rows
        // below match that count.
        assertEquals("通话记录（2）", text(details, R.id.mTvCallRecords));
        details.findViewById(R.id.mTvCallRecords).performClick();
        CustomerFeedbackCallRecordsActivity calls = Host.open(CustomerFeedbackCallRecordsActivity.class, Host.awaitStarted(CustomerFeedbackCallRecordsActivity.class));
        RecyclerView rows = laidOut(calls.findViewById(R.id.mRvCallRecords));
        // The arrow in each row's content gives the call's direction, outgoing first and incoming
        // second, followed by a number. The spacing is part of the expected text.
        assertEquals("张伟  ->  周建国      125", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvContent)).getText().toString());
        assertEquals("张伟  <-  周建国      48", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvContent)).getText().toString());
    }

    @Test
    public void replyToTheCustomerIsSavedAndShownOnReload() {
        CustomerFeedbackDetailsActivity details = openDetails(301);
        // With an empty reply box, tapping reply must only prompt. The reply screen opens only
        // once text has been entered.
        details.findViewById(R.id.mTvReply).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());

        ((TextView) details.findViewById(R.id.mEtReply)).setText("已安排技术排查上传问题");
        details.findViewById(R.id.mTvReply).performClick();
        CustomerFeedbackReplyActivity reply = Host.open(CustomerFeedbackReplyActivity.class, Host.awaitStarted(CustomerFeedbackReplyActivity.class));
        // The reply screen shows the text typed on details, and its title bar menu submits it.
        assertEquals("已安排技术排查上传问题", text(reply, R.id.mTvReplyContent));
        ((TitleBar) reply.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        await(reply::isFinishing);
        assertEquals("添加跟进成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = backend.received("api/CustomerFeedback/AddOrUpdateFollowUp").get(0).json().getAsJsonObject();
        // The follow-up is sent as a reply to the customer, so isReplyCustomer must be 1. After
        // the reply screen closes, the details status must change to in progress.
        assertEquals(1, sent.get("isReplyCustomer").getAsInt());
        await(() -> "跟进中".equals(text(details, R.id.mTvStatus)));
    }

    @Test
    public void requirementNeedsAProduct() {
        CustomerFeedbackDetailsActivity details = openDetails(301);
        details.findViewById(R.id.mTvAddRequirement).performClick();
        CustomerFeedbackAddRequirementBugActivity add = Host.open(CustomerFeedbackAddRequirementBugActivity.class, Host.awaitStarted(CustomerFeedbackAddRequirementBugActivity.class));
        ((TitleBar) add.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        // Submitting with no product chosen must prompt and send no AddCustomerFeedbackTask
        // request.
        assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.received("api/CustomerFeedback/AddCustomerFeedbackTask").isEmpty());
    }

    @Test
    public void requirementWithProductAndTitleIsLinkedToTheFeedback() {
        CustomerFeedbackDetailsActivity details = openDetails(301);
        details.findViewById(R.id.mTvAddRequirement).performClick();
        CustomerFeedbackAddRequirementBugActivity add = Host.open(CustomerFeedbackAddRequirementBugActivity.class, Host.awaitStarted(CustomerFeedbackAddRequirementBugActivity.class));
        add.findViewById(R.id.mTvProduct).performClick();
        // The wait covers both the dialog existing and its list being present before the list is
        // laid out.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        Dialog products = ShadowDialog.getLatestDialog();
        RecyclerView list = laidOut(products.findViewById(R.id.recycler_view));
        // Position 1 of the product list is picked and confirmed with tv_ok. Idling the main
        // looper then lets the choice reach the product field before it is read.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        products.findViewById(R.id.tv_ok).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机云帆", text(add, R.id.mTvProduct));

        ((TitleBar) add.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        // With a product but no title, submitting must prompt for the title. The title is then set
        // and the menu tapped again.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.mEtTitle)).setText("批量上传房源图片");
        ((TitleBar) add.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        await(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = backend.received("api/CustomerFeedback/AddCustomerFeedbackTask").get(0).json().getAsJsonObject();
        // A requirement is sent with addType 3, while the training task below is sent with 1.
        assertEquals(3, sent.get("addType").getAsInt());
        // The store must then hold the requirement as the first entry of the feedback's
        // requirementList, with the chosen product in bugPUName and the typed title.
        JsonObject requirement = backend.store().find("today-biz-feedback", "feedbackID", 301).getAsJsonObject("associated")
                .getAsJsonArray("requirementList").get(0).getAsJsonObject();
        assertEquals("手机云帆/批量上传房源图片", requirement.get("bugPUName").getAsString() + "/" + requirement.get("title").getAsString());
    }

    @Test
    public void trainingTaskGoesToTheFirstColleagueAndIsLinked() {
        CustomerFeedbackDetailsActivity details = openDetails(301);
        details.findViewById(R.id.mTvCreateTraining).performClick();
        CustomerFeedbackCreateTrainingActivity training = Host.open(CustomerFeedbackCreateTrainingActivity.class, Host.awaitStarted(CustomerFeedbackCreateTrainingActivity.class));
        // The trainer preselected by the screen is read before submitting, so the stored task can
        // be checked against it.
        String trainer = text(training, R.id.mTvTrainingPeople);
        ((TitleBar) training.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        await(training::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = backend.received("api/CustomerFeedback/AddCustomerFeedbackTask").get(0).json().getAsJsonObject();
        assertEquals(1, sent.get("addType").getAsInt());
        // The task description must include the feedback's description text.
        assertTrue(sent.get("description").getAsString().contains("手机云帆上传房源图片时经常失败"));
        // The new task sits at index 1 of trainingTaskList, after the training task already linked
        // to this feedback, and must carry the preselected trainer's name.
        JsonObject task = backend.store().find("today-biz-feedback", "feedbackID", 301).getAsJsonObject("associated")
                .getAsJsonArray("trainingTaskList").get(1).getAsJsonObject();
        assertEquals(trainer, task.get("dalvedorUserName").getAsString());
    }
}
