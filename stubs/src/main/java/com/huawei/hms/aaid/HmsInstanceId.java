// Stand-in for Huawei HMS Push's HmsInstanceId (com.huawei.hms:push), which no registry here serves.
// There is no HMS Core on this machine: getToken reports no token (""), so the app's own no-token path runs.
package com.huawei.hms.aaid;

import android.content.Context;

public final class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        return "";
    }
}
