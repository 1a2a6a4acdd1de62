package com.dalvedor.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.login.api.LoginRepository;
import com.dalvedor.android.biz.business.service.initdata.listener.InitDataListener;
import com.dalvedor.android.biz.business.service.initdata.InitDataService;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.server.FakeBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part for tests: the server replacement on loopback and the signed-in user cache. */
public final class Host {
    public static final String ACCOUNT = "zhangwei";
    public static final String PASSWORD = "Sales@2024";

    private static FakeBackend backend;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private Host() {
    }

    /** A fresh server replacement (seeded data), started on the host and port of the app's base URLs. */
    public static FakeBackend startBackend() throws IOException {
        stopBackend();
        backend = new FakeBackend();
        backend.start();
        return backend;
    }

    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** An empty local database, as after a fresh install (the database manager lives as long as the JVM). */
    public static void resetDatabase() {
        DaoManager.getInstance().recreateTables();
    }

    /** Signs the seeded account in through the app's own login call and caches the user as the app does. */
    public static User signIn(Context context) {
        User user = LoginRepository.getInstance(context).getLoginInfo(ACCOUNT, PASSWORD, "test-device").blockingFirst();
        user.setUserName(ACCOUNT);
        user.setPassword(PASSWORD);
        UserCache.update(context, user);
        return user;
    }

    /** Runs the main looper (background work posts back to it) until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; ; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            sleep(20);
        }
    }

    /** Runs the main looper for 300 ms, so that replies already on their way reach it. */
    public static void settle() {
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen the way Android does; closeScreens() closes it after the test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Closes the screens open() opened (which ends their boot tasks). */
    public static void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        screens.clear();
    }

    /** The next started activity of the type (one without a component when type is null), skipping others; or null. */
    public static Intent nextStarted(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type == null ? intent.getComponent() == null : intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    /** Waits for the next started activity of the type (see nextStarted). */
    public static Intent awaitStarted(Class<?> type) {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = nextStarted(type)) != null);
        return found[0];
    }

    /** Waits for the next started activity, whatever it is. */
    public static Intent awaitNext() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Android's part: creates the started service of the type (others skipped) and hands it the start command; or null. */
    public static <T extends Service> ServiceController<T> runStarted(Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
        }
        return null;
    }

    /** The first-data download as InitDataActivity runs it: InitDataService to 100 %, failing on its error. */
    public static void downloadFirstData(Context context) {
        int[] progress = new int[1];
        ApiException[] error = new ApiException[1];
        InitDataService.start(context, new InitDataListener() {
            @Override
            public void onProgress(int value) {
                progress[0] = value;
            }

            @Override
            public void onError(ApiException e) {
                error[0] = e;
            }

            @Override
            public void onSuccess() {
            }
        });
        ServiceController<InitDataService> service = runStarted(InitDataService.class);
        if (service == null) throw new AssertionError("the download service was not started");
        await(() -> progress[0] == 100 || error[0] != null);
        service.destroy();
        if (error[0] != null) throw new AssertionError(error[0]);
    }
}
