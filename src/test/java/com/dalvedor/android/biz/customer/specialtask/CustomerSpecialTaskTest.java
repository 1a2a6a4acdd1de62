/*
 * Covers the special task screens against the fake backend: a company's task list with paging, the
 * list of all tasks with its status filter and progress toggle, creating a task, editing one with
 * its express shipment, the express form on its own, and uploading a photo for a new task. Tests
 * open screens from their intent builders and drive them through the title bar menu, popups chosen
 * by label, and typed fields. Request bodies are read with sent(), which returns the newest body
 * sent to a path. Screens started by taps are only recorded under Robolectric, so tests check the
 * started intents or open the next screen themselves.
 */
package com.dalvedor.android.biz.customer.specialtask;

import static com.dalvedor.android.biz.office.OfficeScreens.choose;
import static com.dalvedor.android.biz.office.OfficeScreens.layOut;
import static com.dalvedor.android.biz.office.OfficeScreens.rows;
import static com.dalvedor.android.biz.office.OfficeScreens.tap;
import static com.dalvedor.android.biz.office.OfficeScreens.tapRow;
import static com.dalvedor.android.biz.office.OfficeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.customer.specialtask.add.activity.SpecialTaskAddActivity;
import com.dalvedor.android.biz.customer.specialtask.company.CompanySpecialTaskActivity;
import com.dalvedor.android.biz.customer.specialtask.details.activity.SpecialTaskDetailsActivity;
import com.dalvedor.android.biz.customer.specialtask.express.SpecialTaskExpress;
import com.dalvedor.android.biz.customer.specialtask.express.SpecialTaskExpressActivity;
import com.dalvedor.android.biz.customer.specialtask.list.SpecialTaskListActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * CU-81 a company's special tasks (the customer module's copy) and the list of all of them, CU-82
 * creating one, CU-83 viewing and editing one with its express shipment.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSpecialTaskTest {
    /**
     * Keys of two companies in the fake backend's data.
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
     * Returns the JSON object body of the latest request to path. It fails with an index error if
     * no request to that path was received, so calls come after a wait for the request's effect.
     */
    private JsonObject sent(String path) {
        return backend.received(path).get(backend.received(path).size() - 1).json().getAsJsonObject();
    }

    /**
     * Typing is done by setting the text directly; no key events are sent.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * On each of these screens the title bar menu is the submit or add action.
     */
    private static void menu(Activity screen) {
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
    }

    @Test
    public void listsACompanysSpecialTasksAndOpensOneOrANewOne() {
        Activity screen = Host.open(CompanySpecialTaskActivity.class,
                CompanySpecialTaskActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG));
        RecyclerView tasks = screen.findViewById(R.id.mRvCompanySpecialTask);
        // The company's two tasks are listed, and the await covers the load from the backend.
        Host.await(() -> rows(tasks, R.id.mTvBusiness).equals(Arrays.asList("微站", "小程序")));
        assertEquals(Arrays.asList("ing", "已完成"), rows(tasks, R.id.mTvStatus));
        // The sponsor label joins the name and the start time with two spaces.
        assertEquals("张伟  2024-05-02 09:00", rows(tasks, R.id.mTvSponsor).get(0));
        // The list request names the company the screen was opened for.
        assertEquals(JINCHENG, sent("api/CustomerSpecialTask/GetCompanySpecialTaskList").get("pkCompany").getAsString());

        // tapRow finds the row by its text among the screen's views; the second task is task 5102.
        tapRow(screen.getWindow().getDecorView(), "小程序");
        assertEquals(5102, Host.awaitStarted(SpecialTaskDetailsActivity.class).getIntExtra("extraSpecialTaskID", 0));
        menu(screen);
        // The add menu passes the company key on to the add screen.
        assertEquals(JINCHENG, Host.awaitStarted(SpecialTaskAddActivity.class).getStringExtra("extraPkCompany"));
    }

    @Test
    public void theEndOfACompanysListLoadsItsNextPage() {
        // Ten copies of one of the company's tasks give it 12 in all, two more than the first page
        // holds.
        JsonObject task = backend.store().where("specialtask-tasks", "pkCompany", JINCHENG).get(0);
        for (int i = 0; i < 10; i++) backend.store().table("specialtask-tasks").add(task.deepCopy());
        Activity screen = Host.open(CompanySpecialTaskActivity.class,
                CompanySpecialTaskActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG));
        BaseQuickAdapter<?, ?> tasks = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.mRvCompanySpecialTask)).getAdapter();
        // The first page stops at 10 rows.
        Host.await(() -> tasks.getData().size() == 10);
        // Triggers the adapter's load-more, as reaching the end of the list would.
        tasks.getLoadMoreModule().loadMoreToLoading();
        // The second page brings the remaining 2, for 12 rows.
        Host.await(() -> tasks.getData().size() == 12);
        // The second request asks for page 2.
        assertEquals(2, sent("api/CustomerSpecialTask/GetCompanySpecialTaskList").get("page").getAsInt());
    }

    @Test
    public void listsAllSpecialTasksByTypeAndStatusWithTheirProgress() {
        Activity screen = Host.open(SpecialTaskListActivity.class, SpecialTaskListActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView tasks = screen.findViewById(R.id.mRvSpecialTask);
        // All three tasks are listed first, each labelled as city - company.
        Host.await(() -> rows(tasks, R.id.mTvCompany).equals(Arrays.asList("成都 - 天府置业", "成都 - 锦城房产经纪有限公司", "成都 - 锦城房产经纪有限公司")));
        View root = screen.getWindow().getDecorView();
        // Opens the status filter through its label, lays out the popup so its rows exist, and
        // picks the completed status.
        tap(root, "状态不限");
        layOut(root);
        tapRow(root, "完成");
        Host.await(() -> rows(tasks, R.id.mTvBusiness).equals(Collections.singletonList("小程序")));
        // The completed filter is sent as status 1 and leaves one task.
        assertEquals(1, sent("api/CustomerSpecialTask/GetSpecialTaskManageList").get("status").getAsInt());

        View row = tasks.findViewHolderForAdapterPosition(0).itemView;
        // A row's progress view stays hidden until its progress label is clicked.
        assertEquals(View.GONE, row.findViewById(R.id.mViewSpecialTaskProgress).getVisibility());
        row.findViewById(R.id.mTvProgress).performClick();
        rows(tasks, R.id.mTvBusiness);
        assertEquals(View.VISIBLE, tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mViewSpecialTaskProgress).getVisibility());
        // The filtered row is task 5102.
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(5102, Host.awaitStarted(SpecialTaskDetailsActivity.class).getIntExtra("extraSpecialTaskID", 0));
    }

    @Test
    public void createsASpecialTaskFromTheCompanysDefaults() {
        // The company list is opened first, so the test can see it reload after the add.
        Activity list = Host.open(CompanySpecialTaskActivity.class,
                CompanySpecialTaskActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), TIANFU));
        RecyclerView tasks = list.findViewById(R.id.mRvCompanySpecialTask);
        Host.await(() -> rows(tasks, R.id.mTvBusiness).size() == 1);

        // The add screen is built with the list screen as its context.
        Activity screen = Host.open(SpecialTaskAddActivity.class, SpecialTaskAddActivity.Companion.createIntent(list, TIANFU));
        // Company, contact and phone are filled from the company's defaults.
        Host.await(() -> "天府置业".equals(text(screen, R.id.mTvCompany)));
        assertEquals("吴敏", text(screen, R.id.mEtContact));
        assertEquals("13700030002", text(screen, R.id.mEtCellphone));

        // With no type chosen, submitting shows the choose-type toast first.
        menu(screen);
        assertEquals("请选择任务类型", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvType).performClick();
        choose("小程序");
        // Advances the looper by 400 ms, so the popup's delayed work runs and the type label
        // updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("小程序", text(screen, R.id.mTvType));
        // Clearing the contact triggers the next check in order, the enter-contact toast.
        type(screen, R.id.mEtContact, "");
        menu(screen);
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.mEtContact, "吴敏");
        type(screen, R.id.mEtTaskInfo, "售楼处小程序");
        menu(screen);
        Host.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The chosen type is sent as specialTaskTypeID 2.
        JsonObject added = sent("api/CustomerSpecialTask/AddSpecialTask");
        assertEquals(TIANFU, added.get("pkCompany").getAsString());
        assertEquals(2, added.get("specialTaskTypeID").getAsInt());
        assertEquals("售楼处小程序", added.get("taskInfo").getAsString());
        // A successful add closes the add screen.
        assertTrue(screen.isFinishing());
        // the company's list reloads with the new task first
        Host.await(() -> rows(tasks, R.id.mTvBusiness).equals(Arrays.asList("小程序", "微站小程序")));
    }

    @Test
    public void editsASpecialTaskAndItsExpressShipment() {
        // Task 5101 has eight progress steps.
        Activity screen = Host.open(SpecialTaskDetailsActivity.class,
                SpecialTaskDetailsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 5101));
        Host.await(() -> "锦城房产经纪有限公司".equals(text(screen, R.id.mTvCompany)));
        assertEquals("微站", text(screen, R.id.mTvType));
        // eight steps take two rows once the details are in
        Host.settle();
        // Eight steps fill two rows, so the progress view is twice the 90 dp row height, in
        // pixels.
        assertEquals(2 * DensityUtils.dpToPx(screen, 90f), screen.findViewById(R.id.mViewSpecialTaskProgress).getHeight());
        assertEquals("李娜", text(screen, R.id.mTvExecutor));
        // The express label joins goods, consignee, phone and address.
        assertEquals("二维码，海报 周建国 13700030001 春熙路88号", text(screen, R.id.mTvExpress));

        screen.findViewById(R.id.mTvExpress).performClick();
        Intent express = Host.awaitStarted(SpecialTaskExpressActivity.class);
        // The express form opens in edit mode with the shipment as a Serializable extra.
        assertTrue(express.getBooleanExtra("extraIsEdit", false));
        SpecialTaskExpress shipment = (SpecialTaskExpress) express.getSerializableExtra(SpecialTaskExpressActivity.EXTRA_EXPRESS_INFO);
        // The shipment is changed as the form would return it, with goods 3;6, 6 added and 5
        // removed, and is then given back as the form's result.
        shipment.setExpressGoodsType("3;6");
        shipment.setExpressGoodsName("二维码，名片");
        shipment.setAddExpressGoods("6");
        shipment.setDeleteExpressGoods("5");
        shadowOf(screen).receiveResult(express, Activity.RESULT_OK, new Intent().putExtra(SpecialTaskExpressActivity.EXTRA_EXPRESS_INFO, shipment));
        type(screen, R.id.mEtTaskInfo, "楼盘微站搭建，加印名片");
        menu(screen);
        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The edit request carries the task id and the changed goods lists.
        JsonObject edited = sent("api/CustomerSpecialTask/EditSpecialTask");
        assertEquals(5101, edited.get("specialTaskID").getAsInt());
        assertEquals("3;6", edited.get("expressGoodsTypes").getAsString());
        assertEquals("6", edited.get("addExpressGoods").getAsString());
        assertEquals("5", edited.get("deleteExpressGoods").getAsString());
        // the details reload from the server
        Host.await(() -> backend.received("api/CustomerSpecialTask/GetSpecialTaskDetails").size() == 2
                && text(screen, R.id.mTvExpress).startsWith("二维码，名片"));
        // The typed task info is still shown after the reload.
        assertEquals("楼盘微站搭建，加印名片", text(screen, R.id.mEtTaskInfo));
    }

    @Test
    public void theExpressFormRefusesMissingFieldsAndReturnsTheGoodsAddedAndRemoved() {
        // Starts with goods 3 and 5 and with consignee, phone and address empty; region names and
        // keys fill the rest.
        SpecialTaskExpress shipment = new SpecialTaskExpress("3;5", "", "", "", "四川", "5c1e7a00-00a0-4a6b-9d2e-000000510000", "成都",
                "5c1e7a00-0005-4a6b-9d2e-000000510100", "锦江区", "5c1e7a00-00d0-4a6b-9d2e-000000510104", "", "", "");
        Activity screen = Host.open(SpecialTaskExpressActivity.class,
                SpecialTaskExpressActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), shipment, true));
        // Goods 3;5 are shown by their names.
        assertEquals("二维码，海报", text(screen, R.id.mTvExpressGoods));
        // Submitting checks consignee, then phone, then address, with one toast per attempt.
        menu(screen);
        assertEquals("请填写收件人", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.mEtContact, "周建国");
        menu(screen);
        assertEquals("请填写收件人电话", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.mEtCellphone, "13700030001");
        menu(screen);
        assertEquals("请填写快递地址", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.mEtAddress, "春熙路88号");

        screen.findViewById(R.id.mTvExpressGoods).performClick();
        // Each choice toggles one good: the first removes 5 and the second adds 6, which turns 3;5
        // into 3;6.
        choose("海报");
        choose("名片");
        // Confirms the goods dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Host.settle();
        assertEquals("二维码，名片", text(screen, R.id.mTvExpressGoods));
        menu(screen);
        // With every field set, the form finishes and returns the shipment instead of starting
        // another screen.
        assertTrue(screen.isFinishing());
        SpecialTaskExpress result = (SpecialTaskExpress) shadowOf(screen).getResultIntent()
                .getSerializableExtra(SpecialTaskExpressActivity.EXTRA_EXPRESS_INFO);
        // The result carries the new goods, plus what was added and removed compared with the
        // starting 3;5.
        assertEquals("3;6", result.getExpressGoodsType());
        assertEquals("6", result.getAddExpressGoods());
        assertEquals("5", result.getDeleteExpressGoods());
        assertEquals("周建国", result.getConsignee());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
    @Test
    public void uploadsTheTasksPhotosBeforeAddingIt() throws Exception {
        Activity screen = Host.open(SpecialTaskAddActivity.class,
                SpecialTaskAddActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), TIANFU));
        Host.await(() -> "天府置业".equals(text(screen, R.id.mTvCompany)));
        screen.findViewById(R.id.mTvType).performClick();
        choose("微站");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        screen.findViewById(R.id.mTvImage).performClick();
        // The image field starts a picker for a result, which the test answers.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40x30 PNG is written, so the picked file decodes as an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the picture's file Uri as the picker's result.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Host.await(() -> "已选1张".equals(text(screen, R.id.mTvImage)));

        menu(screen);
        Host.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // One upload request for the one picture.
        assertEquals(1, backend.received("/FastDFS/UploadAccessoryFile").size());
        // The add request's image list carries the path taken from the upload response.
        JsonObject image = sent("api/CustomerSpecialTask/AddSpecialTask").getAsJsonObject("tableInfoModel")
                .getAsJsonArray("imageUrls").get(0).getAsJsonObject();
        assertTrue(image.get("url").getAsString().startsWith("group1/"));
    }
}
