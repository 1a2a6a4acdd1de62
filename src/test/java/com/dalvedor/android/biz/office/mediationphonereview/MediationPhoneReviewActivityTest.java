/*
 * Tests the agent-phone review list against the fake backend. A reported phone cannot be judged
 * until its number has been tapped. The first judging tap only shows a rule dialog and sends no
 * PhoneCheckHandle request. Tapping the number starts the source screen with that phone, and the
 * next judging tap removes the row and stores check type 1. The second tab then lists judged
 * phones, including the one just marked.
 */
package com.dalvedor.android.biz.office.mediationphonereview;

import static com.dalvedor.android.biz.office.Rows.column;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.mediationphonereview.list.activity.MediationPhoneReviewActivity;
import com.dalvedor.android.biz.office.mediationphonereview.sourcephone.MediationPhoneSourceActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** OF-54: phones reported as agents, checked at their source first, then judged; my customers' judged phones. */
@RunWith(RobolectricTestRunner.class)
public class MediationPhoneReviewActivityTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /** Taps a view of the first row, after the list's fast-click gap (500 ms) from the tap before. */
    private static void tap(RecyclerView list, int id) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            // An interrupt is turned into an AssertionError, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
    }

    @Test
    public void reportedPhoneIsCheckedAtItsSourceThenMarkedAnAgent() {
        MediationPhoneReviewActivity screen = Host.open(MediationPhoneReviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), MediationPhoneReviewActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvMediationPhoneReview);
        // The list starts with two reported phones.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("13577770001", "13577770002"), column(list, R.id.mTvCellphone));
        assertEquals("多次冒充个人房东发布房源", column(list, R.id.mTvDescription).get(0));

        // Judging before the number has been tapped is refused with a rule dialog.
        tap(list, R.id.mTvIsMediation);
        AlertDialog rule = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先点击电话号码核对信息。", ((TextView) rule.findViewById(android.R.id.message)).getText().toString());
        rule.dismiss();
        // The refusal happens on the screen: no PhoneCheckHandle request reaches the backend.
        assertEquals(0, backend.received("api/AgentPhone/PhoneCheckHandle").size());

        tap(list, R.id.mTvCellphone);
        // The phone reaches the source screen as the string extra extraPhone.
        assertEquals("13577770001", Host.awaitStarted(MediationPhoneSourceActivity.class).getStringExtra("extraPhone"));
        // After the number has been tapped, the same judging tap is accepted and the row leaves
        // the list.
        tap(list, R.id.mTvIsMediation);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The stored report for id 1 now has checkType 1.
        assertEquals(1, backend.store().find("office-misc-reported-phones", "id", 1).get("checkType").getAsInt());

        ((TabLayout) screen.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        await(() -> list.getAdapter().getItemCount() == 2);
        // The second tab lists judged phones, including the one just marked.
        assertEquals(Arrays.asList("13577770001", "13577770003"), column(list, R.id.mTvCellphone));
    }
}
