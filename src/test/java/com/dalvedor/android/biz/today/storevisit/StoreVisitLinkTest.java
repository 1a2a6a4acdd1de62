/*
 * Robolectric tests that drive the screens a store visit leads to: picking the store's software,
 * linking a registered company (with physical-company and archive merges when it already belongs
 * elsewhere), turning a visit note into a follow-up for a company matched by phone, and linking a
 * new visit to a nearby store. Each test opens a screen with Host.open, waits for its list to
 * fill, clicks rows and the title-bar menu, then checks the toast, the requests the backend
 * recorded through backend.received, and the state read back through the API services' blocking
 * calls. setUp starts the backend, clears the user cache, signs in and resets the database, so
 * each test starts signed in on a reset database. The private helpers force a RecyclerView layout
 * so view holders exist before rows are read or clicked.
 */
package com.dalvedor.android.biz.today.storevisit;

import static com.dalvedor.android.biz.today.storevisit.StoreVisitTest.PEOPLE_SQUARE;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.visit.api.CustomerVisitApiService;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.model.RegisterCompany;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService;
import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.biz.today.storevisit.companyrelate.archivesmerge.CompanyArchivesMergeSelectorActivity;
import com.dalvedor.android.biz.today.storevisit.companyrelate.companymerge.PhysicalCompanyMergeSelectorActivity;
import com.dalvedor.android.biz.today.storevisit.companyrelate.relate.RegisterCompanyRelateActivity;
import com.dalvedor.android.biz.today.storevisit.software.activity.StoreSoftwareActivity;
import com.dalvedor.android.biz.today.storevisit.trackingmatch.CompanyTrackingMatchActivity;
import com.dalvedor.android.biz.today.storevisit.visit.StoreVisitActivity;
import com.dalvedor.android.biz.today.storevisit.visitrelate.StoreVisitRelateActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * What a store visit opens: TD-66 the store's software, TD-67 a registered company linked (with
 * the merge of two physical companies), TD-68 a follow-up for the company matched by phone, TD-69
 * the visit linked to a nearby store.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreVisitLinkTest {
    /**
     * City key passed as the city to the relate screen and to the registered-company lookup.
     */
    private static final String SHANGHAI = "5c1e7a00-0002-4a6b-9d2e-000000310100";
    /**
     * Replaced in each setUp; tests read the requests it received to check what a screen sent.
     */
    private FakeBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        app = RuntimeEnvironment.getApplication();
        // Clearing the cache before signing in leaves the user signed in below as the only cached
        // user when the test starts.
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        Host.resetDatabase();
    }

    @After
    public void tearDown() {
        // Screens are closed while the backend still answers, and only then is it stopped.
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out, so
     * findViewHolderForAdapterPosition would return null without this; rows that fall outside the
     * 1000 by 4000 pixel box still get no holder.
     */
    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the list measures freely before the
        // fixed layout below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Reads the text view with the given id from each adapter row in adapter order; a row beyond
     * the laid-out box has no holder and the lookup throws NullPointerException.
     */
    private static List<String> column(Activity screen, int listId, int id) {
        RecyclerView list = laidOut(screen, listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Lays the list out again on each call, so a row rebound after an earlier click is read in its
     * current state.
     */
    private static View cell(Activity screen, int listId, int position, int id) {
        return laidOut(screen, listId).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theStoresSoftwareIsPickedWithItsExpiry() {
        Host.downloadFirstData(app);
        StoreSoftwareActivity screen = Host.open(StoreSoftwareActivity.class, StoreSoftwareActivity.createIntent(app, PEOPLE_SQUARE));
        RecyclerView list = screen.findViewById(R.id.mRvSoftwareSelector);
        // The adapter fills after the screen opens, so the test waits for its four rows before
        // reading names.
        await(() -> list.getAdapter().getItemCount() == 4);
        List<String> names = column(screen, R.id.mRvSoftwareSelector, R.id.mTvSoftware);
        assertEquals(Arrays.asList("安居中介宝", "房产云助手", "房管家", "易房通"), names);
        // Row index 3, the last name, starts selected for this store before anything is clicked.
        assertTrue(cell(screen, R.id.mRvSoftwareSelector, 3, R.id.mTvSoftware).isSelected());

        // a software picked without its expiry is refused
        laidOut(screen, R.id.mRvSoftwareSelector).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Clicking row 2 opens the expiry dialog; dismissing it leaves the row picked with no
        // expiry, which the save then refuses with a toast.
        Dialog endTime = ShadowDialog.getLatestDialog();
        endTime.dismiss();
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择软件到期时间，不知道请选择'到期未知'", ShadowToast.getTextOfLatestToast());

        // The unknown-expiry choice in the dialog opened from row 2's expiry cell sets that cell's
        // text, and with it the save goes through.
        cell(screen, R.id.mRvSoftwareSelector, 2, R.id.mTvEndTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvEndTimeUnknown).performClick();
        assertEquals("未知", ((TextView) cell(screen, R.id.mRvSoftwareSelector, 2, R.id.mTvEndTime)).getText().toString());
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first UpdateStoreSoftware request must carry the store key in its query string.
        String sent = backend.received("api/StoreVisit/UpdateStoreSoftware").get(0).query;
        assertTrue(sent, sent.contains(PEOPLE_SQUARE));
        // Two entries read back, which fits the preselected row and row 2 both being saved.
        assertEquals(2, StoreVisitApiService.Companion.getInstance(app).getStoreSoftware(PEOPLE_SQUARE).blockingFirst().size());
    }

    @Test
    public void aRegisteredCompanyOfAnotherPhysicalCompanyIsLinkedByMergingThem() {
        RegisterCompanyRelateActivity screen = Host.open(RegisterCompanyRelateActivity.class,
                RegisterCompanyRelateActivity.Companion.createIntent(app, SHANGHAI, PEOPLE_SQUARE, "13611110001", RegisterCompanyRelateActivity.RELATE_REGISTER_COMPANY));
        assertEquals("关联注册公司", text(screen, R.id.mTvTitleBarTitle));
        // Saving before any row is chosen is refused with a toast and opens no merge screen.
        await(() -> laidOut(screen, R.id.mRvRegisterCompanyRelate).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("上海申城餐饮管理有限公司"), column(screen, R.id.mRvRegisterCompanyRelate, R.id.tv_company_name));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择关联公司", ShadowToast.getTextOfLatestToast());

        laidOut(screen, R.id.mRvRegisterCompanyRelate).findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // The chosen registered company belongs to another physical company, so saving starts the
        // merge selector instead of finishing; its started intent is awaited and then opened.
        PhysicalCompanyMergeSelectorActivity merge = Host.open(PhysicalCompanyMergeSelectorActivity.class, Host.awaitStarted(PhysicalCompanyMergeSelectorActivity.class));
        assertEquals(Arrays.asList("浦江书店", "申城咖啡连锁有限公司"), column(merge, R.id.mRvPhysicalCompany, R.id.mTvPhysicalCompany));
        // Merging with no main physical company selected is refused.
        merge.findViewById(R.id.mTvCompanyMerge).performClick();
        assertEquals("请选择主要的物理公司", ShadowToast.getTextOfLatestToast());

        // Row 0's select button marks the first physical company as the one kept.
        cell(merge, R.id.mRvPhysicalCompany, 0, R.id.mIbSelect).performClick();
        merge.findViewById(R.id.mTvCompanyMerge).performClick();
        await(() -> "关联成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful merge finishes the selector.
        assertTrue(merge.isFinishing());
        // 申城咖啡's stores now belong to 浦江书店, whose registered companies include 上海申城餐饮
        assertEquals("9b1c0001-0000-4c00-8000-000000000002", CustomerVisitApiService.Companion.getInstance(app)
                .getRelateStoreInfo("9b1c0002-0000-4c00-8000-000000000001").blockingFirst().getPkRealCompany());
        // The store's registered companies must now include the chosen one flagged as main, value
        // 1.
        List<RegisterCompany> linked = StoreVisitApiService.Companion.getInstance(app)
                .getRelateRegisterCompaniesByPKRealCompanyStore(SHANGHAI, "", PEOPLE_SQUARE).blockingFirst();
        boolean main = false;
        // main ends true if any row matches both the company name and the main flag.
        for (RegisterCompany r : linked) main |= r.getCompany().equals("上海申城餐饮管理有限公司") && r.getMainRegisterForRealCompanyStore() == 1;
        assertTrue(main);
    }

    @Test
    public void conflictingCompaniesAndArchivesAreMergedIntoTheChosenOnes() {
        // Key of a second store, used here to set up a conflict before the screens open.
        String hengshan = "9b1c0002-0000-4c00-8000-000000000005";
        // 衡山花艺 (personal archive 3302) has been linked to 上海浦江文化传播 from its own store
        HashMap<String, Object> first = new HashMap<>();
        first.put("pkRealCompanyStore", hengshan);
        first.put("pkRegisterCompany", "9b1c0003-0000-4c00-8000-000000000003");
        first.put("pkUser", "");
        // Links that store to a registered company directly through the API with an empty user
        // key; match code 0 is what the call returns, and the link is the conflict the screens
        // below must resolve.
        assertEquals(0, StoreVisitApiService.Companion.getInstance(app, DalvedorClient.client).matchRegisterCompany(first).blockingFirst().getMatchCode());

        RegisterCompanyRelateActivity screen = Host.open(RegisterCompanyRelateActivity.class,
                RegisterCompanyRelateActivity.Companion.createIntent(app, SHANGHAI, PEOPLE_SQUARE, "13611110003", RegisterCompanyRelateActivity.RELATE_REGISTER_COMPANY));
        await(() -> laidOut(screen, R.id.mRvRegisterCompanyRelate).getAdapter().getItemCount() == 1);
        laidOut(screen, R.id.mRvRegisterCompanyRelate).findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        PhysicalCompanyMergeSelectorActivity merge = Host.open(PhysicalCompanyMergeSelectorActivity.class, Host.awaitStarted(PhysicalCompanyMergeSelectorActivity.class));
        // The merge selector lists the two physical companies that now claim the registered
        // company.
        assertEquals(Arrays.asList("浦江书店", "衡山花艺工作室"), column(merge, R.id.mRvPhysicalCompany, R.id.mTvPhysicalCompany));
        cell(merge, R.id.mRvPhysicalCompany, 0, R.id.mIbSelect).performClick();
        merge.findViewById(R.id.mTvCompanyMerge).performClick();

        // Merging these physical companies opens a second selector for their customer archives.
        CompanyArchivesMergeSelectorActivity archives = Host.open(CompanyArchivesMergeSelectorActivity.class, Host.awaitStarted(CompanyArchivesMergeSelectorActivity.class));
        assertEquals(Arrays.asList("上海浦江书店有限公司", "周敏"), column(archives, R.id.mRvCompanyArchives, R.id.mTvPhysicalCompany));
        archives.findViewById(R.id.mTvArchivesMerge).performClick();
        // Merging with no main archive selected is refused.
        assertEquals("请选择主要的档案", ShadowToast.getTextOfLatestToast());
        cell(archives, R.id.mRvCompanyArchives, 0, R.id.mIbSelect).performClick();
        archives.findViewById(R.id.mTvArchivesMerge).performClick();
        await(() -> "关联成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(archives.isFinishing());
        // The archive merge body must give merge type 2 and move archive 3302 into 3301, the first
        // row, chosen as main.
        String sent = backend.received("api/StoreVisit/MergeCompanyArchive").get(0).body;
        assertTrue(sent, sent.contains("\"mergeType\":2") && sent.contains("\"srcCustomerArchiveID\":3302") && sent.contains("\"destCustomerArchiveID\":3301"));
        // 衡山路店 now belongs to 浦江书店, which keeps archive 3301
        StoreVisitDetails hengshanStore = CustomerVisitApiService.Companion.getInstance(app).getRelateStoreInfo(hengshan).blockingFirst();
        assertEquals("浦江书店", hengshanStore.getRealCompanyName());
        assertEquals(3301, hengshanStore.getCustomerArchiveID());
    }

    @Test
    public void aRegisteredCompanyWithoutConflictIsLinkedAtOnce() {
        String hengshan = "9b1c0002-0000-4c00-8000-000000000005";
        // Opened for the second store, the chosen registered company is claimed by no other
        // physical company, so saving links it at once and finishes the relate screen with no
        // merge selector.
        RegisterCompanyRelateActivity screen = Host.open(RegisterCompanyRelateActivity.class,
                RegisterCompanyRelateActivity.Companion.createIntent(app, SHANGHAI, hengshan, "13611110004", RegisterCompanyRelateActivity.RELATE_REGISTER_COMPANY));
        await(() -> laidOut(screen, R.id.mRvRegisterCompanyRelate).getAdapter().getItemCount() == 1);
        laidOut(screen, R.id.mRvRegisterCompanyRelate).findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "关联成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        List<RegisterCompany> linked = StoreVisitApiService.Companion.getInstance(app)
                .getRelateRegisterCompaniesByPKRealCompanyStore(SHANGHAI, "", hengshan).blockingFirst();
        // The first linked company read back is the chosen one, flagged as main.
        assertEquals("浦江书店（上海）有限公司", linked.get(0).getCompany());
        assertEquals(1, linked.get(0).getMainRegisterForRealCompanyStore());
    }

    @Test
    public void aMissingSoftwareIsSuggested() {
        Host.downloadFirstData(app);
        StoreSoftwareActivity screen = Host.open(StoreSoftwareActivity.class, StoreSoftwareActivity.createIntent(app, PEOPLE_SQUARE));
        // Each name goes through the note screen the add button starts for a result; the first
        // name is already in the software list, the second is not.
        for (String name : new String[]{"房管家", "房友"}) {
            screen.findViewById(R.id.mTvAddSoftware).performClick();
            // The note activity is built from the started-for-result intent, filled in, and its
            // result handed back with receiveResult, because Robolectric does not deliver results
            // between activities by itself.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult();
            Activity note = Host.open(com.dalvedor.android.biz.business.note.NoteInformationActivity.class, next.intent);
            ((TextView) note.findViewById(R.id.mEtNoteInformation)).setText(name);
            note.findViewById(R.id.mTvTitleBarMenu).performClick();
            org.robolectric.Shadows.shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(note).getResultIntent());
            // Both names reach AddSoftwareSuggestion, so the request count is 1 after the first
            // name and 2 after the second; the toast then tells an existing software from an
            // accepted suggestion.
            await(() -> backend.received("api/StoreVisit/AddSoftwareSuggestion").size() == ("房友".equals(name) ? 2 : 1));
            Host.settle();
            assertEquals("房友".equals(name) ? "提交反馈成功" : "该软件已存在", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theVisitLogBecomesAFollowUpOfTheMatchedCompany() {
        // The first argument is empty here, and the visit note shown still names the company; two
        // phone numbers are passed as a JSON array.
        CompanyTrackingMatchActivity screen = Host.open(CompanyTrackingMatchActivity.class, CompanyTrackingMatchActivity.createIntent(app, "",
                "浦江书店", "人民广场店", "[\"13611110002\",\"13611110001\"]", PEOPLE_SQUARE));
        assertEquals("张伟今日到访浦江书店", text(screen, R.id.tv_visit_note));
        // The list is waited on for two rows, matching the two phone numbers passed.
        await(() -> laidOut(screen, R.id.rv_company_match).getAdapter().getItemCount() == 2);
        // the company I follow up is chosen already
        assertTrue(cell(screen, R.id.rv_company_match, 0, R.id.iv_select).isSelected());
        screen.findViewById(R.id.btn_confirm_match).performClick();
        await(() -> "添加跟进成功".equals(ShadowToast.getTextOfLatestToast()));
        // The tracking request must carry the matched company's key, the note text and the store
        // name.
        String sent = backend.received("api/StoreVisit/AddCompanyTracking").get(0).body;
        assertTrue(sent, sent.contains("9b1c0003-0000-4c00-8000-000000000001") && sent.contains("张伟今日到访浦江书店") && sent.contains("人民广场店"));
    }

    @Test
    public void noCompanyChosenNoFollowUp() {
        CompanyTrackingMatchActivity screen = Host.open(CompanyTrackingMatchActivity.class, CompanyTrackingMatchActivity.createIntent(app, "演示了会员系统",
                "浦江书店", "人民广场店", "[\"13611110002\"]", PEOPLE_SQUARE));
        // The single row starts unselected here, so confirming is refused and no tracking request
        // is sent.
        await(() -> laidOut(screen, R.id.rv_company_match).getAdapter().getItemCount() == 1);
        screen.findViewById(R.id.btn_confirm_match).performClick();
        assertEquals("请选择要匹配的公司", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.received("api/StoreVisit/AddCompanyTracking").isEmpty());
    }

    @Test
    public void aNewVisitIsLinkedToTheNearbyStore() {
        // A null second argument opens a blank new visit.
        StoreVisitActivity screen = Host.open(StoreVisitActivity.class, StoreVisitActivity.Companion.createIntent(app, null));
        // Focusing the address field fills it from the current location; the test waits for the
        // address text before relating.
        screen.findViewById(R.id.mEtAddress).requestFocus();
        await(() -> "人民大道200号".equals(text(screen, R.id.mEtAddress)));
        screen.findViewById(R.id.mTvRelate).performClick();
        StoreVisitRelateActivity relate = Host.open(StoreVisitRelateActivity.class, Host.awaitStarted(StoreVisitRelateActivity.class));
        await(() -> laidOut(relate, R.id.mRvStoreVisitRelate).getAdapter().getItemCount() == 2);
        // The first row is the known store, shown with its distance in metres.
        assertEquals("215米", ((TextView) cell(relate, R.id.mRvStoreVisitRelate, 0, R.id.mTvDistance)).getText().toString());
        assertEquals("浦江书店 人民广场店-总店", ((TextView) cell(relate, R.id.mRvStoreVisitRelate, 0, R.id.mTvPhysicalCompany)).getText().toString());
        // Marking the first row as the same store finishes the relate screen and copies its
        // company and store names into the visit form.
        cell(relate, R.id.mRvStoreVisitRelate, 0, R.id.mTvSameStore).performClick();
        assertTrue(relate.isFinishing());
        assertEquals("浦江书店", text(screen, R.id.mEtCompanyName));
        assertEquals("人民广场店", text(screen, R.id.mEtStoreName));
    }
}
