/*
 * Runs the mail-writing screen end to end under Robolectric against a fake backend. Each test
 * starts the backend, resets its database, signs in and downloads the first data. It then opens
 * WriteEmailActivity through the router launcher, with one colleague's name preset as the
 * addressee. The tests act on the screen's views and check three things: the latest toast, the
 * requests the backend recorded and the rows in its store. The address-book tests go on to
 * DepartmentBookActivity, and their expected departments, staff and counts come from what the
 * reset database holds.
 */
package com.dalvedor.android.biz.email.write;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.api.router.WriteEmailLauncher;
import com.dalvedor.android.biz.email.write.event.SelectedChangedEvent;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AP-39: writing a mail to a colleague, as the colleague card starts it (WriteEmailLauncher.launch), and sending it. */
@RunWith(RobolectricTestRunner.class)
public class WriteEmailLauncherTest {
    /**
     * Kept so tests can read the requests the backend received and query its store.
     */
    private FakeBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Context app = RuntimeEnvironment.getApplication();
        // The user cache is a singleton, so it is cleared before signing in; otherwise a user from
        // an earlier test could carry over.
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        Host.downloadFirstData(app);
        // The launcher is given a started Activity built by Robolectric rather than the
        // application, so screens open as they would from another screen.
        context = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * JUnit runs this even when a test fails, so the next test's startBackend never finds screens
     * or a backend left over.
     */
    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Launches through the router with only a name, waits until Host records the intent that
     * starts WriteEmailActivity, then builds the screen from that intent and returns it.
     */
    private WriteEmailActivity open() {
        Launcher.navigation(WriteEmailLauncher.class).launch(context, "李娜");
        return Host.open(WriteEmailActivity.class, Host.awaitStarted(WriteEmailActivity.class));
    }

    @Test
    public void sendsTheMailToTheColleague() {
        WriteEmailActivity screen = open();
        // The name given to launch shows as the addressee.
        assertEquals("李娜", ((TextView) screen.findViewById(R.id.tv_write_addressee_choose)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_write_theme)).setText("六月计划");
        // On this screen the title-bar menu is the send action.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Sending is asynchronous, so this polls until the success toast shows before the backend
        // is inspected.
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Parses the body of the first recorded request to the send endpoint as a JSON object.
        JsonObject sent = JsonParser.parseString(backend.received("api/InternalOffice/SendEmail_v1").get(0).body).getAsJsonObject();
        // Only a name was passed to launch, yet the request identifies the colleague by user ID.
        assertEquals("1002", sent.get("toDalvedorUserID").getAsString());
        assertEquals("六月计划", sent.get("messageTitle").getAsString());
        // Exactly one message with this title was stored, so the send was not repeated.
        assertEquals(1, backend.store().where("email-messages", "MessageTitle", "六月计划").size());
        // After a successful send the screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    /**
     * RecyclerView creates view holders only for laid-out positions, so the list is measured and
     * laid out at 1080 by 1920 first; without this, findViewHolderForAdapterPosition returns null
     * and the cast line throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void addsAColleagueFromTheAddressBookByDepartment() {
        WriteEmailActivity screen = open();
        screen.findViewById(R.id.iv_write_addressee_add).performClick();
        DepartmentBookActivity book = Host.open(DepartmentBookActivity.class, Host.awaitStarted(DepartmentBookActivity.class));
        RecyclerView departments = book.findViewById(R.id.rv_addressee_department);
        // Five rows: the "全部" row at position 0 plus four departments at positions 1 to 4;
        // position 4 is not checked.
        assertEquals(5, departments.getAdapter().getItemCount());
        // "全部", then the top-level departments by pinyin, each with the chosen of its staff
        assertEquals("全部", text(departments, 0, R.id.tv_item_department));
        assertEquals("电销部", text(departments, 1, R.id.tv_item_department));
        // The label reads chosen over staff count: none of this department's three staff is
        // chosen.
        assertEquals("0/3", text(departments, 1, R.id.tv_item_selected));
        assertEquals("人事部", text(departments, 2, R.id.tv_item_department));
        assertEquals("销售一部", text(departments, 3, R.id.tv_item_department));
        // One of this department's three staff is already chosen when the book opens.
        assertEquals("1/3", text(departments, 3, R.id.tv_item_selected));

        // Opens the department at position 2 (人事部); settle lets its contact list fill before it is
        // read.
        departments.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.constrainLayout).performClick();
        Host.settle();
        RecyclerView contacts = book.findViewById(R.id.rv_contacts);
        assertEquals(1, contacts.getAdapter().getItemCount());
        assertEquals("赵敏", text(contacts, 0, R.id.tv_contacts_name));
        // Ticking the checkbox selects the only contact of this department.
        contacts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_contacts).performClick();
        book.findViewById(R.id.btn_addressee_checked).performClick(); // closes the department
        Host.settle();
        book.findViewById(R.id.btn_addressee_checked).performClick(); // confirms the choice
        Host.settle();
        String to = ((TextView) screen.findViewById(R.id.tv_write_addressee_choose)).getText().toString();
        // The test checks containment, not the exact string, so the order and separator of the
        // names are not pinned; the string itself is the failure message.
        assertTrue(to, to.contains("李娜") && to.contains("赵敏"));
    }

    @Test
    public void aSelectionPostedBeforeTheAddressBookOpensIsCounted() {
        // A sticky event stays on the default bus until removed, so a subscriber that registers
        // later, such as the address book opened below, still receives it.
        WriteEmailActivity screen = open();
        EventBusUtils.postSticky(new SelectedChangedEvent(true, 1));
        try {
            screen.findViewById(R.id.iv_write_addressee_add).performClick();
            DepartmentBookActivity book = Host.open(DepartmentBookActivity.class, Host.awaitStarted(DepartmentBookActivity.class));
            // With the sticky event delivered on registration, the count reads two.
            assertEquals("已选择：2人", ((TextView) book.findViewById(R.id.tv_select_count)).getText().toString());
        } finally {
            // Done in finally so that a failed assertion still leaves no sticky event on the
            // shared bus for later tests.
            EventBus.getDefault().removeStickyEvent(SelectedChangedEvent.class);
        }
    }

    @Test
    public void aSubjectIsRequired() {
        // A subject of only spaces must be refused like an empty one.
        WriteEmailActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_write_theme)).setText("   ");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Settle rather than await: nothing asynchronous should start, and the point is that no
        // request is made.
        Host.settle();
        assertEquals("请填写主题", ShadowToast.getTextOfLatestToast());
        // The refusal happens on the screen; the send endpoint never receives a request.
        assertEquals(0, backend.received("api/InternalOffice/SendEmail_v1").size());
    }
}
