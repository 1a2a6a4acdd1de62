/*
 * Static helpers that read and write typed values in one private SharedPreferences file, named by
 * PREFS_NAME and shared by every method. Each method first checks the Context: a null one makes
 * the put methods and remove return false, the get methods return the caller's default, and clear
 * do nothing. Otherwise the method opens the file, reads one key or edits it, and saves the
 * change. No call order is needed, because each method fetches the preferences itself.
 */
package com.dalvedor.android.biz.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 软件参数存储类
 *
 * @Description SharedPreferences封装类
 */
public class PreferenceUtils {

    /**
     * Every method uses this one file name, so changing it would point all reads at a different
     * file and leave values saved under the old name unread.
     */
    private static final String PREFS_NAME = "SharedPreferences";

    public PreferenceUtils() {}

    /**
     * 保存long类型数据
     *
     * @return context 为空时返回 false
     */
    public static boolean putLong(Context context, String key, long value) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so the
        // true returned next only means a Context was present, not that the disk write succeeded.
        editor.apply();
        return true;
    }

    /**
     * 读取long类型数据，context 为空时返回默认值
     */
    public static long getLong(Context context, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields defValue; a key saved with another type, for example through
        // putInt, makes SharedPreferences throw ClassCastException here.
        return sp.getLong(key, defValue);
    }

    /**
     * 保存int类型数据
     *
     * @return context 为空时返回 false
     */
    public static boolean putInt(Context context, String key, int value) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
        return true;
    }

    /**
     * 读取int类型数据，context 为空时返回默认值
     */
    public static int getInt(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * 保存boolean类型数据
     *
     * @return context 为空时返回 false
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
        return true;
    }

    /**
     * 读取boolean数据，context 为空时返回默认值
     */
    public static boolean getBoolean(Context context, String key,
        boolean defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * 保存字符串数据
     *
     * @return context 为空时返回 false
     */
    public static boolean putString(Context context, String key, String value) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
        return true;
    }

    /**
     * 读取字符串数据，context 为空时返回默认值
     */
    public static String getString(Context context, String key,
        String defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns defValue only when the key is absent, so a stored value always wins over the
        // default.
        return sp.getString(key, defValue);
    }

    /**
     * 移除对应条目
     *
     * @return true 成功 false 失败
     */
    public static boolean remove(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // Unlike the put methods, commit writes synchronously on the calling thread and returns
        // whether the disk write succeeded.
        return editor.commit();
    }

    /**
     * 清空所有条目
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this shared file, including keys written by any other caller of
        // this class.
        editor.clear();
        editor.apply();
    }
}
