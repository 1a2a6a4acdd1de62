package com.dalvedor.android.biz.mine.version.model;

/**
 * Whether the feature introduction of an app version has been read (kept as JSON by VersionCache).
 */
public final class VersionRecord {
    private final String versionName;
    private final boolean readNewFunction;

    public VersionRecord(String versionName, boolean readNewFunction) {
        this.versionName = versionName;
        this.readNewFunction = readNewFunction;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isReadNewFunction() {
        return readNewFunction;
    }
}
