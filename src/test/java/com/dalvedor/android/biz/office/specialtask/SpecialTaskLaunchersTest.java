/*
 * Covers the special task screens reached through router launchers: a company's task list, the
 * create and edit form, the details with their track, and the official-account and mini-program
 * sub-editors. Each launcher starts from a bare caller activity, and the intent it fires is taken
 * from that caller's shadow to open the real screen. Sub-screens started by a screen are caught
 * with Host.awaitStarted and opened by hand, and their results are fed back through the shadow
 * where the parent needs them. Some tests first edit the task stored in the fake backend, so the
 * details load with extra fields.
 */
package com.dalvedor.android.biz.office.specialtask;

import static com.dalvedor.android.biz.office.OfficeScreens.choose;
import static com.dalvedor.android.biz.office.OfficeScreens.rows;
import static com.dalvedor.android.biz.office.OfficeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.office.api.model.SpecialTaskCreateParams;
import com.dalvedor.android.biz.office.api.router.CompanySpecialTaskLauncher;
import com.dalvedor.android.biz.office.api.router.SpecialTaskDetailsLauncher;
import com.dalvedor.android.biz.office.api.router.SpecialTaskEditLauncher;
import com.dalvedor.android.biz.office.specialtask.thiz.company.CompanySpecialTaskActivity;
import com.dalvedor.android.biz.office.specialtask.thiz.details.activity.SpecialTaskDetailsActivity;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.activity.SpecialTaskEditActivity;
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.SpecialTaskPublicNumberCreateActivity;
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.activity.SpecialTaskPublicNumberEditActivity;
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.activity.SpecialTaskSmallProgramEditActivity;
import com.dalvedor.android.biz.office.specialtask.thiz.track.SpecialTaskTrackActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * OF-31 a company's special tasks (CompanySpecialTaskLauncher), OF-32 creating, editing and
 * cancelling one (SpecialTaskEditLauncher, the details' "修改"), OF-33 its details
 * (SpecialTaskDetailsLauncher) and track, OF-34 its official-account and OF-35 its mini-program
 * information.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTaskLaunchersTest {
    /**
     * Company keys of two companies in the fake backend's data.
     */
    private static final String JINCHENG = "7a3e0c10-0001-4f2b-8c6d-00000000c001", TIANFU = "7a3e0c10-0002-4f2b-8c6d-00000000c002";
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

    /**
     * A bare activity to launch from; its shadow records the intent the launcher starts.
     */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens a task's details through the launcher and returns only after the loading view hides,
     * so the fields are already filled.
     */
    private static Activity details(int id) {
        Activity caller = caller();
        Launcher.navigation(SpecialTaskDetailsLauncher.class).startActivity(caller, id);
        Activity screen = Host.open(SpecialTaskDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        return screen;
    }

    /**
     * Returns the body of the latest request to the path, since some flows post to the same
     * endpoint more than once. With no request recorded, get(-1) throws an
     * IndexOutOfBoundsException.
     */
    private JsonObject sent(String path) {
        return backend.received(path).get(backend.received(path).size() - 1).json().getAsJsonObject();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void listsACompanysSpecialTasksAndStartsANewOne() {
        Activity caller = caller();
        Launcher.navigation(CompanySpecialTaskLauncher.class).startActivity(caller,
                new SpecialTaskCreateParams(JINCHENG, "5c1e7a00-0005-4a6b-9d2e-000000510100", "周建国", "13700030001", ""));
        Activity screen = Host.open(CompanySpecialTaskActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView tasks = screen.findViewById(R.id.mRvCompanySpecialTask);
        Host.await(() -> rows(tasks, R.id.mTvCompany).equals(Collections.singletonList("成都 - 锦城房产经纪有限公司")));
        // The list request is scoped by the company key from the create params.
        assertEquals(JINCHENG, sent("api/SpecialTask/GetCompanySpecialTaskList").get("pkCompany").getAsString());
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // The title-bar menu starts the editor with the same params as a serializable extra, so
        // the new task is tied to this company.
        SpecialTaskCreateParams params = (SpecialTaskCreateParams) Host.awaitStarted(SpecialTaskEditActivity.class).getSerializableExtra("extraCreateParams");
        assertEquals(JINCHENG, params.getPkCompany());
    }

    @Test
    public void createsASpecialTaskWithItsOfficialAccount() {
        Activity caller = caller();
        Launcher.navigation(SpecialTaskEditLauncher.class).startActivity(caller,
                new SpecialTaskCreateParams(TIANFU, "5c1e7a00-0005-4a6b-9d2e-000000510100", "吴敏", "13700030002", ""));
        Activity screen = Host.open(SpecialTaskEditActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals("新建专项任务", text(screen, R.id.mTvTitleBarTitle));
        // The contact name is prefilled from the create params.
        assertEquals("吴敏", text(screen, R.id.mEtContactName));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // With no customer requirement entered, the save is refused with a toast.
        assertEquals("请输入客户需求", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.mTvTaskType).performClick();
        choose("微站小程序");
        type(screen, R.id.mEtCustomerRequirement, "楼盘活动页");
        screen.findViewById(R.id.mTvPublicNumber).performClick();
        // The official-account field starts a create sub-screen for a result. The test opens it
        // from the captured intent and hands its result back to the editor by hand, which then
        // shows the account name.
        Intent sub = Host.awaitStarted(SpecialTaskPublicNumberCreateActivity.class);
        Activity account = Host.open(SpecialTaskPublicNumberCreateActivity.class, sub);
        type(account, R.id.mEtPublicNumberName, "天府置业服务号");
        type(account, R.id.mEtPublicNumberAccount, "tianfu_fw");
        account.findViewById(R.id.mBtnSave).performClick();
        shadowOf(screen).receiveResult(sub, Activity.RESULT_OK, shadowOf(account).getResultIntent());
        assertEquals("天府置业服务号", text(screen, R.id.mTvPublicNumber));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();

        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject task = sent("api/SpecialTask/AddSpecialTask");
        // The chosen task type goes out as id 3, and the account typed in the sub-screen is nested
        // under offiaccount.
        assertEquals(3, task.get("specialTaskTypeID").getAsInt());
        assertEquals(TIANFU, task.get("pkCompany").getAsString());
        assertEquals("13700030002", task.get("contactorPhone").getAsString());
        assertEquals("tianfu_fw", task.getAsJsonObject("offiaccount").get("offiaccount").getAsString());
        // A successful save finishes the editor.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theServerRefusesAContactPhoneThatIsNoNumber() {
        Activity caller = caller();
        // The phone in the params is not a number, yet the screen sends it. The fake server
        // refuses it, its message comes back as the toast, and the editor stays open.
        Launcher.navigation(SpecialTaskEditLauncher.class).startActivity(caller, new SpecialTaskCreateParams(TIANFU, "", "吴敏", "吴敏的手机", ""));
        Activity screen = Host.open(SpecialTaskEditActivity.class, shadowOf(caller).getNextStartedActivity());
        type(screen, R.id.mEtCustomerRequirement, "楼盘活动页");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> "联系电话格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void showsATaskItsTrackAndEditsThenCancelsIt() {
        Activity screen = details(1);
        assertEquals("微站", text(screen, R.id.mTvTaskType));
        assertEquals("周建国", text(screen, R.id.mTvContact));
        assertEquals("设计logo", text(screen, R.id.mTvDesignStatus));
        assertEquals("执行中", text(screen, R.id.mTvTaskStatus));
        assertEquals("设计已分配，请补充LOGO", text(screen, R.id.mTvTaskNoticeDetails));
        // A long click on the phone field copies the number to the clipboard.
        screen.findViewById(R.id.mTvCellphone).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13700030001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.mTvTaskTrack).performClick();
        // The track screen lists the task's entries; sending a comment adds one entry once the
        // request succeeds.
        Activity track = Host.open(SpecialTaskTrackActivity.class, Host.awaitStarted(SpecialTaskTrackActivity.class));
        RecyclerView entries = track.findViewById(R.id.mRecyclerView);
        assertEquals(Collections.singletonList("开始设计LOGO"), rows(entries, R.id.mTvContent));
        type(track, R.id.mEtContent, "客户已发LOGO素材");
        track.findViewById(R.id.mTvSend).performClick();
        Host.await(() -> rows(entries, R.id.mTvContent).size() == 2);
        assertEquals("客户已发LOGO素材", sent("api/SpecialTask/AddSpecialTaskTrack").get("trackComment").getAsString());

        // Opening the editor from the details sends one UpdateTaskNotice request, after which the
        // details hide their notice.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Activity edit = Host.open(SpecialTaskEditActivity.class, Host.awaitStarted(SpecialTaskEditActivity.class));
        Host.await(() -> backend.received("api/SpecialTask/UpdateTaskNotice").size() == 1);
        Host.await(() -> screen.findViewById(R.id.mTvTaskNoticeDetails).getVisibility() == View.GONE);
        // In edit mode the title reads modify, and the form is filled from the task passed in the
        // extra.
        assertEquals("修改专项任务", text(edit, R.id.mTvTitleBarTitle));
        assertEquals("锦城房产微站", text(edit, R.id.mEtSiteName));
        type(edit, R.id.mEtSiteName, "锦城房产二手房微站");
        edit.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("锦城房产二手房微站", sent("api/SpecialTask/UpdateSpecialTask").get("siteName").getAsString());

        // A second editor is built from the same serializable extra through the companion factory,
        // to reach the cancel action on a fresh screen.
        Activity again = Host.open(SpecialTaskEditActivity.class, SpecialTaskEditActivity.companion.createIntent(RuntimeEnvironment.getApplication(),
                (com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit) edit.getIntent().getSerializableExtra("extraSpecialTaskEdit")));
        again.findViewById(R.id.mTvCancelTask).performClick();
        // Cancelling requires a reason. Selecting the first label makes the cancel go through, and
        // its text is sent as the reason.
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.mTvLabel1).performClick();
        again.findViewById(R.id.mTvCancelTask).performClick();
        Host.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("客户取消", sent("api/SpecialTask/CancelSpecialTask").get("cancelReason").getAsString());
        // A successful cancel also finishes the details screen, and reopening the details shows
        // the cancelled status.
        Host.await(screen::isFinishing);
        assertEquals("已取消", text(details(1), R.id.mTvTaskStatus));
    }

    @Test
    public void recordsTheOfficialAccountInformation() {
        String qrCode = "http://127.0.0.1:18080/images/qrcode/jincheng.png"; // uploaded before
        // Edits the task record stored in the fake backend directly, so the details load with this
        // QR code and the save can be checked for keeping it.
        backend.store().find("office-req-special-tasks", "specialTaskNewID", 1).getAsJsonObject("offiaccount").addProperty("offiaccountQRCode", qrCode);
        Activity screen = details(1);
        screen.findViewById(R.id.mTvPublicNumberInformation).performClick();
        Intent started = Host.awaitStarted(SpecialTaskPublicNumberEditActivity.class);
        Activity account = Host.open(SpecialTaskPublicNumberEditActivity.class, started);
        assertEquals("锦城房产", text(account, R.id.mEtPublicNumberName));
        assertEquals("已授权", text(account, R.id.mTvPublicNumberAuthorizationStatus));
        assertEquals("服务号", text(account, R.id.mTvPublicNumberType));
        // The account fields start disabled; the first menu click enables them and the second
        // saves.
        assertTrue(!account.findViewById(R.id.mEtPublicNumberName).isEnabled());
        account.findViewById(R.id.mTvTitleBarMenu).performClick();
        type(account, R.id.mEtPublicNumberName, "锦城房产服务号");
        account.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The save nests the account under offiaccount, with the new name and the untouched QR
        // code, and the sub-screen returns RESULT_OK.
        assertEquals("锦城房产服务号", sent("api/SpecialTask/UpdateSpecialTask").getAsJsonObject("offiaccount").get("offiaccountName").getAsString());
        assertEquals(qrCode, sent("api/SpecialTask/UpdateSpecialTask").getAsJsonObject("offiaccount").get("offiaccountQRCode").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    }

    @Test
    public void savesTheOfficialAccountOfASyncedTask() {
        // Marks the stored account with authStatus 1 before loading; the password typed afterwards
        // must still reach the saved account.
        backend.store().find("office-req-special-tasks", "specialTaskNewID", 1).getAsJsonObject("offiaccount").addProperty("authStatus", 1);
        details(1).findViewById(R.id.mTvPublicNumberInformation).performClick();
        Activity account = Host.open(SpecialTaskPublicNumberEditActivity.class, Host.awaitStarted(SpecialTaskPublicNumberEditActivity.class));
        account.findViewById(R.id.mTvTitleBarMenu).performClick();
        type(account, R.id.mEtPublicNumberPassword, "Jc@2025");
        account.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Jc@2025", sent("api/SpecialTask/UpdateSpecialTask").getAsJsonObject("offiaccount").get("offiaccountPassword").getAsString());
    }

    @Test
    public void recordsTheMiniProgramAccountAndADisqualification() {
        String qrCode = "http://127.0.0.1:18080/images/qrcode/tianfu.png"; // uploaded before
        backend.store().find("office-req-special-tasks", "specialTaskNewID", 2).getAsJsonObject("xcxAccount").addProperty("xcxqrCode", qrCode);
        Activity screen = details(2);
        screen.findViewById(R.id.mTvSmallProgramInformation).performClick();
        Activity program = Host.open(SpecialTaskSmallProgramEditActivity.class, Host.awaitStarted(SpecialTaskSmallProgramEditActivity.class));
        assertEquals("天府置业", text(program, R.id.mEtSmallProgramName));
        // An empty disqualification is refused with a toast; once a description is typed, it goes
        // to its own endpoint.
        program.findViewById(R.id.mTvDisqualificationSubmit).performClick();
        assertEquals("请输入不合格说明", ShadowToast.getTextOfLatestToast());
        type(program, R.id.mEtDisqualification, "小程序类目不符");
        program.findViewById(R.id.mTvDisqualificationSubmit).performClick();
        Host.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小程序类目不符", sent("api/SpecialTask/AddDisqualificationDescription").get("description").getAsString());

        program.findViewById(R.id.mTvTitleBarMenu).performClick();
        type(program, R.id.mEtSmallProgramName, "天府置业看房");
        program.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("天府置业看房", sent("api/SpecialTask/UpdateSpecialTask").getAsJsonObject("xcxAccount").get("xcxName").getAsString());
        assertEquals(qrCode, sent("api/SpecialTask/UpdateSpecialTask").getAsJsonObject("xcxAccount").get("xcxqrCode").getAsString());
        // After the disqualification, the saved mini-program account carries
        // disqualificationStatus 1 and the sub-screen returns RESULT_OK; both values are compared
        // in one list.
        assertEquals(Arrays.asList(1, Activity.RESULT_OK), Arrays.asList(sent("api/SpecialTask/UpdateSpecialTask").getAsJsonObject("xcxAccount")
                .get("disqualificationStatus").getAsInt(), shadowOf(program).getResultCode()));
    }
}
