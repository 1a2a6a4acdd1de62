/*
 * Robolectric tests of the screens reached from the day's plan: a customer visit's details (log,
 * recording, photo, related tasks), plan editing with an address picker, and the leave-store
 * application opened from an approval or directly. They reuse VisitPlanActivityTest's plan, row,
 * shareExternalFiles and takePhoto, so they rely on the same seeded plan. fromPlan opens the plan,
 * taps a row's button and opens the screen that tap started. Each test gets a fresh fake backend
 * and sign-in, and checks on-screen results and the JSON bodies the backend received.
 */
package com.dalvedor.android.biz.today.visitplan;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.api.router.ApproveDetailsLauncher;
import com.dalvedor.android.biz.today.approve.details.ApproveDetailsActivity;
import com.dalvedor.android.biz.today.visitplan.apply.VisitPlanLeaveStoreApplyActivity;
import com.dalvedor.android.biz.today.visitplan.details.activity.VisitCustomerDetailsActivity;
import com.dalvedor.android.biz.today.visitplan.edit.address.VisitPlanEditAddressActivity;
import com.dalvedor.android.biz.today.visitplan.edit.thiz.activity.VisitPlanEditActivity;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.activity.VisitPlanActivity;
import com.dalvedor.android.biz.widget.camera.CameraSelectorActivity;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

