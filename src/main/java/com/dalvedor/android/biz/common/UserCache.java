package com.dalvedor.android.biz.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalvedor.android.base.http.interceptor.ApiVersionInterceptor;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.model.User;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bJ\u000e\u0010\f\u001a\u00020\r2\u0006\u0010\n\u001a\u00020\u000bJ\u000e\u0010\u000e\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bJ\u001a\u0010\u000f\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0007H\u0007J\u0010\u0010\u0010\u001a\u00020\u00072\u0006\u0010\n\u001a\u00020\u000bH\u0007J\u0010\u0010\u0011\u001a\u00020\u00122\u0006\u0010\n\u001a\u00020\u000bH\u0007J\u0010\u0010\u0013\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u000bH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", d2 = {"Lcom/dalvedor/android/biz/common/UserCache;",
        "", "()V", "PREFS_NAME", "", "USER_KEY", "userCache", "Lcom/dalvedor/android/biz/model/User;", "clear", "", "ctx",
        "Landroid/content/Context;", "isUserLogin", "", "setUserLogout", "update", "user", "userID", "", "userName",
        "module-base_release"}, xi = 48)
public final class UserCache {
    private static final String PREFS_NAME = "com.dalvedor.soft.fanxunren.usercache";
    private static final String USER_KEY = "user_info_v1";
    private static User userCache;
    public static final UserCache INSTANCE = new UserCache();

    private UserCache() {
    }

    @JvmStatic
    public static final int getUserID(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return getUser(ctx).getDalvedorUserID();
    }

    @JvmStatic
    public static final String getUserName(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return getUser(ctx).getDalvedorUserName();
    }

    @JvmStatic
    public static final void update(Context ctx, User user) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        if (user != null) {
            user.setLastLoginTime(System.currentTimeMillis());
            String strUserInfo = JsonUtils.toJson3((Object) user);
            SharedPreferences.Editor iEditor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            iEditor.putString(USER_KEY, strUserInfo);
            iEditor.apply();
            userCache = user;
            ApiVersionInterceptor.Companion.getInstance().update();
        }
    }

    public final void clear(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor iEditor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        iEditor.remove(USER_KEY);
        iEditor.apply();
        userCache = null;
    }

    // Returns the cached user, reloading it from preferences when missing or without an id.
    @JvmStatic
    public static final User getUser(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        if (userCache == null || userCache.getDalvedorUserID() == 0) {
            User user = new User();
            String userStr = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(USER_KEY, null);
            if (!TextUtils.isEmpty(userStr)) {
                Object parsed = JsonUtils.fromJson3(userStr, User.class);
                Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(userStr, User::class.java)");
                user = (User) parsed;
            }
            userCache = user;
        }
        return userCache;
    }

    public final boolean isUserLogin(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return !getUser(ctx).isLogout();
    }

    public final void setUserLogout(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        User user = getUser(ctx);
        user.setLogout(true);
        update(ctx, user);
        userCache = null;
    }
}
