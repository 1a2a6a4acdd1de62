package com.dalvedor.android.biz.mine;

import android.content.Context;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import java.io.IOException;

/** The host's part for the Mine tests: a fresh server replacement and the seeded account signed in, on its first team. */
public final class MineHost {
    private MineHost() {
    }

    public static FakeBackend signIn(Context context) throws IOException {
        FakeBackend backend = Host.startBackend();
        Host.resetDatabase();
        UserCache.INSTANCE.clear(context);
        PermissionCache.INSTANCE.clear();
        Host.signIn(context);
        // The team the login screen keeps for the signed-in user (LoginModel).
        AppSettings.setOrganizationId(11);
        AppSettings.setDalvedorUserOrganizationId(2101);
        AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
        return backend;
    }
}
