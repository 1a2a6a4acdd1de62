/*
 * Robolectric tests that drive the day's visit plan screen and the customer search screen against
 * a fake backend, checking both what appears (rows, dialogs, toasts, started activities) and the
 * requests the backend recorded. Each test gets a freshly started backend and a fresh sign-in in
 * setUp, and tearDown closes the screens and stops the backend, so the received requests belong to
 * the current test alone. plan() opens the plan and waits for its list. row() lays the list out at
 * a fixed size before looking for a company's row. The camera and map helpers stand in for what a
 * device would supply; plan, row, shareExternalFiles and takePhoto are not private, so the sibling
 * screen tests call them too.
 */
package com.dalvedor.android.biz.today.visitplan;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.storevisit.check.StoreVisitCheckDialogActivity;
import com.dalvedor.android.biz.today.visitplan.apply.VisitPlanLeaveStoreApplyActivity;
import com.dalvedor.android.biz.today.visitplan.edit.thiz.activity.VisitPlanEditActivity;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanSignIn;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.activity.VisitPlanActivity;
import com.dalvedor.android.biz.today.visitplan.search.VisitCustomerSearchActivity;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.time.LocalDate;

/**
 * TD-83 the day's visit plan: list and map, sign in, leave (nearby; too far away, then TD-87 the approval asked for),
 * cancel, accompanied sign-in, navigate; TD-84 search a customer to add to the plan, by keyword or team.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitPlanActivityTest {
    /**
     * The fake server for the current test, replaced in every setUp; assertions read what it
     * received, by endpoint path.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // The cached user is cleared before signing in, so nothing cached by an earlier test
        // carries into this one.
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted (dialogs, toasts, started screens)
        // before the test looks for its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list whose company is this one. */
    public static View row(RecyclerView list, String company) {
        // A RecyclerView only creates child views for space it has been laid out in; 8000 px of
        // height gives a short list room for every row, so the loop below sees all items and not
        // just the visible ones.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The cast assumes every row holds an mTvCompany TextView. When no row matches, null
            // comes back, and callers that go on to call findViewById on it would throw.
            if (company.equals(((TextView) child.findViewById(R.id.mTvCompany)).getText().toString())) return child;
        }
        return null;
    }

    /** The day's plan as the Today grid opens it, its list loaded. */
    public static VisitPlanActivity plan() {
        VisitPlanActivity screen = Host.open(VisitPlanActivity.class, new Intent(RuntimeEnvironment.getApplication(), VisitPlanActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvVisitPlanList);
        // At least four rows are awaited because the tests in this class look up rows of four
        // different customers on the first load.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        return screen;
    }

    private static AlertDialog dialog(String message) {
        // This waits for the newest dialog to be a showing AlertDialog, then asserts its message
        // exactly and returns it so the caller can press a button.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void theNextDaysPlanIsListed() {
        VisitPlanActivity screen = plan();
        click(screen.findViewById(R.id.mIbAfterDay));
        RecyclerView list = screen.findViewById(R.id.mRvVisitPlanList);
        // The next day's plan holds a single entry, so the count dropping to 1 shows that the new
        // list has replaced the old one.
        await(() -> list.getAdapter().getItemCount() == 1);
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // LocalDate.toString gives yyyy-MM-dd, and the request's date parameter must match
        // tomorrow in that form.
        assertTrue(backend.received("api/VisitPlan/GetCompanyVisitPlanList").stream().anyMatch(r -> tomorrow.equals(r.param("date"))));
        assertTrue(row(list, "豫园置换中心") != null);
        assertTrue(!"今日".equals(((TextView) screen.findViewById(R.id.mTvTime)).getText().toString()));
    }

    @Test
    public void aPlannedVisitIsCancelled() {
        VisitPlanActivity screen = plan();
        View row = row(screen.findViewById(R.id.mRvVisitPlanList), "外滩置业有限公司");
        // Precondition: the row still offers sign-in before its plan is cancelled.
        assertEquals(View.VISIBLE, row.findViewById(R.id.mTvSignIn).getVisibility());
        click(row.findViewById(R.id.mTvCancelPlan));
        click(dialog("确认取消该客户的拜访计划？").getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("602", backend.received("api/VisitPlan/VisitPlanCancel").get(0).param("planID"));
    }

    /** As on a device, the app's external files lie under the external storage root, which the FileProvider shares. */
    static void shareExternalFiles(Activity screen) {
        File root = screen.getExternalFilesDir(null);
        while (!root.getName().equals("external-files")) root = root.getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
    }

    /** The system camera answers a tap on the button with a small photo, written where the screen asks. */
    static void takePhoto(Activity screen, View button) throws IOException {
        // The permissions are granted ahead of time, so the screen goes straight to the camera
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registers a camera activity for ACTION_IMAGE_CAPTURE, so resolving the capture intent
        // finds a handler.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shareExternalFiles(screen);
        click(button);
        // The capture intent the screen started for a result, with the output Uri it chose.
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's path begins with /external/, and the rest of it is relative to the
        // storage root set by shareExternalFiles; for example /external/Pictures/a.jpg becomes
        // Pictures/a.jpg under that root.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())))) {
            // A 40 by 30 bitmap compressed to JPEG is enough to make the file a real image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo is already in the file, so the result only reports RESULT_OK, with an empty
        // data intent.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void leavingFromTooFarAwayIsAskedForWithAPhoto() throws IOException {
        VisitPlanActivity screen = plan();
        View row = row(screen.findViewById(R.id.mRvVisitPlanList), "静安房屋中介");
        click(row.findViewById(R.id.mTvLeaveStore));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the third position fix is the one used
        click(dialog("你当前距离客户已超出500m，离店需申请审批。是否立即申请？").getButton(DialogInterface.BUTTON_POSITIVE));
        VisitPlanLeaveStoreApplyActivity apply = Host.open(VisitPlanLeaveStoreApplyActivity.class, Host.awaitStarted(VisitPlanLeaveStoreApplyActivity.class));
        // Accepting the approval question must not leave the store directly; the far-away path
        // goes through the application screen instead.
        assertTrue(backend.received("api/VisitPlan/LeaveStore").isEmpty());

        click(apply.findViewById(R.id.mTvLeaveStoreTime));
        for (int i = 0; i < 2; i++) { // the day, then the time: now, as the pickers open
            click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        ((TextView) apply.findViewById(R.id.mEtDescription)).setText("客户改在分店见面");
        click(apply.findViewById(R.id.mBtnCommit));
        // Committing without a photo is refused with a toast before any request is made.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = apply.findViewById(R.id.mRvMedia);
        grid.measure(0, 0);
        // The grid is laid out so that findViewHolderForAdapterPosition can return a holder
        // instead of null.
        grid.layout(0, 0, 1000, 1000);
        takePhoto(apply, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image)); // the grid's first cell
        await(() -> ((GridMediaSelectorAdapter) ((RecyclerView) apply.findViewById(R.id.mRvMedia)).getAdapter()).getItems().size() == 1);
        click(apply.findViewById(R.id.mBtnCommit));
        await(() -> "提交审批成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = backend.received("api/VisitPlan/CreateApproveTask").get(0).json().toString();
        // planID appears with escaped quotes because it sits inside a JSON string nested in the
        // body, while approveType is a top-level number.
        assertTrue(sent, sent.contains("\"approveType\":2") && sent.contains("\\\"planID\\\":603") && sent.contains("客户改在分店见面"));
    }

    @Test
    public void leavingNearbyIsConfirmedAndStored() {
        VisitPlanActivity screen = plan();
        View row = row(screen.findViewById(R.id.mRvVisitPlanList), "浦江贸易有限公司");
        click(row.findViewById(R.id.mTvLeaveStore));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the third position fix is the one used
        click(dialog("是否确认离店？").getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "离店成功".equals(ShadowToast.getTextOfLatestToast()));
        // The nearby customer's plan is 601, and it is sent as a string parameter.
        assertEquals("601", backend.received("api/VisitPlan/LeaveStore").get(0).param("planID"));
    }

    /** Taps the map just above the point, on its marker (the projection is near enough linear over a few hundred pixels). */
    private static void tapAt(TextureMapView map, double latitude, double longitude) {
        View surface = map.getChildAt(0);
        Projection projection = map.getMap().getProjection();
        // The centre pixel of the map surface is the reference point for the conversion below.
        int cx = surface.getWidth() / 2, cy = surface.getHeight() / 2;
        // Both the centre and a point 100 px right and 100 px down are turned into coordinates,
        // which gives the degrees that 100 px covers on each axis.
        LatLng centre = projection.fromScreenLocation(new Point(cx, cy)), step = projection.fromScreenLocation(new Point(cx + 100, cy + 100));
        // Linear interpolation: for example, if 100 px covers 0.001 degrees of longitude and the
        // target lies 0.0005 degrees east of centre, x = cx + 50.
        float x = cx + (float) ((longitude - centre.longitude) / (step.longitude - centre.longitude) * 100);
        // Latitude falls as y grows, so the latitude step is negative and the sign comes out right
        // on its own; the 3 px subtracted aim just above the point.
        float y = cy + (float) ((latitude - centre.latitude) / (step.latitude - centre.latitude) * 100) - 3;
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMapShowsTodaysCustomersAndATappedOnesCardNavigates() {
        VisitPlanActivity screen = plan();
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        // The map is the second tab.
        assertEquals("地图", String.valueOf(tabs.getTabAt(1).getText()));
        tabs.getTabAt(1).select();
        TextureMapView map = screen.findViewById(R.id.mMapView);
        View page = map;
        while (!(page.getParent() instanceof ViewPager)) page = (View) page.getParent();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        await(() -> !backend.received("api/VisitPlan/GetCompanyMapList").isEmpty());
        Host.settle();
        assertEquals("上海", ((TextView) page.findViewById(R.id.mTvCity)).getText().toString());
        ReceivedRequest asked = backend.received("api/VisitPlan/GetCompanyMapList").get(0);
        assertEquals("5c1e7a00-0002-4a6b-9d2e-000000310100", asked.param("pkCity"));
        // The bounds asked for must enclose the planned customers, whose latitudes run from 31.227
        // to 31.244.
        assertTrue(Double.parseDouble(asked.param("minLatitude")) < 31.229 && Double.parseDouble(asked.param("maxLatitude")) > 31.244);

        // At the plan's zoom (10) my five planned customers make one marker; a tap on it zooms in by three.
        tapAt(map, (31.2318 + 31.2325 + 31.244 + 31.229 + 31.227) / 5, (121.4751 + 121.476 + 121.479 + 121.472 + 121.488) / 5);
        assertEquals(13f, map.getMap().getMapStatus().zoom, 0.001);
        View sheet = page.findViewById(R.id.mBottomSheet);
        // The cluster tap only zooms; no customer card opens.
        assertEquals(View.GONE, sheet.getVisibility());

        // 静安房屋中介 now stands alone: its tap shows its card, a visit in progress that may be left.
        tapAt(map, 31.244, 121.479);
        // The card is awaited until it shows and its count reads 1, meaning a single customer at
        // that marker.
        await(() -> sheet.getVisibility() == View.VISIBLE && "1".equals(((TextView) sheet.findViewById(R.id.mTvStoreCount)).getText().toString()));
        assertEquals("603", backend.received("api/VisitPlan/GetCompanyMapDetails").get(0).param("planID"));
        assertEquals("静安房屋中介", ((TextView) sheet.findViewById(R.id.mTvCompany)).getText().toString());
        assertEquals("吴刚", ((TextView) sheet.findViewById(R.id.mTvContact)).getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.mTvLeaveStore).getVisibility());
        // A visit in progress offers leaving but not signing in.
        assertEquals(View.GONE, sheet.findViewById(R.id.mTvSignIn).getVisibility());

        click(sheet.findViewById(R.id.mTvGoHere));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the wait, the toast says web navigation will be used, and a browser intent is
        // started in place of a map app.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("将启用网页导航"));
        Uri web = Host.nextStarted(null).getData();
        // The destination is the customer's latitude and longitude, each with six decimals, joined
        // by a comma.
        assertEquals("31.244000,121.479000", web.getQueryParameter("destination"));
    }

    @Test
    public void aSearchedCustomerIsAddedToThePlan() {
        VisitCustomerSearchActivity screen = Host.open(VisitCustomerSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), VisitCustomerSearchActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvCustomer);
        TextView search = screen.findViewById(R.id.mSearchView);
        search.setText("人民广场");
        // The IME search action on the box is what runs the search; setting the text alone does
        // not.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, "人民广场房产");
        TextView edit = row.findViewById(R.id.mTvEditPlan);
        // The row's button carries the add-to-plan label, and tapping it opens the plan edit
        // screen.
        assertEquals("加入计划", edit.getText().toString());
        click(edit);
        Host.awaitStarted(VisitPlanEditActivity.class);
        // Index 1 is the keyword search; index 0 is the request the screen sends as it opens, the
        // same one the team test waits for.
        assertEquals("人民广场", backend.received("api/VisitPlan/GetCompanyList").get(1).param("keyWord"));
    }

    @Test
    public void aTeamPickedNarrowsTheSearchToItsCustomers() {
        // The first data is downloaded before the screen opens; the team menu asserted below is
        // built from it.
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
        VisitCustomerSearchActivity screen = Host.open(VisitCustomerSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), VisitCustomerSearchActivity.class));
        await(() -> !backend.received("api/VisitPlan/GetCompanyList").isEmpty());
        Host.settle();
        // The first filter tab opens the team menu.
        click(((ViewGroup) screen.findViewById(R.id.mFilterTabLayout)).getChildAt(0));
        RecyclerView menu = screen.findViewById(R.id.mRvMenu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        // the teams under the customer-success, general-sales and telesales departments: of the seeded ones, 电销一组
        assertEquals(2, menu.getAdapter().getItemCount());
        TextView team = menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvTitle);
        assertEquals("电销一组", team.getText().toString());
        click(menu.findViewHolderForAdapterPosition(1).itemView);
        await(() -> backend.received("api/VisitPlan/GetCompanyList").size() == 2);
        // The narrowed request carries the picked team's organization id and -1 as the user id.
        assertEquals("21", backend.received("api/VisitPlan/GetCompanyList").get(1).param("organizationID"));
        assertEquals("-1", backend.received("api/VisitPlan/GetCompanyList").get(1).param("dalvedorUserID"));
        RecyclerView list = screen.findViewById(R.id.mRvCustomer);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(row(list, "南京东路家居") != null);
    }

    @Test
    public void signingInLeavesTheLastCustomerFirstThenOpensTheVisitCheck() {
        VisitPlanActivity screen = plan();
        RecyclerView list = screen.findViewById(R.id.mRvVisitPlanList);
        click(row(list, "外滩置业有限公司").findViewById(R.id.mTvSignIn));
        // The first sign-in tap finds a previous customer not yet left and asks to leave it first.
        click(dialog("上一家到访客户还未离店，是否离店？").getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // left at once, without a second question
        await(() -> "离店成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("601", backend.received("api/VisitPlan/LeaveStore").get(0).param("planID"));

        // A second tap, now that the previous customer is left, goes on to the visit check screen.
        click(row(list, "外滩置业有限公司").findViewById(R.id.mTvSignIn));
        Intent check = Host.awaitStarted(StoreVisitCheckDialogActivity.class);
        // The check screen receives the sign-in, serialized, for the tapped row's plan 602.
        assertEquals(602, ((VisitPlanSignIn) check.getSerializableExtra("extraVisitPlanSignIn")).getPlanID());
        // Each sign-in tap checks the last customer once, so two taps give two requests.
        assertEquals(2, backend.received("api/VisitPlan/CheckLeaveLastCompany").size());
    }

    @Test
    public void anAccompanyingColleagueSignsInAtOnce() {
        VisitPlanActivity screen = plan();
        click(row(screen.findViewById(R.id.mRvVisitPlanList), "新天地地产").findViewById(R.id.mTvSignIn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = backend.received("api/VisitPlan/AccompanySignInStore").get(0).json().toString();
        assertTrue(sent, sent.contains("\"planID\":604") && sent.contains("\"dalvedorUserID\":1001"));
        // An accompanying colleague signs in without the leave-last-customer check.
        assertTrue(backend.received("api/VisitPlan/CheckLeaveLastCompany").isEmpty());
    }
}
