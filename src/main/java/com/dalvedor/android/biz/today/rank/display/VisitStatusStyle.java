/*
 * Maps a visit status code to a display color and icon. Codes 0, 1 and 2 are unregistered,
 * registered-not-opened and registered-opened, and any other code gets the unregistered style. All
 * six values are resolved once through the application context when the class is first
 * initialised. Every call then returns the same cached int or Drawable instance.
 */
package com.dalvedor.android.biz.today.rank.display;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.today.R;

import kotlin.jvm.internal.Intrinsics;

public final class VisitStatusStyle {

    /**
     * These values match the switch cases below, but the switches use the literals 0, 1 and 2.
     * Changing a constant here does not change the mapping.
     */
    public static final int STATUS_UNREGISTERED = 0;
    public static final int STATUS_REGISTERED_NOT_OPEN = 1;
    public static final int STATUS_REGISTERED_OPENED = 2;
    public static final VisitStatusStyle INSTANCE = new VisitStatusStyle();
    /**
     * Resolved during static initialisation, so the application context must be available before
     * any member of this class is touched.
     */
    private static final int COLOR_UNREGISTERED = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_f33_red);
    private static final int COLOR_REGISTERED_NOT_OPEN = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_fb3_orange);
    private static final int COLOR_REGISTERED_OPENED = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_0b8_green);
    /**
     * The same Drawable objects are handed to every caller. A change one caller makes to an
     * instance is seen wherever that instance is shown.
     */
    private static final Drawable ICON_UNREGISTERED = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_today_ic_visit_status_unregistered);
    private static final Drawable ICON_REGISTERED_NOT_OPEN = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_today_ic_visit_status_registered_not_open);
    private static final Drawable ICON_REGISTERED_OPENED = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_today_ic_visit_status_registered_opened);

    private VisitStatusStyle() {
    }

    public final int getVisitStatusColor(int status) {
        switch (status) {
            case 0:
                return COLOR_UNREGISTERED;
            case 1:
                return COLOR_REGISTERED_NOT_OPEN;
            case 2:
                return COLOR_REGISTERED_OPENED;
            default:
                return COLOR_UNREGISTERED;
        }
    }

    /**
     * ContextCompat.getDrawable can return null, so each branch checks the cached drawable. A
     * missing one throws a NullPointerException here instead of returning null.
     */
    public final Drawable getVisitStatusIcon(int status) {
        Drawable drawable;
        switch (status) {
            case 0:
                drawable = ICON_UNREGISTERED;
                Intrinsics.checkNotNull(drawable);
                break;
            case 1:
                drawable = ICON_REGISTERED_NOT_OPEN;
                Intrinsics.checkNotNull(drawable);
                break;
            case 2:
                drawable = ICON_REGISTERED_OPENED;
                Intrinsics.checkNotNull(drawable);
                break;
            default:
                drawable = ICON_UNREGISTERED;
                Intrinsics.checkNotNull(drawable);
                break;
        }
        return drawable;
    }
}
