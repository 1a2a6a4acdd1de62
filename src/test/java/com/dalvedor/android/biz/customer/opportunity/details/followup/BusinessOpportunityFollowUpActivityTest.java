/*
 * Robolectric tests for the opportunity follow-up screen and the add screens it leads to. setUp
 * signs in, opens the screen for opportunity 3001 with a company key and phone number, and waits
 * for the first track-list request before any test reads a list. The helpers find a page
 * fragment's RecyclerView, lay it out so its rows get view holders, and collect one text view per
 * row. The tests cover the follow-up and call-record pages, adding a phone follow-up with a picked
 * recording, and the checks on the phone number and the content. Counts of received requests are
 * the sync points throughout.
 */
package com.dalvedor.android.biz.customer.opportunity.details.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.call.CustomerClueCallFollowUpAdapter;
import com.dalvedor.android.biz.customer.opportunity.details.followup.add.BusinessOpportunityFollowUpAddActivity;
import com.dalvedor.android.biz.customer.opportunity.details.followup.fragment.call.BusinessOpportunityCallRecordFollowUpFragment;
import com.dalvedor.android.biz.customer.opportunity.details.followup.fragment.followup.BusinessOpportunityFollowUpFragment;
import com.dalvedor.android.biz.customer.opportunity.details.followup.recording.BusinessOpportunityFollowUpAddRecordingActivity;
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
import java.util.List;

