package com.dalvedor.android.biz.customer.company;

import static com.dalvedor.android.biz.customer.company.CompanyHubTest.JINCHENG;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.body;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.column;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.layout;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.model.TaskStatus;
import com.dalvedor.android.biz.customer.company.task.activity.OpportunityAddActivity;
import com.dalvedor.android.biz.customer.company.task.activity.TaskAddActivity;
import com.dalvedor.android.biz.customer.company.task.activity.TaskDetailActivity;
import com.dalvedor.android.biz.customer.company.task.activity.TaskLogsActivity;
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

import java.util.Calendar;

/** A company's tasks: adding one, working it, its log and an opportunity from it (CU-32 to CU-36). */
@RunWith(RobolectricTestRunner.class)
public class CompanyTaskTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void cu32AddingATaskNeedsItsTypeAndDateThenIsSent() {
        Activity screen = Host.open(TaskAddActivity.class,
                TaskAddActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG, "锦城房产经纪有限公司", 0, "周建国", "13700030001"));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择任务类型", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvTaskType).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions);
        layout(options);
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("客户跟进", text(screen, R.id.mTvTaskType));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请输入执行时间", ShadowToast.getTextOfLatestToast());

        // the month calendar (customer tasks part) answers with the picked day
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        shadowOf(screen).callOnActivityResult(0x10, Activity.RESULT_OK, new Intent().putExtra("extraSelectedDate", day.getTimeInMillis()));
        ((EditText) screen.findViewById(R.id.mEtPlan)).setText("上门签续费合同");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> backend.received("v2/api/task/addtask").size() == 1);
        Host.settle();
        assertEquals("添加任务成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = body(backend, "v2/api/task/addtask");
        assertEquals("周建国/13700030001/上门签续费合同/1", sent.get("contactPerson").getAsString() + "/" + sent.get("contactNumber").getAsString()
                + "/" + sent.get("remark").getAsString() + "/" + sent.getAsJsonObject("external").get("externalType").getAsInt());
        assertEquals(JINCHENG, sent.getAsJsonObject("external").get("pkCompany").getAsString());
    }

    private Activity openTask() {
        Activity screen = Host.open(TaskDetailActivity.class,
                TaskDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "1", JINCHENG, TaskStatus.DETAIL));
        Host.await(() -> text(screen, R.id.mTvTaskCode).equals("RW1")
                && ((com.dalvedor.android.biz.widget.TitleBar) screen.findViewById(R.id.mTitleBar)).getTitleText().equals("锦城房产经纪有限公司"));
        Host.settle();
        return screen;
    }

    /** Opens the title bar's popup menu and taps the item. */
    private void menu(Activity screen, int item) {
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.settle();
        android.widget.ListView list = null;
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            @SuppressWarnings("unchecked")
            java.util.List<android.view.View> roots = (java.util.List<android.view.View>) global.getClass().getMethod("getWindowViews").invoke(global);
            for (android.view.View root : roots) {
                android.widget.ListView found = findList(root);
                if (found != null) list = found;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == item) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    private static android.widget.ListView findList(android.view.View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void cu33Cu35TheTaskItsEditAndItsLog() {
        Activity screen = openTask();
        assertEquals("周建国", ((EditText) screen.findViewById(R.id.mEtContactPerson)).getText().toString());
        assertEquals("A类", text(screen, R.id.mTvPriority));
        assertEquals("待处理", text(screen, R.id.mTvTaskStatus));

        menu(screen, R.id.menu_edit_task);
        ((EditText) screen.findViewById(R.id.mEtContactCellphone)).setText("");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.mEtContactCellphone)).setText("13700030088");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> backend.received("v2/api/task/updatetask").size() == 1 && backend.received("v2/api/task/1").size() >= 2);
        Host.settle();
        assertEquals("13700030088", body(backend, "v2/api/task/updatetask").get("contactNumber").getAsString());

        menu(screen, R.id.menu_check_log);
        Activity logs = Host.open(TaskLogsActivity.class, Host.awaitStarted(TaskLogsActivity.class));
        RecyclerView list = logs.findViewById(R.id.mRvTaskRecord);
        assertEquals("修改任务", column(list, R.id.mTvContent).get(0));
    }

    @Test
    public void cu36AnOpportunityFromTheTask() {
        Activity screen = openTask();
        menu(screen, R.id.menu_create_opportunity);
        Activity add = Host.open(OpportunityAddActivity.class, Host.awaitStarted(OpportunityAddActivity.class));
        ((EditText) add.findViewById(R.id.mEtDealTime)).setText("30天");
        ((EditText) add.findViewById(R.id.mEtEstimateDealAmount)).setText("19800");
        ((EditText) add.findViewById(R.id.mEtEstimateDealBussiness)).setText("高级会员续费");
        ((EditText) add.findViewById(R.id.mEtNote)).setText("老板已口头同意");
        add.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> backend.received("v2/api/opportunity/addopportunity").size() == 1);
        Host.settle();
        assertEquals("添加商机成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1/19800", body(backend, "v2/api/opportunity/addopportunity").get("taskID").getAsString()
                + "/" + body(backend, "v2/api/opportunity/addopportunity").get("estimateTradeAmount").getAsString());
        // the task screen reloads and shows the new opportunity
        Host.await(() -> text(screen, R.id.mTvEstimateDealBussiness).equals("成交业务：高级会员续费"));
    }
}
