/*
 * Robolectric test that opens clue 5007's details, moves to its detail info, and opens the store
 * contacts list from the contacts label. It checks four things: a search narrows the rows; a
 * search with no match empties the list and shows a toast; clearing the text brings both rows
 * back; and tapping a phone number starts a dial intent.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.detail.visit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.details;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.text;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

/** CU-16: the contacts of a visited store from the clue's detail page: searched, and a number called. */
@RunWith(RobolectricTestRunner.class)
public class VisitClueContactActivityTest {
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
    public void searchingAndCallingTheStoreContacts() throws Exception {
        Activity clue = details(backend, 5007);
        clue.findViewById(R.id.mTvDetailInfo).performClick();
        // The detail info loads after the tap, so the test waits until the store name view exists.
        await(() -> clue.findViewById(R.id.mTvStoreName) != null);
        assertEquals("朝阳一店", ((TextView) clue.findViewById(R.id.mTvStoreName)).getText().toString());
        // The contacts label is looked up inside the content layout.
        TextView contacts = clue.findViewById(R.id.mClContent).findViewById(R.id.mTvContact);
        // The count in the label matches the two rows the list shows below.
        assertEquals("联系人（2）", contacts.getText().toString());
        contacts.performClick();
        // The contacts screen is opened with the intent the label's tap started.
        VisitClueContactActivity screen = Host.open(VisitClueContactActivity.class, Host.awaitStarted(VisitClueContactActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvContact);
        waitRows(list, 2);

        Thread.sleep(900); // the first (empty) text is debounced and skipped before typing
        ((EditText) screen.findViewById(R.id.mSearchView)).setText("小王");
        // The search for 小王 leaves only the row whose contact contains it.
        waitRows(list, 1);
        assertEquals("店员小王", text(list, 0, R.id.mTvContact));
        ((EditText) screen.findViewById(R.id.mSearchView)).setText("没有这个人");
        // A search with no match raises a toast and the list goes empty.
        await(() -> "暂无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        waitRows(list, 0);
        ((EditText) screen.findViewById(R.id.mSearchView)).setText("");
        // Empty text brings back the full list of two.
        waitRows(list, 2);

        // The phone is tapped on its own view in the second row.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvCellphone).performClick();
        Intent dial = Host.nextStarted(null);
        // Action and data are joined so one assertion checks both: a dial intent for that row's
        // number.
        assertEquals(Intent.ACTION_DIAL + " tel:13555557777", dial.getAction() + " " + dial.getData());
    }
}
