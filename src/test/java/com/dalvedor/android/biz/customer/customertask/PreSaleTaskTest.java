/*
 * Robolectric tests drive the pre-sale (clue) task list and edit screens against a FakeBackend
 * signed in by setUp and stopped by tearDown. The list test picks a day, switches tabs, opens a
 * clue and the edit screen from a row, and steps forward through later days. The edit tests fill
 * in the execute type through a dialog and the quoted businesses through a separate screen, adjust
 * the task's day and send it for approval. The calendar is answered with KATaskTest's pickDay and
 * picked, using task type 17. Results are checked in the toasts, the views and the backend's
 * stored records. The last test changes the stored record before the screen opens, so the screen
 * loads that seeded state.
 */
package com.dalvedor.android.biz.customer.customertask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.thiz.activity.CustomerClueDetailsActivity;
import com.dalvedor.android.biz.customer.customertask.pre.edit.quote.QuoteBusinessTaskActivity;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.activity.PreSaleTaskEditActivity;
import com.dalvedor.android.biz.customer.customertask.pre.list.PreSaleTaskActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dalvedor.android.biz.customer.KaScreens.signedIn;
import static com.dalvedor.android.biz.customer.KaScreens.text;
import static com.dalvedor.android.biz.customer.KaScreens.waitRows;
import static com.dalvedor.android.biz.customer.customertask.KATaskTest.pickDay;
import static com.dalvedor.android.biz.customer.customertask.KATaskTest.picked;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CU-67: pre-sale (clue) tasks by day, mine and the team's; CU-68: executing one (type, content,
 * quoted businesses), adjusting its day and sending it for approval.
 */
