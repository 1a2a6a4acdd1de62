/*
 * Tests the ticket order screen, started by class name with a company key and company name as
 * extras, against a fake backend and a signed-in user. Helpers drive each step as a user would.
 * chooseSession feeds back the result the check-in picker would return. chooseStaff builds the
 * real options picker from the intent the screen asked for and returns its result. confirmRemark
 * fills and confirms the remark dialog. The tests check the ticket price, the running total, the
 * submitted body, the validation toasts, a refused booking and deleting an attendee. setUp starts
 * the backend, then signs in; tearDown closes screens, then stops the backend.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.ReceiptDetailsActivity;
import com.dalvedor.android.biz.office.university.universitysignin.activity.UniversitySignInActivity;
import com.dalvedor.android.biz.widget.select.page.OptionsActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OF-15: open-class tickets sold to a customer company, started by name as the university check-in
 * does after an invalid ticket: session, attendees from the company's staff, remark, then the
 * receipt (OF-10).
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsOrderActivityTest {
    /**
     * Company key passed in the start intent and expected back as PKCompany in the submitted body.
     */
    private static final String COMPANY = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
    /**
     * Started per test; received(path) returns the requests it got on that path, which the tests
     * count and inspect.
     */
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

    /**
     * Builds the start intent by class name with the extra keys the screen reads. The same COMPANY
     * key is checked later in the request body.
     */
    private static Activity openForCompany() {
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                        "com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.TicketsOrderActivity")
                .putExtra("EXTRA_PK_COMPANY", COMPANY).putExtra("KEY_COMPANY", "申城咖啡连锁有限公司");
        return Host.open(com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.TicketsOrderActivity.class, start);
    }

    /**
     * The session picker itself never runs. The test checks that the screen asked for the check-in
     * screen in order-select mode, then delivers a RESULT_OK intent carrying the chosen id and
     * name.
     */
    private static void chooseSession(Activity screen, int id, String name) {
        screen.findViewById(R.id.tv_course_training_name).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UniversitySignInActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(UniversitySignInActivity.FROM_TYPE_ORDER_SELECT, asked.intent.getIntExtra("fromType", 0));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("courseTrainingID", id).putExtra("courseTrainingName", name));
    }

    /**
     * Unlike the session, the staff picker is really built from the requested intent, so its rows
     * come from the backend. The assertion pins the list at 3 rows, so every row index passed in
     * must stay below 3.
     */
    private static void chooseStaff(Activity screen, int... rows) {
        screen.findViewById(R.id.tv_add_personal).performClick();
        // The picker is requested asynchronously, so the test waits until a result request is
        // queued before taking it.
        Host.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(OptionsActivity.class, asked.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.mRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int row : rows) {
            // Each click toggles one row; Host.settle runs before the next click.
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            Host.settle();
        }
        // The title-bar menu confirms the selection and sets the picker's result intent, which is
        // then delivered to the ticket screen.
        picker.findViewById(R.id.mTvTitleBarMenu).performClick();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * Acts on the latest dialog shown, so it must be called right after the click that opens the
     * remark dialog.
     */
    private static void confirmRemark(String remark) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_order_remarks)).setText(remark);
        // The confirm button is found by its text because the test has no id for it.
        View ok = findByText(dialog.getWindow().getDecorView(), "确认");
        ok.performClick();
    }

    /**
     * Searches the view tree depth first for the first TextView whose text equals the given
     * string. Returns null when nothing matches, so a caller that clicks the result would throw.
     */
    private static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void twoAttendeesOfASessionAreBookedAndTheReceiptOpens() {
        Activity screen = openForCompany();
        // The per-ticket price shown before anything is chosen: 980 per ticket.
        assertEquals("980元/张", text(screen, R.id.tv_tickets_price));
        chooseSession(screen, 7, "上海站·门店增长公开课");
        assertEquals("上海站·门店增长公开课", text(screen, R.id.tv_course_training_name));
        chooseStaff(screen, 0, 1);
        RecyclerView people = screen.findViewById(R.id.rv_tickets_personal);
        assertEquals(2, people.getAdapter().getItemCount());
        // Total is ticket price times attendees: 980 × 2 = 1960.00.
        assertEquals("¥1960.00", text(screen, R.id.tv_total_amount));

        screen.findViewById(R.id.tv_add_to_order).performClick();
        confirmRemark("两人参会");
        // Confirming the remark submits the booking, opens the receipt and finishes this screen.
        Intent receipt = Host.awaitStarted(ReceiptDetailsActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals(ReceiptDetailsActivity.class.getName(), receipt.getComponent().getClassName());

        // Only the last request on the submit path is checked.
        List<ReceivedRequest> sent = backend.received("courseTraining/submitTrainingRecord");
        JsonObject body = sent.get(sent.size() - 1).json().getAsJsonObject();
        assertEquals(7, body.get("CourseTrainingID").getAsInt());
        assertEquals(COMPANY, body.get("PKCompany").getAsString());
        assertEquals(2, body.getAsJsonArray("PKUsers").size());
        assertEquals("两人参会", body.get("Description").getAsString());
    }

    @Test
    public void nothingIsSentWithoutASessionOrPeople() {
        Activity screen = openForCompany();
        screen.findViewById(R.id.tv_add_to_order).performClick();
        // The session is checked before the staff. With neither chosen, the session toast shows;
        // only once a session is chosen does the staff toast appear. No submit request is sent in
        // either case.
        assertEquals("请选择场次", ShadowToast.getTextOfLatestToast());
        chooseSession(screen, 7, "上海站·门店增长公开课");
        screen.findViewById(R.id.tv_add_to_order).performClick();
        assertEquals("请添加人员", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.received("courseTraining/submitTrainingRecord").size());
    }

    @Test
    public void aPersonAlreadyHoldingATicketOfTheSessionFailsTheBooking() {
        Activity screen = openForCompany();
        chooseSession(screen, 3, "杭州站·短视频获客");
        // Staff row 2 with session 3 is the booking the backend refuses. The screen toasts the
        // failure and does not finish.
        chooseStaff(screen, 2);
        screen.findViewById(R.id.tv_add_to_order).performClick();
        confirmRemark("");
        Host.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void deletingAnAttendeeLowersTheAmount() {
        Activity screen = openForCompany();
        chooseStaff(screen, 0, 1, 2);
        // Three attendees: 980 × 3 = 2940.00.
        assertEquals("¥2940.00", text(screen, R.id.tv_total_amount));
        RecyclerView people = screen.findViewById(R.id.rv_tickets_personal);
        // Layout is needed before the row view holders exist.
        people.measure(0, 0);
        people.layout(0, 0, 1000, 2000);
        people.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(2, people.getAdapter().getItemCount());
        // Deleting the attendee at position 1 leaves two, so the total drops back to 980 × 2 =
        // 1960.00.
        assertEquals("¥1960.00", text(screen, R.id.tv_total_amount));
    }
}
