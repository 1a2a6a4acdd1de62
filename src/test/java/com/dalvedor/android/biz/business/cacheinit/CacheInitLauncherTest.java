package com.dalvedor.android.biz.business.cacheinit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.soft.fanxunren.main.MainActivity;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AP-11: clearing the local caches empties the cache folders and keeps the user's recordings and contracts. */
@RunWith(RobolectricTestRunner.class)
public class CacheInitLauncherTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Application app;
    private final ExecutorService tasks = Executors.newSingleThreadExecutor();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        app = RuntimeEnvironment.getApplication();
        Host.resetDatabase();
        Host.signIn(app);
        AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
        // A task executor of this test's own: clean-ups that earlier tests' main screens queued (2 s each) don't delay it.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        Host.stopBackend();
        tasks.shutdown();
        assertTrue(tasks.awaitTermination(10, TimeUnit.SECONDS));
    }

    @Test
    public void clearingEmptiesCachesAndKeepsRecordingsAndContracts() throws IOException {
        File cached = file(app.getCacheDir(), "http/response.tmp");
        File external = file(app.getExternalCacheDir(), "share.jpg");
        File apk = file(new File(AppDirectories.getDownloadDir()), "FunXunRen.apk");
        File image = file(new File(AppDirectories.getImagesDir()), "visit.jpg");
        File recording = file(new File(AppDirectories.getRecorderDir()), "call.amr");
        File contract = file(new File(AppDirectories.getContractDir()), "contract.pdf");
        PermissionCache.INSTANCE.clear();

        List<String> seen = new ArrayList<>();
        CacheInitLauncher.create().setListener(new CacheInitListener() {
            @Override
            public void onStart() {
                seen.add("start");
            }

            @Override
            public void onProgress(int progress) {
                seen.add(String.valueOf(progress));
            }

            @Override
            public void onFinish() {
                seen.add("finish");
            }
        }).execute();
        assertEquals("start", seen.get(0));
        waitFor(() -> seen.contains("finish"));

        assertEquals("finish", seen.get(seen.size() - 1));
        assertEquals("100", seen.get(seen.size() - 2));
        assertFalse(cached.exists() || cached.getParentFile().exists());
        assertFalse(external.exists() || apk.exists() || image.exists());
        assertTrue(recording.exists() && contract.exists());
        // The signed-in user's department permissions are worked out again.
        assertFalse(AppSettings.getDalvedorPermission().isEmpty());
    }

    @Test
    public void mainScreenCleansCachesOnlyWhenTheLastCleanIsOverAWeekOld() throws IOException {
        File cached = file(app.getCacheDir(), "response.tmp");
        AppSettings.INSTANCE.setClearCacheTime(System.currentTimeMillis() - 8 * DAY);
        open(MainActivity.class, null);
        assertTrue(System.currentTimeMillis() - AppSettings.INSTANCE.getClearCacheTime() < DAY);
        waitFor(() -> !cached.exists());

        long sixDaysAgo = System.currentTimeMillis() - 6 * DAY;
        AppSettings.INSTANCE.setClearCacheTime(sixDaysAgo);
        open(MainActivity.class, null);
        assertEquals(sixDaysAgo, AppSettings.INSTANCE.getClearCacheTime());
    }

    private static File file(File dir, String name) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        assertTrue(f.createNewFile());
        return f;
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
