/*
 * Robolectric checks of each step on a work order's details screen, driven against orders 601, 603
 * and 605 seeded in the backend. A helper opens the screen by id and waits until the order number
 * is shown, another reads the stored order, and another answers the note screen that the reject,
 * solve and resubmit buttons open. Each test presses a button, then checks the toast, the stored
 * status and flow, and the panel the screen shows afterwards. The last test changes the stored
 * status between load and press and expects the step to be refused.
 */
package com.dalvedor.android.biz.today.businessdispatch;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.note.NoteInformationActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.activity.BusinessDetailsActivity;
import com.dalvedor.android.biz.today.businessdispatch.details.transfer.BusinessTransferActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** TD-29 handling a work order: accept, reject, solve, transfer, resubmit, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDetailsTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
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

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The number text is empty until the order has loaded, so its appearance marks the screen as
     * ready.
     */
    private BusinessDetailsActivity open(int id) {
        BusinessDetailsActivity screen = Host.open(BusinessDetailsActivity.class,
                BusinessDetailsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), id));
        await(() -> !text(screen, R.id.mTvNumber).isEmpty());
        return screen;
    }

    /**
     * The returned object is the one the backend itself reads: the last test changes its status
     * here and the backend refuses the step.
     */
    private JsonObject order(int id) {
        return backend.store().find("today-biz-work-orders", "id", id);
    }

    /** Answers the note screen the button opened with the typed text. */
    private static void note(Activity screen, String typed) {
        Intent request = Host.awaitStarted(NoteInformationActivity.class);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("extraResultNote", typed));
    }

    /**
     * Reads the description of the newest flow entry, the last one in the array.
     */
    private static String lastFlow(JsonObject order) {
        JsonArray flows = order.getAsJsonArray("flows");
        return flows.get(flows.size() - 1).getAsJsonObject().get("description").getAsString();
    }

    @Test
    public void aPendingOrderIsAcceptedAndThenFollowed() {
        // Order 603 is pending, so the pending buttons are shown.
        BusinessDetailsActivity screen = open(603);
        assertEquals("新员工到店培训", text(screen, R.id.mTvTitle));
        assertEquals("工单编号：YW20261214001", text(screen, R.id.mTvNumber));
        assertEquals("类　　别：到店培训", text(screen, R.id.mTvCategory));
        assertEquals("客户公司：浦江贸易有限公司", text(screen, R.id.mTvCompany));
        assertEquals(true, shown(screen, R.id.mLlBusinessStatusPending));

        screen.findViewById(R.id.mTvAcceptBusiness).performClick();
        await(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting sets status 3 and switches the screen to the following panel, which has no
        // follow-ups yet.
        assertEquals(3, order(603).get("status").getAsInt());
        await(() -> shown(screen, R.id.mLlBusinessStatusFollowing));
        assertEquals("暂无跟进记录", text(screen, R.id.mTvBusinessTrack));
    }

    @Test
    public void aPendingOrderIsRejectedWithItsReason() {
        BusinessDetailsActivity screen = open(603);
        screen.findViewById(R.id.mTvOverruled).performClick();
        note(screen, "地址不在服务范围");
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // Rejecting sets status 6 and stores the typed reason as the newest flow.
        assertEquals(6, order(603).get("status").getAsInt());
        assertEquals("地址不在服务范围", lastFlow(order(603)));
    }

    @Test
    public void aRespondedOrderShowsItsLatestFollowUpAndIsSolved() {
        // Order 601 is in progress with its latest follow-up shown.
        BusinessDetailsActivity screen = open(601);
        assertEquals("培训资料已发给客户", text(screen, R.id.mTvBusinessTrack));
        assertEquals(true, shown(screen, R.id.mLlBusinessStatusFollowing));
        screen.findViewById(R.id.mTvSolved).performClick();
        note(screen, "已完成上门培训");
        // Solving sets status 4; the status is awaited because the update is asynchronous.
        await(() -> order(601).get("status").getAsInt() == 4);
        assertEquals("已完成上门培训", lastFlow(order(601)));
    }

    @Test
    public void aRespondedOrderIsTransferredToAColleague() {
        BusinessDetailsActivity screen = open(601);
        screen.findViewById(R.id.mTvTransfer).performClick();
        BusinessTransferActivity transfer = Host.open(BusinessTransferActivity.class, Host.awaitStarted(BusinessTransferActivity.class));
        TitleBar title = transfer.findViewById(R.id.mTitleBar);
        title.getMenuTextView().performClick();
        // Submitting a transfer with no handler chosen is refused.
        assertEquals("请选择处理人", ShadowToast.getTextOfLatestToast());

        transfer.findViewById(R.id.mTvDealUser).performClick();
        // The contact picker is answered with user 1002 instead of being run.
        Intent pick = shadowOf(transfer).getNextStartedActivity();
        Contacts lina = new Contacts();
        lina.setDalvedorUserID(1002L);
        lina.setDalvedorUserName("李娜");
        shadowOf(transfer).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extraResultContact", lina));
        assertEquals("李娜", text(transfer, R.id.mTvDealUser));
        ((AppCompatEditText) transfer.findViewById(R.id.mEtReason)).setText("客户在李娜片区");
        title.getMenuTextView().performClick();
        await(() -> "转派成功".equals(ShadowToast.getTextOfLatestToast()));
        // The transfer hands the order to 1002 and puts it back to status 2.
        assertEquals(1002, order(601).get("dealUserID").getAsInt());
        assertEquals(2, order(601).get("status").getAsInt());
        // the details screen reloads: the order left my hands, so no buttons are mine
        await(() -> text(screen, R.id.mTvDealUserName).endsWith("李娜"));
        // The details screen reloads after the transfer and shows no operate area, since the order
        // now belongs to someone else.
        assertEquals(false, shown(screen, R.id.mFlOperate));
    }

    @Test
    public void myRejectedOrderIsResubmittedWithANewDescription() {
        // Order 605 is a rejected order of the signed-in user, so the rejected panel is shown.
        BusinessDetailsActivity screen = open(605);
        assertEquals(true, shown(screen, R.id.mLlBusinessStatusOverruled));
        screen.findViewById(R.id.mTvResubmit).performClick();
        note(screen, "补充了客户联系人信息");
        // Resubmitting puts status back to 2 and replaces the description, which the screen then
        // shows as its title.
        await(() -> order(605).get("status").getAsInt() == 2);
        assertEquals("补充了客户联系人信息", order(605).get("description").getAsString());
        await(() -> "补充了客户联系人信息".equals(text(screen, R.id.mTvTitle)));
    }

    @Test
    public void anOrderThatChangedMeanwhileRefusesTheStep() {
        BusinessDetailsActivity screen = open(603);
        // Status 8 is written after the screen loaded, so the screen still offers accept while the
        // backend sees a changed order.
        order(603).addProperty("status", 8);
        screen.findViewById(R.id.mTvAcceptBusiness).performClick();
        await(() -> "工单状态已变更，无法操作".equals(ShadowToast.getTextOfLatestToast()));
        // The refused step leaves the stored status unchanged.
        assertEquals(8, order(603).get("status").getAsInt());
    }
}
