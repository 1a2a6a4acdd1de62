/*
 * Handles leaving the current session: logout wipes user state, opens the login screen and closes
 * the task's activities, while a separate switch resets the database and preferences.
 */
package com.dalvedor.android.biz.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.dalvedor.android.biz.business.login.activity.LoginActivity;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;
import com.dalvedor.android.biz.db.DaoManager;

import java.util.Objects;

public final class AppManager {

    public static final AppManager INSTANCE = new AppManager();

    private AppManager() {

    }

    public final void logout(Activity activity) {
        clearUserInfo(activity);
        // Login is started before finishAffinity, so the new screen is already launched when the
        // current activities are closed.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        ActivityCompat.finishAffinity(Objects.requireNonNull(activity));
    }

    public final void clearUserInfo(Activity activity) {
        UserCache.INSTANCE.setUserLogout(activity);
        PermissionCache.INSTANCE.clear();
        AppSettings.INSTANCE.clear();
    }

    public final boolean httpTestEnvironmentSwitch(Context context) {
        // Steps run in order; if one throws, the earlier ones stay applied and false is returned.
        try {
            DaoManager.getInstance().recreateTables();
            PreferenceUtils.clear(context);
            UserCache.INSTANCE.setUserLogout(context);
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        }

        return true;
    }
}