/** CU-19: an opportunity's follow-ups and call recordings; CU-20: adding a follow-up from there. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOpportunityFollowUpActivityTest {
    /**
     * Company key passed to the screen in the intent; the add and picker screens reached from it
     * work on this company.
     */
    private static final String PK_COMPANY = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
    /**
     * Endpoint of the follow-up list. Its request count marks each load: one after setUp, two
     * after the reload that follows adding a follow-up.
     */
    private static final String TRACKS = "api/ClueOpportunity/GetClueOpportunityTrackList";
    private FakeBackend backend;
    private FragmentActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
        screen = Host.open(BusinessOpportunityFollowUpActivity.class,
                BusinessOpportunityFollowUpActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 3001, PK_COMPANY, "13700030001"));
        // Requiring exactly one request makes setUp wait for the first load. settle then lets the
        // response reach the views before a test reads them.
        Host.await(() -> backend.received(TRACKS).size() == 1);
        Host.settle();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Returns the list inside the first attached fragment of the given class. If no such page is
     * attached, it throws AssertionError with the class, so the test fails with a readable
     * message.
     */
    private RecyclerView list(Class<? extends Fragment> page, int id) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                RecyclerView list = f.requireView().findViewById(id);
                // A RecyclerView binds no view holders until it is measured and laid out. The
                // 1000x5000 box is tall enough for every row in these tests, so
                // findViewHolderForAdapterPosition finds a holder for each position.
                list.measure(0, 0);
                list.layout(0, 0, 1000, 5000);
                return list;
            }
        }
        throw new AssertionError("no page " + page);
    }

    /**
     * Reads the text of the view with the given id in each adapter row. The list must already be
     * laid out by list(), or a position has no holder and the call throws NullPointerException.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theFollowUpsNewestFirstAndTheirRecordingsPlayOnATap() {
        List<String> followUps = texts(list(BusinessOpportunityFollowUpFragment.class, R.id.mRvBusinessOpportunityFollowUp), R.id.mTvContent);
        assertEquals(2, followUps.size());
        // The message argument is the row's own text, so a failure shows it. contains is used
        // because the row may show more than the note. Row 0 holds the newer follow-up.
        assertTrue(followUps.get(0), followUps.get(0).contains("初次电话沟通，客户有意向"));
        assertTrue(followUps.get(1), followUps.get(1).contains("上门拜访，演示房源管理"));

        // Tapping the call-record tab must leave it selected before that page's list is read.
        screen.findViewById(R.id.mTvCallRecord).performClick();
        assertTrue(screen.findViewById(R.id.mTvCallRecord).isSelected());
        RecyclerView calls = list(BusinessOpportunityCallRecordFollowUpFragment.class, R.id.mRvBusinessOpportunityCallRecordFollowUp);
        assertEquals(1, calls.getAdapter().getItemCount());
        // Tapping the only row's recording icon sets the playing flag on that item in the
        // adapter's data.
        calls.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvRecordingStatus).performClick();
        assertTrue(((CustomerClueCallFollowUpAdapter) calls.getAdapter()).getData().get(0).isPlaying());
    }

    @Test
    public void aPhoneFollowUpWithARecordingIsStoredAndShown() {
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // awaitStarted returns the intent the list screen launched. The test opens the add screen
        // from it itself.
        Intent started = Host.awaitStarted(BusinessOpportunityFollowUpAddActivity.class);
        Activity add = Host.open(BusinessOpportunityFollowUpAddActivity.class, started);

        // Choosing the call type fills the phone field with the number given to the follow-up
        // screen in setUp.
        add.findViewById(R.id.mTvFollowUpCall).performClick();
        assertEquals("13700030001", ((EditText) add.findViewById(R.id.mEtCellphone)).getText().toString());
        ((EditText) add.findViewById(R.id.mEtFollowUpContent)).setText("确认下周签约");

        // The recordings come from a picker screen of the company's calls
        add.findViewById(R.id.mTvRecordingAttachmentTitle).performClick();
        // The picker is started for a result, so its intent comes from the shadow's
        // started-for-result record. It must name the recording picker.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(BusinessOpportunityFollowUpAddRecordingActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Host.open(BusinessOpportunityFollowUpAddRecordingActivity.class, pick);
        // Rows are read only after the picker has asked for the company's call list. The response
        // holds three recordings.
        Host.await(() -> !backend.received("api/ClueOpportunity/GetCallList").isEmpty());
        Host.settle();
        RecyclerView recordings = picker.findViewById(R.id.mRvRecording);
        recordings.measure(0, 0);
        recordings.layout(0, 0, 1000, 3000);
        assertEquals(3, recordings.getAdapter().getItemCount());
        // Selects the second recording and confirms. Confirming finishes the picker with a result
        // intent.
        recordings.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mIvSelect).performClick();
        picker.findViewById(R.id.mBtnConfirm).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result intent to the add screen as RESULT_OK. This is how the chosen
        // recording reaches the form.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        add.findViewById(R.id.mBtnCommit).performClick();
        Host.await(() -> "添加跟进成功".equals(ShadowToast.getTextOfLatestToast()));
        ReceivedRequest sent = backend.received("api/ClueOpportunity/AddTrack").get(0);
        // The body must carry trackType 1 for a phone follow-up, the number as extraContent, the
        // picked recording's id 5002 in oaCallRecordIDs, and the note text.
        assertTrue(sent.body, sent.body.contains("\"trackType\":1") && sent.body.contains("\"extraContent\":\"13700030001\"")
                && sent.body.contains("\"oaCallRecordIDs\":[5002]") && sent.body.contains("确认下周签约"));
        // After a successful save the add screen closes itself.
        assertTrue(add.isFinishing());

        // The follow-up list reloads and shows the new one first, with its recording
        Host.await(() -> backend.received(TRACKS).size() == 2);
        Host.settle();
        // The reload gives three follow-ups, the new one first. The call-record page grows from
        // one recording to two.
        List<String> followUps = texts(list(BusinessOpportunityFollowUpFragment.class, R.id.mRvBusinessOpportunityFollowUp), R.id.mTvContent);
        assertEquals(3, followUps.size());
        assertTrue(followUps.get(0), followUps.get(0).contains("确认下周签约"));
        assertEquals(2, list(BusinessOpportunityCallRecordFollowUpFragment.class, R.id.mRvBusinessOpportunityCallRecordFollowUp).getAdapter().getItemCount());
    }

    @Test
    public void aPhoneFollowUpNeedsAValidNumberAndTheServerWantsContent() {
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Activity add = Host.open(BusinessOpportunityFollowUpAddActivity.class, Host.awaitStarted(BusinessOpportunityFollowUpAddActivity.class));
        add.findViewById(R.id.mTvFollowUpCall).performClick();
        ((EditText) add.findViewById(R.id.mEtCellphone)).setText("12345");
        add.findViewById(R.id.mBtnCommit).performClick();
        assertEquals("请填写正确的联系电话", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.mEtCellphone)).setText("13700030001");
        // With a valid number but no content, the refusal comes back after a wait.
        add.findViewById(R.id.mBtnCommit).performClick();
        Host.await(() -> "请输入跟进内容".equals(ShadowToast.getTextOfLatestToast()));
        // The store still holds the two tracks opportunity 3001 had before, so neither tap stored
        // anything.
        assertEquals(2, backend.store().where("customer-opportunity-tracks", "clueOpportunityID", 3001).size());
    }
}
