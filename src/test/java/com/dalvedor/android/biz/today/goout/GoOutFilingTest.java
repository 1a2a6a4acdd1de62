/*
 * Exercises the go-out report screens: the signed-in user's report list; a report's details, where
 * it is completed or given more customers; the create form with its name, date and customer
 * checks; and the selector, whose two pager pages list customers and work orders. openList opens
 * the list and waits until its adapter has rows, and the other tests start from its first row or
 * its title bar menu. Calendar picks are answered with receiveResult and a built result intent. A
 * selector's own result intent is handed back the same way. Outcomes are checked in toasts,
 * request bodies and report 401 in the fake backend's store.
 */
package com.dalvedor.android.biz.today.goout;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.goout.create.activity.GoOutFilingCreateActivity;
import com.dalvedor.android.biz.today.goout.details.activity.GoOutFilingDetailsActivity;
import com.dalvedor.android.biz.today.goout.list.activity.GoOutFilingListActivity;
import com.dalvedor.android.biz.today.goout.select.thiz.activity.GoOutFilingSelectActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** TD-38 go-out reports, TD-39 filing one, TD-40 following one, TD-41 picking customers or work orders. */
@RunWith(RobolectricTestRunner.class)
public class GoOutFilingTest {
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

    /**
     * Measure specs of 0 are UNSPECIFIED, and the 1000 by 3000 layout lets rows bind so view
     * holders can be found. Returns the list for chaining.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Counts the adapter's data items rather than laid-out views, so it works before layout.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Takes a View rather than an Activity, so it reads from row views and from a window's decor
     * view alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private GoOutFilingListActivity openList() {
        GoOutFilingListActivity list = Host.open(GoOutFilingListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoOutFilingListActivity.class));
        RecyclerView rows = list.findViewById(R.id.mRvGoOutFiling);
        // Waits for the first data, then lays the list out so callers can fetch view holders at
        // once.
        await(() -> rows(rows) > 0);
        laidOut(rows);
        return list;
    }

    @Test
    public void myReportsAreListedWithTheirState() {
        GoOutFilingListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.mRvGoOutFiling);
        // The signed-in user has exactly one report, and the list request must be made with user
        // id 1001.
        assertEquals(1, rows(rows));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("锦江区门店回访", text(row, R.id.mTvGoOutFilingName));
        assertEquals("待完成", text(row, R.id.mTvGoOutFilingState));
        assertEquals("2026-12-15~2026-12-17", text(row, R.id.mTvFiledTime));
        assertEquals("1001", backend.received("api/OutReport/GetOutReportList").get(0).param("dalvedorUserID"));
    }

    @Test
    public void reportIsCompletedFromItsDetails() {
        GoOutFilingListActivity list = openList();
        ((RecyclerView) list.findViewById(R.id.mRvGoOutFiling)).findViewHolderForAdapterPosition(0).itemView.performClick();
        GoOutFilingDetailsActivity details = Host.open(GoOutFilingDetailsActivity.class, Host.awaitStarted(GoOutFilingDetailsActivity.class));
        // The wait on the report name makes sure details have loaded before the remark is typed.
        await(() -> "锦江区门店回访".equals(text(details.getWindow().getDecorView(), R.id.mTvFilingName)));
        ((TextView) details.findViewById(R.id.mEtDetailRemarks)).setText("两家都已回访");
        // Completing sends the typed remark. Afterwards the completed block is visible, and report
        // 401 in the store holds status 3 and the remark.
        details.findViewById(R.id.mTvComplete).performClick();
        await(() -> "外出报备完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.mClCompleted).getVisibility());
        JsonObject report = backend.store().find("today-biz-go-out", "id", 401);
        assertEquals(3, report.get("status").getAsInt());
        assertEquals("两家都已回访", report.get("remark").getAsString());
        // A second list request shows that the list loaded again after the completion.
        await(() -> backend.received("api/OutReport/GetOutReportList").size() >= 2);
    }

    @Test
    public void aWorkOrdersCompanyIsPickedAndAddedToTheReport() {
        GoOutFilingListActivity list = openList();
        ((RecyclerView) list.findViewById(R.id.mRvGoOutFiling)).findViewHolderForAdapterPosition(0).itemView.performClick();
        GoOutFilingDetailsActivity details = Host.open(GoOutFilingDetailsActivity.class, Host.awaitStarted(GoOutFilingDetailsActivity.class));
        await(() -> "锦江区门店回访".equals(text(details.getWindow().getDecorView(), R.id.mTvFilingName)));

        details.findViewById(R.id.mTvAddOtherCustomer).performClick();
        GoOutFilingSelectActivity select = Host.open(GoOutFilingSelectActivity.class, Host.awaitStarted(GoOutFilingSelectActivity.class));
        ViewPager pager = select.findViewById(R.id.mViewPager);
        // The pager holds two pages, customers at 0 and work orders at 1. The wait makes sure both
        // page views exist before page 1's list is read.
        await(() -> pager.getChildCount() == 2);
        RecyclerView orders = pager.getChildAt(1).findViewById(R.id.mRvCustomerSelector);
        await(() -> rows(orders) == 1);
        laidOut(orders).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((TitleBar) select.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        // Confirming finishes the selector, with the picked company inside the selectList extra,
        // which is read as a string.
        assertTrue(select.isFinishing());
        Intent picked = shadowOf(select).getResultIntent();
        assertTrue(picked.getStringExtra("selectList").contains("锦官城商贸中心"));

        // The selector's result intent is delivered to details through receiveResult, against an
        // intent for the selector class.
        shadowOf(details).receiveResult(new Intent(details, GoOutFilingSelectActivity.class), Activity.RESULT_OK, picked);
        RecyclerView others = details.findViewById(R.id.mRvOtherCustomer);
        assertEquals(1, rows(others));
        // Saving stores the new company after the report's existing one, at index 1. A second save
        // with nothing new only prompts and sends nothing further to check.
        details.findViewById(R.id.mTvSave).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray companies = backend.store().find("today-biz-go-out", "id", 401).getAsJsonArray("companies");
        assertEquals("锦官城商贸中心", companies.get(1).getAsJsonObject().get("company").getAsString());

        details.findViewById(R.id.mTvSave).performClick();
        assertEquals("未添加新客户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filingChecksNameAndTimesThenSubmits() {
        GoOutFilingListActivity list = openList();
        ((TitleBar) list.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        GoOutFilingCreateActivity create = Host.open(GoOutFilingCreateActivity.class, Host.awaitStarted(GoOutFilingCreateActivity.class));
        TitleBar bar = create.findViewById(R.id.mTitleBar);
        // Missing fields are reported in turn: name first, then start time, then customers. The
        // menu is tapped again after each fix.
        bar.getMenuTextView().performClick();
        assertEquals("请输入报备名称", ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.mEtFilingName)).setText("青羊区走访");
        bar.getMenuTextView().performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        // An end day before the chosen start day is refused with a toast.
        shadowOf(create).receiveResult(pick(create, R.id.mTvStartTime), Activity.RESULT_OK, day(2026, 12, 20));
        shadowOf(create).receiveResult(pick(create, R.id.mTvEndTime), Activity.RESULT_OK, day(2026, 12, 19));
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        // The end is then moved past the start, so that a start day past this end can be tried
        // next.
        shadowOf(create).receiveResult(pick(create, R.id.mTvEndTime), Activity.RESULT_OK, day(2026, 12, 21));
        shadowOf(create).receiveResult(pick(create, R.id.mTvStartTime), Activity.RESULT_OK, day(2026, 12, 22));
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        // The rejected start day is not kept: the 20th still stands, so the 20th is a valid end.
        shadowOf(create).receiveResult(pick(create, R.id.mTvEndTime), Activity.RESULT_OK, day(2026, 12, 20));
        // The end field shows the picked day as year-month-day, with the month as passed to day.
        assertEquals("2026-12-20", ((TextView) create.findViewById(R.id.mTvEndTime)).getText().toString());
        bar.getMenuTextView().performClick();
        assertEquals("请添加报备客户", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.mTvAddCustomer).performClick();
        // The select request is kept so the selector's result can be delivered against it.
        Intent selectRequest = Host.awaitStarted(GoOutFilingSelectActivity.class);
        GoOutFilingSelectActivity select = Host.open(GoOutFilingSelectActivity.class, selectRequest);
        ViewPager pager = select.findViewById(R.id.mViewPager);
        await(() -> pager.getChildCount() == 2);
        // Page 0 lists customers. Its first row is picked here, and the submitted request must
        // carry that pick with CustomerType 1.
        RecyclerView customers = pager.getChildAt(0).findViewById(R.id.mRvCustomerSelector);
        await(() -> rows(customers) > 0);
        laidOut(customers).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((TitleBar) select.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        shadowOf(create).receiveResult(selectRequest, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals(1, rows(create.findViewById(R.id.mRvFilingCustomer)));

        // With all fields valid, submitting finishes the form. The list then reaches two reports,
        // the existing one plus the new one.
        bar.getMenuTextView().performClick();
        await(create::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The AddOutReport body must carry the typed name and, under Companies, the picked
        // customer.
        JsonObject sent = backend.received("api/OutReport/AddOutReport").get(0).json().getAsJsonObject();
        assertEquals("青羊区走访", sent.get("Name").getAsString());
        assertEquals(1, sent.getAsJsonArray("Companies").get(0).getAsJsonObject().get("CustomerType").getAsInt());
        await(() -> rows(list.findViewById(R.id.mRvGoOutFiling)) == 2);
    }

    /** Taps a date field and returns the calendar request it starts. */
    private static Intent pick(Activity screen, int id) {
        // Tapping the field starts the calendar selector. The started intent is returned so
        // receiveResult can match the answer to it.
        screen.findViewById(id).performClick();
        return Host.awaitStarted(com.dalvedor.android.biz.business.calendar.CalendarSelectorActivity.class);
    }

    /**
     * Builds the result the calendar screen would return: a calendarview Calendar with year, month
     * and day set, stored under extraSelectedCalendar. The month is given 1-based, as the form's
     * date fields display it.
     */
    private static Intent day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return new Intent().putExtra("extraSelectedCalendar", calendar);
    }
}
