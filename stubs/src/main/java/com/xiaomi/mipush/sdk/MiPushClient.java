// Stand-in for Xiaomi MiPush's client (com.umeng.umsdk:xiaomi-push), which no registry here serves.
// There is no MiPush service on this machine: registration is accepted and no token ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
