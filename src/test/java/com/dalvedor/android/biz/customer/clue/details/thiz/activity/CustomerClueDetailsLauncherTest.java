/*
 * Robolectric tests of the clue details screen reached through the router launcher, against a fake
 * backend. open() launches the screen for a clue ID and waits until both its status and its task
 * count have loaded. The tests then read fields, follow counters and actions to the screens they
 * start, and drive the title-bar menu through state changes. These changes are marking a clue
 * invalid and valid, cancelling it, adding it to the address book and changing its owner, each
 * followed by what the screen shows next. One test also edits the backend's store directly to
 * stand for a change made elsewhere while the screen is open.
 */
package com.dalvedor.android.biz.customer.clue.details.thiz.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.biz.business.contacts.activity.ContactSelectorActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.router.CustomerClueDetailsLauncher;
import com.dalvedor.android.biz.customer.clue.details.conversion.CustomerClueConversionOpportunityActivity;
import com.dalvedor.android.biz.customer.clue.details.related.CustomerClueRelatedActivity;
import com.dalvedor.android.biz.model.Contacts;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CU-06: a clue's base and detail information, its counters and actions, and the state changes of its menu. */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueDetailsLauncherTest {
    private FakeBackend backend;
    /**
     * Kept for signing in during setUp.
     */
    private Application app;
    /**
     * Set by open(); the helpers read it, so open() must run before them.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        app = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private void open(int clueID) {
        // A blank activity set up on the spot is the context the launcher starts from.
        Launcher.navigation(CustomerClueDetailsLauncher.class).startActivity(Robolectric.buildActivity(Activity.class).setup().get(), clueID);
        // The launcher's started intent is then opened as the details screen.
        screen = Host.open(CustomerClueDetailsActivity.class, Host.awaitStarted(CustomerClueDetailsActivity.class));
        // Both the status text and the task-count request are awaited, so tests begin only once
        // the base data and the counters have loaded.
        await(() -> !text(R.id.mTvStatus).isEmpty() && backend.received("api/CustomerClue/GetTaskCountByUser").size() > 0);
        Host.settle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the operations menu and taps the item with the title. */
    private void menu(String title) {
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.settle();
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, i);
                // The screen settles after the tap, so the dialog or toast raised by the item is
                // in place when the caller reads it.
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search that returns the first ListView found under the view, or null when there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    @Test
    public void baseAndDetailInformationWithCountersAndActions() {
        open(5001);
        // The city line combines the city and district in brackets with the company name.
        assertEquals("[北京-朝阳区]锦城房产经纪有限公司", text(R.id.mTvCity));
        assertEquals("跟进中/注册/私客", text(R.id.mTvStatus) + "/" + text(R.id.mTvSource) + "/" + text(R.id.mTvProperty));
        assertEquals("周建国/13700030001/李娜", text(R.id.mTvContact) + "/" + text(R.id.mTvCellphone) + "/" + text(R.id.mTvAdviser));
        // The related and task labels are only checked to contain a full-width "（1）" count.
        assertTrue(text(R.id.mTvClueRelated), text(R.id.mTvClueRelated).contains("（1）"));
        assertTrue(text(R.id.mTvTask), text(R.id.mTvTask).contains("（1）"));
        assertEquals("电话沟通，客户关注会员价格\n约下周面谈", text(R.id.mTvFollowUpRecords));

        screen.findViewById(R.id.mTvDetailInfo).performClick();
        // The detail panel is built when its tab is tapped, so the test waits for the panel to
        // exist and for its request to be sent.
        await(() -> screen.findViewById(R.id.mClContent) != null && backend.received("api/CustomerClue/GetClueDetailInfo").size() > 0);
        Host.settle();
        // The company view is looked up inside the detail panel only.
        TextView company = screen.findViewById(R.id.mClContent).findViewById(R.id.mTvCompany);
        assertEquals("锦城房产经纪有限公司", company.getText().toString());

        screen.findViewById(R.id.mTvClueRelated).performClick();
        Intent related = Host.awaitStarted(CustomerClueRelatedActivity.class);
        // Opening related clues from the details screen passes from-type 17.
        assertEquals(17, related.getIntExtra("extraFromType", 0));
        screen.findViewById(R.id.mTvConversionOpportunity).performClick();
        Intent conversion = Host.awaitStarted(CustomerClueConversionOpportunityActivity.class);
        // The conversion screen is started with type 1 for this clue.
        assertEquals(1, conversion.getIntExtra("extraType", 0));
    }

    @Test
    public void aRegisteredClueWithoutItsCompanyKeyStillShowsItsInformation() {
        open(5004);
        // Clue 5004 is registered but lacks its company key in the data, and the contact and phone
        // still show.
        assertEquals("韩梅/13633334444", text(R.id.mTvContact) + "/" + text(R.id.mTvCellphone));
    }

    @Test
    public void invalidNeedsAReasonAndValidBringsTheClueBack() {
        open(5002);
        menu("无效");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming without a reason only shows a toast, and the same dialog then takes the
        // choice.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请选择无效原因", ShadowToast.getTextOfLatestToast());
        ((RadioButton) dialog.findViewById(R.id.mRbNoIntention)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "无效".equals(text(R.id.mTvStatus)));
        // The chosen radio button is sent as the invalidReason text in the request body.
        assertTrue(backend.received("api/CustomerClue/InvalidClue").get(0).body.contains("\"invalidReason\":\"无意向\""));

        menu("有效");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "未跟进".equals(text(R.id.mTvStatus)));
        // Making the clue valid again resets its status to not followed up and its property to
        // team.
        assertEquals("团队", text(R.id.mTvProperty));
    }

    @Test
    public void cancellingNeedsAReasonAndAConvertedClueCannotConvertAgain() {
        open(5003);
        menu("取消");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入取消理由", ShadowToast.getTextOfLatestToast());
        // An empty cancel reason is caught on the device: no CancelClue request is sent.
        assertTrue(backend.received("api/CustomerClue/CancelClue").isEmpty());

        // Converted by someone else while the screen was open.
        backend.store().find("customer-clue-clues", "clueID", 5003).addProperty("status", 3);
        screen.findViewById(R.id.mTvConversionOpportunity).performClick();
        await(() -> "线索已经转换为商机".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no conversion screen is started.
        assertEquals(null, Host.nextStarted(CustomerClueConversionOpportunityActivity.class));
    }

    @Test
    public void changingTheOwnerAndSavingToTheAddressBook() {
        open(5002);
        menu("+通讯录");
        // The address-book action shows its success toast at once, so it is asserted without
        // waiting.
        assertEquals("添加通讯录成功", ShadowToast.getTextOfLatestToast());

        menu("换负责人");
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ContactSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        Contacts lina = new Contacts();
        lina.setDalvedorUserID(1002L);
        lina.setDalvedorUserName("李娜");
        // The contact selector's result is delivered by hand, with a contact carrying user 1002
        // under extraResultContact.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extraResultContact", lina));
        await(() -> "李娜".equals(text(R.id.mTvUserName)));
        // The owner name updates to the picked contact, and a success toast confirms the change.
        assertEquals("负责人更换成功", ShadowToast.getTextOfLatestToast());
    }
}
