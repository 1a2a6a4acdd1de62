package com.dalvedor.android.biz.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Screens of the system about this app.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * This app's page in the system settings (its permissions), or null when the system has none.
     */
    public static Intent getAppSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }
}
