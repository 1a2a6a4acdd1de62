/*
 * Robolectric test of a clue's related-clue and repeat-clue lists, and of marking a clue as a
 * repeat from the details menu. The related list of clue 5001 opens the details of the matching
 * clue 5006. That clue is then marked as a repeat through the setting screen, which rejects an
 * empty selection. Finally a fresh related screen for 5001 is opened on its repeat tab. The menu
 * helper finds the title-bar popup's ListView and taps an item by its title.
 */
package com.dalvedor.android.biz.customer.clue.details.related;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.repeat.CustomerClueRepeatSettingActivity;
import com.dalvedor.android.biz.customer.clue.details.thiz.activity.CustomerClueDetailsActivity;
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
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.tapAndOpen;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.text;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** CU-15: the clues related to a clue (same phone) and those set as its repeats, with the repeat setting. */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueRelatedActivityTest {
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

    /**
     * Opens the title-bar popup, searches its content for the ListView and clicks the entry whose
     * MenuItem title matches. It fails the test when no entry matches.
     */
    private static void menu(Activity screen, String title) {
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.settle();
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // The click passes no view and uses the position as the item id.
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search that returns the first ListView found under the view, or null when there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    @Test
    public void relatedCluesThenOneSetAsARepeat() {
        Activity clue = details(backend, 5001);
        CustomerClueRelatedActivity related = tapAndOpen(clue, R.id.mTvClueRelated, CustomerClueRelatedActivity.class);
        // The list is looked up inside the content container, which holds the related list.
        RecyclerView list = related.findViewById(R.id.mFlContent).findViewById(R.id.mRvCustomerClueRelated);
        waitRows(list, 1);
        assertEquals("锦城房产经纪有限公司", text(list, 0, R.id.mTvCompany));
        // The tab label's count is awaited separately, since it updates after the rows arrive.
        await(() -> "关联线索（1）".equals(((TextView) related.findViewById(R.id.mTvRelated)).getText().toString()));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the related row opens the details screen of that clue, with 5006 passed as
        // extraClueID.
        assertEquals(5006, Host.awaitStarted(CustomerClueDetailsActivity.class).getIntExtra("extraClueID", 0));

        Activity other = details(backend, 5006);
        menu(other, "重复线索");
        // Choosing the repeat item starts the setting screen, which the test then opens from the
        // started intent.
        CustomerClueRepeatSettingActivity setting = Host.open(CustomerClueRepeatSettingActivity.class, Host.awaitStarted(CustomerClueRepeatSettingActivity.class));
        RecyclerView candidates = setting.findViewById(R.id.mRvCustomerClue);
        waitRows(candidates, 1);
        setting.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Confirming with nothing selected only shows a toast and stays on the screen.
        assertEquals("请选择重复的线索", ShadowToast.getTextOfLatestToast());
        candidates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvSelect).performClick();
        setting.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the setting succeeds, the details screen of 5006 that was opened earlier shows the
        // repeat status without being reopened.
        await(() -> "重复".equals(((TextView) other.findViewById(R.id.mTvStatus)).getText().toString()));

        // The intent is built with from-type 17, the same value the details screen passes as
        // extraFromType, and with clue 5001.
        CustomerClueRelatedActivity again = Host.open(CustomerClueRelatedActivity.class, CustomerClueRelatedActivity.Companion.createIntent(related, 17, 5001));
        again.findViewById(R.id.mTvRepeat).performClick();
        await(() -> "该库线索（1）".equals(((TextView) again.findViewById(R.id.mTvRepeat)).getText().toString()));
        // The repeat tab's request names clue 5001, and its label counts one repeat.
        assertEquals("5001", backend.received("api/CustomerClue/GetRepeatClueList").get(0).param("clueID"));
    }
}
