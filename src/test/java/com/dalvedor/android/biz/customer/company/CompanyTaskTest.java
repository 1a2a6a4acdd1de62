/*
 * Robolectric tests that drive the company task screens against a fake backend and check two
 * things: the toasts the screens show, and the JSON bodies or query parameters the backend
 * received. Before each test the backend is started, the database is reset and a user is signed
 * in, so every test sees the same seeded rows: task 1 of the JINCHENG company, task 3 with an
 * opportunity, and three tasks on the day list. A typical test opens a screen through Host and
 * taps views. It then waits with Host.await for a request or a screen change, and calls
 * Host.settle before reading the latest toast. The helpers open a task's detail screen and wait
 * until it has loaded, tap an item in the title bar's popup menu, and build the result the contact
 * selector hands back.
 */
package com.dalvedor.android.biz.customer.company;

import static com.dalvedor.android.biz.customer.company.CompanyHubTest.JINCHENG;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.body;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.column;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.layout;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.business.contacts.activity.ContactSelectorActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.model.TaskStatus;
import com.dalvedor.android.biz.customer.company.task.AddTaskActivity;
import com.dalvedor.android.biz.customer.company.task.activity.OpportunityAddActivity;
import com.dalvedor.android.biz.customer.company.task.activity.OpportunityAddBusinessPlanActivity;
import com.dalvedor.android.biz.customer.company.task.activity.OpportunityDetailActivity;
import com.dalvedor.android.biz.customer.company.task.activity.TaskAddActivity;
import com.dalvedor.android.biz.customer.company.task.activity.TaskDetailActivity;
import com.dalvedor.android.biz.customer.company.task.activity.TaskLogsActivity;
import com.dalvedor.android.biz.customer.company.task.activity.TaskTurnActivity;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.today.todaytask.activity.TodayTaskActivity;
import com.dalvedor.android.biz.widget.TitleBar;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** A company's tasks: adding one, working it, transferring it, its log, an opportunity and its plan; the older task form (CU-32 to CU-38). */
@RunWith(RobolectricTestRunner.class)
public class CompanyTaskTest {
    /**
     * Created fresh for each test; tests read the requests it received and, in one case, delete
     * rows from its store to force a refusal.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Screens are closed before the backend stops, so no screen is left waiting on a backend
        // that is gone.
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void cu32AddingATaskNeedsItsTypeAndDateThenIsSent() {
        // The contact person and number passed here are not typed anywhere; they reappear in the
        // body checked at the end, showing that the screen sends what the intent carried.
        Activity screen = Host.open(TaskAddActivity.class,
                TaskAddActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG, "锦城房产经纪有限公司", 0, "周建国", "13700030001"));
        // Saving with nothing filled in is refused before any request. The type is checked first,
        // and the execution time only once a type is chosen.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择任务类型", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvTaskType).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions);
        // The dialog's RecyclerView has no view holders until it is laid out, so
        // findViewHolderForAdapterPosition would return null without this step.
        layout(options);
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("客户跟进", text(screen, R.id.mTvTaskType));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请输入执行时间", ShadowToast.getTextOfLatestToast());

        // the month calendar (customer tasks part) answers with the picked day
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // This stands in for the month calendar's answer. The calendar returns the day's millis
        // under "extraSelectedDate", which CustomerTaskCalendarTest also checks, and 0x10 is the
        // request code this screen listens on. The date is two days ahead.
        shadowOf(screen).callOnActivityResult(0x10, Activity.RESULT_OK, new Intent().putExtra("extraSelectedDate", day.getTimeInMillis()));
        ((EditText) screen.findViewById(R.id.mEtPlan)).setText("上门签续费合同");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Waits for exactly one add request, then settles so the success toast from the response
        // is shown before it is read.
        Host.await(() -> backend.received("v2/api/task/addtask").size() == 1);
        Host.settle();
        assertEquals("添加任务成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = body(backend, "v2/api/task/addtask");
        // The four values are joined into one string so a single assertion compares them all. The
        // picked type arrives as externalType 1.
        assertEquals("周建国/13700030001/上门签续费合同/1", sent.get("contactPerson").getAsString() + "/" + sent.get("contactNumber").getAsString()
                + "/" + sent.get("remark").getAsString() + "/" + sent.getAsJsonObject("external").get("externalType").getAsInt());
        assertEquals(JINCHENG, sent.getAsJsonObject("external").get("pkCompany").getAsString());
    }

    /**
     * The default is task 1 of the JINCHENG company, which most tests use.
     */
    private Activity openTask() {
        return openTask("1", JINCHENG, "锦城房产经纪有限公司");
    }

