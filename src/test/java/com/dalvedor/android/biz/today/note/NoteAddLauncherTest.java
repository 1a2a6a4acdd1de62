/*
 * Tests the add-note screen when opened through NoteAddLauncher with a customer's id, name and
 * phone. Pressing the title-bar menu submits, and the screen checks required fields one at a time,
 * showing a toast for the first one missing. The test fills them in that order, some through real
 * picker screens via pickFirst and some by handing back a made-up result. Finally it checks the
 * request body sent to the backend.
 */
package com.dalvedor.android.biz.today.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.router.NoteAddLauncher;
import com.dalvedor.android.biz.today.note.add.NoteAddActivity;
import com.dalvedor.android.biz.today.note.add.category.NoteCategorySelectorActivity;
import com.dalvedor.android.biz.today.note.add.contact.NoteContactSelectorActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** TD-20: a note for a customer, opened through NoteAddLauncher (as the company screen does). */
@RunWith(RobolectricTestRunner.class)
public class NoteAddLauncherTest {
    /**
     * Restarted for each test; the final assertion reads the submitted request body from it.
     */
    private FakeBackend backend;
    /**
     * The note screen under test, built in setUp from the intent the launcher started.
     */
    private NoteAddActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // The database is reset rather than the user cache, so pickers load from a known starting
        // state.
        Host.resetDatabase();
        Host.signIn(RuntimeEnvironment.getApplication());
        Activity company = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes the customer's id, name and phone; the name reappears in the submitted body, and
        // the phone in the contact picker's first row.
        Launcher.navigation(NoteAddLauncher.class).startActivity(company, "7a3e0c10-0001-4f2b-8c6d-00000000c001", "周建国", "13700030001");
        // The launcher starts from a bare host activity, so the started intent is taken from that
        // host's shadow.
        screen = Host.open(NoteAddActivity.class, shadowOf(company).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static void menu(Activity activity) {
        // The title-bar menu is the submit action here and the confirm action on the pickers.
        activity.findViewById(R.id.mTvTitleBarMenu).performClick();
    }

    /** Opens the picker the note screen started, picks its first row, confirms, and hands the result back. */
    private void pickFirst(Class<? extends Activity> picker, int listId) {
        // Takes the picker request the last click made, keeping its intent so the result can later
        // be matched to the right request code.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        Activity opened = Host.open(picker, started.intent);
        RecyclerView list = opened.findViewById(listId);
        // Rows load asynchronously; the first is clicked only once the adapter has one.
        Host.await(() -> list.getAdapter().getItemCount() > 0);
        // An exact 720 width and at most 2000 height give a real layout, so getChildAt(0) returns
        // a laid-out row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 2000);
        list.getChildAt(0).performClick();
        menu(opened);
        // Robolectric does not deliver the picker's result by itself, so its result code and
        // intent are handed back to the note screen by hand.
        shadowOf(screen).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void fieldsAreCheckedInTurnThenTheNoteIsSubmitted() {
        // With nothing filled in, the first check to fail is the category.
        menu(screen);
        assertEquals("请选择便签类别", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvNoteCategory).performClick();
        pickFirst(NoteCategorySelectorActivity.class, R.id.mRvCategory);
        // The first category row supplies the category id of 1 expected in the body.
        assertEquals("软件使用问题", text(R.id.mTvNoteCategory));

        menu(screen);
        assertEquals("请选择接收人员", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvAcceptUserName).performClick();
        // The receiver picker is skipped: a made-up contact with user id 1002 is returned under
        // the extra key the screen reads.
        Contacts colleague = new Contacts();
        colleague.setDalvedorUserID(1002L);
        colleague.setDalvedorUserName("李娜");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("extraResultContact", colleague));

        menu(screen);
        assertEquals("请输入/选择联系电话", ShadowToast.getTextOfLatestToast());
        // The first contact row fills the phone field with the phone given to the launcher.
        screen.findViewById(R.id.mIbCustomerContact).performClick();
        pickFirst(NoteContactSelectorActivity.class, R.id.mRvContact);
        assertEquals("13700030001", text(R.id.mEtCustomerCellphone));

        menu(screen);
        assertEquals("请输入问题详情", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvDescription).performClick();
        // The description screen is skipped as well; its text is returned under the note extra.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("extraResultNote", "客户房源同步失败"));

        SwitchCompat handleToday = screen.findViewById(R.id.mSwitchHandleToday);
        // With handle-today off, a service time is required and submission stops at that check.
        handleToday.setChecked(false);
        menu(screen);
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
        // Turning it back on clears that requirement, so the note is submitted and the screen
        // finishes.
        handleToday.setChecked(true);
        menu(screen);
        Host.await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.received("api/Note/AddDalvedorNote").get(0).body;
        // The body is checked by substring, so field order does not matter; a failure prints the
        // whole body as the message.
        assertTrue(sent, sent.contains("\"categoryID\":1") && sent.contains("\"dealDalvedorUserID\":1002")
                && sent.contains("\"customer\":\"周建国\"") && sent.contains("\"description\":\"客户房源同步失败\""));
    }
}
