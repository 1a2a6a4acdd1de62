/*
 * Exercises both tabs of the special task screen against the fake backend, opening it directly by
 * intent with a tab index. Tab 0 lists every task. Its filter tab bar opens a drop-down menu whose
 * rows reload the list, and the search field sends its text as the list request's keywords. Tab 1
 * is a fragment of mini-program registrations with period and status filters; a row's progress
 * item expands a progress view, and tapping the row opens the registration editor. Every list
 * check waits for the rows to change, because each reload is asynchronous.
 */
package com.dalvedor.android.biz.office.specialtask;

import static com.dalvedor.android.biz.office.OfficeScreens.layOut;
import static com.dalvedor.android.biz.office.OfficeScreens.rows;
import static com.dalvedor.android.biz.office.OfficeScreens.tap;
import static com.dalvedor.android.biz.office.OfficeScreens.tapRow;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.activity.SmallProgramEditActivity;
import com.dalvedor.android.biz.office.specialtask.thiz.details.activity.SpecialTaskDetailsActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * OF-30 all special tasks with their filters and search, and OF-36 mini-program registrations by
 * step and period: the two tabs of the office's special task screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTaskActivityTest {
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
     * The tab index goes through the activity's companion intent factory: 0 is the task list and 1
     * the registrations.
     */
    private static Activity open(int tab) {
        return Host.open(SpecialTaskActivity.class, SpecialTaskActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), tab));
    }

    @Test
    public void listsTheSpecialTasksFiltersThemAndOpensOne() {
        Activity screen = open(0);
        RecyclerView tasks = screen.findViewById(R.id.mRvSpecialTask);
        // Waits for three rows, the full task set before any filter is applied.
        Host.await(() -> rows(tasks, R.id.mTvCompany).size() == 3);
        assertEquals(Arrays.asList("成都 - 锦城房产经纪有限公司", "成都 - 天府置业", "成都 - 锦官城商贸中心"), rows(tasks, R.id.mTvCompany));
        assertEquals(Arrays.asList("执行中", "草稿", "已完成"), rows(tasks, R.id.mTvTaskStatus));
        // The first task shows its notice icon.
        assertEquals(View.VISIBLE, tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvTaskNoticeStatus).getVisibility());

        View tabs = screen.findViewById(R.id.mFilterTabLayout);
        tap(tabs, "类型不限");
        View menu = screen.findViewById(R.id.mFilterMenuLayout);
        // The drop-down menu must be laid out before its rows can be found and tapped.
        layOut(menu);
        tapRow(menu, "小程序");
        Host.await(() -> rows(tasks, R.id.mTvCompany).equals(Collections.singletonList("成都 - 天府置业")));
        // The type tab, found by its tag, now shows the chosen type, and the drop-down closes
        // after the choice.
        assertEquals("小程序", ((TextView) tabs.findViewWithTag(19)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.mDropDownMenuView).getVisibility());

        // Choosing the unrestricted type again restores all three tasks, so the search below
        // starts from the full list.
        tap(tabs, "小程序");
        layOut(menu);
        tapRow(menu, "类型不限");
        Host.await(() -> rows(tasks, R.id.mTvCompany).size() == 3);
        TextView search = screen.findViewById(R.id.mSearchView);
        search.setText("锦官城");
        // Setting the text alone sends nothing; the keyboard's search action triggers the request,
        // and the last list request carries the text as keywords.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> rows(tasks, R.id.mTvCompany).equals(Collections.singletonList("成都 - 锦官城商贸中心")));
        assertEquals("锦官城", backend.received("api/SpecialTask/GetSpecialTaskList").get(backend.received("api/SpecialTask/GetSpecialTaskList").size() - 1)
                .json().getAsJsonObject().get("keywords").getAsString());

        tapRow(tasks, "成都 - 锦官城商贸中心");
        // Tapping a row opens the task details with that row's task id in the extra, here 3.
        assertEquals(3, Host.awaitStarted(SpecialTaskDetailsActivity.class).getIntExtra("extraSpecialTaskID", 0));
    }

    @Test
    public void listsTheRegistrationsOfAPeriodAndStepAndOpensOne() {
        Activity screen = open(1);
        // Waits for the first registration request, so the second tab's fragment exists before its
        // view is read.
        Host.await(() -> backend.received("api/SpecialTask/GetSmallProgramRegisterList").size() == 1);
        // The registrations live in the activity's second fragment, so their views are looked up
        // in that fragment's view rather than in the activity.
        View page = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(1).requireView();
        RecyclerView registrations = page.findViewById(R.id.mRecyclerView);
        View tabs = page.findViewById(R.id.mFilterTabLayout);
        View menu = page.findViewById(R.id.mFilterMenuLayout);
        // The period filter starts on this year; switching to no time limit shows both
        // registrations.
        tap(tabs, "本年");
        layOut(menu);
        tapRow(menu, "时间不限");
        Host.await(() -> rows(registrations, R.id.mTvCompany).size() == 2);
        assertEquals(Arrays.asList("成都 - 天府置业", "成都 - 锦城房产经纪有限公司"), rows(registrations, R.id.mTvCompany));
        assertEquals(Arrays.asList("业务员审核", "绑定邮箱"), rows(registrations, R.id.mTvTaskStatus));

        tap(tabs, "状态不限");
        layOut(menu);
        tapRow(menu, "绑定邮箱");
        Host.await(() -> rows(registrations, R.id.mTvCompany).equals(Collections.singletonList("成都 - 锦城房产经纪有限公司")));
        // The status filter travels as a query parameter; choosing the email-binding step sends
        // status "4".
        assertEquals("4", backend.received("api/SpecialTask/GetSmallProgramRegisterList").get(backend.received("api/SpecialTask/GetSmallProgramRegisterList").size() - 1).param("status"));

        View row = registrations.findViewHolderForAdapterPosition(0).itemView;
        // The progress item expands a progress view in the row. Calling rows(...) again lets the
        // list rebind before the holder is fetched afresh.
        row.findViewById(R.id.mTvProgress).performClick();
        rows(registrations, R.id.mTvCompany);
        assertEquals(View.VISIBLE, registrations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mViewSpecialTaskProgress).getVisibility());
        row.performClick();
        // Tapping the row opens the editor in mode 17, the details mode, with the company key of
        // that registration.
        Intent open = Host.awaitStarted(SmallProgramEditActivity.class);
        assertEquals(17, open.getIntExtra("extraEditType", 0));
        assertEquals("7a3e0c10-0001-4f2b-8c6d-00000000c001", open.getStringExtra("extraPkCompany"));
    }
}
