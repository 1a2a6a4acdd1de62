/*
 * Checks a KA customer's follow-up history by type and the adding of a follow-up, passing customer
 * 7001 and its phone number to each screen's createIntent. The backend comes from signedIn()
 * before each test and is stopped after it. records() opens the history screen and finds the page
 * that holds the follow-up list, wherever the fragments put it, so a test can switch its tabs and
 * read its rows.
 */
package com.dalvedor.android.biz.customer.kacm.details.followup;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.kacm.details.followup.add.KAFollowUpAddActivity;
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.followup.KAFollowUpFragment;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dalvedor.android.biz.customer.KaScreens.signedIn;
import static com.dalvedor.android.biz.customer.KaScreens.text;
import static com.dalvedor.android.biz.customer.KaScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

/** CU-63, CU-64: a KA customer's follow-up history by type, and adding a follow-up. */
@RunWith(RobolectricTestRunner.class)
public class KAFollowUpRecordsActivityTest {
    /**
     * Kept so that tests can read the stored follow-ups and the customer record after a save.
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

    /**
     * Looks first among the activity's own fragments for a view containing mRvFollowUp, then one
     * level down among child fragments for a KAFollowUpFragment; if neither search finds it, the
     * test fails with an AssertionError.
     */
    private View0 records() {
        FragmentActivity screen = (FragmentActivity) Host.open(KAFollowUpRecordsActivity.class,
                KAFollowUpRecordsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 7001, "13611110001"));
        // Lets pending work finish so the fragments exist and have views before they are searched.
        Host.settle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.mRvFollowUp) != null) return new View0(screen, f.getView());
        }
        for (Fragment nav : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment f : nav.getChildFragmentManager().getFragments()) {
                if (f instanceof KAFollowUpFragment) return new View0(screen, f.requireView());
            }
        }
        throw new AssertionError("no follow-up page");
    }

    /**
     * Pairs the screen with the page view that was found, so tests can reach that page's list and
     * tabs.
     */
    private static final class View0 {
        final FragmentActivity screen;
        final android.view.View page;

        View0(FragmentActivity screen, android.view.View page) {
            this.screen = screen;
            this.page = page;
        }
    }

    @Test
    public void theFollowUpsByType() {
        View0 v = records();
        RecyclerView list = v.page.findViewById(R.id.mRvFollowUp);
        waitRows(list, 2);
        assertEquals("到店拜访南京东路店", text(list, 0, R.id.mTvContent));
        TabLayout tabs = v.page.findViewById(R.id.mTabLayout);
        // Selecting tab index 1 refills the same list, which then holds one row, a phone
        // follow-up.
        tabs.getTabAt(1).select();
        waitRows(list, 1);
        assertEquals("电话沟通三店会员续费", text(list, 0, R.id.mTvContent));
    }

    @Test
    public void addAFollowUp() {
        Activity add = Host.open(KAFollowUpAddActivity.class,
                KAFollowUpAddActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 7001, "13611110001"));
        ((EditText) add.findViewById(R.id.mEtFollowUpContent)).setText("约下周签约");
        add.findViewById(R.id.mBtnCommit).performClick();
        await(() -> "添加跟进成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving adds a stored follow-up for customer 7001, making three in all.
        assertEquals(3, backend.store().where("customer-ka-follow-ups", "customerID", 7001).size());
        // Saving also writes the new content into the customer's latestTrackContent.
        assertEquals("约下周签约", backend.store().find("customer-ka-customers", "customerID", 7001).get("latestTrackContent").getAsString());
    }
}
