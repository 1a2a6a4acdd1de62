/*
 * Checks from an activity whether the app's notifications are off and, if so, shows a dialog; its
 * confirm button opens the system settings screen where the user can turn them on.
 */
package com.dalvedor.android.biz.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public final class NotificationPermissionUtils {

    private NotificationPermissionUtils() {
    }

    /**
     * When the app's notifications are turned off, asks the user to turn them on and opens the
     * app's notification settings on confirm.
     */
    public static void showNotificationPermissionDialog(RxAppCompatActivity activity) {
        // Nothing is shown when notifications are already on, so this can be called on every visit
        // without bothering the user.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("通知权限")
                .setMessage("检测到通知权限未开启，将收不到消息提醒，是否去开启？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", (dialog, which) -> {
                    Intent intent;
                    // Android 8 (O) and later have a notification settings screen for each app,
                    // addressed by a package extra; older systems open the app's general details
                    // page instead, addressed by a package: URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                    } else {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                    }
                    activity.startActivity(intent);
                })
                .show();
    }
}