@RunWith(RobolectricTestRunner.class)
public class PreSaleTaskTest {
    /**
     * Set in setUp from signedIn(); used both for the received requests and for the stored clue
     * tasks and approvals.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = signedIn();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void thePreSaleTasksOfAPickedDay() {
        // This screen is opened from an explicit intent rather than through a launcher.
        PreSaleTaskActivity screen = Host.open(PreSaleTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), PreSaleTaskActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvTask);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.mSwipeRefreshLayout);
        // Today's first load ends before a day is picked.
        await(() -> backend.received("api/PreSaleTask/GetTaskList").size() == 1 && !refresh.isRefreshing());
        // Today has no rows, so the later rows come from the picked day.
        waitRows(list, 0);
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // The list screen sends task type 17 to the calendar, where the KA screens send 18.
        pickDay(screen, 17, picked(2024, 6, 10));
        waitRows(list, 1);
        assertEquals("06月10日", ((TextView) screen.findViewById(R.id.mTvTitleBarTitle)).getText().toString());
        // Company, contact and content of the first row are joined into one string for a single
        // assertion.
        assertEquals("锦城房产经纪有限公司/周建国/上门演示会员功能", text(list, 0, R.id.mTvCompany) + "/" + text(list, 0, R.id.mTvContact)
                + "/" + text(list, 0, R.id.mTvTaskContent));

        ((TabLayout) screen.findViewById(R.id.mTabsLayout)).getTabAt(1).select();
        // The second tab loads two rows for the same day.
        waitRows(list, 2);
        // Tapping the company name on a row opens the clue with extraClueID 5001. Tapping the edit
        // button on the same row opens the task editor with extraClueTaskID 9001.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvCompany).performClick();
        assertEquals(5001, Host.awaitStarted(CustomerClueDetailsActivity.class).getIntExtra("extraClueID", 0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIbEdit).performClick();
        assertEquals(9001, Host.awaitStarted(PreSaleTaskEditActivity.class).getIntExtra("extraClueTaskID", 0));

        // Each tap of mIvAfterDay reloads the list for a later day: the first shows no rows and
        // the second shows one quoted task.
        screen.findViewById(R.id.mIvAfterDay).performClick();
        waitRows(list, 0);
        screen.findViewById(R.id.mIvAfterDay).performClick();
        waitRows(list, 1);
        assertEquals("报价VR服务", text(list, 0, R.id.mTvTaskContent));
    }

    @Test
    public void executingAPreSaleTask() {
        PreSaleTaskEditActivity screen = Host.open(PreSaleTaskEditActivity.class,
                PreSaleTaskEditActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 9001));
        // The detail loads asynchronously, so the test waits for the company name before it acts.
        await(() -> "锦城房产经纪有限公司".equals(((TextView) screen.findViewById(R.id.mTvCompany)).getText().toString()));

        // Saving with no execute type is refused with a toast.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "请选择执行方式".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.mTvExecuteType).performClick();
        // The execute type is chosen in the latest dialog, whose option list has three rows. Its
        // ids come from the base module's R.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(com.dalvedor.android.R.id.mRvOptions);
        waitRows(options, 3);
        // Option index 1 shows as 到访 and is stored as executeType 1, as the final assertion
        // checks.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("到访", ((TextView) screen.findViewById(R.id.mTvExecuteType)).getText().toString());

        screen.findViewById(R.id.mTvQuoteBusiness).performClick();
        ShadowActivity.IntentForResult quote = shadowOf(screen).getNextStartedActivityForResult();
        QuoteBusinessTaskActivity quoteScreen = Host.open(QuoteBusinessTaskActivity.class, quote.intent);
        // Confirming the quote screen with nothing selected is refused with a toast.
        quoteScreen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("至少选择一项业务", ShadowToast.getTextOfLatestToast());
        ((SwitchCompat) quoteScreen.findViewById(R.id.mSwitchMember)).setChecked(true);
        ((EditText) quoteScreen.findViewById(R.id.mEtVRCamera)).setText("2");
        quoteScreen.findViewById(R.id.mTvTitleBarMenu).performClick();
        shadowOf(screen).receiveResult(quote.intent, Activity.RESULT_OK, shadowOf(quoteScreen).getResultIntent());
        assertEquals("会员、VR相机", ((TextView) screen.findViewById(R.id.mTvQuoteBusiness)).getText().toString());

        ((EditText) screen.findViewById(R.id.mEtExecuteContent)).setText("到店演示，客户有意向");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        JsonObject task = backend.store().find("customer-clue-tasks", "clueTaskID", 9001);
        // The stored task holds executeType 1, the typed content, and two quoted businesses.
        assertEquals("1/到店演示，客户有意向/2", task.get("executeType").getAsInt() + "/" + task.get("resultContent").getAsString()
                + "/" + task.getAsJsonArray("quoteBusinessList").size());
    }

    @Test
    public void adjustingTheDayAndSendingForApproval() {
        PreSaleTaskEditActivity screen = Host.open(PreSaleTaskEditActivity.class,
                PreSaleTaskEditActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 9001));
        // The test waits until the current execute day, 2024-06-10, is shown.
        await(() -> "2024-06-10".equals(((TextView) screen.findViewById(R.id.mTvExecuteTime)).getText().toString()));

        screen.findViewById(R.id.mTvAdjustTime).performClick();
        // Adjusting the time also goes through the calendar with type 17, and the change is saved
        // at once with its own toast.
        pickDay(screen, 17, picked(2024, 6, 20));
        await(() -> "调整成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "2024-06-20".equals(((TextView) screen.findViewById(R.id.mTvExecuteTime)).getText().toString()));
        // The picked intent holds midnight, but the stored executeTime is 10:00:00, so the time of
        // day is not taken from the picked instant.
        assertEquals("2024-06-20 10:00:00", backend.store().find("customer-clue-tasks", "clueTaskID", 9001).get("executeTime").getAsString());

        // Sending for approval with empty content fails with a toast asking for an explanation.
        // Once content is typed, it succeeds and closes the screen.
        screen.findViewById(R.id.mBtnApprove).performClick();
        await(() -> "提交审批失败：请填写审批说明".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.mEtExecuteContent)).setText("客户暂停采购，申请取消");
        screen.findViewById(R.id.mBtnApprove).performClick();
        await(() -> "提交审批成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // The approval record's sourceData holds the task id as a string.
        assertEquals("9001", backend.store().table("customer-task-approvals").get(0).get("sourceData").getAsString());
    }

    @Test
    public void adjustingTheDayKeepsTheEditsAndSavingKeepsTheUploadedPhoto() {
        // The stored record is changed before the screen opens, so the screen loads an execute
        // type and one uploaded photo.
        JsonObject stored = backend.store().find("customer-clue-tasks", "clueTaskID", 9001);
        stored.addProperty("executeType", 1);
        stored.add("files", JsonParser.parseString("[{\"fileID\": 1, \"fileType\": 1, \"fileUrl\": \"http://127.0.0.1/visit.jpg\"}]"));
        PreSaleTaskEditActivity screen = Host.open(PreSaleTaskEditActivity.class,
                PreSaleTaskEditActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 9001));
        await(() -> "2024-06-10".equals(((TextView) screen.findViewById(R.id.mTvExecuteTime)).getText().toString()));

        ((EditText) screen.findViewById(R.id.mEtExecuteContent)).setText("到店演示，客户有意向");
        screen.findViewById(R.id.mTvAdjustTime).performClick();
        pickDay(screen, 17, picked(2024, 6, 20));
        await(() -> "2024-06-20".equals(((TextView) screen.findViewById(R.id.mTvExecuteTime)).getText().toString()));
        assertEquals("到店演示，客户有意向", ((EditText) screen.findViewById(R.id.mEtExecuteContent)).getText().toString());

        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the same stored object fetched at the start still holds the photo's
        // fileUrl.
        assertEquals("http://127.0.0.1/visit.jpg", stored.getAsJsonArray("files").get(0).getAsJsonObject().get("fileUrl").getAsString());
    }
}
