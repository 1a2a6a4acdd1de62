/*
 * Drives the note details screen against a fake backend. Each test opens a seeded note by id
 * through the router launcher and waits for its fields to load. It then clicks through responding
 * and resolving, the follow-up screens, or the transfer form, and checks toasts, button visibility
 * and the request bodies the backend recorded. setUp starts the backend, resets the database and
 * signs in before every test, so each test sees the seeded notes in their original states.
 */
package com.dalvedor.android.biz.today.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.router.NoteDetailsLauncher;
import com.dalvedor.android.biz.today.note.details.followup.NoteFollowUpActivity;
import com.dalvedor.android.biz.today.note.details.followup.NoteFollowUpAddActivity;
import com.dalvedor.android.biz.today.note.details.thiz.activity.NoteDetailsActivity;
import com.dalvedor.android.biz.today.note.details.transfer.NoteTransferToWorkOrderActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.select.dialog.OptionsRightDialog;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TD-21 to TD-23: a note opened through NoteDetailsLauncher, responded to and handled; its follow-ups; its transfer to a work order. */
@RunWith(RobolectricTestRunner.class)
public class NoteDetailsLauncherTest {
    /**
     * Kept so assertions can read the requests the screens sent, by endpoint path.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // The reset matters because the first test moves note 801 from pending to handled, and the
        // other tests reuse note 802.
        Host.resetDatabase();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Under Robolectric the launcher's startActivity is only recorded on the bare caller, not
     * performed. getNextStartedActivity returns that intent, and Host.open turns it into the
     * running details screen.
     */
    private static NoteDetailsActivity open(int id) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(NoteDetailsLauncher.class).startActivity(caller, id);
        return Host.open(NoteDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /**
     * Casts without checking, so an id that is missing or is not a TextView throws instead of
     * returning a value.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void respondThenMarkHandledWithTheSolution() {
        NoteDetailsActivity screen = open(801);
        Host.await(() -> "房源无法发布到网站".equals(text(screen, R.id.mTvTitle)));
        assertEquals("软件使用问题", text(screen, R.id.mTvNoteCategory));
        assertTrue(shown(screen, R.id.mTvResponse));
        // A pending note offers the respond button and hides the processed button until a response
        // has succeeded.
        assertTrue(!shown(screen, R.id.mTvProcessed)); // pending: respond first

        screen.findViewById(R.id.mTvResponse).performClick();
        Host.await(() -> shown(screen, R.id.mTvProcessed));
        assertEquals("响应成功", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.mTvProcessed).performClick();
        // Fakes the solution screen that the processed button started, returning OK with the
        // solution text in extraResultNote. The details screen then sends it to ResolvedNote.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extraResultNote", "已修复发布接口"));
        Host.await(() -> shown(screen, R.id.mTvReActive)); // handled: it can only be reactivated now
        // The solution must appear as a JSON field in the body of the first ResolvedNote request.
        assertTrue(backend.received("api/Note/ResolvedNote").get(0).body.contains("\"solution\":\"已修复发布接口\""));
    }

    @Test
    public void followUpsListAndANewOneGoesOnTop() {
        NoteDetailsActivity details = open(802);
        // Note 802 starts with one follow-up, and its latest content is shown on the details
        // screen.
        Host.await(() -> "已联系客户确认名单".equals(text(details, R.id.mTvNoteFollowUp)));
        details.findViewById(R.id.mTvNoteFollowUpLastTime).performClick();
        NoteFollowUpActivity followUps = Host.open(NoteFollowUpActivity.class, Host.awaitStarted(NoteFollowUpActivity.class));
        RecyclerView list = followUps.findViewById(R.id.mRvNoteFollowUp);
        assertEquals(1, list.getAdapter().getItemCount());

        ((TitleBar) followUps.findViewById(R.id.mTitleBar)).findViewById(R.id.mTvTitleBarMenu).performClick();
        NoteFollowUpAddActivity add = Host.open(NoteFollowUpAddActivity.class, Host.awaitStarted(NoteFollowUpAddActivity.class));
        add.findViewById(R.id.mTvSend).performClick();
        // The empty comment is refused locally with a toast before the field is filled.
        assertEquals("跟进内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.mEtComment)).setText("客户名单已收到");
        add.findViewById(R.id.mTvSend).performClick();
        Host.await(add::isFinishing);
        // Both screens must reflect the new follow-up: the list that stayed open grows from 1 to
        // 2, and the details screen shows the new text as the latest.
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        Host.await(() -> "客户名单已收到".equals(text(details, R.id.mTvNoteFollowUp)));
    }

    @Test
    public void transferNeedsACategoryThenGoesToItsHandler() {
        NoteDetailsActivity details = open(802);
        Host.await(() -> "新员工账号开通".equals(text(details, R.id.mTvTitle)));
        // The transfer button shows only for a note that is responded and handled by the signed-in
        // user, which is the state of note 802.
        assertTrue(shown(details, R.id.mTvWorkOrderTransfer)); // responded, and I handle it
        details.findViewById(R.id.mTvWorkOrderTransfer).performClick();
        NoteTransferToWorkOrderActivity transfer = Host.open(NoteTransferToWorkOrderActivity.class,
                Host.awaitStarted(NoteTransferToWorkOrderActivity.class));
        View submit = ((TitleBar) transfer.findViewById(R.id.mTitleBar)).findViewById(R.id.mTvTitleBarMenu);
        submit.performClick();
        // Submitting with no category is refused with a toast before any request.
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());

        transfer.findViewById(R.id.mTvCategory).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof OptionsRightDialog);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions);
        // Settling lets the dialog's list lay out its rows. Without it,
        // findViewHolderForAdapterPosition(0) returns null and the click throws.
        Host.settle();
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("售后技术支持", text(transfer, R.id.mTvCategory));
        // Choosing the category also fills in its handler, so the user field needs no separate
        // pick.
        assertEquals("刘洋", text(transfer, R.id.mTvUserName));
        ((EditText) transfer.findViewById(R.id.mEtTransferReason)).setText("需要后台修改数据");
        submit.performClick();
        Host.await(transfer::isFinishing);
        assertEquals("转接成功", ShadowToast.getTextOfLatestToast());
        // The handler chosen with the category is sent as TransferDealUserID 1004 in the
        // TransferWorkOrder body.
        assertTrue(backend.received("TransferWorkOrder").get(0).body.contains("\"TransferDealUserID\":1004"));
    }
}
