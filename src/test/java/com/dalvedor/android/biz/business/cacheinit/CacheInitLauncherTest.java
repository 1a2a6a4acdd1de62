/*
 * Robolectric tests for clearing local caches. The first test seeds files in the cache, download,
 * image, recorder and contract folders, runs CacheInitLauncher with a recording listener, and
 * checks the callback order and which files are left. The second test checks that opening
 * MainActivity starts a clean only when the stored clean time is more than a week old. setUp
 * starts the backend, resets the database, signs in and routes AsyncTask work to a single-thread
 * executor owned by this test. tearDown closes screens, stops the backend and requires that
 * executor to drain.
 */
package com.dalvedor.android.biz.business.cacheinit;

import android.app.Application;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalvedor.test.Host.await;
import static com.dalvedor.test.Host.open;
import static com.dalvedor.test.Host.closeScreens;

/** AP-11: clearing the local caches empties the cache folders and keeps the user's recordings and contracts. */
@RunWith(RobolectricTestRunner.class)
public class CacheInitLauncherTest {
    /**
     * One day in milliseconds (86,400,000); the 24L literal makes the multiplications, and the
     * 6*DAY and 8*DAY offsets below, use long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Application app;
    /**
     * A single thread, so queued AsyncTask work runs one task at a time in submission order;
     * tearDown shuts it down.
     */
    private final ExecutorService tasks = Executors.newSingleThreadExecutor();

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
        closeScreens();
        Host.stopBackend();
        tasks.shutdown();
        // awaitTermination returns false if a task is still running after 10 s, which fails the
        // test instead of letting the work run on into the next test.
        assertTrue(tasks.awaitTermination(10, TimeUnit.SECONDS));
    }

    @Test
    public void clearingEmptiesCachesAndKeepsRecordingsAndContracts() throws IOException {
        // Four of these six files must be deleted by the clear and the last two must survive it.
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
        // This is checked before waiting, so onStart must be delivered synchronously inside
        // execute().
        assertEquals("start", seen.get(0));
        await(() -> seen.contains("finish"));

        assertEquals("finish", seen.get(seen.size() - 1));
        // The listener must report progress 100 as its last step before finish.
        assertEquals("100", seen.get(seen.size() - 2));
        // The parent "http" folder must be gone too, so the clear removes subfolders and not only
        // files.
        assertFalse(cached.exists() || cached.getParentFile().exists());
        assertFalse(external.exists() || apk.exists() || image.exists());
        assertTrue(recording.exists() && contract.exists());
        // The signed-in user's department permissions are worked out again.
        assertFalse(AppSettings.getDalvedorPermission().isEmpty());
    }

    @Test
    public void mainScreenCleansCachesOnlyWhenTheLastCleanIsOverAWeekOld() throws IOException {
        File cached = file(app.getCacheDir(), "response.tmp");
        // Eight days is over the one-week limit, so opening the main screen must reset the clean
        // time to now and delete the file in the background.
        AppSettings.INSTANCE.setClearCacheTime(System.currentTimeMillis() - 8 * DAY);
        open(MainActivity.class, null);
        assertTrue(System.currentTimeMillis() - AppSettings.INSTANCE.getClearCacheTime() < DAY);
        await(() -> !cached.exists());

        // Six days is under the limit, so opening the screen must leave the stored time exactly as
        // it was.
        long sixDaysAgo = System.currentTimeMillis() - 6 * DAY;
        AppSettings.INSTANCE.setClearCacheTime(sixDaysAgo);
        open(MainActivity.class, null);
        assertEquals(sixDaysAgo, AppSettings.INSTANCE.getClearCacheTime());
    }

    /**
     * createNewFile returns false when the file already exists, so a file left over from an
     * earlier run fails the test here.
     */
    private static File file(File dir, String name) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        assertTrue(f.createNewFile());
        return f;
    }
}
