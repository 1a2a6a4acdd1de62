package com.dalvedor.android.biz.business.appupdate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AP-10: the main screen checks for a newer version; the dialog shows it and hands the download to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {
    private static final String CHECK = "Updater/GetMobileUpgradeInfo";

    private FakeBackend backend;
    private Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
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
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        Host.stopBackend();
    }

    @Test
    public void newerVersionIsShownDownloadedAndHandedToInstaller() {
        publish("6.4.0", 0, "1. 新增客户地图\n2. 修复已知问题");
        open(MainActivity.class, null);
        Intent dialogIntent = waitForActivity(AppUpdateDialogActivity.class);
        ReceivedRequest sent = backend.received(CHECK).get(0);
        assertEquals("8", sent.param("softwareID"));
        assertEquals("6.3.6", sent.param("clientVersion"));

        AppUpdateDialogActivity dialog = open(AppUpdateDialogActivity.class, dialogIntent);
        assertEquals("V6.4.0", ((TextView) dialog.findViewById(R.id.mTvVersion)).getText().toString());
        assertEquals(Arrays.asList("1. 新增客户地图", "2. 修复已知问题"), texts(dialog.findViewById(R.id.mRvAppUpdateDescription)));
        dialog.findViewById(R.id.mTvUpgrade).performClick();
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());

        runStartedUpdateService();
        Intent install = waitForActivity(null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("FunXunRen.apk", install.getData().getLastPathSegment());
        assertTrue(size(install.getData()) > 0);
    }

    @Test
    public void sameVersionIsUpToDateQuietlyAtStartAndWithToastsFromSettings() {
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> !backend.received(CHECK).isEmpty());
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        AppUpdateChecker.create().check(main, true);
        assertEquals("正在检测新版本...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(findActivity(AppUpdateDialogActivity.class));
    }

    @Test
    public void forcedUpdateShowsProgressAndOffersRetryWhenDownloadFails() {
        publish("6.4.0", 1, "重要更新");
        open(MainActivity.class, null);
        Intent dialogIntent = waitForActivity(AppUpdateDialogActivity.class);
        AppUpdateDialogActivity dialog = open(AppUpdateDialogActivity.class, dialogIntent);
        Host.stopBackend();
        TextView upgrade = dialog.findViewById(R.id.mTvUpgrade);
        upgrade.performClick();
        assertEquals(View.GONE, upgrade.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mProgressBar).getVisibility());

        runStartedUpdateService();
        waitFor(() -> "下载失败，点击重新尝试".equals(upgrade.getText().toString()));
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mProgressBar).getVisibility());
        assertFalse(dialog.isFinishing());
    }

    /** The server publishes a new package of the app (software 8). */
    private void publish(String version, int packageLevel, String description) {
        JsonObject latest = backend.store().latestVersion(8);
        latest.addProperty("NewVersion", version);
        latest.addProperty("PackageLevel", packageLevel);
        latest.addProperty("VersionDescription", description);
    }

    /** Android's part: creates the update service the dialog asked for and hands it the start command. */
    private void runStartedUpdateService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(AppUpdateService.class.getName())) {
                Robolectric.buildService(AppUpdateService.class, intent).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("AppUpdateService not started");
    }

    /** The size of the shared package, as the installer sees it. */
    private long size(Uri uri) {
        try (Cursor c = app.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    private static List<String> texts(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.mTvDescription)).getText().toString());
        }
        return texts;
    }

    /** The next started activity of the type (any with no component when type is null), or null. */
    private Intent findActivity(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (type == null ? intent.getComponent() == null : intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    private Intent waitForActivity(Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = findActivity(type)) != null);
        return found[0];
    }

    /** Lets replies already on their way reach the main looper. */
    private static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Opens the screen the way Android does; the screens are closed after the test, which ends their boot tasks. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Lets the main looper run until the condition holds (background work posts back to it), at most 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
