/*
 * Identifies the device's maker by comparing fixed names with Build.MANUFACTURER and Build.BRAND;
 * some checks accept two names, e.g. isMiui is true for xiaomi or redmi.
 */
package com.dalvedor.android.biz.common.utils;

import android.os.Build;

/**
 * The phone maker's system, by the device's manufacturer and brand.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isMiui() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isOppo() {
        return is("oppo") || is("realme");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isOnePlus() {
        return is("oneplus");
    }

    private static boolean is(String name) {
        // The match ignores case, and either field matching is enough; calling equalsIgnoreCase on
        // the literal keeps a null field from throwing.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
