/*
 * Robolectric tests of the store-visit flow entered through the router launchers and the check
 * dialog screen: editing and saving a visit, planned and new visits with photos, leaving at or
 * away from the store, reporting a store gone, visits started from a clue, and the key-account
 * rules. Tests seed state through the API services (visitToday saves a visit to the main test
 * store at a chosen position), start the flow on a bare host activity, then open each started
 * screen in turn with Host.awaitStarted and Host.open and check toasts, recorded requests and
 * read-back data. Screens that wait on location fixes are driven by awaitClock, which advances the
 * main looper's clock; other waits use Host.await. takePhoto plays the system camera by
 * registering a camera activity, writing a small JPEG to the URI the screen asked for and
 * delivering RESULT_OK. tearDown also clears the permission cache, since keyAccountDepartment
 * writes to it.
 */
package com.dalvedor.android.biz.today.storevisit;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.business.service.teamdistrict.TeamDistrictTask;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.today.visitplan.VisitPlanActivityTest;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanSignIn;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.permission.DalvedorPermission;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.customer.api.model.ClueStoreVisit;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.customer.visit.api.CustomerVisitApiService;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.today.api.router.StoreDisappearLauncher;
import com.dalvedor.android.biz.today.api.router.StoreVisitCheckLauncher;
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService;
import com.dalvedor.android.biz.today.storevisit.check.StoreVisitCheckDialogActivity;
import com.dalvedor.android.biz.today.storevisit.leave.StoreVisitLeaveStoreActivity;
import com.dalvedor.android.biz.today.storevisit.leave.StoreVisitLeaveStoreApplyActivity;
import com.dalvedor.android.biz.today.storevisit.visit.StoreDisappearActivity;
import com.dalvedor.android.biz.today.storevisit.visit.StoreVisitActivity;
import com.dalvedor.android.biz.widget.crop.ImageCropActivity;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Store visits through StoreVisitCheckLauncher (the customer screens' hand-off): TD-63 a visit
 * edited and saved, TD-64 leaving from the store, TD-65 asking to leave from afar; TD-70 a store
 * reported gone through StoreDisappearLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreVisitTest {
    /** 人民广场店 (浦江书店's main store), about 215 m from the location setting. */
    static final String PEOPLE_SQUARE = "9b1c0002-0000-4c00-8000-000000000004";
    /**
     * City key; newVisit finds the city row whose key matches it, ignoring case.
     */
    private static final String SHANGHAI = "5c1e7a00-0002-4a6b-9d2e-000000310100";
    /**
     * Replaced in each setUp, and again inside aFailedCheckIsRetriedFromItsAlert after it is
     * stopped.
     */
    private FakeBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        app = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        Host.resetDatabase();
    }

    @After
    public void tearDown() {
        // keyAccountDepartment puts a permission into this singleton; clearing it here keeps the
        // key-account rules out of later tests.
        PermissionCache.INSTANCE.clear();
        Host.closeScreens();
        Host.stopBackend();
    }

    /** Today's visit to 人民广场店, made through the app's own save (the store at the given place). */
    private StoreVisitDetails visitToday(double latitude, double longitude) {
        // The store's details are read, given the chosen position and saved as a visit through the
        // same call the app uses; the position decides whether later leave checks count as near or
        // far.
        StoreVisitDetails visit = CustomerVisitApiService.Companion.getInstance(app).getRelateStoreInfo(PEOPLE_SQUARE).blockingFirst();
        visit.setLatitude(latitude);
        visit.setLongitude(longitude);
        StoreVisitApiService.Companion.getInstance(app).addOrUpdateRealCompanyStoreVisit(visit).blockingFirst();
        // Reading today's last visit back gives callers the visit key the backend assigned.
        return StoreVisitApiService.Companion.getInstance(app).getLastVisitToday().blockingFirst();
    }

    private Activity host() {
        // setup() takes a plain Activity through create, start and resume, so launchers can start
        // screens from it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aVisitOpenedFromACustomerScreenIsEditedAndSaved() {
        Host.downloadFirstData(app);
        StoreVisitDetails visit = visitToday(31.232, 121.475);
        // false opens the visit for editing; the leave tests pass true and reach the leave screens
        // instead.
        Launcher.<StoreVisitCheckLauncher>navigation(StoreVisitCheckLauncher.class).startActivity(host(), visit, false);
        // The launcher goes through the check dialog screen, which then starts the visit screen;
        // each is opened in turn.
        Host.open(StoreVisitCheckDialogActivity.class, Host.awaitStarted(StoreVisitCheckDialogActivity.class));
        StoreVisitActivity screen = Host.open(StoreVisitActivity.class, Host.awaitStarted(StoreVisitActivity.class));
        assertEquals("修改到访记录", text(screen, R.id.mTvTitleBarTitle));
        assertEquals("浦江书店", text(screen, R.id.mEtCompanyName));
        assertEquals("人民广场店", text(screen, R.id.mEtStoreName));
        // The store's software loads after the form, so the test waits for its label.
        await(() -> "易房通".equals(text(screen, R.id.mTvSoftware)));

        ((TextView) screen.findViewById(R.id.mEtStoreName)).setText("人民广场旗舰店");
        ((TextView) screen.findViewById(R.id.mEtDescription)).setText("店长同意下周演示");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 is the screen's save, since index 0 was visitToday's own save; it must keep the
        // same visit key and carry the new description.
        String sent = backend.received("api/StoreVisit/AddOrUpdateRealCompanyStoreVisit").get(1).body;
        assertTrue(sent, sent.contains(visit.getPkRealCompanyStoreVisit()) && sent.contains("店长同意下周演示"));
        StoreVisitDetails saved = StoreVisitApiService.Companion.getInstance(app).getLastVisitToday().blockingFirst();
        assertEquals("店长同意下周演示", saved.getDescription());
        assertEquals("人民广场旗舰店", saved.getStoreName());
    }

    /** A new visit opened by the intent, in the user's city with its team's districts, its store photo taken and its place located. */
    private StoreVisitActivity newVisit(Intent intent) throws Exception {
        // Base data is downloaded before the city row below is looked up in the local database.
        Host.downloadFirstData(app);
        // the team's districts of the user's city, as a city switch stores them
        Cities shanghai = DaoManager.getInstance().getDaoSession().getCitiesDao().queryBuilder().list().stream()
                .filter(c -> c.getPKCity().toString().equalsIgnoreCase(SHANGHAI)).findFirst().get();
        // Fetching team districts for the city fills the district table and, as the wait checks,
        // sets AppSettings to that city.
        new TeamDistrictTask().getTeamDistrict(app, shanghai, null);
        await(() -> DaoManager.getInstance().getDaoSession().getTeamDistrictDao().count() > 0 && SHANGHAI.equalsIgnoreCase(AppSettings.getPkCity()));

        StoreVisitActivity screen = Host.open(StoreVisitActivity.class, intent);
        // The store photo goes first; the image-type label hides once a photo is set, which the
        // next wait checks.
        takePhoto(screen, () -> screen.findViewById(R.id.mVisitStoreImage).findViewById(R.id.mTvImageType).performClick());
        await(() -> screen.findViewById(R.id.mVisitStoreImage).findViewById(R.id.mTvImageType).getVisibility() == View.GONE);
        // Focusing the address fills it from the current location, and the wait returns only after
        // that address appears.
        screen.findViewById(R.id.mEtAddress).requestFocus();
        await(() -> "人民大道200号".equals(text(screen, R.id.mEtAddress)));
        return screen;
    }

    @Test
    public void aPlannedCustomerSignedInIsSavedAgainstItsPlan() throws Exception {
        // The plan list is opened first so its row can be checked after the save.
        RecyclerView plan = VisitPlanActivityTest.plan().findViewById(R.id.mRvVisitPlanList); // signed in from the open plan
        // The check screen receives a plan sign-in with plan id 602 and the customer's company,
        // contact and phone, which the new visit form then shows.
        Intent gate = StoreVisitCheckDialogActivity.Companion.createIntent(app, new VisitPlanSignIn(602, "外滩置业有限公司", "周敏", "13900020006", 1));
        Host.open(StoreVisitCheckDialogActivity.class, gate);
        StoreVisitActivity screen = newVisit(Host.awaitStarted(StoreVisitActivity.class));
        assertEquals("外滩置业有限公司", text(screen, R.id.mEtCompanyName));
        assertEquals("周敏", text(screen, R.id.mEtContactName));
        ((TextView) screen.findViewById(R.id.mEtStoreName)).setText("人民大道店");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // A planned visit is saved through VisitPlanSignIn with plan id 602 and the phone, and
        // nothing goes to AddOrUpdateRealCompanyStoreVisit.
        String sent = backend.received("api/StoreVisit/VisitPlanSignIn").get(0).body;
        assertTrue(sent, sent.contains("\"planID\":602") && sent.contains("13900020006"));
        assertTrue(backend.received("api/StoreVisit/AddOrUpdateRealCompanyStoreVisit").isEmpty());
        assertEquals("外滩置业有限公司", StoreVisitApiService.Companion.getInstance(app).getLastVisitToday().blockingFirst().getRealCompanyName());
        // Back on the plan list, the row shows its leave-store button once the sign-in lands.
        await(() -> VisitPlanActivityTest.row(plan, "外滩置业有限公司").findViewById(R.id.mTvLeaveStore).getVisibility() == View.VISIBLE); // back on the plan: it may be left
    }

    @Test
    public void aNewVisitWithItsPhotoCreatesTheStore() throws Exception {
        StoreVisitActivity screen = newVisit(StoreVisitActivity.Companion.createIntent(app, null));
        View card = screen.findViewById(R.id.mVisitCardImage);
        takePhoto(screen, () -> card.findViewById(R.id.mTvImageType).performClick());
        // The name card photo also goes through cropping: ImageCropActivity is built from the
        // for-result intent and its result code and data are handed back manually.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult(); // the card is cropped
        Activity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        await(() -> card.findViewById(R.id.mTvImageType).getVisibility() == View.GONE);
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Saving without a company name is refused before any request.
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.mEtCompanyName)).setText("静安花艺");
        ((TextView) screen.findViewById(R.id.mEtStoreName)).setText("人民大道店");
        ((TextView) screen.findViewById(R.id.mEtEmployeesNumber)).setText("6");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 is the only save here; the body must carry the typed fields, both image paths
        // and the district resolved from the location.
        String sent = backend.received("api/StoreVisit/AddOrUpdateRealCompanyStoreVisit").get(0).body;
        // [^\"]+ needs at least one character inside the quotes, so an empty image path fails the
        // match.
        assertTrue(sent, sent.contains("静安花艺") && sent.contains("人民大道店") && sent.contains("\"employeeCount\":6")
                && sent.matches(".*\"storeImagePath\":\"[^\"]+\".*") && sent.contains("\"district\":\"黄浦区\"")
                && sent.matches(".*\"nameCardImagePath\":\"[^\"]+\".*"));
        StoreVisitDetails saved = StoreVisitApiService.Companion.getInstance(app).getLastVisitToday().blockingFirst();
        assertEquals("人民大道店", saved.getStoreName());
        assertEquals("静安花艺", saved.getRealCompanyName());
    }

    @Test
    public void aNewVisitNeedsAStorePhotoFirst() {
        StoreVisitActivity screen = Host.open(StoreVisitActivity.class, StoreVisitActivity.Companion.createIntent(app, null));
        // the store's position comes from the location setting once the address is edited
        screen.findViewById(R.id.mEtAddress).requestFocus();
        await(() -> "人民大道200号".equals(text(screen, R.id.mEtAddress)));
        // The district is resolved from the located address before any photo is taken.
        assertEquals("黄浦区", text(screen, R.id.mTvDistrictName));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // With no store photo the save is refused and no visit request is sent.
        assertEquals("请拍摄门店图片", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.received("api/StoreVisit/AddOrUpdateRealCompanyStoreVisit").isEmpty());
    }

    @Test
    public void leavingAtTheStoreRecordsTheLeaveTime() {
        // This position is near the device location, so the gate goes on to the leave screen;
        // compare the far position in leavingFromAfarAsksForApproval.
        StoreVisitDetails visit = visitToday(31.230416, 121.473701);
        Launcher.<StoreVisitCheckLauncher>navigation(StoreVisitCheckLauncher.class).startActivity(host(), visit, true);
        Host.open(StoreVisitCheckDialogActivity.class, Host.awaitStarted(StoreVisitCheckDialogActivity.class));
        // The leave screen starts after a location fix, so its start is awaited with the looper
        // clock moving.
        StoreVisitLeaveStoreActivity leave = Host.open(StoreVisitLeaveStoreActivity.class, awaitStartedClock(StoreVisitLeaveStoreActivity.class));
        leave.findViewById(R.id.mBtnCommit).performClick();
        // Committing with no leave time chosen is refused.
        assertEquals("请选择离店时间", ShadowToast.getTextOfLatestToast());

        // Clicking the time field sets a leave time; the commit then succeeds and the visit reads
        // back with a non-empty leave time.
        leave.findViewById(R.id.mTvLeaveStoreTime).performClick();
        leave.findViewById(R.id.mBtnCommit).performClick();
        await(() -> "离店成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(leave.isFinishing());
        assertTrue(StoreVisitApiService.Companion.getInstance(app).getLastVisitToday().blockingFirst().getLeaveStoreTime().length() > 0);
    }

    @Test
    public void leavingFromAfarAsksForApproval() throws Exception {
        // This position is far from the device location, so the gate offers an approval request
        // instead of the leave screen.
        StoreVisitDetails visit = visitToday(31.205, 121.445);
        Launcher.<StoreVisitCheckLauncher>navigation(StoreVisitCheckLauncher.class).startActivity(host(), visit, true);
        StoreVisitCheckDialogActivity gate = Host.open(StoreVisitCheckDialogActivity.class, Host.awaitStarted(StoreVisitCheckDialogActivity.class));
        // The gate's message waits on a location fix, hence the clock-driven wait.
        awaitClock(() -> text(gate, R.id.mTvMessage).length() > 0);
        assertEquals("你当前距离客户已超出200m，离店需申请审批。是否立即申请？", text(gate, R.id.mTvMessage));
        gate.findViewById(R.id.mTvOK).performClick();
        StoreVisitLeaveStoreApplyActivity apply = Host.open(StoreVisitLeaveStoreApplyActivity.class, Host.awaitStarted(StoreVisitLeaveStoreApplyActivity.class));
        apply.findViewById(R.id.mTvLeaveStoreTime).performClick();
        apply.findViewById(R.id.mBtnCommit).performClick();
        // The reason is checked before the photo, so the first refusal asks for a reason and the
        // next for a photo.
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast());
        ((TextView) apply.findViewById(R.id.mEtDescription)).setText("客户临时改约到分店");
        apply.findViewById(R.id.mBtnCommit).performClick();
        assertEquals("请上传离店照片", ShadowToast.getTextOfLatestToast());

        // A cell exists at position 0 before any photo, so a count of 1 alone would not prove the
        // photo; the wait also needs the adapter's item list to be non-empty.
        takePhoto(apply, () -> firstCell(apply.findViewById(R.id.mRvMedia)).performClick());
        await(() -> ((RecyclerView) apply.findViewById(R.id.mRvMedia)).getAdapter().getItemCount() == 1
                && !((com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter) ((RecyclerView) apply.findViewById(R.id.mRvMedia)).getAdapter()).getItems().isEmpty());
        apply.findViewById(R.id.mBtnCommit).performClick();
        await(() -> "提交审批成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = backend.received("api/VisitPlan/CreateApproveTask").get(0).body;
        // The approval request must carry approve type 9, the typed reason and the visit key.
        assertTrue(sent, sent.contains("\"approveType\":9") && sent.contains("客户临时改约到分店") && sent.contains(visit.getPkRealCompanyStoreVisit()));
        // the visit now waits for the approval, so the next visit is not held up by it
        assertEquals(1, StoreVisitApiService.Companion.getInstance(app).getLastVisitToday().blockingFirst().getApproveStatus());
    }

    @Test
    public void aStoreReportedGoneIsClosed() {
        StoreVisitDetails visit = visitToday(31.232, 121.475);
        // The disappear launcher takes the visit and opens its screen directly, without the check
        // screen.
        Launcher.<StoreDisappearLauncher>navigation(StoreDisappearLauncher.class).startActivity(host(), visit);
        StoreDisappearActivity screen = Host.open(StoreDisappearActivity.class, Host.awaitStarted(StoreDisappearActivity.class));
        // The current location text fills from a location fix, hence the clock-driven wait.
        awaitClock(() -> text(screen, R.id.mTvCurrentLocation).contains("人民大道200号"));
        screen.findViewById(R.id.mBtnCommit).performClick();
        await(() -> "保存门店消失记录成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = backend.received("api/StoreVisit/AddStoreDisappear").get(0).body;
        assertTrue(sent, sent.contains(PEOPLE_SQUARE) && sent.contains("人民大道200号"));
        // After the report the store reads back with business status 0.
        assertEquals(0, CustomerVisitApiService.Companion.getInstance(app).getRelateStoreInfo(PEOPLE_SQUARE).blockingFirst().getBusinessStatus());
    }

    /**
     * Puts a permission with organization 21 and the key-account flag into the cache, which
     * switches the check and leave rules tested below.
     */
    private static void keyAccountDepartment() {
        DalvedorPermission ka = new DalvedorPermission();
        ka.setOrganizationID(21);
        ka.setKADepartment(true);
        PermissionCache.INSTANCE.update(ka);
    }

    /**
     * A clue with id 3 and a company, store, contact and phone, each of which the visit form is
     * expected to show.
     */
    private static ClueStoreVisit clue() {
        ClueStoreVisit clue = new ClueStoreVisit();
        clue.setClueID(3);
        clue.setCompany("浦江贸易有限公司");
        clue.setStoreName("外滩店");
        clue.setUserName("王芳");
        clue.setCellphone("13900001111");
        return clue;
    }

    @Test
    public void aVisitFromAClueStartsWithTheCluesCompanyAndContact() {
        // The clue form of startActivity opens a new visit prefilled from the clue.
        Launcher.<StoreVisitCheckLauncher>navigation(StoreVisitCheckLauncher.class).startActivity(host(), clue());
        Host.open(StoreVisitCheckDialogActivity.class, Host.awaitStarted(StoreVisitCheckDialogActivity.class));
        StoreVisitActivity screen = Host.open(StoreVisitActivity.class, Host.awaitStarted(StoreVisitActivity.class));
        assertEquals("浦江贸易有限公司", text(screen, R.id.mEtCompanyName));
        assertEquals("外滩店", text(screen, R.id.mEtStoreName));
        assertEquals("王芳", text(screen, R.id.mEtContactName));
        assertEquals("13900001111", text(screen, R.id.mEtCellphone1));
    }

    @Test
    public void aFailedCheckIsRetriedFromItsAlert() throws Exception {
        Host.stopBackend();
        // With the backend stopped, the check fails and the gate's OK button turns into a retry
        // label.
        StoreVisitCheckDialogActivity gate = Host.open(StoreVisitCheckDialogActivity.class, StoreVisitCheckDialogActivity.Companion.createIntent(app));
        await(() -> "重新获取".equals(text(gate, R.id.mTvOK)));
        // The new backend needs a fresh sign-in before the retry; the click then keeps the gate
        // open and the visit screen starts.
        backend = Host.startBackend();
        Host.signIn(app);
        gate.findViewById(R.id.mTvOK).performClick();
        assertFalse(gate.isFinishing());
        Host.awaitStarted(StoreVisitActivity.class);
    }

    @Test
    public void theKeyAccountDepartmentMustLeaveTheLastStoreFirst() {
        // A visit of today that has not been left exists before the key-account permission is set.
        StoreVisitDetails visit = visitToday(31.232, 121.475);
        keyAccountDepartment();
        Launcher.<StoreVisitCheckLauncher>navigation(StoreVisitCheckLauncher.class).startActivity(host(), clue());
        StoreVisitCheckDialogActivity gate = Host.open(StoreVisitCheckDialogActivity.class, Host.awaitStarted(StoreVisitCheckDialogActivity.class));
        await(() -> text(gate, R.id.mTvMessage).length() > 0);
        // The gate blocks a new visit until the last one is left and offers a go-leave button.
        assertEquals("上一个到访还未离店，离店后才能进行新的到店。", text(gate, R.id.mTvMessage));
        assertEquals("去离店", text(gate, R.id.mTvOK));
        gate.findViewById(R.id.mTvCancel).performClick();
        // Cancelling finishes the gate and starts no visit screen.
        assertTrue(gate.isFinishing());
        assertNull(Host.nextStarted(StoreVisitActivity.class));

        // "去离店" opens that visit's record, where it is left
        Launcher.<StoreVisitCheckLauncher>navigation(StoreVisitCheckLauncher.class).startActivity(host(), clue());
        StoreVisitCheckDialogActivity again = Host.open(StoreVisitCheckDialogActivity.class, Host.awaitStarted(StoreVisitCheckDialogActivity.class));
        await(() -> text(again, R.id.mTvMessage).length() > 0);
        again.findViewById(R.id.mTvOK).performClick();
        Intent record = Host.awaitStarted(com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.activity.StoreVisitRecordDetailsActivity.class);
        // The record screen's extras must carry the open visit's key.
        assertTrue(String.valueOf(record.getExtras()), String.valueOf(record.getExtras()).contains(visit.getPkRealCompanyStoreVisit()));
    }

    @Test
    public void theKeyAccountDepartmentLeavesWithAPhotoOnly() {
        StoreVisitDetails visit = visitToday(31.230416, 121.473701);
        keyAccountDepartment();
        Launcher.<StoreVisitCheckLauncher>navigation(StoreVisitCheckLauncher.class).startActivity(host(), visit, true);
        Host.open(StoreVisitCheckDialogActivity.class, Host.awaitStarted(StoreVisitCheckDialogActivity.class));
        StoreVisitLeaveStoreActivity leave = Host.open(StoreVisitLeaveStoreActivity.class, awaitStartedClock(StoreVisitLeaveStoreActivity.class));
        leave.findViewById(R.id.mTvLeaveStoreTime).performClick();
        leave.findViewById(R.id.mBtnCommit).performClick();
        assertEquals("请上传离店照片", ShadowToast.getTextOfLatestToast());
        // Even with a leave time set, the key-account commit demands a photo; the single visit
        // request is visitToday's own save.
        assertTrue(backend.received("api/StoreVisit/AddOrUpdateRealCompanyStoreVisit").size() == 1);
    }

    /** Runs the main looper with its clock moving (location fixes come every 1.2 s) until the condition holds. */
    static void awaitClock(BooleanSupplier done) {
        // At most 200 rounds of 200 ms looper time, about 40 s of simulated time; the condition is
        // first checked after the first 200 ms, and a 10 ms real sleep between rounds lets
        // background threads run.
        for (int i = 0; i < 200; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test as an AssertionError, since the supplier cannot
                // throw checked exceptions.
                throw new AssertionError(e);
            }
        }
        // Reached only when 200 rounds pass without the condition holding.
        throw new AssertionError("timed out");
    }

    static Intent awaitStartedClock(Class<?> type) {
        // A one-element array lets the lambda keep the intent it found, as a lambda can capture
        // only effectively final locals.
        Intent[] found = new Intent[1];
        awaitClock(() -> (found[0] = Host.nextStarted(type)) != null);
        return found[0];
    }

    /**
     * Lays the grid out in a 1000 by 1000 box so position 0 has a holder, then returns its image
     * view using the com.dalvedor.android R ids, not this module's.
     */
    private static View firstCell(View grid) {
        RecyclerView list = (RecyclerView) grid;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.dalvedor.android.R.id.iv_image);
    }

    /** The system camera takes a small photo into the file the screen hands it (as AttendanceActivityTest does). */
    private void takePhoto(Activity screen, Runnable openCamera) throws Exception {
        // Granting both permissions up front keeps the screen from stopping at a permission
        // request before it starts the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo systemCamera = new ResolveInfo();
        systemCamera.activityInfo = new ActivityInfo();
        systemCamera.activityInfo.packageName = "com.android.camera";
        systemCamera.activityInfo.name = "com.android.camera.Camera";
        // A resolve info for ACTION_IMAGE_CAPTURE lets the screen find a camera app and start it
        // for a result.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), systemCamera);
        File root = screen.getExternalFilesDir(null);
        while (!root.getName().equals("external-files")) root = root.getParentFile();
        // Walking up from the app's external files dir to the ancestor named external-files and
        // using that as external storage makes paths from the output URI resolve under it.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        openCamera.run();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI path starts with /external/; that prefix is dropped and the rest resolved under
        // the storage root, so /external/a/b.jpg becomes root/a/b.jpg.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream stream = new FileOutputStream(photo)) {
            // A 40 by 30 ARGB bitmap compressed to JPEG at quality 90 is written where the screen
            // expects its photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // The result intent is empty because the photo was written to the file given in
        // EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
