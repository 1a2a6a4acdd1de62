/*
 * Saves the floating view's last position as JSON under one preferences key and reads it back.
 * When nothing has been stored, it returns (0, 0).
 */
package com.dalvedor.android.biz.mine.setting.fast;

import android.text.TextUtils;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;

public final class Setting {
    public static final Setting INSTANCE = new Setting();
    private static final String FLOATING_VIEW_LAST_POSITION = "FLOATING_VIEW_LAST_POSITION";

    private Setting() {
    }

    public final void updateFloatingViewLastPosition(FloatingViewPosition position) {
        PreferenceUtils.putString(BizApplication.Companion.getContext(), FLOATING_VIEW_LAST_POSITION, JsonUtils.toJson3(position));
    }

    public final FloatingViewPosition getFloatingViewLastPosition() {
        String positionStr = PreferenceUtils.getString(BizApplication.Companion.getContext(), FLOATING_VIEW_LAST_POSITION, "");
        // An empty string means no position has been saved yet, for example on first use, so the
        // origin is returned without parsing.
        if (TextUtils.isEmpty(positionStr)) {
            return new FloatingViewPosition(0, 0);
        }
        Object position = JsonUtils.fromJson3(positionStr, FloatingViewPosition.class);
        return (FloatingViewPosition) position;
    }
}
