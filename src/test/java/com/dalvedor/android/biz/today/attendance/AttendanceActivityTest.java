/*
 * Robolectric tests of AttendanceActivity against a fake backend, with a database reset and a user
 * signed in. The first test switches the ViewPager through the nav buttons and opens the two apply
 * forms. The second clocks in at the office from a location set through the
 * dalvedor.location.latitude system property: first too far away, then at the default spot. The
 * third clocks in while out, where the form needs a reason and a photo taken through a camera
 * intent. clockIn drives the dialog that asks for the way of working, and tearDown clears the
 * latitude property, so a failed test does not leave it set for the next one.
 */
package com.dalvedor.android.biz.today.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.apply.clockinapply.ClockInApplyActivity;
import com.dalvedor.android.biz.today.attendance.apply.leave.AskForLeaveActivity;
import com.dalvedor.android.biz.today.attendance.clock.activity.GoOutClockInActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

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
import java.io.OutputStream;

/** TD-13 to TD-15: the attendance home's tabs, clocking in at the office, and clocking in while out with a photo. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {
    private FakeBackend backend;
    private AttendanceActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        PermissionCache.INSTANCE.clear(); // no department permissions known yet: "外出" is offered
        screen = Host.open(AttendanceActivity.class, new Intent(context, AttendanceActivity.class));
        Host.settle();
    }

    @After
    public void tearDown() {
        System.clearProperty("dalvedor.location.latitude");
        Host.closeScreens();
        Host.stopBackend();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the clock button and picks the way of working in the dialog. */
    private void clockIn(String way) {
        screen.findViewById(R.id.mTvClockIn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks each dialog item whose text equals the given way; if none matches, nothing is
        // clicked and the test fails later at its await.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (way.equals(dialog.getListView().getAdapter().getItem(i).toString())) dialog.getListView().performItemClick(null, i, i);
        }
    }

    @Test
    public void navButtonsSwitchPagesAndTheApplyPageOpensItsForms() {
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        assertEquals(0, pager.getCurrentItem());
        screen.findViewById(R.id.mNavApply).performClick();
        assertEquals(1, pager.getCurrentItem());
        screen.findViewById(R.id.mClAskForLeave).performClick();
        Host.awaitStarted(AskForLeaveActivity.class);
        screen.findViewById(R.id.mClClockInApply).performClick();
        Host.awaitStarted(ClockInApplyActivity.class);
        screen.findViewById(R.id.mNavStatistical).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void officeClockInStoresTheMorningOnlyNearTheOffice() {
        assertEquals("上班打卡", text(R.id.mTvClockIn));
        System.setProperty("dalvedor.location.latitude", "31.25"); // about 2 km north of the office
        clockIn("公司办公");
        Host.await(() -> "不在公司打卡范围内".equals(ShadowToast.getTextOfLatestToast()));

        // With the property cleared, the location falls back to the one the ClockIn body shows,
        // 31.230416, which lies inside the office range.
        System.clearProperty("dalvedor.location.latitude");
        clockIn("公司办公");
        Host.await(() -> "下班打卡".equals(text(R.id.mTvClockIn)));
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        assertTrue(text(R.id.mTvGoWorkClockInTime).startsWith("打卡时间"));
        // The refused attempt also reached the endpoint, so the accepted attempt is the second
        // request, index 1.
        String sent = backend.received("api/Attendance/ClockIn").get(1).body;
        assertTrue(sent, sent.contains("\"AMStatus\":2") && sent.contains("\"Latitude\":\"31.230416\""));
    }

    @Test
    public void goingOutNeedsAReasonAndAPhoto() throws Exception {
        clockIn("外出");
        GoOutClockInActivity out = Host.open(GoOutClockInActivity.class, Host.awaitStarted(GoOutClockInActivity.class));
        out.findViewById(R.id.mTvGoOutClock).performClick();
        assertEquals("请输入外出事由", ShadowToast.getTextOfLatestToast());
        ((EditText) out.findViewById(R.id.mEtNoteInformation)).setText("拜访天府置业");
        out.findViewById(R.id.mTvGoOutClock).performClick();
        assertEquals("请拍摄签到图片", ShadowToast.getTextOfLatestToast());

        // A camera activity is registered for ACTION_IMAGE_CAPTURE, so the photo tap can resolve
        // and start the capture intent.
        ResolveInfo systemCamera = new ResolveInfo();
        systemCamera.activityInfo = new ActivityInfo();
        systemCamera.activityInfo.packageName = "com.android.camera";
        systemCamera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(out.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), systemCamera);
        // As on a device, the app's external files lie under the external storage root, which the FileProvider shares.
        File root = out.getExternalFilesDir(null);
        while (!root.getName().equals("external-files")) root = root.getParentFile(); // Robolectric's external root
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        out.findViewById(R.id.mIvClockPhoto).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(out).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The FileProvider uri's path begins with /external/; stripping that prefix gives the
        // file's path under the external storage root, where the test writes a small JPEG for the
        // screen to pick up.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream stream = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // An empty result intent is enough here, because the photo was already written to the file
        // named in EXTRA_OUTPUT.
        shadowOf(out).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Host.await(() -> out.findViewById(R.id.mIbDeletePhoto).getVisibility() == View.VISIBLE);

        out.findViewById(R.id.mTvGoOutClock).performClick();
        Host.await(out::isFinishing);
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.received("api/Attendance/ClockIn").get(0).body;
        // The clock-in while out sends AMStatus 1, the reason as Description and a non-empty
        // ClockInImgUrl.
        assertTrue(sent, sent.contains("\"AMStatus\":1") && sent.contains("\"Description\":\"拜访天府置业\"") && sent.matches(".*\"ClockInImgUrl\":\"[^\"]+\".*"));
    }
}
