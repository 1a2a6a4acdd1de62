/*
 * Drives the mail detail screen, normally reached by tapping an inbox row in the mailbox. The
 * tests cover the details toggle, deleting after a confirm dialog, setting a to-do, removing a
 * tag, and what happens when the confirm is cancelled or the mail is encrypted. Effects are
 * checked on the fake backend's request log and its store, looking up the mail's row by
 * OAMessagesUserID 6004. starMenu() taps the star, then clicks one entry of the bottom sheet it
 * opens.
 */
package com.dalvedor.android.biz.email.read;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.api.router.EmailLauncher;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.email.email.EmailActivity;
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
import org.robolectric.shadows.ShadowToast;

/** AP-38: reading a mail opened from the inbox, its details opened, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class EmailDetailActivityTest {
    /**
     * Used both for the request log and for the store rows the actions change.
     */
    private FakeBackend backend;
    /**
     * A plain started activity serves as the caller the launcher starts from.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Context app = RuntimeEnvironment.getApplication();
        // The cached user is cleared before signing in, so sign-in writes it fresh.
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        context = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /** Opens the inbox and, from it, the mail at the position. */
    private EmailDetailActivity openFromInbox(int position) {
        Launcher.navigation(EmailLauncher.class).startActivity(context);
        EmailActivity mailbox = Host.open(EmailActivity.class, Host.awaitStarted(EmailActivity.class));
        RecyclerView inbox = mailbox.findViewById(R.id.rv_email_receive);
        // Rows must be loaded and then laid out before a view holder can be found and tapped.
        await(() -> inbox.getAdapter().getItemCount() == 3);
        inbox.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        inbox.layout(0, 0, 1080, 1920);
        inbox.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.constraintLayout).performClick();
        return Host.open(EmailDetailActivity.class, Host.awaitStarted(EmailDetailActivity.class));
    }

    @Test
    public void showsTheMailAndDeletesItAfterConfirming() {
        EmailDetailActivity screen = openFromInbox(1);
        // The headline and sender are asserted before waiting for the detail request.
        assertEquals("客户报价单", ((TextView) screen.findViewById(R.id.tv_read_headline)).getText().toString());
        assertEquals("王芳", ((TextView) screen.findViewById(R.id.tv_read_intro_name)).getText().toString());
        await(() -> !backend.received("api/InternalOffice/GetEmailDetail").isEmpty());
        TextView toggle = screen.findViewById(R.id.tv_read_label_change);
        assertEquals("详情", toggle.getText().toString());
        toggle.performClick(); // sender, recipients, CC and date
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_read_detail).getVisibility());
        // The toggle's label flips from "详情" to "隐藏" once the details list is shown.
        assertEquals("隐藏", toggle.getText().toString());

        screen.findViewById(R.id.ib_read_delete).performClick();
        Host.settle();
        // The confirm dialog is attached only after settling, under the tag "base_alert".
        Fragment confirm = screen.getSupportFragmentManager().findFragmentByTag("base_alert");
        assertNotNull(confirm);
        assertEquals("确定删除邮件“客户报价单”吗？", ((TextView) confirm.getView().findViewById(R.id.tv_alert_title)).getText().toString());
        confirm.getView().findViewById(R.id.bt_alert_true).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming removes the mail's row from the backend store.
        assertEquals(null, backend.store().find("email-boxes", "OAMessagesUserID", 6004));
    }

    /** Picks the entry of the star menu (0 to-do, 1 tag). */
    private static void starMenu(EmailDetailActivity screen, int which) {
        screen.findViewById(R.id.ib_read_star).performClick();
        Host.settle();
        RecyclerView menu = screen.getSupportFragmentManager().findFragmentByTag("bottom").getView().findViewById(R.id.rv_bottom_list);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 1920);
        menu.findViewHolderForAdapterPosition(which).itemView.findViewById(R.id.bt_item_bottom).performClick();
        Host.settle();
    }

    @Test
    public void setsAToDoAndRemovesTheTag() {
        EmailDetailActivity screen = openFromInbox(1);
        starMenu(screen, 0);
        Fragment todo = screen.getSupportFragmentManager().findFragmentByTag("edit_alert");
        assertEquals("设置待办", ((TextView) todo.getView().findViewById(R.id.tv_edit_alert_title)).getText().toString());
        ((android.widget.EditText) todo.getView().findViewById(R.id.et_edit_alert)).setText("周一跟进");
        todo.getView().findViewById(R.id.bt_edit_alert_true).performClick();
        await(() -> "设置待办成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store().find("email-boxes", "OAMessagesUserID", 6004).get("IsTodo").getAsInt());
        assertEquals("周一跟进", backend.store().find("email-boxes", "OAMessagesUserID", 6004).get("TodoComment").getAsString());

        starMenu(screen, 1); // the mail is tagged 客户: the entry removes the tag
        screen.getSupportFragmentManager().findFragmentByTag("base_alert").getView().findViewById(R.id.bt_alert_true).performClick();
        await(() -> "删除标签成功".equals(ShadowToast.getTextOfLatestToast()));
        // Removing the tag leaves an empty string, not a missing field.
        assertEquals("", backend.store().find("email-boxes", "OAMessagesUserID", 6004).get("Tag").getAsString());
    }

    @Test
    public void theEncryptedTagCannotBeRemoved() {
        Launcher.navigation(EmailLauncher.class).startActivity(context);
        EmailActivity mailbox = Host.open(EmailActivity.class, Host.awaitStarted(EmailActivity.class));
        RecyclerView inbox = mailbox.findViewById(R.id.rv_email_receive);
        await(() -> inbox.getAdapter().getItemCount() == 3);
        // Takes the first inbox item, the encrypted mail, straight from the adapter.
        EmailList encrypted = (EmailList) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) inbox.getAdapter()).getItem(0);
        // Opening the detail intent directly skips the password dialog; the test only needs the
        // screen showing this mail.
        EmailDetailActivity screen = Host.open(EmailDetailActivity.class, EmailDetailActivity.newIntent(context, encrypted, new java.util.HashMap<>(), 0));
        starMenu(screen, 1);
        assertEquals("加密邮件标签不能取消", ShadowToast.getTextOfLatestToast());
        // The refusal happens on the device: no tag update request is ever sent.
        assertEquals(0, backend.received("api/InternalOffice/UpdateEmailTag").size());
    }

    @Test
    public void cancellingTheConfirmKeepsTheMail() {
        EmailDetailActivity screen = openFromInbox(1);
        screen.findViewById(R.id.ib_read_delete).performClick();
        Host.settle();
        screen.getSupportFragmentManager().findFragmentByTag("base_alert").getView().findViewById(R.id.bt_alert_cancel).performClick();
        Host.settle();
        // Cancelling sends no delete request, and the mail's row is still in the store.
        assertEquals(0, backend.received("api/InternalOffice/DeleteEmail").size());
        assertNotNull(backend.store().find("email-boxes", "OAMessagesUserID", 6004));
    }
}