/**
 * From the day's plan: TD-86 a planned visit's log and a new recording or photo saved, this week's tasks linked, TD-85 a planned
 * visit edited; TD-87 a rejected leave application made again from its approval.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitPlanScreensTest {
    /**
     * The fake server for the current test, replaced in every setUp.
     */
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
        // The cast assumes the view is a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper lets the click's posted work happen before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button of the company's row on the day's plan and opens the screen it starts. */
    private static <T extends Activity> T fromPlan(String company, int button, Class<T> type) {
        VisitPlanActivity plan = VisitPlanActivityTest.plan();
        click(VisitPlanActivityTest.row(plan.findViewById(R.id.mRvVisitPlanList), company).findViewById(button));
        // Waits until the tap has started a screen of this type, then builds and returns that
        // screen.
        return Host.open(type, Host.awaitStarted(type));
    }

    private VisitCustomerDetailsActivity details() {
        VisitCustomerDetailsActivity screen = fromPlan("浦江贸易有限公司", R.id.mTvPlanDetails, VisitCustomerDetailsActivity.class);
        // The details load asynchronously, so the company text is awaited before any field is
        // read.
        await(() -> text(screen, R.id.mTvCompany).equals("浦江贸易有限公司"));
        return screen;
    }

    @Test
    public void aVisitLogIsSavedWithItsRecordings() throws Exception {
        VisitCustomerDetailsActivity screen = details();
        assertEquals("客户关心房源同步", text(screen, R.id.mEtVisitLog));
        assertEquals("张伟", text(screen, R.id.mTvExecutor));
        assertEquals("李娜", text(screen, R.id.mTvAccompanies));
        click(screen.findViewById(R.id.mTvEdit));
        // Edit mode is what reveals the save button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mTvSave).getVisibility());
        ((TextView) screen.findViewById(R.id.mEtVisitLog)).setText("客户同意下周签约");

        // A new recording, named when it is kept.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(screen.findViewById(R.id.mTvRecording));
        Dialog recording = ShadowDialog.getLatestDialog();
        // Starting and then stopping a recording in its dialog opens a rename dialog, which is now
        // the newest dialog.
        click(recording.findViewById(R.id.mIbStart));
        click(recording.findViewById(R.id.mIbStop));
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView name = rename.findViewById(R.id.mEtName);
        // what the microphone wrote (Robolectric's MediaRecorder writes nothing)
        Files.write(new File(AppDirectories.getRecorderDir(), name.getText() + ".mp3").toPath(), new byte[]{'I', 'D', '3', 4});
        name.setText("报价说明");
        click(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the name closes the rename dialog.
        assertTrue(!rename.isShowing());

        Thread.sleep(600); // past the double-tap guard
        click(screen.findViewById(R.id.mTvSave));
        // A successful save finishes the screen.
        await(screen::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.received("api/VisitPlan/EditVisitPlanDetails").get(0).json().toString();
        // The saved body holds the edited log, the recording's file id, and the typed name with
        // .mp3 appended.
        assertTrue(sent, sent.contains("\"visitLog\":\"客户同意下周签约\"") && sent.contains("\"fileID\":41") && sent.contains("\"fileName\":\"报价说明.mp3\""));
    }

    @Test
    public void aPhotoIsSavedWithTheVisitLog() throws Exception {
        VisitCustomerDetailsActivity screen = details();
        click(screen.findViewById(R.id.mTvEdit));
        click(screen.findViewById(R.id.mTvTakePhotos));
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        click(options.findViewHolderForAdapterPosition(0).itemView); // 拍摄
        // The options dialog started the camera screen for a result; the test opens that screen
        // itself from the captured intent.
        ShadowActivity.IntentForResult shoot = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        VisitPlanActivityTest.shareExternalFiles(screen); // before the camera screen takes its folder
        CameraSelectorActivity camera = Host.open(CameraSelectorActivity.class, shoot.intent);
        // The camera view's first child is its button bar, and the bar's second child is the
        // button passed to takePhoto.
        View bar = ((ViewGroup) camera.findViewById(R.id.mJCameraView)).getChildAt(0);
        VisitPlanActivityTest.takePhoto(camera, ((ViewGroup) bar).getChildAt(1)); // 拍照
        await(camera::isFinishing);
        // The camera screen's result is passed back to the details screen, as the system would
        // deliver it.
        shadowOf(screen).receiveResult(shoot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        RecyclerView grid = screen.findViewById(R.id.mRvImageVideoAttachment);
        assertEquals(1, ((GridMediaSelectorAdapter) grid.getAdapter()).getItems().size());

        Thread.sleep(600); // past the double-tap guard
        click(screen.findViewById(R.id.mTvSave));
        await(screen::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.received("api/VisitPlan/EditVisitPlanDetails").get(0).json().toString();
        // The log is unchanged; the photo is sent with a group1/ source path and media type 1.
        assertTrue(sent, sent.contains("\"visitLog\":\"客户关心房源同步\"") && sent.contains("\"src\":\"group1/") && sent.contains("\"mediaType\":1"));

        RecyclerView shown = details().findViewById(R.id.mRvImageVideoAttachment);
        await(() -> shown.getAdapter().getItemCount() == 1);
        String path = ((GridMediaDisplayAdapter) shown.getAdapter()).getItem(0).getPath();
        // Opening the details again shows the stored photo, whose path is the one that was sent.
        assertTrue(path, path.startsWith("group1/") && sent.contains(path));
    }

    @Test
    public void thisWeeksTasksAreLinked() {
        VisitCustomerDetailsActivity screen = details();
        click(screen.findViewById(R.id.mTvTitleBarMenu));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming with no task selected is refused with a toast, and the dialog stays usable
        // for the steps below.
        assertEquals("请先选择需要关联的任务", ShadowToast.getTextOfLatestToast());
        RecyclerView tasks = dialog.findViewById(R.id.mRvRelateTask);
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1000, 2000);
        // The dialog is laid out before it is read; this week's list offers two tasks.
        assertEquals(2, tasks.getAdapter().getItemCount());
        click(tasks.findViewHolderForAdapterPosition(0).itemView);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "关联任务成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = backend.received("api/VisitPlan/RelateTask").get(0).json().toString();
        // Picking the first task sends its id, 71, as the only new task for plan 601.
        assertTrue(sent, sent.contains("\"newTaskIDs\":[71]") && sent.contains("\"planID\":601"));
    }

    @Test
    public void aPlannedVisitIsEdited() {
        VisitPlanEditActivity screen = fromPlan("外滩置业有限公司", R.id.mTvModifyPlan, VisitPlanEditActivity.class);
        String today = LocalDate.now().toString();
        assertEquals(today + " 14:00", text(screen, R.id.mTvPlanTime));
        assertEquals("上门", text(screen, R.id.mTvVisitPurpose));
        ((TextView) screen.findViewById(R.id.mEtRemark)).setText("带上合同");

        // The address: a typed keyword's suggestion (the place of the location setting) picked and handed back.
        click(screen.findViewById(R.id.mTvAddress));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The address picker is started for a result and given the user's city.
        assertEquals("上海", pick.getStringExtra("extraCity"));
        VisitPlanEditAddressActivity address = Host.open(VisitPlanEditAddressActivity.class, pick);
        TextView search = address.findViewById(R.id.mSearchView);
        RecyclerView found = address.findViewById(R.id.mRvAddress);
        long[] typedAt = {0};
        await(() -> { // typed again each second: the box's first text once the map loaded goes by unsearched
            if (System.currentTimeMillis() - typedAt[0] > 1000) {
                search.setText("黄浦区人民大道");
                typedAt[0] = System.currentTimeMillis();
            }
            return found.getAdapter().getItemCount() == 1;
        });
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        click(found.findViewHolderForAdapterPosition(0).itemView);
        click(address.findViewById(R.id.mTvTitleBarMenu));
        // Confirming the picked suggestion finishes the address screen, with its result set.
        assertTrue(address.isFinishing());
        // The picker's result is passed back to the edit screen, which then shows the full
        // address.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertEquals("上海市黄浦区人民大道200号", text(screen, R.id.mTvAddress));

        click(screen.findViewById(R.id.mTvTitleBarMenu));
        await(screen::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.received("api/VisitPlan/VisitPlanEdit").get(0).json().toString();
        // The saved plan keeps its time, with seconds appended, and carries the remark and the
        // picked address's latitude.
        assertTrue(sent, sent.contains("\"remark\":\"带上合同\"") && sent.contains("\"planID\":602") && sent.contains("\"latitude\":31.230416") && sent.contains("\"planTime\":\"" + today + " 14:00:00\""));
    }

    @Test
    public void aRejectedLeaveApplicationIsMadeAgain() {
        // A bare activity serves as the caller that the router starts the approval screen from,
        // for approval 701.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(ApproveDetailsLauncher.class).startActivity(caller, 701);
        ApproveDetailsActivity approval = Host.open(ApproveDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
        // The re-apply button is awaited; it shows once the approval has loaded.
        await(() -> "重新申请".equals(text(approval, R.id.mTvApplicantOperate)));
        click(approval.findViewById(R.id.mTvApplicantOperate));
        VisitPlanLeaveStoreApplyActivity screen = Host.open(VisitPlanLeaveStoreApplyActivity.class, Host.awaitStarted(VisitPlanLeaveStoreApplyActivity.class));
        // The application form opens filled in from the earlier application: reason and leave
        // time.
        await(() -> text(screen, R.id.mEtDescription).equals("客户临时改约到分店"));
        assertEquals("2026-12-01 11:30", text(screen, R.id.mTvLeaveStoreTime));
        ((TextView) screen.findViewById(R.id.mEtDescription)).setText("");
        click(screen.findViewById(R.id.mBtnCommit));
        // An empty reason is refused with a toast before any request is made.
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.mEtDescription)).setText("客户改在分店见面，距离4公里");
        click(screen.findViewById(R.id.mBtnCommit));
        await(screen::isFinishing);
        assertEquals("提交审批成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.received("api/VisitPlan/CreateApproveTask").get(0).json().toString();
        assertTrue(sent, sent.contains("\"approveType\":2") && sent.contains("客户改在分店见面"));
        // a new approval, waiting for the deputy of the team 张伟 manages
        JsonObject made = backend.store().find("today-track-approvals", "description", "客户改在分店见面，距离4公里");
        // The stored approval starts at status 0.
        assertEquals(0, made.get("status").getAsInt());
        assertEquals(1002, made.get("approver").getAsInt());
    }

    @Test
    public void aLeaveApplicationFromNearbyIsRefused() {
        // The application screen opened directly for application 702, with no approval behind it.
        VisitPlanLeaveStoreApplyActivity screen = Host.open(VisitPlanLeaveStoreApplyActivity.class,
                VisitPlanLeaveStoreApplyActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 702));
        await(() -> text(screen, R.id.mEtDescription).equals("忘记离店"));
        click(screen.findViewById(R.id.mBtnCommit));
        await(() -> "距离客户未超出500m，可直接离店".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the screen open.
        assertTrue(!screen.isFinishing());
    }
}
