// Stands in for Baidu Mobile Statistics' StatService (com.baidu.mobstat:mtj-sdk, not served): the user and
// version facts the app reports go nowhere.
package com.baidu.mobstat;

import android.content.Context;

import java.util.Map;

public final class StatService {
    private StatService() {
    }

    public static void setUserProperty(Context context, Map<String, String> properties) {
    }

    public static void setUserId(Context context, String userId) {
    }

    public static void setAppVersionName(Context context, String versionName) {
    }
}
