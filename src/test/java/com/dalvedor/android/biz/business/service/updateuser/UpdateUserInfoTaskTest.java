/*
 * Checks the login recheck that opening MainActivity triggers. It runs through
 * UpdateUserInfoService only when enough time has passed since install and since the last login.
 * The refreshed user is cached with the stored account and password, and a removed account, an
 * unknown team or repeated failures start UserOverdueDialogActivity. Setup signs in, stores
 * credentials and team ids as login does, and downloads first data. It then clears the backend's
 * request log, so each test counts only its own requests. Elapsed time is simulated by rewriting
 * the install time and last-login time relative to now.
 */
package com.dalvedor.android.biz.business.service.updateuser;

import android.app.Application;
import android.os.Looper;

import com.dalvedor.android.biz.business.boottask.task.activity.UserOverdueDialogActivity;
import com.dalvedor.android.biz.business.service.initdata.InitDataService;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.soft.fanxunren.main.MainActivity;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;
import static com.dalvedor.test.Host.open;
import static com.dalvedor.test.Host.closeScreens;
import static com.dalvedor.test.Host.settle;
import static com.dalvedor.test.Host.nextStarted;
import static com.dalvedor.test.Host.runStarted;
import static com.dalvedor.test.Host.downloadFirstData;

/** AP-09: back on the main screen, the stored login is checked again with the server; a dead account is blocked. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoTaskTest {
    /**
     * Path whose received requests count how many login rechecks reached the backend.
     */
    private static final String LOGIN = "api/Login/GetLoginInfo";
    /**
     * One minute in milliseconds.
     */
    private static final long MINUTE = 60_000;

    private FakeBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        app = RuntimeEnvironment.getApplication();
        Host.resetDatabase();
        PermissionCache.INSTANCE.clear();
        // As the login screen stores the user: with the account and password it signed in with.
        User user = Host.signIn(app);
        user.setUserName(Host.ACCOUNT);
        user.setPassword(Host.PASSWORD);
        // Stored with account and password, since the recheck sends the account as userName.
        UserCache.update(app, user);
        AppSettings.setOrganizationId(user.getOrganizationID());
        AppSettings.setDalvedorUserOrganizationId(user.getDalvedorUserOrganizationID());
        downloadFirstData(app);
        AppSettings.INSTANCE.setClearCacheTime(DateUtils.getCurrentTime());
        // Drops requests made by setup's download so received(LOGIN) holds only this test's calls.
        backend.clearReceived();
    }

    @After
    public void tearDown() {
        closeScreens();
        Host.stopBackend();
    }

    @Test
    public void mainScreenRechecksLoginAndCachesRefreshedUser() {
        // A new name on the server makes a refreshed cache detectable.
        backend.store().user(1001).addProperty("DalvedorUserName", "张伟（华东）");
        // Installed 4 minutes and signed in 2 minutes ago: past both the three-minute and
        // one-minute thresholds.
        installedAndSignedInAgo(4 * MINUTE, 2 * MINUTE);
        open(MainActivity.class, null);
        assertNotNull(runStarted(InitDataService.class));
        await(() -> runStarted(UpdateUserInfoService.class) != null);

        await(() -> "张伟（华东）".equals(UserCache.getUserName(app)));
        User cached = UserCache.getUser(app);
        // The refresh changes the name but keeps the account and password stored at sign-in.
        assertEquals(Host.ACCOUNT, cached.getUserName());
        assertEquals(Host.PASSWORD, cached.getPassword());
        assertEquals(Host.ACCOUNT, backend.received(LOGIN).get(0).param("userName"));
        assertNull(nextStarted(UserOverdueDialogActivity.class));
    }

    @Test
    public void recheckRunsOnlyThreeMinutesAfterInstallAndOneMinuteAfterLogin() {
        // Installed only 2 minutes ago, so opening the main screen does not even start
        // InitDataService.
        installedAndSignedInAgo(2 * MINUTE, 2 * MINUTE);
        open(MainActivity.class, null);
        assertNull(runStarted(InitDataService.class));

        // Installed 4 minutes ago but signed in 30 seconds ago: InitDataService starts, but the
        // recheck must not.
        installedAndSignedInAgo(4 * MINUTE, 30_000);
        // Drains earlier stop records so the wait below sees only this run's stop.
        while (shadowOf(app).getNextStoppedService() != null) {
            // drops the stops recorded so far
        }
        open(MainActivity.class, null);
        assertNotNull(runStarted(InitDataService.class));
        // The boot task stops the service when the download reaches 100.
        await(() -> shadowOf(app).getNextStoppedService() != null);
        // No recheck service and no login request, even after the download completes.
        assertNull(runStarted(UpdateUserInfoService.class));
        assertTrue(backend.received(LOGIN).isEmpty());
    }

    @Test
    public void removedAccountMissingTeamOrFourFailuresOpenOverdueDialog() {
        // With the account gone, one login request is made and the dialog opens.
        backend.store().removeUser(1001);
        recheck();
        await(() -> nextStarted(UserOverdueDialogActivity.class) != null);
        assertEquals(1, backend.received(LOGIN).size());

        // 9999 is not one of the user's teams, so the dialog opens with no further login request
        // and the count stays 1.
        AppSettings.setDalvedorUserOrganizationId(9999);
        recheck();
        assertNotNull(nextStarted(UserOverdueDialogActivity.class));
        assertEquals(1, backend.received(LOGIN).size());

        // A valid team is restored and the backend stopped, so every login request now fails.
        AppSettings.setDalvedorUserOrganizationId(2101);
        Host.stopBackend();
        recheck();
        settle();
        // Retries wait on main-looper delays. Advancing 4 s and then 6 s still leaves no dialog,
        // and only a further 8 s opens it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settle();
        assertNull(nextStarted(UserOverdueDialogActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        await(() -> nextStarted(UserOverdueDialogActivity.class) != null);
    }

    private void installedAndSignedInAgo(long install, long login) {
        // Install time is stored as a DateUtils-formatted string, offset back from now.
        AppSettings.setInstallTime(DateUtils.formatMillis(System.currentTimeMillis() - install));
        // The last-login time is set on the user returned by UserCache.getUser.
        UserCache.getUser(app).setLastLoginTime(System.currentTimeMillis() - login);
    }

    /** The service as BootTask starts it. */
    private void recheck() {
        // Starts the service directly, skipping the main screen's timing checks.
        UpdateUserInfoService.Companion.start(app);
        assertNotNull(runStarted(UpdateUserInfoService.class));
    }
}
