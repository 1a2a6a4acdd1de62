/*
 * Robolectric tests of expense reimbursement, against a per-test fake backend, with the cached
 * user cleared before sign-in. The apply test presses submit after each field is filled and checks
 * the refusal toast. This pins the order of the checks: description, type, and then the first
 * detail's amount, date and fee type. It then verifies the stored request. The records test opens
 * the record list from the apply screen's title-bar menu, checks the one record by month, and
 * opens its detail.
 */
package com.dalvedor.android.biz.office.reimbursement;

import static com.dalvedor.android.biz.office.Rows.column;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.calendar.CalendarSelectorActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.haibin.calendarview.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** OF-57: an expense reimbursement filled in, checked and submitted; OF-58: my reimbursement records and one record's detail. */
@RunWith(RobolectricTestRunner.class)
public class ReimbursementTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // Clears UserCache before signIn, so the user cached by an earlier test does not remain.
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /** Picks the option with the text in the options dialog the view opens, and confirms. */
    private static void choose(android.view.View field, String option) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(R.id.recycler_view);
        // If the option is absent, indexOf gives -1, no holder is found, and the click throws.
        int index = column(options, R.id.tv_title).indexOf(option);
        options.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // a single choice confirms itself after 300 ms
    }

    /**
     * Presses submit and asserts that the latest toast is the expected refusal, so every call also
     * checks that nothing was accepted yet.
     */
    private static void commit(ReimbursementApplyActivity screen, String refusal) {
        screen.findViewById(R.id.btn_commit).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expenseIsCheckedThenSubmitted() {
        ReimbursementApplyActivity screen = Host.open(ReimbursementApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReimbursementApplyActivity.class));
        commit(screen, "请输入费用说明");
        ((EditText) screen.findViewById(R.id.et_fee_description)).setText("招待锦江区门店店长");
        commit(screen, "请选择报销类型");
        // "借款" is sent as ReceiptType 0, as the assertion at the end shows.
        choose(screen.findViewById(R.id.tv_reimbursement_type), "借款");
        commit(screen, "请补全报销明细1 费用金额");

        RecyclerView details = screen.findViewById(R.id.rv_reimbursement_details);
        // The result is unused; the next line needs the first detail row's holder to exist.
        column(details, R.id.et_fee_amount);
        ((EditText) details.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_fee_amount)).setText("188");
        commit(screen, "请补全报销明细1 支出日期");
        details.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_expense_date).performClick();
        Intent pick = Host.awaitStarted(CalendarSelectorActivity.class);
        Calendar day = new Calendar();
        day.setYear(2024);
        day.setMonth(5);
        day.setDay(6);
        // Hands back the calendar pick as the "extraSelectedCalendar" extra. 2024, 5, 6 is stored
        // as "2024-5-6", without zero padding.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extraSelectedCalendar", day));
        commit(screen, "请补全报销明细1 费用类型");
        column(details, R.id.tv_fee_type);
        // "餐费" is stored as ReimbursementType 2.
        choose(details.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_fee_type), "餐费");

        screen.findViewById(R.id.btn_commit).performClick();
        // Submission is asynchronous, so the test waits for the success toast before reading the
        // backend.
        await(() -> "报销成功".equals(ShadowToast.getTextOfLatestToast()));
        ReceivedRequest sent = backend.received("FanxunPeople/AddReimbursement").get(0);
        assertEquals("1001/0/招待锦江区门店店长", sent.param("DalvedorUserMyID") + "/" + sent.param("ReceiptType") + "/" + sent.param("Description"));
        // The stored record is found by its description, and its first detail must carry the
        // picked date and the chosen fee type.
        assertEquals("2024-5-6/2", backend.store().where("office-misc-reimbursements", "Description", "招待锦江区门店店长").get(0)
                .getAsJsonArray("details").get(0).getAsJsonObject().get("AmountTime").getAsString() + "/"
                + backend.store().where("office-misc-reimbursements", "Description", "招待锦江区门店店长").get(0)
                .getAsJsonArray("details").get(0).getAsJsonObject().get("ReimbursementType").getAsString());
    }

    @Test
    public void recordsAreListedByMonthAndOneIsOpened() {
        ReimbursementApplyActivity apply = Host.open(ReimbursementApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReimbursementApplyActivity.class));
        ((TitleBar) apply.findViewById(R.id.title_bar)).getMenuTextView().performClick();
        ReimburseRecordActivity records = Host.open(ReimburseRecordActivity.class, Host.awaitStarted(ReimburseRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.rv_reimburse_record);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Number, total and status of the single record are joined with "/" so one assertion
        // covers all three.
        assertEquals(Arrays.asList("R20240501/236.00/财务审核"), Arrays.asList(column(list, R.id.reimburseRecordNum).get(0) + "/"
                + column(list, R.id.reimburseRecordTotalAmount).get(0) + "/" + column(list, R.id.reimburseRecordStatue).get(0)));
        // The fee types of the record's details appear comma-joined in one cell.
        assertEquals("交通费,餐费", column(list, R.id.reimburseRecordAmountType).get(0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ReimburseRecordDetailActivity detail = Host.open(ReimburseRecordDetailActivity.class, Host.awaitStarted(ReimburseRecordDetailActivity.class));
        RecyclerView rows = detail.findViewById(R.id.recordDetailRv);
        // The two detail rows, 136.00 and 100.00, add up to the 236.00 shown as the total.
        assertEquals(Arrays.asList("136.00", "100.00"), column(rows, R.id.recordDetailCostAmount));
        assertEquals(Arrays.asList("236.00"), column(rows, R.id.reimburseRecordTotalAmount));
    }
}
