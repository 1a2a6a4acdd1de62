package com.dalvedor.test;

import android.content.Context;

import com.dalvedor.android.biz.business.login.api.LoginRepository;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.server.FakeBackend;

import java.io.IOException;

/** The host's part for tests: the server replacement on loopback and the signed-in user cache. */
public final class Host {
    public static final String ACCOUNT = "zhangwei";
    public static final String PASSWORD = "Sales@2024";

    private static FakeBackend backend;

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
}
