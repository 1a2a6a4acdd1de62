/*
 * Robolectric test that opens the dynamics of clue 5001 from its details, where six sections each
 * hold a list under the same id. rows scopes the lookup to one section. The test checks that each
 * section shows its one row. It then approves the house-collection trials through a confirm dialog
 * and handles the "other" item. For both actions it checks what reached the backend.
 */
package com.dalvedor.android.biz.customer.clue.details.dynamic;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.details;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.tapAndOpen;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.text;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CU-11: a clue's dynamics in their six sections; approving the collection trials and handling an "other" item. */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueDynamicActivityTest {
    private FakeBackend backend;
    private CustomerClueDynamicActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        screen = tapAndOpen(details(backend, 5001), R.id.mTvClueDynamic, CustomerClueDynamicActivity.class);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private RecyclerView rows(int section) {
        // Every section uses mRvBusiness, so the lookup must start from the section's view.
        return screen.findViewById(section).findViewById(R.id.mRvBusiness);
    }

    @Test
    public void theSixSectionsAndHandlingThem() {
        // Each section fills asynchronously, so every list is laid out and waited on before its
        // text is read.
        waitRows(rows(R.id.mViewClueDynamicHouseCollection), 1);
        assertEquals("[正式]", text(rows(R.id.mViewClueDynamicHouseCollection), 0, R.id.mTvTryTime));
        waitRows(rows(R.id.mViewClueDynamicMicroStation), 1);
        assertEquals("[潜在]", text(rows(R.id.mViewClueDynamicMicroStation), 0, R.id.mTvTryTime));
        waitRows(rows(R.id.mViewClueDynamicClueSale), 1);
        assertEquals("咨询微站价格", text(rows(R.id.mViewClueDynamicClueSale), 0, R.id.mTvDescription));
        waitRows(rows(R.id.mViewClueDynamicCompanyEvent), 1);
        assertEquals("公司新开分店", text(rows(R.id.mViewClueDynamicCompanyEvent), 0, R.id.mTvDescription));
        waitRows(rows(R.id.mViewClueDynamicFeedback), 1);
        assertEquals("房源导入慢", text(rows(R.id.mViewClueDynamicFeedback), 0, R.id.mTvDescription));
        RecyclerView other = rows(R.id.mViewClueDynamicOther);
        waitRows(other, 1);
        // For the "other" item, mTvUserName holds its handled state.
        assertEquals("未处理", text(other, 0, R.id.mTvUserName));

        // The approve tap opens an AlertDialog, and only its positive button sends the request.
        screen.findViewById(R.id.mViewClueDynamicHouseCollection).findViewById(R.id.mTvApproval).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After a successful approval the whole section hides.
        await(() -> screen.findViewById(R.id.mViewClueDynamicHouseCollection).getVisibility() == View.GONE);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String body = backend.received("api/CustomerClue/HandleClueRecord").get(0).body;
        // The request names trial type 1, action type 1 and the approved row's ID 6001 in one
        // list.
        assertTrue(body, body.contains("\"trialType\":1") && body.contains("\"actionType\":1") && body.contains("\"idList\":[6001]"));

        // Tapping the description of the "other" row opens a confirm dialog of its own.
        other.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvDescription).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is fetched and laid out again on each poll, so the row's new text is read once
        // it is rebound.
        await(() -> {
            waitRows(rows(R.id.mViewClueDynamicOther), 1);
            return "已处理".equals(text(rows(R.id.mViewClueDynamicOther), 0, R.id.mTvUserName));
        });
        // The handled dynamic goes as the clueDynamicID parameter, not in a body.
        assertEquals("6006", backend.received("api/CustomerClue/HandleOtherDynamics").get(0).param("clueDynamicID"));
    }
}
