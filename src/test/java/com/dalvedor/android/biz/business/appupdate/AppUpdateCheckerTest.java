/*
 * Tests the update check against a fake backend. Opening the main screen queries the update
 * endpoint, a newer published version starts the update dialog, and the dialog hands the download
 * to AppUpdateService. Setup signs in, resets the database and permission cache, and records
 * install and cache-clear times before any screen opens; teardown closes every screen before
 * stopping the server. publish edits the server's latest-version record before the main screen
 * opens, because the check is sent during that open.
 */
package com.dalvedor.android.biz.business.appupdate;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.soft.fanxunren.main.MainActivity;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalvedor.test.Host.await;
import static com.dalvedor.test.Host.open;
import static com.dalvedor.test.Host.closeScreens;
import static com.dalvedor.test.Host.settle;
import static com.dalvedor.test.Host.nextStarted;
import static com.dalvedor.test.Host.awaitStarted;
import static com.dalvedor.test.Host.runStarted;

/** AP-10: the main screen checks for a newer version; the dialog shows it and hands the download to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {
    /**
     * Path of the update-check request, used to look up what the fake server received.
     */
    private static final String CHECK = "Updater/GetMobileUpgradeInfo";

    private FakeBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Kept so tests can read received requests and edit the server's stored version data.
        backend = Host.startBackend();
        app = RuntimeEnvironment.getApplication();
        Host.resetDatabase();
        PermissionCache.INSTANCE.clear();
        Host.signIn(app);
        AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
        AppSettings.INSTANCE.setClearCacheTime(DateUtils.getCurrentTime());
    }

    @After
    public void tearDown() {
        closeScreens();
        Host.stopBackend();
    }

    @Test
    public void newerVersionIsShownDownloadedAndHandedToInstaller() {
        publish("6.4.0", 0, "1. 新增客户地图\n2. 修复已知问题");
        open(MainActivity.class, null);
        Intent dialogIntent = awaitStarted(AppUpdateDialogActivity.class);
        ReceivedRequest sent = backend.received(CHECK).get(0);
        // The request names software 8, matching publish, and reports installed version 6.3.6, so
        // the published 6.4.0 counts as newer.
        assertEquals("8", sent.param("softwareID"));
        assertEquals("6.3.6", sent.param("clientVersion"));

        // The dialog is opened from the intent the main screen started, not from a fresh one.
        AppUpdateDialogActivity dialog = open(AppUpdateDialogActivity.class, dialogIntent);
        assertEquals("V6.4.0", ((TextView) dialog.findViewById(R.id.mTvVersion)).getText().toString());
        // The newline in the published description splits it into one list row per line.
        assertEquals(Arrays.asList("1. 新增客户地图", "2. 修复已知问题"), texts(dialog.findViewById(R.id.mRvAppUpdateDescription)));
        // At level 0 (not forced), upgrading shows a toast and closes the dialog, leaving the
        // download to the service.
        dialog.findViewById(R.id.mTvUpgrade).performClick();
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());

        // runStarted runs the service the dialog started; the installer intent can only appear
        // after it runs.
        assertNotNull(runStarted(AppUpdateService.class));
        Intent install = awaitStarted(null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI whose last segment is the package file name, and a size
        // query on it shows bytes were written.
        assertEquals("FunXunRen.apk", install.getData().getLastPathSegment());
        assertTrue(size(install.getData()) > 0);
    }

    @Test
    public void sameVersionIsUpToDateQuietlyAtStartAndWithToastsFromSettings() {
        // Nothing is published here, so the server's reply is the same version as installed.
        MainActivity main = open(MainActivity.class, null);
        await(() -> !backend.received(CHECK).isEmpty());
        // Lets the reply be handled fully before checking that the start-up check stayed silent.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // With true, the check is a user-started one, which shows a toast when it begins and again
        // on the up-to-date result.
        AppUpdateChecker.create().check(main, true);
        assertEquals("正在检测新版本...", ShadowToast.getTextOfLatestToast());
        await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(AppUpdateDialogActivity.class));
    }

    @Test
    public void forcedUpdateShowsProgressAndOffersRetryWhenDownloadFails() {
        // Level 1 is the forced update, where the dialog stays open and shows progress instead of
        // closing.
        publish("6.4.0", 1, "重要更新");
        open(MainActivity.class, null);
        Intent dialogIntent = awaitStarted(AppUpdateDialogActivity.class);
        AppUpdateDialogActivity dialog = open(AppUpdateDialogActivity.class, dialogIntent);
        // Stopping the server after the dialog has opened makes the download itself fail.
        Host.stopBackend();
        TextView upgrade = dialog.findViewById(R.id.mTvUpgrade);
        upgrade.performClick();
        // During the download, the upgrade button is hidden and the progress bar is shown.
        assertEquals(View.GONE, upgrade.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mProgressBar).getVisibility());

        assertNotNull(runStarted(AppUpdateService.class));
        await(() -> "下载失败，点击重新尝试".equals(upgrade.getText().toString()));
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mProgressBar).getVisibility());
        // After the failure, the button comes back with the retry text and the dialog stays open
        // for another try.
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void aPackageTheServerCannotFindIsAFailedDownload() {
        publish("6.4.0", 1, "重要更新");
        // The same forced update, but the package path points at a file the server does not have.
        backend.store().latestVersion(8).addProperty("UpgradeFile", "download/missing.apk");
        open(MainActivity.class, null);
        AppUpdateDialogActivity dialog = open(AppUpdateDialogActivity.class, awaitStarted(AppUpdateDialogActivity.class));
        TextView upgrade = dialog.findViewById(R.id.mTvUpgrade);
        upgrade.performClick();

        assertNotNull(runStarted(AppUpdateService.class));
        await(() -> "下载失败，点击重新尝试".equals(upgrade.getText().toString()));
        // Nothing of the error reply was taken for the package.
        assertEquals(0, ((ProgressBar) dialog.findViewById(R.id.mProgressBar)).getProgress());
        // No installer intent is started after the failed download.
        assertNull(nextStarted(null));
    }

    /** The server publishes a new package of the app (software 8). */
    private void publish(String version, int packageLevel, String description) {
        // Edits the live store, so the change applies to requests made after this call.
        JsonObject latest = backend.store().latestVersion(8);
        latest.addProperty("NewVersion", version);
        latest.addProperty("PackageLevel", packageLevel);
        latest.addProperty("VersionDescription", description);
    }

    /** The size of the shared package, as the installer sees it. */
    private long size(Uri uri) {
        // Queries the URI the way the installer would; try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            // An empty cursor fails the test instead of reading an absent row.
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    private static List<String> texts(RecyclerView list) {
        // Measuring and laying out by hand makes the RecyclerView create its child rows, and the
        // 1000-pixel square leaves room for them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so a row outside the laid-out area would be missing
        // from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.mTvDescription)).getText().toString());
        }
        return texts;
    }
}
