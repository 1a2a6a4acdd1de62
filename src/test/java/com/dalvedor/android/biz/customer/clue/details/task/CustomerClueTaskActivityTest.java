/*
 * Robolectric test of the task list opened from the details of clue 5001. It waits for one task,
 * checks that the title counts it and that the row shows its content. It then taps the row and
 * checks that the task editor was started for a result with that task's ID.
 */
package com.dalvedor.android.biz.customer.clue.details.task;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.activity.PreSaleTaskEditActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.details;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.tapAndOpen;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.text;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** CU-09: a clue's tasks from its details; a row opens the task. */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueTaskActivityTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void theTasksOfTheClue() {
        // The task list is reached by tapping the task entry on the clue's details screen.
        CustomerClueTaskActivity screen = tapAndOpen(details(backend, 5001), R.id.mTvTask, CustomerClueTaskActivity.class);
        RecyclerView list = screen.findViewById(R.id.mRvCustomerClueTask);
        waitRows(list, 1);
        // The title shows the task count in its own brackets, matching the single loaded row.
        assertEquals("任务(1)", ((TextView) screen.findViewById(R.id.mTvTitleBarTitle)).getText().toString());
        assertEquals("上门演示会员功能", text(list, 0, R.id.mTvContent));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the start-for-result instead of opening the editor, so the recorded
        // intent is inspected.
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PreSaleTaskEditActivity.class.getName(), opened.getComponent().getClassName());
        // The editor receives the tapped task's ID, 9001, as extraClueTaskID.
        assertEquals(9001, opened.getIntExtra("extraClueTaskID", 0));
    }
}
