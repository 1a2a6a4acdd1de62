package com.dalvedor.android.biz.customer.customertask;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.router.KATaskListLauncher;
import com.dalvedor.android.biz.customer.customertask.calendar.CustomerTaskCalendarActivity;
import com.dalvedor.android.biz.customer.customertask.ka.edit.content.add.KATaskServiceTagAddActivity;
import com.dalvedor.android.biz.customer.customertask.ka.edit.content.thiz.KATaskExecuteContentActivity;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.activity.KATaskEditActivity;
import com.dalvedor.android.biz.customer.customertask.ka.list.KATaskActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static com.dalvedor.android.biz.customer.KaScreens.signedIn;
import static com.dalvedor.android.biz.customer.KaScreens.text;
import static com.dalvedor.android.biz.customer.KaScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CU-65: KA tasks by day, reached through KATaskListLauncher, the day picked on the month calendar;
 * CU-66: executing a KA task (content, customer services covered, next execution time within the earliest
 * business expiry).
 */
@RunWith(RobolectricTestRunner.class)
public class KATaskTest {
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

    static Intent picked(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, 0, 0, 0);
        return new Intent().putExtra(CustomerTaskCalendarActivity.EXTRA_SELECTED_DATE, c.getTimeInMillis());
    }

    /** The calendar the screen opened for a result (with its task type), answered with the picked day. */
    static void pickDay(Activity screen, int taskType, Intent day) {
        ShadowActivity.IntentForResult calendar = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CustomerTaskCalendarActivity.class.getName(), calendar.intent.getComponent().getClassName());
        assertEquals(taskType, calendar.intent.getIntExtra("extraTaskType", 0));
        shadowOf(screen).receiveResult(calendar.intent, Activity.RESULT_OK, day);
    }

    @Test
    public void theKATasksOfAPickedDayMineAndTheTeams() {
        Launcher.navigation(KATaskListLauncher.class).startActivity(Robolectric.buildActivity(Activity.class).setup().get());
        KATaskActivity screen = Host.open(KATaskActivity.class, Host.awaitStarted(KATaskActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvTask);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.mSwipeRefreshLayout);
        // Today's first load ends before a day is picked.
        await(() -> backend.received("api/KATask/GetTaskList").size() == 1 && !refresh.isRefreshing());
        waitRows(list, 0);
        assertEquals("今日任务", ((TextView) screen.findViewById(R.id.mTvTitleBarTitle)).getText().toString());

        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        pickDay(screen, 18, picked(2024, 6, 10));
        waitRows(list, 2);
        assertEquals("06月10日", ((TextView) screen.findViewById(R.id.mTvTitleBarTitle)).getText().toString());
        assertEquals("浦江书店/A/钱芳/回访店长使用情况", text(list, 0, R.id.mTvCompany) + "/" + text(list, 0, R.id.mTvTagType) + "/"
                + text(list, 0, R.id.mTvContact) + "/" + text(list, 0, R.id.mTvExecutionDescription));
        assertEquals("[上海-黄浦区]", text(list, 0, R.id.mTvCity));

        TabLayout tabs = screen.findViewById(R.id.mTabsLayout);
        tabs.getTabAt(1).select();
        waitRows(list, 3);
        assertEquals("李娜", text(list, 2, R.id.mTvKAExecutionPerson));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIbEdit).performClick();
        assertEquals(8001, Host.awaitStarted(KATaskEditActivity.class).getIntExtra("extraKATaskID", 0));
    }

    @Test
    public void executingAKATaskPlansTheNextOneWithinTheBusinessExpiry() {
        KATaskEditActivity screen = Host.open(KATaskEditActivity.class,
                KATaskEditActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 8001));
        await(() -> "浦江书店".equals(((TextView) screen.findViewById(R.id.mTvTitleBarTitle)).getText().toString()));
        assertEquals("回访", ((TextView) screen.findViewById(R.id.mTvTaskPurpose)).getText().toString());

        screen.findViewById(R.id.mTvExecuteContent).performClick();
        ShadowActivity.IntentForResult content = shadowOf(screen).getNextStartedActivityForResult();
        KATaskExecuteContentActivity contentScreen = Host.open(KATaskExecuteContentActivity.class, content.intent);
        ((EditText) contentScreen.findViewById(R.id.mEtContent)).setText("店长已熟练使用");
        contentScreen.findViewById(R.id.mTvTitleBarMenu).performClick();
        shadowOf(screen).receiveResult(content.intent, Activity.RESULT_OK, shadowOf(contentScreen).getResultIntent());
        assertEquals("店长已熟练使用", ((TextView) screen.findViewById(R.id.mTvExecuteContent)).getText().toString());

        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择下次执行时间", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.mTvNextExecuteTime).performClick();
        pickDay(screen, 18, picked(2031, 1, 1));
        assertEquals("执行时间不能超过最近一个到期（2030-12-31 23:59:59）业务时间。", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) screen.findViewById(R.id.mTvNextExecuteTime)).getText().toString());

        screen.findViewById(R.id.mTvNextExecuteTime).performClick();
        pickDay(screen, 18, picked(2030, 7, 1));
        assertEquals("2030-07-01", ((TextView) screen.findViewById(R.id.mTvNextExecuteTime)).getText().toString());
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());

        JsonObject done = backend.store().find("customer-ka-tasks", "kaTaskID", 8001);
        assertEquals("1/店长已熟练使用", done.get("status").getAsInt() + "/" + done.get("content").getAsString());
        List<JsonObject> next = backend.store().where("customer-ka-tasks", "planExecuteTime", "2030-07-01 00:00:00");
        assertEquals(1, next.size());
        assertEquals(7002, next.get(0).get("customerID").getAsInt());
    }

    @Test
    public void aTrainingTaskRecordsTheCustomerServicesCovered() {
        KATaskEditActivity screen = Host.open(KATaskEditActivity.class,
                KATaskEditActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 8002));
        await(() -> "衡山花艺工作室".equals(((TextView) screen.findViewById(R.id.mTvTitleBarTitle)).getText().toString()));
        screen.findViewById(R.id.mTvExecuteContent).performClick();
        ShadowActivity.IntentForResult content = shadowOf(screen).getNextStartedActivityForResult();
        KATaskExecuteContentActivity contentScreen = Host.open(KATaskExecuteContentActivity.class, content.intent);

        contentScreen.findViewById(R.id.mTvAddServiceTag).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(contentScreen).getNextStartedActivityForResult();
        KATaskServiceTagAddActivity picker = Host.open(KATaskServiceTagAddActivity.class, pick.intent);
        RecyclerView stages = picker.findViewById(R.id.mRvServiceTag);
        waitRows(stages, 2);
        assertEquals("一段", text(stages, 0, R.id.mTvStage));
        RecyclerView tags = stages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mRvTag);
        waitRows(tags, 2);
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.mTvTitleBarMenu).performClick();
        shadowOf(contentScreen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        RecyclerView covered = contentScreen.findViewById(R.id.mRvTrainingTag);
        waitRows(covered, 1);
        assertEquals("房源录入培训", text(covered, 0, R.id.mTvTag));

        ((EditText) contentScreen.findViewById(R.id.mEtContent)).setText("完成房源录入培训");
        contentScreen.findViewById(R.id.mTvTitleBarMenu).performClick();
        shadowOf(screen).receiveResult(content.intent, Activity.RESULT_OK, shadowOf(contentScreen).getResultIntent());
        screen.findViewById(R.id.mTvNextExecuteTime).performClick();
        pickDay(screen, 18, picked(2031, 1, 1));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject done = backend.store().find("customer-ka-tasks", "kaTaskID", 8002);
        assertEquals(2, done.getAsJsonArray("customerServiceList").get(0).getAsJsonObject().get("customerServiceID").getAsInt());
    }
}
