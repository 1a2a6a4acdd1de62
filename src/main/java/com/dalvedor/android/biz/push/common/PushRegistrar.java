package com.dalvedor.android.biz.push.common;

import android.content.Context;

import com.dalvedor.android.biz.push.update.UpdatePushToken;

/**
 * Registers a push token that arrived earlier (kept as push data) for the signed-in user.
 */
public final class PushRegistrar {
    public static final PushRegistrar INSTANCE = new PushRegistrar();

    private PushRegistrar() {
    }

    public void registerToken(Context context, String token) {
        UpdatePushToken.Companion.getLazyInstance().update(token);
    }
}
