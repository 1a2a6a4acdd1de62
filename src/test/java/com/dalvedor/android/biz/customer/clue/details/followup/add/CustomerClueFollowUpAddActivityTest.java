/*
 * Robolectric tests of adding a follow-up to clue 5001, each starting on the add screen opened
 * from the clue's details. One test makes a phone follow-up, attaches a call recording chosen in a
 * picker screen, submits it and checks the stored track. The other walks through the submit checks
 * in order. Some checks refuse locally with an immediate toast, and two refusals come from the
 * server after a request. commit() resets toasts before every submit so each assertion reads only
 * the toast from that click.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.add;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.kacm.details.followup.add.recording.KAFollowUpAddRecordingActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.details;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.tapAndOpen;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CU-13: a phone follow-up with a call recording picked in the recording picker; the checks of the quote type and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueFollowUpAddActivityTest {
    private FakeBackend backend;
    /**
     * Set in setUp and shared by the helpers and both tests.
     */
    private CustomerClueFollowUpAddActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        // Each test begins on the add-follow-up screen of clue 5001.
        screen = tapAndOpen(details(backend, 5001), R.id.mTvFollowUpAdd, CustomerClueFollowUpAddActivity.class);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void commit() {
        ShadowToast.reset();
        // The reset must come before the click; otherwise a toast from an earlier submit could
        // satisfy the next assertion.
        screen.findViewById(R.id.mBtnCommit).performClick();
    }

    @Test
    public void aPhoneFollowUpWithARecording() {
        screen.findViewById(R.id.mTvFollowUpCall).performClick();
        // Choosing the phone type fills the phone field with the clue's number.
        assertEquals("13700030001", ((EditText) screen.findViewById(R.id.mEtCellphone)).getText().toString());
        type(R.id.mEtFollowUpContent, "电话确认面谈时间");

        screen.findViewById(R.id.mTvRecordingAttachmentTitle).performClick();
        // Robolectric only records the picker's start-for-result, so the test opens the picker
        // itself from the recorded intent.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        KAFollowUpAddRecordingActivity picker = Host.open(KAFollowUpAddRecordingActivity.class, asked.intent);
        RecyclerView recordings = picker.findViewById(R.id.mRvRecording);
        waitRows(recordings, 2);
        // Tapping row 0 selects that recording, and the title-bar menu confirms the choice and
        // finishes the picker.
        recordings.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result intent is delivered back by hand, and the attachment list then shows
        // the one picked recording.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitRows(screen.findViewById(R.id.mRvRecordingAttachment), 1);

        commit();
        await(() -> "添加跟进成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        List<JsonObject> tracks = backend.store().where("customer-clue-tracks", "clueID", 5001);
        JsonObject added = tracks.get(tracks.size() - 1);
        // The expected values show how a phone track is stored: type 1, the phone and the content
        // joined by "<br/>", and the picked recording's ID 8001.
        assertEquals("1/13700030001<br/>电话确认面谈时间/[8001]", added.get("trackTypeValue").getAsInt() + "/"
                + added.get("trackDetail").getAsString() + "/" + added.get("trackCallRecordIDs"));
    }

    @Test
    public void theQuoteNeedsItsBusinessAmountAndStoresAndTheServerWantsATypeAndContent() {
        // With no type chosen, the submit still goes to the server; the refusal toast arrives
        // later, so it is awaited.
        commit();
        await(() -> "请选择跟进类型".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.mTvFollowUpCall).performClick();
        type(R.id.mEtCellphone, "0571");
        commit();
        assertEquals("请填写正确的联系电话", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.mTvFollowUpQuote).performClick();
        // Switching to the quote type adds local checks that run in this order: business, amount,
        // then store count. Each is met in turn before the next refusal appears.
        commit();
        assertEquals("请选择报价业务", ShadowToast.getTextOfLatestToast());
        RecyclerView business = screen.findViewById(R.id.mRvQuoteBusiness);
        waitRows(business, 7);
        // Seven quote businesses load, and row 2 is picked; its name ends the quote text checked
        // below.
        business.findViewHolderForAdapterPosition(2).itemView.performClick();
        commit();
        assertEquals("请输入报价金额", ShadowToast.getTextOfLatestToast());
        type(R.id.mEtQuoteAmount, "5800");
        commit();
        assertEquals("请输入门店数量", ShadowToast.getTextOfLatestToast());
        type(R.id.mEtStoreCount, "3");
        commit();
        await(() -> "请输入跟进内容".equals(ShadowToast.getTextOfLatestToast()));
        // Only two submits reached the server: the first with no type, and this last one with no
        // content. Each local refusal stopped before a request.
        assertEquals(2, backend.received("api/CustomerClue/AddClueTrack").size());
        String quote = backend.received("api/CustomerClue/AddClueTrack").get(1).body;
        // The server's body for the quote holds the text built from the amount 5800, the store
        // count 3 and the picked business.
        assertTrue(quote, quote.contains("报价：5800元 门店：3个 微站"));
    }
}