    private Activity openTask(String taskID, String pkCompany, String company) {
        // Opens the detail screen in DETAIL mode, then waits until the loaded task's code reads
        // "RW" plus the ID and the title bar shows the company name. For taskID "3" it waits for
        // "RW3", so callers only ever see a loaded task.
        Activity screen = Host.open(TaskDetailActivity.class,
                TaskDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), taskID, pkCompany, TaskStatus.DETAIL));
        Host.await(() -> text(screen, R.id.mTvTaskCode).equals("RW" + taskID)
                && ((TitleBar) screen.findViewById(R.id.mTitleBar)).getTitleText().equals(company));
        Host.settle();
        return screen;
    }

    /** The colleague the contact selector hands back. */
    private static Intent picked(long id, String name) {
        // The selector's result is a Contacts carrying the user ID and name. picked(1002, "李娜") is
        // the colleague whose ID later goes out as planExecutor.
        Contacts contact = new Contacts();
        contact.setDalvedorUserID(id);
        contact.setDalvedorUserName(name);
        return new Intent().putExtra("extraResultContact", contact);
    }

    /** Opens the title bar's popup menu and taps the item. */
    private void menu(Activity screen, int item) {
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.settle();
        // The popup menu is not inside the activity's view tree, so every window root is searched
        // through WindowManagerGlobal by reflection. When several roots hold a ListView, the last
        // one kept is used.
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
            // A reflection failure becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
        // The item is matched by menu ID, not by position, so reordering the menu does not break
        // the tests. The click passes the position and the adapter's item ID.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == item) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Depth-first search over the view tree. It returns the first ListView met, or null when there
     * is none.
     */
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
        // The first assertions confirm the seeded values of task 1 before anything is edited.
        assertEquals("周建国", ((EditText) screen.findViewById(R.id.mEtContactPerson)).getText().toString());
        assertEquals("A类", text(screen, R.id.mTvPriority));
        assertEquals("待处理", text(screen, R.id.mTvTaskStatus));

        // The edit mode is entered through the popup menu. Clearing the phone makes the save tap
        // fail with a toast and no request.
        menu(screen, R.id.menu_edit_task);
        ((EditText) screen.findViewById(R.id.mEtContactCellphone)).setText("");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.mEtContactCellphone)).setText("13700030088");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Waits for the update request and for at least a second read of task 1; the first read
        // came from opening the screen. The second read shows that the screen reloads after
        // saving.
        Host.await(() -> backend.received("v2/api/task/updatetask").size() == 1 && backend.received("v2/api/task/1").size() >= 2);
        Host.settle();
        assertEquals("13700030088", body(backend, "v2/api/task/updatetask").get("contactNumber").getAsString());

        menu(screen, R.id.menu_check_log);
        Activity logs = Host.open(TaskLogsActivity.class, Host.awaitStarted(TaskLogsActivity.class));
        RecyclerView list = logs.findViewById(R.id.mRvTaskRecord);
        // The first row of the log screen reads as a task edit, made by the change above.
        assertEquals("修改任务", column(list, R.id.mTvContent).get(0));
    }

    @Test
    public void cu33AFollowUpTheServerRefusesIsReported() {
        Activity screen = openTask();
        menu(screen, R.id.menu_edit_task);
        // The follow-up switch is turned on so that saving the task also sends a company
        // follow-up.
        screen.findViewById(R.id.mSwitchFollowUp).performClick();
        ((EditText) screen.findViewById(R.id.mEtFollowUpContent)).setText("电话回访，确认续费");
        // The company row is removed from the backend's store after the form is filled, so only
        // the follow-up request is refused. The toast shows the refusal's text.
        backend.store().remove("customers", backend.store().where("customers", "PKCompany", JINCHENG));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> backend.received("api/Company/AddCompanyFollowUp").size() == 1);
        Host.settle();
        assertEquals("公司不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cu33BackLeavesATaskThatFailedToLoad() {
        Activity screen = Host.open(TaskDetailActivity.class,
                TaskDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "999", JINCHENG, TaskStatus.DETAIL));
        // Task 999 is not among the seeded rows, so its load request is answered without a task.
        // The back button must still close the screen.
        Host.await(() -> backend.received("v2/api/task/999").size() == 1);
        Host.settle();
        screen.findViewById(R.id.mIvTitleBarBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cu36AnOpportunityFromTheTask() {
        Activity screen = openTask();
        // The opportunity form is opened from the task's menu, so the task's ID goes with it; the
        // body sent carries taskID 1.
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
        // The amount typed as "19800" is sent as estimateTradeAmount, read back here as a string.
        assertEquals("1/19800", body(backend, "v2/api/opportunity/addopportunity").get("taskID").getAsString()
                + "/" + body(backend, "v2/api/opportunity/addopportunity").get("estimateTradeAmount").getAsString());
        // the task screen reloads and shows the new opportunity
        Host.await(() -> text(screen, R.id.mTvEstimateDealBussiness).equals("成交业务：高级会员续费"));
    }

    @Test
    public void cu34TransferringTheTaskToAColleague() {
        Activity screen = openTask();
        // The seeded executor is checked first so that the change at the end is visible.
        assertEquals("张伟", text(screen, R.id.mTvPlanName));
        menu(screen, R.id.menu_turn_task);
        Activity turn = Host.open(TaskTurnActivity.class, Host.awaitStarted(TaskTurnActivity.class));
        // no executor chosen: nothing is sent
        turn.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.settle();
        assertEquals(0, backend.received("v2/api/task/transfertask").size());
        turn.findViewById(R.id.mTvExecutor).performClick();
        // Tapping the executor starts the contact selector for a result. Its intent is captured
        // and answered directly, since no selector screen really runs.
        ShadowActivity.IntentForResult selector = shadowOf(turn).getNextStartedActivityForResult();
        assertEquals(ContactSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        shadowOf(turn).receiveResult(selector.intent, Activity.RESULT_OK, picked(1002, "李娜"));
        assertEquals("李娜", text(turn, R.id.mTvExecutor));
        turn.findViewById(R.id.mTvTitleBarMenu).performClick();
        // The transfer screen closes once the request is answered. Only then is the body read,
        // showing the ID 1002 from picked as planExecutor.
        Host.await(turn::isFinishing);
        assertEquals("1/1002", body(backend, "v2/api/task/transfertask").get("taskID").getAsString()
                + "/" + body(backend, "v2/api/task/transfertask").get("planExecutor").getAsInt());
        // the task screen reloads with the new executor
        Host.await(() -> text(screen, R.id.mTvPlanName).equals("李娜"));
    }

    @Test
    public void cu37ABusinessPlanJoinsTheOpportunityLog() {
        // Task 3 belongs to another seeded company and already has an opportunity. The wait on the
        // business text makes sure the opportunity has loaded before it is tapped.
        Activity task = openTask("3", "7a3e0c10-0003-4f2b-8c6d-00000000c003", "锦官城商贸中心");
        Host.await(() -> text(task, R.id.mTvEstimateDealBussiness).equals("成交业务：高级会员"));
        task.findViewById(R.id.mTvOpportunity).performClick();
        Activity opportunity = Host.open(OpportunityDetailActivity.class, Host.awaitStarted(OpportunityDetailActivity.class));
        opportunity.findViewById(R.id.mTvTitleBarMenu).performClick();
        Activity plan = Host.open(OpportunityAddBusinessPlanActivity.class, Host.awaitStarted(OpportunityAddBusinessPlanActivity.class));
        ((EditText) plan.findViewById(R.id.mEtPlan)).setText("先上线三家门店试用");
        plan.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> backend.received("v2/api/opportunity/addbusinessplan").size() == 1);
        Host.await(plan::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // 9001 is the ID the backend holds for task 3's opportunity, so the plan is attached to
        // that opportunity.
        assertEquals(9001, body(backend, "v2/api/opportunity/addbusinessplan").get("opportunityID").getAsInt());
        // read again, the opportunity's latest log is the plan
        Host.closeScreens();
        Activity again = openTask("3", "7a3e0c10-0003-4f2b-8c6d-00000000c003", "锦官城商贸中心");
        Host.await(() -> text(again, R.id.mTvEstimateDealBussiness).equals("成交业务：高级会员"));
        again.findViewById(R.id.mTvOpportunity).performClick();
        Activity reread = Host.open(OpportunityDetailActivity.class, Host.awaitStarted(OpportunityDetailActivity.class));
        assertEquals("方案沟通/先上线三家门店试用", text(reread, R.id.mTvLogType) + "/" + text(reread, R.id.mTvLog));
    }

    /** The day's task list (today part), and the older task form its edit icon opens for the company's task. */
    private Activity openOlderTask() {
        // The day list is opened as the app does. The row is found by company name, not by a fixed
        // position, because the order of the three seeded rows is not fixed here.
        Activity today = Host.open(TodayTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), TodayTaskActivity.class));
        RecyclerView list = today.findViewById(R.id.rv_today_task);
        Host.await(() -> list.getAdapter().getItemCount() == 3);
        int row = column(list, R.id.tv_company_name).indexOf("锦城房产经纪有限公司");
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_task_edit).performClick();
        Activity edit = Host.open(AddTaskActivity.class, Host.awaitStarted(AddTaskActivity.class));
        // The form fills its fields from a request, so a non-empty contact field marks it as
        // loaded.
        Host.await(() -> text(edit, R.id.et_contact).length() > 0);
        return edit;
    }

    @Test
    public void cu38EditingATaskInTheOlderFormNeedsAContactThenSaves() {
        Activity edit = openOlderTask();
        assertEquals("编辑任务", ((TitleBar) edit.findViewById(R.id.title_bar)).getTitleText());
        assertEquals("周建国/回访续费意向", text(edit, R.id.et_contact) + "/" + text(edit, R.id.et_description));
        // a task of the newer kind has no older type yet: the form asks for one
        edit.findViewById(R.id.tv_save_task).performClick();
        assertEquals("请选择任务类型", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.tv_task_type).performClick();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        layout(types);
        // The second option is picked. The body checked later sends it as TaskType 6.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the pick is confirmed after 300 ms
        assertEquals("线上微站销售", text(edit, R.id.tv_task_type));
        ((EditText) edit.findViewById(R.id.et_contact)).setText("");
        edit.findViewById(R.id.tv_save_task).performClick();
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_contact)).setText("钱小红");
        ((EditText) edit.findViewById(R.id.et_description)).setText("约周五签续费合同");
        edit.findViewById(R.id.tv_save_task).performClick();
        Host.await(edit::isFinishing);
        assertEquals("更新任务成功", ShadowToast.getTextOfLatestToast());
        // PKTask 1 and the company key show that the same task was updated, not a new one added.
        assertEquals("1/" + JINCHENG + "/6", body(backend, "api/Company/AddOrUpdateTask").get("PKTask").getAsString()
                + "/" + body(backend, "api/Company/AddOrUpdateTask").get("PKCompany").getAsString()
                + "/" + body(backend, "api/Company/AddOrUpdateTask").get("TaskType").getAsInt());
        // opened again, the form shows what was saved
        Host.closeScreens();
        // Reopening from the day list shows that the saved contact, description and type come back
        // from the backend.
        Activity again = openOlderTask();
        assertEquals("钱小红/约周五签续费合同/线上微站销售", text(again, R.id.et_contact) + "/" + text(again, R.id.et_description)
                + "/" + text(again, R.id.tv_task_type));
    }

    @Test
    public void cu38CancellingNeedsAReasonAndAssigningAsksFirst() {
        Activity edit = openOlderTask();
        edit.findViewById(R.id.tv_cancel_task).performClick();
        // Confirming the cancel dialog with an empty reason only shows a toast. The dialog is then
        // opened again to enter one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("取消理由不可为空", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.tv_cancel_task).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_remarks)).setText("客户已自行续费");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Host.await(edit::isFinishing);
        assertEquals("取消任务成功", ShadowToast.getTextOfLatestToast());
        // The cancel request carries the task key and the reason as query parameters, not as a
        // JSON body.
        assertEquals("1/客户已自行续费", backend.received("api/Company/CancelTask").get(0).param("pkTask")
                + "/" + backend.received("api/Company/CancelTask").get(0).param("reason"));

        Host.closeScreens();
        Activity again = openOlderTask();
        again.findViewById(R.id.tv_dispatcher_task).performClick();
        // Picking a colleague to assign to does not send anything yet. A confirmation dialog opens
        // first, and the request goes out only after its positive button.
        ShadowActivity.IntentForResult selector = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(ContactSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        shadowOf(again).receiveResult(selector.intent, Activity.RESULT_OK, picked(1002, "李娜"));
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, backend.received("api/Company/DispatcherTask").size());
        ask.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(again::isFinishing);
        assertEquals("分配任务成功", ShadowToast.getTextOfLatestToast());
        // the task has left the user's day list
        Host.closeScreens();
        Activity today = Host.open(TodayTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), TodayTaskActivity.class));
        RecyclerView list = today.findViewById(R.id.rv_today_task);
        // The seeded day list drops from three rows to two once the task is assigned away.
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(false, column(list, R.id.tv_company_name).contains("锦城房产经纪有限公司"));
    }
}
