package com.dalvedor.android.biz.business.service.updateuser;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.boottask.task.activity.UserOverdueDialogActivity;
import com.dalvedor.android.biz.business.service.initdata.InitDataService;
import com.dalvedor.android.biz.business.service.initdata.listener.InitDataListener;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AP-09: back on the main screen, the stored login is checked again with the server; a dead account is blocked. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoTaskTest {
    private static final String LOGIN = "api/Login/GetLoginInfo";
    private static final long MINUTE = 60_000;

    private FakeBackend backend;
    private Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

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
        UserCache.update(app, user);
        AppSettings.setOrganizationId(user.getOrganizationID());
        AppSettings.setDalvedorUserOrganizationId(user.getDalvedorUserOrganizationID());
        downloadBaseData();
        AppSettings.INSTANCE.setClearCacheTime(DateUtils.getCurrentTime());
        backend.clearReceived();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        Host.stopBackend();
    }

    @Test
    public void mainScreenRechecksLoginAndCachesRefreshedUser() {
        backend.store().user(1001).addProperty("DalvedorUserName", "张伟（华东）");
        installedAndSignedInAgo(4 * MINUTE, 2 * MINUTE);
        open(MainActivity.class, null);
        assertTrue(runStarted(InitDataService.class));
        waitFor(() -> startedService(UpdateUserInfoService.class));

        waitFor(() -> "张伟（华东）".equals(UserCache.getUserName(app)));
        User cached = UserCache.getUser(app);
        assertEquals(Host.ACCOUNT, cached.getUserName());
        assertEquals(Host.PASSWORD, cached.getPassword());
        assertEquals(Host.ACCOUNT, backend.received(LOGIN).get(0).param("userName"));
        assertNull(nextActivity(UserOverdueDialogActivity.class));
    }

    @Test
    public void recheckRunsOnlyThreeMinutesAfterInstallAndOneMinuteAfterLogin() {
        installedAndSignedInAgo(2 * MINUTE, 2 * MINUTE);
        open(MainActivity.class, null);
        assertFalse(runStarted(InitDataService.class));

        installedAndSignedInAgo(4 * MINUTE, 30_000);
        while (shadowOf(app).getNextStoppedService() != null) {
            // drops the stops recorded so far
        }
        open(MainActivity.class, null);
        assertTrue(runStarted(InitDataService.class));
        // The boot task stops the service when the download reaches 100.
        waitFor(() -> shadowOf(app).getNextStoppedService() != null);
        assertFalse(startedService(UpdateUserInfoService.class));
        assertTrue(backend.received(LOGIN).isEmpty());
    }

    @Test
    public void removedAccountMissingTeamOrFourFailuresOpenOverdueDialog() {
        backend.store().removeUser(1001);
        recheck();
        waitFor(() -> nextActivity(UserOverdueDialogActivity.class) != null);
        assertEquals(1, backend.received(LOGIN).size());

        AppSettings.setDalvedorUserOrganizationId(9999);
        recheck();
        assertNotNull(nextActivity(UserOverdueDialogActivity.class));
        assertEquals(1, backend.received(LOGIN).size());

        AppSettings.setDalvedorUserOrganizationId(2101);
        Host.stopBackend();
        recheck();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settle();
        assertNull(nextActivity(UserOverdueDialogActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitFor(() -> nextActivity(UserOverdueDialogActivity.class) != null);
    }

    private void installedAndSignedInAgo(long install, long login) {
        AppSettings.setInstallTime(DateUtils.formatMillis(System.currentTimeMillis() - install));
        UserCache.getUser(app).setLastLoginTime(System.currentTimeMillis() - login);
    }

    /** The service as BootTask starts it. */
    private void recheck() {
        UpdateUserInfoService.Companion.start(app);
        assertTrue(runStarted(UpdateUserInfoService.class));
    }

    /** The first-run download, as the first-data screen runs it, until it reports 100. */
    private void downloadBaseData() {
        boolean[] done = new boolean[1];
        InitDataService.start(app, new InitDataListener() {
            @Override
            public void onProgress(int progress) {
                done[0] = progress == 100;
            }

            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess() {
            }
        });
        assertTrue(runStarted(InitDataService.class));
        waitFor(() -> done[0]);
        InitDataService.stop(app);
    }

    /** Android's part: creates the service of this type that the app asked for, if any, and hands it the start command. */
    private boolean runStarted(Class<? extends Service> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                return true;
            }
        }
        return false;
    }

    private boolean startedService(Class<? extends Service> type) {
        Intent intent = shadowOf(app).peekNextStartedService();
        if (intent == null) return false;
        if (intent.getComponent().getClassName().equals(type.getName())) return runStarted(type);
        shadowOf(app).getNextStartedService();
        return startedService(type);
    }

    private Intent nextActivity(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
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
