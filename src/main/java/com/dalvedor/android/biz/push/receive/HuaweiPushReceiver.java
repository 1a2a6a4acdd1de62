package com.dalvedor.android.biz.push.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvedor.android.biz.push.update.UpdatePushToken;

/**
 * HMS Push's broadcasts (registered by PushInit on EMUI): a new token ("token" extra) is uploaded
 * as "HUAWEI-<token>", like the one getToken returns.
 */
public final class HuaweiPushReceiver extends BroadcastReceiver {
    static final String ACTION_NEW_TOKEN = "com.huawei.push.action.ON_NEW_TOKEN";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            String token = intent.getStringExtra("token");
            if (!TextUtils.isEmpty(token)) {
                UpdatePushToken.Companion.getLazyInstance().update("HUAWEI-" + token);
            }
        }
    }
}
