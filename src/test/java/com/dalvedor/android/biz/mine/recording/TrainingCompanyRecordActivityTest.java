/*
 * Opens the visit recording list, checks that the first page holds 20 rows and was asked for with
 * page 1 and size 20, loads one more page that brings it to 21 rows, then taps two rows' play
 * icons. A row with a file shows the media view; the row at position 4 has none and only shows a
 * toast. The final check confirms the taps did not request a third page.
 */
package com.dalvedor.android.biz.mine.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.recording.activity.TrainingCompanyRecordActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AP-51: my in-store visit recordings, paged, each played from its icon. */
@RunWith(RobolectricTestRunner.class)
public class TrainingCompanyRecordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void recordingsPageAndPlay() throws Exception {
        // The backend is kept to read the paging requests it received.
        FakeBackend backend = MineHost.signIn(app);
        TrainingCompanyRecordActivity screen = Host.open(TrainingCompanyRecordActivity.class, new Intent(app, TrainingCompanyRecordActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvTrainingCompanyRecord);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // A first page of 20 rows must be loaded and its first holder bound before rows are read.
        Host.await(() -> adapter.getData().size() == 20 && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("锦江宾馆店1", ((TextView) first.findViewById(R.id.mTvCompany)).getText().toString());
        // The first request asks for page 1 with page size 20.
        assertEquals("DalvedorUserID=1001&PageIndex=1&PageSize=20", backend.received("api/TrainingTask/GetTrainingCompanyRecord").get(0).query);

        // Loading more asks for the next page, which adds a single row, bringing the total to 21.
        adapter.getLoadMoreModule().loadMoreToLoading();
        Host.await(() -> adapter.getData().size() == 21);

        // The first row has a recording, so tapping its icon shows the media player view.
        first.findViewById(R.id.mIvRecordingStatus).performClick();
        assertTrue(screen.findViewById(R.id.mRecordingMediaView).isShown());

        // Row 4 is scrolled into view before its holder is read, since it may not be laid out yet.
        list.scrollToPosition(4);
        Host.settle();
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.mIvRecordingStatus).performClick();
        assertEquals("暂无录音文件", ShadowToast.getTextOfLatestToast());
        // At most two list requests were made, one per loaded page.
        assertFalse(backend.received("api/TrainingTask/GetTrainingCompanyRecord").size() > 2);
    }
}
