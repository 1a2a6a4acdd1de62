/*
 * Drives the mailbox screen opened through EmailLauncher, with a fake backend, a reset local
 * database and a freshly cleared and signed-in user cache. The tests check the inbox order and
 * keyword search, the to-do tab, and that the encrypted first mail opens only after the right
 * password. laidOut() and titles() are package-visible static helpers that force a layout pass and
 * read each row's title.
 */
package com.dalvedor.android.biz.email.email;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.api.router.EmailLauncher;
import com.dalvedor.android.biz.email.read.EmailDetailActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** AP-37: the mailbox, reached through EmailLauncher: inbox, search, to-do, and encrypted mail behind the password. */
@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {
    /**
     * A plain started activity serves as the caller the launcher starts from.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Host.resetDatabase();
        Context app = RuntimeEnvironment.getApplication();
        // The cached user is cleared before signing in, so sign-in writes it fresh rather than
        // reusing another test's.
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        context = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080×1920 specs give the RecyclerView a real size; without a layout pass it binds
        // no view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static List<String> titles(RecyclerView list) {
        laidOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // tv_item_description holds the mail's title, as the expected values show.
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_item_description)).getText().toString());
        }
        return titles;
    }

    private EmailActivity open() {
        Launcher.navigation(EmailLauncher.class).startActivity(context);
        // awaitStarted waits for the launcher's intent, which is then opened as a real activity.
        return Host.open(EmailActivity.class, Host.awaitStarted(EmailActivity.class));
    }

    @Test
    public void listsTheInboxNewestFirstAndSearchesIt() {
        EmailActivity screen = open();
        RecyclerView inbox = screen.findViewById(R.id.rv_email_receive);
        await(() -> inbox.getAdapter().getItemCount() == 3);
        List<String> expected = new ArrayList<>();
        expected.add("六月工资条");
        expected.add("客户报价单");
        expected.add("五月销售周报");
        // Newest first: the order of the three inbox mails.
        assertEquals(expected, titles(inbox));

        EditText search = screen.findViewById(R.id.et_email_search);
        search.setText("报价");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> inbox.getAdapter().getItemCount() == 1);
        // The search runs against the server and narrows the same inbox adapter to one match.
        assertEquals("客户报价单", titles(inbox).get(0));
    }

    @Test
    public void theToDoTabListsOnlyToDoMail() {
        EmailActivity screen = open();
        ((ViewPager) screen.findViewById(R.id.vp_email_main_pager)).setCurrentItem(1);
        // The page's fragment and its RecyclerView only exist once the pager has settled.
        Host.settle();
        RecyclerView todo = screen.findViewById(R.id.rv_email_todo);
        // The adapter may still be null until the to-do page has loaded, hence the null check.
        await(() -> todo.getAdapter() != null && todo.getAdapter().getItemCount() == 1);
        assertEquals("五月销售周报", titles(todo).get(0));
    }

    @Test
    public void encryptedMailOpensOnlyWithTheRightPassword() {
        EmailActivity screen = open();
        RecyclerView inbox = screen.findViewById(R.id.rv_email_receive);
        await(() -> inbox.getAdapter().getItemCount() == 3);
        // The newest inbox mail is the encrypted one; tapping it asks for the password instead of
        // opening it.
        laidOut(inbox).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.constraintLayout).performClick();
        Host.settle();
        // Assumes the inbox page is the first fragment attached; the password dialog lives in its
        // child fragment manager.
        Fragment inboxPage = screen.getSupportFragmentManager().getFragments().get(0);
        Fragment dialog = inboxPage.getChildFragmentManager().findFragmentByTag("edit_alert");
        assertNotNull(dialog);
        View form = dialog.getView();
        assertEquals("邮件密码", ((TextView) form.findViewById(R.id.tv_edit_alert_title)).getText().toString());

        ((EditText) form.findViewById(R.id.et_edit_alert)).setText("wrong");
        form.findViewById(R.id.bt_edit_alert_true).performClick();
        await(() -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password shows a toast and starts no detail screen.
        assertEquals(null, Host.nextStarted(EmailDetailActivity.class));

        ((EditText) form.findViewById(R.id.et_edit_alert)).setText("mail1001");
        form.findViewById(R.id.bt_edit_alert_true).performClick();
        Intent detail = Host.awaitStarted(EmailDetailActivity.class);
        assertNotNull(detail);
    }
}
