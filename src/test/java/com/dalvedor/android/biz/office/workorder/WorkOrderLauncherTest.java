/*
 * Drives the work order screens under Robolectric against a fake backend: the list, creation
 * through its launcher, and the actions on the details screen, with each action's request read
 * back from the backend. The details helper starts the details screen for an id through its
 * launcher and waits for loading to end, and sent returns the first JSON body posted to a path.
 * Several tests follow the screens' check order: a submit with something missing gets a toast, the
 * missing piece is supplied, and the submit is tried again. Results passed between screens, such
 * as a picked picture or a typed note, are handed back by hand with receiveResult.
 */
package com.dalvedor.android.biz.office.workorder;

import static com.dalvedor.android.biz.office.OfficeScreens.choose;
import static com.dalvedor.android.biz.office.OfficeScreens.rows;
import static com.dalvedor.android.biz.office.OfficeScreens.tapRow;
import static com.dalvedor.android.biz.office.OfficeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.note.NoteInformationActivity;
import com.dalvedor.android.biz.office.api.model.WorkOrderCreateExtra;
import com.dalvedor.android.biz.office.api.router.WorkOrderCreateLauncher;
import com.dalvedor.android.biz.office.api.router.WorkOrderDetailsLauncher;
import com.dalvedor.android.biz.office.workorder.create.activity.WorkOrderCreateActivity;
import com.dalvedor.android.biz.office.workorder.details.activity.WorkOrderDetailsActivity;
import com.dalvedor.android.biz.office.workorder.details.comment.WorkOrderTrackCommentActivity;
import com.dalvedor.android.biz.office.workorder.details.solve.WorkOrderNotSolveActivity;
import com.dalvedor.android.biz.office.workorder.details.track.WorkOrderTrackActivity;
import com.dalvedor.android.biz.office.workorder.details.transfer.WorkOrderTransferActivity;
import com.dalvedor.android.biz.office.workorder.list.WorkOrderListActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * OF-43 the work order list (Office grid id 38), OF-44 creating one through WorkOrderCreateLauncher,
 * OF-45 handling one through WorkOrderDetailsLauncher (accept, solved, not solved, transfer,
 * evaluate) and OF-46 its follow-ups, with the checks their screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderLauncherTest {
    /**
     * Company key passed into the create launcher and expected back as PKCompany in the submitted
     * order.
     */
    private static final String JINCHENG = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
    /**
     * Fake server handle, used to count and read the requests each action sends.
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

    private static Activity details(int id) {
        // A bare activity is the launch origin; the intent the launcher starts is read back from
        // its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(WorkOrderDetailsLauncher.class).startActivity(caller, id);
        // getNextStartedActivity returns the intent the launcher fired, and that intent is used to
        // create the details screen itself.
        Activity screen = Host.open(WorkOrderDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
        // The loading view is gone once the order's data is in, so callers can read the screen's
        // fields straight away.
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        return screen;
    }

    private static JsonObject sent(FakeBackend backend, String path) {
        // Parses the body of the first request received on path as a JSON object; the tests that
        // use it read one request per path, so index 0 is the one they mean.
        return backend.received(path).get(0).json().getAsJsonObject();
    }

    @Test
    public void listsMyWorkOrdersNewestFirstAndOpensOne() {
        Activity list = Host.open(WorkOrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkOrderListActivity.class));
        RecyclerView orders = list.findViewById(R.id.mRecyclerView);
        // The list loads from the backend asynchronously, so it waits until three titles are
        // shown.
        Host.await(() -> rows(orders, R.id.mTvTitle).size() == 3);
        // Each title begins with its category in square brackets, as in the create test's chosen
        // category.
        assertEquals(Arrays.asList("[系统故障] 客户无法登录管理后台", "[使用咨询] 不会导出客户报表", "[系统故障] 图片无法显示"), rows(orders, R.id.mTvTitle));
        assertEquals(Arrays.asList("待接单", "跟进中", "已解决"), rows(orders, R.id.mTvStatus));
        tapRow(orders, "[使用咨询] 不会导出客户报表");
        // Tapping the second row starts the details screen with extraID 2.
        assertEquals(2, Host.awaitStarted(WorkOrderDetailsActivity.class).getIntExtra("extraID", 0));
    }

    @Test
    public void createsAWorkOrderFromCustomerFeedback() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(WorkOrderCreateLauncher.class).startActivity(caller,
                new WorkOrderCreateExtra(JINCHENG, "锦城房产经纪有限公司", "周建国", "13700030001", "后台打不开", null, 1));
        // The create screen is built from the intent the launcher started, with the extra's
        // company, contact, phone and description.
        Activity screen = Host.open(WorkOrderCreateActivity.class, shadowOf(caller).getNextStartedActivity());
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        assertEquals("锦城房产经纪有限公司", text(screen, R.id.mTvCompany));
        // The description from the extra is shown with a source suffix appended.
        assertEquals("后台打不开\n\n（来源：客户反馈）", text(screen, R.id.mTvDetailsDescription));

        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Submitting before a category is chosen is refused by a toast first.
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvCategory).performClick();
        // Choosing a category also fills the handler field, checked on the next line.
        choose("系统故障");
        assertEquals("刘洋", text(screen, R.id.mTvUserName));
        RecyclerView tags = screen.findViewById(R.id.mRvTag);
        rows(tags, View.NO_ID);
        tapRow(tags, "登录");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();

        Host.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The create request's body must carry the chosen category, the handler's id, the tag
        // tapped, the company key and the phone from the extra.
        JsonObject order = sent(backend, "api/WorkOrder/AddWorkOrder");
        assertEquals("系统故障", order.get("Category").getAsString());
        assertEquals(1004, order.get("DealUserID").getAsInt());
        assertEquals("登录", order.get("WorkOrderTags").getAsString());
        assertEquals(JINCHENG, order.get("PKCompany").getAsString());
        assertEquals("13700030001", order.get("CellPhone").getAsString());
        // The form closes itself once the submit succeeds.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void submitsTheServerPathsOfThePicturesItUploaded() throws Exception {
        // Camera and storage permissions are granted to the application before the media slot is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(WorkOrderCreateLauncher.class).startActivity(caller,
                new WorkOrderCreateExtra(JINCHENG, "锦城房产经纪有限公司", "周建国", "13700030001", "截图里的报错", null, 2));
        Activity screen = Host.open(WorkOrderCreateActivity.class, shadowOf(caller).getNextStartedActivity());
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        screen.findViewById(R.id.mTvCategory).performClick();
        choose("系统故障");
        RecyclerView media = screen.findViewById(R.id.mRvMedia);
        rows(media, View.NO_ID);
        // Tapping the image in the first media slot starts a picker for a result.
        media.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "error.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 PNG is written to the cache directory, so the picker's result points at a
            // real file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result is delivered by hand, with the file's URI as its data.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The media list grows from one row to two once the picture is taken in.
        Host.await(() -> media.getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();

        Host.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one upload request is made, and the order's first attachment then carries a path
        // starting with group1/ and FileType 1.
        assertEquals(1, backend.received("/FastDFS/UploadAccessoryFile").size());
        JsonObject attachment = sent(backend, "api/WorkOrder/AddWorkOrder").getAsJsonArray("AttachmentSuccessList").get(0).getAsJsonObject();
        assertTrue(attachment.get("Url").getAsString().startsWith("group1/"));
        assertEquals(1, attachment.get("FileType").getAsInt());
        // This extra's description gets a different source suffix from the one in the first create
        // test.
        assertTrue(sent(backend, "api/WorkOrder/AddWorkOrder").get("Description").getAsString().endsWith("（来源：KP拜访）"));
    }

    @Test
    public void aWorkOrderNeedsADescriptionAndTheCustomersPhone() {
        // Opened with a plain intent and no extra, so the form starts with no description and no
        // phone.
        Activity screen = Host.open(WorkOrderCreateActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkOrderCreateActivity.class));
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        screen.findViewById(R.id.mTvCategory).performClick();
        choose("使用咨询");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // With a category chosen, a missing description is the next refusal.
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvDetailsDescription).performClick();
        Intent note = Host.awaitStarted(NoteInformationActivity.class);
        // The note screen's result is handed back by hand under extraResultNote, which fills the
        // description.
        shadowOf(screen).receiveResult(note, Activity.RESULT_OK, new Intent().putExtra("extraResultNote", "报表导出为空"));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // With a description present, the missing customer phone is the next refusal.
        assertEquals("请输入客户联系电话", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the backend.
        assertEquals(0, backend.received("api/WorkOrder/AddWorkOrder").size());
    }

    @Test
    public void acceptsAPendingWorkOrderAndMarksItSolved() {
        // Order 1 is opened first as a pending order that offers the accept action.
        Activity screen = details(1);
        assertEquals("工单GD000001", text(screen, R.id.mTvTitleBarTitle));
        assertEquals("客户无法登录管理后台", text(screen, R.id.mTvTitle));
        assertEquals("客户信息：周建国·锦城房产经纪有限公司", text(screen, R.id.mTvCustomer));
        screen.findViewById(R.id.mTvAcceptWorkOrder).performClick();
        // The status bar appears once the order is accepted, and it holds the solved action tapped
        // next.
        Host.await(() -> screen.findViewById(R.id.mLlWorkOrderStatus).getVisibility() == View.VISIBLE);
        assertEquals(1, sent(backend, "api/WorkOrder/AcceptWorkOrder").get("id").getAsInt());

        screen.findViewById(R.id.mTvSolved).performClick();
        Intent note = Host.awaitStarted(NoteInformationActivity.class);
        // The reason for the solved action comes back from the note screen under extraResultNote.
        shadowOf(screen).receiveResult(note, Activity.RESULT_OK, new Intent().putExtra("extraResultNote", "重置了客户的密码"));
        // The operate area is hidden once the status update completes.
        Host.await(() -> screen.findViewById(R.id.mFlOperate).getVisibility() == View.GONE);
        JsonObject solved = sent(backend, "api/WorkOrder/UpdateWorkOrderStatus");
        // The solved action sends type 1, and the reason typed in the note screen is sent as
        // reason.
        assertEquals(1, solved.get("type").getAsInt());
        assertEquals("重置了客户的密码", solved.get("reason").getAsString());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWorkOrderNotSolvedNeedsAReasonAndSendsTheTagsChosen() {
        Activity screen = details(2);
        screen.findViewById(R.id.mTvNotSolve).performClick();
        Activity notSolved = Host.open(WorkOrderNotSolveActivity.class, Host.awaitStarted(WorkOrderNotSolveActivity.class));
        // Submitting without a reason is refused by a toast.
        notSolved.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        RecyclerView tags = notSolved.findViewById(R.id.mRvTag);
        rows(tags, View.NO_ID);
        tapRow(tags, "客户未配合");
        tapRow(tags, "联系不上客户");
        ((TextView) notSolved.findViewById(R.id.mEtNoteInformation)).setText("客户出差两周");
        notSolved.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = sent(backend, "api/WorkOrder/UpdateWorkOrderStatus");
        assertEquals(2, sent.get("type").getAsInt());
        // Both tags chosen are sent in reasonTags, joined by a comma.
        assertEquals("客户未配合,联系不上客户", sent.get("reasonTags").getAsString());
        // Back on the details screen, the operate area is hidden after the not-solved update.
        Host.await(() -> screen.findViewById(R.id.mFlOperate).getVisibility() == View.GONE);
    }

    @Test
    public void transfersAWorkOrderToAColleagueOnDuty() {
        Activity screen = details(2);
        screen.findViewById(R.id.mTvWorkOrderTransfer).performClick();
        Activity transfer = Host.open(WorkOrderTransferActivity.class, Host.awaitStarted(WorkOrderTransferActivity.class));
        RecyclerView duties = transfer.findViewById(R.id.mRecyclerView);
        // The transfer list loads asynchronously, with three colleagues.
        Host.await(() -> rows(duties, R.id.mTvUserName).size() == 3);
        assertEquals("陈静", rows(duties, R.id.mTvUserName).get(0));
        // Tapping a colleague transfers the order at once, with no further confirm step.
        tapRow(duties, "赵敏");
        Host.await(() -> "转派成功".equals(ShadowToast.getTextOfLatestToast()));
        // The request carries that colleague's user id as toDalvedorUserID.
        assertEquals(1006, sent(backend, "api/WorkOrder/TransferWorkOrder").get("toDalvedorUserID").getAsInt());
        // The details screen refreshes its handler field, which ends with the new handler's name.
        Host.await(() -> text(screen, R.id.mTvDealUserName).endsWith("赵敏"));
    }

    @Test
    public void theCreatorEvaluatesASolvedWorkOrder() {
        Activity screen = details(3);
        // For order 3 the title bar action reads as a submit, which sends the evaluation.
        assertEquals("提交", text(screen, R.id.mTvTitleBarMenu));
        RecyclerView evaluations = screen.findViewById(R.id.mRvWorkOrderEvaluate);
        rows(evaluations, View.NO_ID);
        // The rating bar's children are its stars; clicking index 3, the fourth star, is sent as
        // startLevel 4.
        android.view.ViewGroup stars = evaluations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mRbEvaluate);
        stars.getChildAt(3).performClick();
        RecyclerView tags = evaluations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mRvTag);
        rows(tags, View.NO_ID);
        tapRow(tags, "解决彻底");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Waits for the evaluate request itself, so its body can be read once it has arrived.
        Host.await(() -> backend.received("api/WorkOrder/EvaluateWorkOrder").size() == 1);
        JsonObject evaluate = sent(backend, "api/WorkOrder/EvaluateWorkOrder").getAsJsonArray("evaluateList").get(0).getAsJsonObject();
        assertEquals(4, evaluate.get("startLevel").getAsInt());
        assertEquals("解决彻底", evaluate.getAsJsonArray("tags").get(0).getAsString());
        Host.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void readsTheFollowUpsAndAddsOne() {
        Activity screen = details(2);
        // The details screen shows the latest follow-up.
        assertEquals("已远程演示导出步骤", text(screen, R.id.mTvWorkOrderTrack));
        screen.findViewById(R.id.mTvWorkOrderTrackLastTime).performClick();
        Activity track = Host.open(WorkOrderTrackActivity.class, Host.awaitStarted(WorkOrderTrackActivity.class));
        RecyclerView entries = track.findViewById(R.id.mRvWorkOrderTrack);
        // The follow-up screen lists both entries, with the one shown on the details screen first.
        assertEquals(Arrays.asList("已远程演示导出步骤", "约了客户明天远程"), rows(entries, R.id.mTvContent));

        track.findViewById(R.id.mTvTitleBarMenu).performClick();
        Activity comment = Host.open(WorkOrderTrackCommentActivity.class, Host.awaitStarted(WorkOrderTrackCommentActivity.class));
        comment.findViewById(R.id.mTvSend).performClick();
        // An empty follow-up is refused by a toast.
        assertEquals("跟进内容不可为空", ShadowToast.getTextOfLatestToast());
        ((TextView) comment.findViewById(R.id.mEtComment)).setText("客户已学会导出");
        comment.findViewById(R.id.mTvSend).performClick();
        // The new entry is added to the open list, at the top.
        Host.await(() -> rows(entries, R.id.mTvContent).size() == 3);
        assertEquals("客户已学会导出", rows(entries, R.id.mTvContent).get(0));
        assertEquals("客户已学会导出", sent(backend, "api/WorkOrder/AddWorkOrderTrack").get("newFollowContent").getAsString());
        // The details screen underneath also updates its latest follow-up to the new text.
        assertEquals("客户已学会导出", text(screen, R.id.mTvWorkOrderTrack));
    }
}
