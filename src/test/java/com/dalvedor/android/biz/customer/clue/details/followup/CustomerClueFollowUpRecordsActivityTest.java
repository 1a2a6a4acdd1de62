/*
 * Robolectric test of a clue's follow-up history screen, opened from the details of clue 5001. It
 * first checks the list of all follow-ups and the nested call list inside a row, then filters the
 * list to WeChat follow-ups. It then switches to the call-record tab and checks which rows start
 * playing when their recording icon is tapped. Each step waits for its list to reach the expected
 * row count before reading rows, because the data arrives asynchronously from the fake backend.
 */
package com.dalvedor.android.biz.customer.clue.details.followup;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.call.CustomerClueCallRecord;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CU-12: a clue's follow-ups by type and its calls, a recording played from its row. */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueFollowUpRecordsActivityTest {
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
    public void followUpsByTypeAndTheCallsWithTheirRecordings() {
        // The history screen opens by tapping the follow-up time on the details screen.
        CustomerClueFollowUpRecordsActivity screen = tapAndOpen(details(backend, 5001), R.id.mTvFollowUpTime, CustomerClueFollowUpRecordsActivity.class);
        RecyclerView followUps = screen.findViewById(R.id.mRvCustomerClueFollowUp);
        waitRows(followUps, 2);
        // The newline inside the content is kept, so multi-line follow-ups show as entered.
        assertEquals("电话沟通，客户关注会员价格\n约下周面谈", text(followUps, 0, R.id.mTvContent));
        // Each follow-up row carries its own RecyclerView of calls, so row 0's nested list is
        // looked up and awaited separately from the outer list.
        RecyclerView calls = followUps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mRvRecording);
        waitRows(calls, 1);
        // Tapping the WeChat type reloads the list: the two rows shrink to one, and row 0 becomes
        // the WeChat entry.
        screen.findViewById(R.id.mTvFollowUpWechat).performClick();
        waitRows(followUps, 1);
        assertEquals("已加微信，发送了产品资料", text(followUps, 0, R.id.mTvContent));

        screen.findViewById(R.id.mTvCallRecord).performClick();
        RecyclerView records = screen.findViewById(R.id.mRvCustomerClueCallFollowUp);
        waitRows(records, 2);
        // The call-record tab asks the server with isTrack set to "0".
        assertEquals("0", backend.received("api/CustomerClue/GetClueCallRecord").get(0).param("isTrack"));
        // Tapping row 1's icon leaves its item not playing, while the same tap on row 0 below
        // starts it. Playback therefore depends on the row's own data, not only on the tap.
        records.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mIvRecordingStatus).performClick();
        // The adapter is read as a BaseQuickAdapter so that getItem returns the row's
        // CustomerClueCallRecord and its playing flag can be checked.
        assertFalse(((CustomerClueCallRecord) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) records.getAdapter()).getItem(1)).isPlaying());
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvRecordingStatus).performClick();
        assertTrue(((CustomerClueCallRecord) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) records.getAdapter()).getItem(0)).isPlaying());
    }
}
