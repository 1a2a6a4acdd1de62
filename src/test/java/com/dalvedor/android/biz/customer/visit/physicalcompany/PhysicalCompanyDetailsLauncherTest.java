/*
 * Drives the physical company details screen and three screens reached from it: stores, registered
 * companies and follow-up log. All run under Robolectric against a fake backend that is started,
 * with a user signed in, before each test. open starts the company through
 * PhysicalCompanyDetailsLauncher from a bare caller activity and waits for the loading view to
 * hide. Tests then check views and the requests the backend recorded. rows lays a list out so that
 * each position has a view holder to read, and follow taps a view and runs the activity it starts,
 * so a test can walk from the company screen into a child screen.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.customer.api.router.PhysicalCompanyDetailsLauncher;
import com.dalvedor.android.biz.customer.visit.physicalcompany.log.PhysicalCompanyTrackLogActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.registercompany.PhysicalCompanyRegisterCompanyActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.activity.PhysicalStoreDetailsActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storelist.PhysicalCompanyStoreActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.activity.StoreVisitRecordDetailsActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.activity.PhysicalCompanyDetailsActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CU-50: a physical company, opened through PhysicalCompanyDetailsLauncher; and the screens it opens:
 * CU-51 its stores, CU-52 its related or matched registered companies, CU-53 its follow-up log.
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicalCompanyDetailsLauncherTest {
    /**
     * Keys of seeded companies. COFFEE has no archive and has stores, visits and a log. BOOKS has
     * an archive and matched companies but no log. FLOWERS is flagged invalid.
     */
    private static final String COFFEE = "9b1c0001-0000-4c00-8000-000000000001", BOOKS = "9b1c0001-0000-4c00-8000-000000000002",
            FLOWERS = "9b1c0001-0000-4c00-8000-000000000003";
    /**
     * Set in setUp for each test; read to inspect the requests the screens sent.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Returns only after mLoadingView is GONE. An unknown key keeps that view visible, so the
     * unknown-company case repeats these steps without the wait.
     */
    private Activity open(String pkRealCompany) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(PhysicalCompanyDetailsLauncher.class).startActivity(caller, pkRealCompany);
        Activity screen = Host.open(PhysicalCompanyDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        return screen;
    }

    /**
     * Casts the view, so the id must belong to a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of one view of each row of the list. */
    private static List<String> rows(RecyclerView list, int id) {
        // RecyclerView binds holders only during layout, so the list is measured with MeasureSpec
        // 0 (UNSPECIFIED) and laid out in a 1000x5000 box. A row falling outside that box would
        // have no holder, and the lookup below would fail.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        // Reads the given id from every adapter position, so that id must exist as a TextView in
        // every row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps the view and opens the screen it starts. */
    private static <T extends Activity> T follow(Activity screen, int id, Class<T> type) {
        // Host.awaitStarted returns the intent the tap produced, and Host.open runs it as an
        // activity of the given type.
        screen.findViewById(id).performClick();
        return Host.open(type, Host.awaitStarted(type));
    }

    @Test
    public void showsTheCompanyAndOffersToCreateAnArchive() {
        Activity screen = open(COFFEE);
        // Checks that the details request carries the same key that was handed to the launcher.
        assertEquals(COFFEE, backend.received("api/RealCompany/GetRealCompanyDetails").get(0).param("pkRealCompany"));
        assertEquals("申城咖啡连锁有限公司", text(screen, R.id.mTvCompany));
        assertEquals(View.GONE, screen.findViewById(R.id.mIvInvalid).getVisibility());
        assertEquals("王磊", text(screen, R.id.mTvLegalPerson));
        // Joins the store count and the registered-company count into one check, e.g. "3/1".
        assertEquals("3/1", text(screen, R.id.mTvStoreNumber) + "/" + text(screen, R.id.mTvRegisterNumber));
        assertEquals("创建时间：2023-09-01", text(screen, R.id.mTvCreateTime));
        assertEquals("王磊  13611110001", text(screen, R.id.mTvContact));
        // The company screen lists two of the three stores, and the more link stays visible; the
        // stores screen test sees all three.
        assertEquals(Arrays.asList("南京东路店(总店)", "徐家汇店"), rows(screen.findViewById(R.id.mRvPhysicalCompanyStore), R.id.mTvStoreName));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mTvPhysicalCompanyStoreMore).getVisibility());
        assertEquals(4, rows(screen.findViewById(R.id.mRvStoreVisitRecord), R.id.mTvUserName).size());
        // COFFEE has no matched registered companies, so the whole match group is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.mGroupMatchRegisterCompany).getVisibility());

        // With no archive, the label offers to create one. The tap opens a dialog whose negative
        // and positive buttons pick a company or a personal archive.
        assertEquals("创建档案", text(screen, R.id.mTvArchives));
        screen.findViewById(R.id.mTvArchives).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("创建公司档案", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("创建个人档案", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Tapping the first visit row starts the visit details screen with that visit's key. Only
        // the intent is checked; the screen is not opened.
        RecyclerView visits = screen.findViewById(R.id.mRvStoreVisitRecord);
        visits.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("9b1c0004-0000-4c00-8000-000000000001",
                Host.awaitStarted(StoreVisitRecordDetailsActivity.class).getStringExtra("extraPkRealCompanyStoreVisit"));
    }

    @Test
    public void anArchiveShowsItsCompletionMatchesShowTwoAndAnEmptyLogOrAnInvalidCompanySaysSo() {
        Activity books = open(BOOKS);
        // With an archive, the same label shows the archive's completion percentage instead.
        assertEquals("档案87%", text(books, R.id.mTvArchives));
        assertEquals(View.VISIBLE, books.findViewById(R.id.mGroupMatchRegisterCompany).getVisibility());
        // Only two matched companies are shown on this screen and the more link stays visible; the
        // matched-companies test sees all three.
        assertEquals(2, rows(books.findViewById(R.id.mRvMatchRegisterCompany), R.id.mTvCompany).size());
        assertEquals(View.VISIBLE, books.findViewById(R.id.mTvMatchRegisterCompanyMore).getVisibility());
        assertEquals(View.GONE, books.findViewById(R.id.mTvAssociationRegisterCompanyMore).getVisibility());
        assertEquals("公司备注信息", ((TextView) books.findViewById(R.id.mTvNoteInformation)).getHint().toString());
        // BOOKS has no log entries, so the log link shows a toast instead of opening the log
        // screen; nextStarted returning null confirms that nothing was started.
        books.findViewById(R.id.mTvLogMore).performClick();
        assertEquals("暂无跟进日志", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.nextStarted(PhysicalCompanyTrackLogActivity.class));

        Activity flowers = open(FLOWERS);
        assertEquals(View.VISIBLE, flowers.findViewById(R.id.mIvInvalid).getVisibility());

        // An unknown key cannot go through open, since its wait for the loading view to hide would
        // not be met; the error arrives as a toast instead.
        Activity unknown = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(PhysicalCompanyDetailsLauncher.class).startActivity(unknown, "no-such-company");
        Activity screen = Host.open(PhysicalCompanyDetailsActivity.class, shadowOf(unknown).getNextStartedActivity());
        Host.await(() -> "实体公司不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mLoadingView).getVisibility());
    }

    @Test
    public void storesListEveryStoreCallAContactAndOpenOne() {
        // The store count label is the link into the stores screen.
        PhysicalCompanyStoreActivity stores = follow(open(COFFEE), R.id.mTvStoreNumber, PhysicalCompanyStoreActivity.class);
        assertEquals("申城咖啡连锁有限公司门店", text(stores, R.id.mTvTitleBarTitle));
        RecyclerView list = stores.findViewById(R.id.mRvPhysicalCompanyStore);
        assertEquals(Arrays.asList("南京东路店(总店)", "徐家汇店", "陆家嘴店"), rows(list, R.id.mTvStoreName));

        // The second row's phone opens a dialog listing the store's contacts, and picking the
        // first entry starts a tel: intent for that number.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvContactCellphone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("孙丽  13611110021", dialog.getListView().getAdapter().getItem(0).toString());
        shadowOf(dialog.getListView()).performItemClick(0);
        assertEquals("tel:13611110021", Host.awaitStarted(null).getDataString());

        // Tapping the third row starts the physical store details screen with that store's key.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("9b1c0002-0000-4c00-8000-000000000003",
                Host.awaitStarted(PhysicalStoreDetailsActivity.class).getStringExtra("extraPkRealCompanyStore"));
    }

    @Test
    public void matchedRegisteredCompaniesAreListedUnderTheirTitleAndCalled() {
        // The matched-more link opens the registered-companies screen, titled with the company's
        // name and a suffix.
        PhysicalCompanyRegisterCompanyActivity matched = follow(open(BOOKS), R.id.mTvMatchRegisterCompanyMore, PhysicalCompanyRegisterCompanyActivity.class);
        assertEquals("浦江书店匹配注册", text(matched, R.id.mTvTitleBarTitle));
        RecyclerView list = matched.findViewById(R.id.mRvPhysicalCompanyAssociatedRegisterCompany);
        assertEquals(Arrays.asList("上海浦江图书有限公司", "上海浦江文化传播有限公司", "浦江书店（上海）有限公司"), rows(list, R.id.mTvCompany));
        // Only the first company carries the main marker. The other rows hold empty text, so there
        // is still one entry per row.
        assertEquals(Arrays.asList("[主]", "", ""), rows(list, R.id.mTvMainRegisterForRealCompanyStore));
        assertEquals("[上海-徐汇区]", rows(list, R.id.mTvCity).get(2));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvContactCellphone).performClick();
        // On this screen the phone tap dials at once with ACTION_DIAL, with no contact dialog as
        // on the stores screen.
        Intent dial = Host.awaitStarted(null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13611110003", dial.getDataString());
    }

    @Test
    public void theFollowUpLogListsEveryEntry() {
        PhysicalCompanyTrackLogActivity log = follow(open(COFFEE), R.id.mTvLogMore, PhysicalCompanyTrackLogActivity.class);
        RecyclerView list = log.findViewById(R.id.mRvTrackLog);
        // COFFEE's two log entries and their authors, checked in list order.
        assertEquals(Arrays.asList("到访南京东路店，店长有意向试用", "电话回访，约下周面谈"), rows(list, R.id.mTvTrackLog));
        assertEquals(Arrays.asList("张伟", "李娜"), rows(list, R.id.mTvUserName));
    }
}
