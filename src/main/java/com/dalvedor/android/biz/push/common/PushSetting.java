/*
 * Keeps push state in shared preferences through PreferenceUtils under two keys. One holds a raw
 * push data string that PushInit reads, registers and then clears. The other holds a PushToken
 * serialised to JSON. Every read and write uses the application context from BizApplication.
 */
package com.dalvedor.android.biz.push.common;

import android.text.TextUtils;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;
import com.dalvedor.android.biz.push.model.PushToken;

public final class PushSetting {
    private static final String KEY_PUSH_DATA = "PUSH_DATA";
    private static final String KEY_PUSH_TOKEN = "PUSH_TOKEN";
    public static final PushSetting INSTANCE = new PushSetting();

    private PushSetting() {
    }

    public final String getPushData() {
        // An absent key yields the empty string, which PushInit treats as nothing to register.
        String data = PreferenceUtils.getString(BizApplication.Companion.getContext(), KEY_PUSH_DATA, "");
        return data;
    }

    public final void setPushData(String data) {
        PreferenceUtils.putString(BizApplication.Companion.getContext(), KEY_PUSH_DATA, data);
    }

    public final PushToken getPushToken() {
        String token = PreferenceUtils.getString(BizApplication.Companion.getContext(), KEY_PUSH_TOKEN, "");

        PushToken tokenModel;
        // With nothing stored, the result is a fresh PushToken(0, "") built here; otherwise the
        // stored JSON is parsed by JsonUtils.fromJson3.
        if (TextUtils.isEmpty(token)) {
            tokenModel = new PushToken(0, "");
        } else {
            tokenModel = JsonUtils.fromJson3(token, PushToken.class);
        }

        return tokenModel;
    }

    /**
     * Each save replaces the whole JSON string under PUSH_TOKEN; no earlier value is kept.
     */
    public final void savePushToken(PushToken data) {
        String token = JsonUtils.toJson3(data);
        PreferenceUtils.putString(BizApplication.Companion.getContext(), KEY_PUSH_TOKEN, token);
    }
}
