/*
 * Reads and writes two Mine-module settings through PreferenceUtils on every call, always with the
 * application context, so the single instance keeps no value in memory and needs no setup before
 * use.
 */
package com.dalvedor.android.biz.mine.cache;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;

/**
 * The Mine module's settings: whether this version's feature introduction was read (a VersionRecord
 * as JSON) and whether the quick-record button is on.
 */
public final class VersionCache {
    public static final VersionCache INSTANCE = new VersionCache();
    private static final String KEY_VERSION_RECORD = "VERSION_RECORD";
    private static final String KEY_FLOATING_VIEW = "FLOATING_VIEW_ENABLED";

    private VersionCache() {
    }

    /**
     * Returns the empty string as the default when nothing has been saved under the key, so
     * callers must handle that case before parsing the JSON.
     */
    public String getVersionRecordJson() {
        return PreferenceUtils.getString(BizApplication.Companion.getContext(), KEY_VERSION_RECORD, "");
    }

    public void saveVersionRecordJson(String json) {
        PreferenceUtils.putString(BizApplication.Companion.getContext(), KEY_VERSION_RECORD, json);
    }

    /**
     * Reads false as the default until setFloatingViewEnabled has stored a value.
     */
    public boolean isFloatingViewEnabled() {
        return PreferenceUtils.getBoolean(BizApplication.Companion.getContext(), KEY_FLOATING_VIEW, false);
    }

    public void setFloatingViewEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(BizApplication.Companion.getContext(), KEY_FLOATING_VIEW, enabled);
    }
}
