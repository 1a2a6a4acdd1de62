/*
 * Exercises the company address book and a colleague's card. setUp also resets the database and
 * downloads first data, because the screen reads contacts and pin settings from the local
 * database. The first test checks the default tab and the pinned row's order and colour. It then
 * searches, unpins through the long-click popup, clears the search, pins another colleague and
 * reopens the screen to see the new pin persist. The second test opens a card through the launcher
 * and checks copying the phone number and the SMS intent.
 */
package com.dalvedor.android.biz.office.contact;

import static com.dalvedor.android.biz.office.Rows.column;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.office.api.router.EmployeeInformationLauncher;
import com.dalvedor.android.biz.office.contact.activity.ContactsListActivity;
import com.dalvedor.android.biz.office.contact.activity.EmployeeInformationActivity;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** OF-59: the company address book (全部 first, pinned colleagues on top) searched, a pinned colleague unpinned and another pinned; OF-60: a colleague's card through EmployeeInformationLauncher. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Fake server; the test checks the pin-update request it receives.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
        // Fills the local database that the address book and pin settings are read from.
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth-first and returns the first ListView found, or null if there is
     * none. The popup's content view wraps its list, so the list has to be dug out.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void addressBookIsSearchedAndAPinnedColleagueIsUnpinned() {
        ContactsListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.contactsListDetailRecyclerView);
        RecyclerView tabs = screen.findViewById(R.id.contactsListGroupRecyclerView);
        // The first tab's label and its visible underline show that this tab is selected on open.
        assertEquals("全部", column(tabs, R.id.contactsListGroupItem).get(0));
        assertEquals(View.VISIBLE, tabs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contactsListGroupItemUnderLine).getVisibility());
        List<String> names = column(list, R.id.contactsListItemName);
        assertTrue(names.toString(), names.contains("李娜") && names.contains("刘洋"));
        assertEquals("李娜", names.get(0)); // pinned: first, in the pinned colour
        // Row 0 is pinned and row 1 is not, so different background colours show the pinned
        // styling.
        assertTrue(background(list, 0) != background(list, 1));
        // The footer count equals the number of names listed in the default tab.
        assertEquals(names.size() + "名在职员工", column(list, R.id.contactsListFooterText).get(0));
        int lina = names.indexOf("李娜");
        assertEquals("在岗", ((TextView) list.findViewHolderForAdapterPosition(lina).itemView.findViewById(R.id.mTvWorkStatus)).getText().toString());

        ((SearchView) screen.findViewById(R.id.mSearchView)).setText("李");
        // Filtering is asynchronous, so the test waits until the search leaves a single row.
        await(() -> column(list, R.id.contactsListItemName).size() == 1);
        assertEquals("李娜", column(list, R.id.contactsListItemName).get(0));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Long-click opens a popup window; its list holds the pin or unpin actions.
        ListView items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals(1, items.getAdapter().getCount()); // only the opposite of the colleague's state: 李娜 is pinned, so unpin
        // performItemClick needs a view, position and id, so a view for item 0 is built from the
        // adapter.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, items.getAdapter().getItemId(0));
        // The colleague's local pin setting, keyed by 1002, falls to 0 once unpinned.
        await(() -> DaoManager.getInstance().getDaoSession().getContactSettingDao().load(1002L).getTopStatus() == 0);
        ReceivedRequest sent = backend.received("FanxunPeople/UpdateDalvedorUserTopStatus").get(0);
        // The request names the signed-in user 1001, the colleague 1002 and operation 0 for unpin.
        assertEquals("1001/1002/0", sent.param("DalvedorUserID") + "/" + sent.param("PartnerID") + "/" + sent.param("OperateType"));
        ((SearchView) screen.findViewById(R.id.mSearchView)).setText("");
        // Clearing the search restores the full list checked at the start.
        assertEquals(names.size(), column(list, R.id.contactsListItemName).size()); // 全部 again

        // The index is looked up again because unpinning may have reordered the rows.
        int liu = column(list, R.id.contactsListItemName).indexOf("刘洋");
        list.findViewHolderForAdapterPosition(liu).itemView.performLongClick();
        items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Item 0 here is the pin action, since this colleague was not pinned.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, items.getAdapter().getItemId(0));
        await(() -> "刘洋".equals(column(list, R.id.contactsListItemName).get(0)));
        // A newly opened screen rebuilds the list from stored data, so the new pin must have
        // persisted.
        RecyclerView reopened = open().findViewById(R.id.contactsListDetailRecyclerView);
        assertEquals("刘洋", column(reopened, R.id.contactsListItemName).get(0));
        assertTrue(background(reopened, 0) != background(reopened, 1));

        // Tapping a row in the first screen's list opens that colleague's card.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.awaitStarted(EmployeeInformationActivity.class);
    }

    /**
     * Waits for more than one row, so the list has loaded before the caller reads it.
     */
    private static ContactsListActivity open() {
        ContactsListActivity screen = Host.open(ContactsListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContactsListActivity.class));
        RecyclerView list = screen.findViewById(R.id.contactsListDetailRecyclerView);
        await(() -> list.getAdapter().getItemCount() > 1);
        return screen;
    }

    /**
     * The row background is cast to ColorDrawable to read its colour; any other drawable type
     * would throw.
     */
    private static int background(RecyclerView list, int position) {
        return ((ColorDrawable) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.contactsListItemLayout).getBackground()).getColor();
    }

    @Test
    public void colleaguesCardReachesThem() {
        // The launcher needs an activity to start from, so a bare one is built and set up.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher implementation is resolved by interface and asked to open the card for
        // colleague 1002.
        Launcher.<EmployeeInformationLauncher>navigation(EmployeeInformationLauncher.class).startActivity(host, 1002);
        EmployeeInformationActivity card = Host.open(EmployeeInformationActivity.class, Host.awaitStarted(EmployeeInformationActivity.class));
        await(() -> text(card, R.id.employeeInformationName).equals("李娜"));
        assertEquals("张伟", text(card, R.id.employeeInformationHeadTo));

        // Long-clicking the company phone copies it and shows a toast.
        card.findViewById(R.id.employeeInformationCompanyPhone).performLongClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(card, R.id.employeeInformationCompanyPhone), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        card.findViewById(R.id.employeeInformationCompanyPhoneSms).performClick();
        // The SMS button starts an smsto: intent for the company phone, with a greeting prefilled
        // in sms_body.
        Intent sms = Host.awaitNext();
        assertEquals("smsto:" + text(card, R.id.employeeInformationCompanyPhone) + "/您好：", sms.getData() + "/" + sms.getStringExtra("sms_body"));
    }
}
