/*
 * Checks the training task list: this month's tasks load for the signed-in user, a row opens its
 * details with the task id, and the title bar menu starts task creation. A second test opens the
 * list from a shared video and expects a prompt to pick a task. The column helper here is reused
 * by the details tests in this package.
 */
package com.dalvedor.android.biz.today.trainingtask;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.trainingtask.create.activity.CreateTrainingTaskActivity;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.activity.TrainingTaskDetailsActivity;
import com.dalvedor.android.biz.today.trainingtask.list.activity.TrainingTaskActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TD-72: the training tasks of this month, opened from the list; a new one from the menu; a shared video. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTaskActivityTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // The cached user is cleared before sign-in so the user id sent comes from this sign-in.
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Package-visible so the other training tests can read a list's texts. It lays out the list
     * 4000 tall, then reads one view id from each position up to the adapter's item count.
     */
    static List<String> column(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void thisMonthsTasksAreListedAndOpened() {
        TrainingTaskActivity screen = Host.open(TrainingTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), TrainingTaskActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvTrainingTask);
        // The list loads asynchronously; the await holds until both tasks are in the adapter.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("天府置业", "锦城房产经纪有限公司"), column(list, R.id.mTvCompany));
        assertEquals(Arrays.asList("待培训", "已培训"), column(list, R.id.mTvStatus));
        ReceivedRequest sent = backend.received("api/TrainingTask/GetTrainingTaskList").get(0);
        assertEquals("1001", sent.param("dalvedorUserID"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 is the second task; its details are started with id 301 in the extraTrainingTaskID
        // extra.
        assertEquals(301, Host.awaitStarted(TrainingTaskDetailsActivity.class).getIntExtra("extraTrainingTaskID", 0));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.awaitStarted(CreateTrainingTaskActivity.class);
    }

    @Test
    public void aSharedVideoAsksForItsTask() {
        // A send action with a video type makes the list screen show a toast asking which task the
        // video belongs to.
        Intent share = new Intent(RuntimeEnvironment.getApplication(), TrainingTaskActivity.class).setAction(Intent.ACTION_SEND).setType("video/mp4");
        Host.open(TrainingTaskActivity.class, share);
        assertEquals("视频上传，请选择需上传的任务", ShadowToast.getTextOfLatestToast());
    }
}
