/*
 * Saves customer and visitor counters, and per-id last-view times, in one private
 * SharedPreferences file. The totals use fixed keys. Per-item counters and view times use a short
 * prefix plus "_" plus the id, so each id gets its own entry. Setters are static and save with
 * apply; the per-item and last-view getters are instance methods reached through INSTANCE. Every
 * call fetches the preferences from the given context, so the object itself holds no state.
 */
package com.dalvedor.android.biz.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores dynamic counters and last view times for customers and visitors.
 * Missing counters read as -2.
 */
public final class DynamicCache {
    /**
     * Name of the preferences file that every method here shares. Changing it leaves values saved
     * under the old name unread.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String PREFS_NAME = "com.dalvedor.soft.fanxunren.dynamiccache";
    private static final java.lang.String CUSTOMER_DYNAMIC_KEY = "customer_dynamic_total";
    private static final java.lang.String VISITOR_DYNAMIC_KEY = "visitor_dynamic_total";
    /**
     * Prefixes for the per-id keys. Customer and visitor prefixes differ, so the same id never
     * shares an entry across the two kinds.
     */
    private static final java.lang.String CUSTOMER_DYNAMIC_ITEM_KEY = "cdi";
    private static final java.lang.String VISITOR_DYNAMIC_ITEM_KEY = "vdi";
    private static final java.lang.String CUSTOMER_LAST_VIEW_TIME_KEY = "cdt";
    private static final java.lang.String VISITOR_LAST_VIEW_TIME_KEY = "vdt";
    /**
     * The single instance, needed to call the getters that are not static.
     */
    public static final com.dalvedor.android.biz.common.DynamicCache INSTANCE = new DynamicCache();
    
    @kotlin.jvm.JvmStatic()
    public static final void setCustomerTotal(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx, int count) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called next already sees the new count.
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(CUSTOMER_DYNAMIC_KEY, count);
        editor.apply();
    }
    
    @kotlin.jvm.JvmStatic()
    public static final int getCustomerTotal(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(CUSTOMER_DYNAMIC_KEY, -2);
    }
    
    @kotlin.jvm.JvmStatic()
    public static final void setVisitorTotal(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx, int count) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(VISITOR_DYNAMIC_KEY, count);
        editor.apply();
    }
    
    @kotlin.jvm.JvmStatic()
    public static final int getVisitorTotal(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(VISITOR_DYNAMIC_KEY, -2);
    }
    
    @kotlin.jvm.JvmStatic()
    public static final void setCustomerItem(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx, @org.jetbrains.annotations.NotNull()
    java.lang.String id, int count) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(CUSTOMER_DYNAMIC_ITEM_KEY + "_" + id, count);
        editor.apply();
    }
    
    /**
     * Rebuilds the same key as setCustomerItem, so id 42 reads cdi_42. Only the exact same id
     * string matches.
     */
    public final int getCustomerItem(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx, @org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(CUSTOMER_DYNAMIC_ITEM_KEY + "_" + id, -2);
    }
    
    @kotlin.jvm.JvmStatic()
    public static final void setVisitorItem(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx, @org.jetbrains.annotations.NotNull()
    java.lang.String id, int count) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(VISITOR_DYNAMIC_ITEM_KEY + "_" + id, count);
        editor.apply();
    }
    
    /**
     * Works like getCustomerItem over the visitor prefix, so the key for id 42 is vdi_42.
     */
    public final int getVisitorItem(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx, @org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(VISITOR_DYNAMIC_ITEM_KEY + "_" + id, -2);
    }
    
    @kotlin.jvm.JvmStatic()
    public static final void setCustomerLastViewTime(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx, @org.jetbrains.annotations.NotNull()
    java.lang.String id, @org.jetbrains.annotations.NotNull()
    java.lang.String time) {
        // The time is stored as the given string, without parsing. A later call for the same id
        // overwrites it.
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(CUSTOMER_LAST_VIEW_TIME_KEY + "_" + id, time);
        editor.apply();
    }
    
    /**
     * Returns null when no time has been stored for this id, unlike the counters.
     */
    public final java.lang.String getCustomerLastViewTime(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx, @org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(CUSTOMER_LAST_VIEW_TIME_KEY + "_" + id, null);
    }
    
    @kotlin.jvm.JvmStatic()
    public static final void setVisitorLastViewTime(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx, @org.jetbrains.annotations.NotNull()
    java.lang.String id, @org.jetbrains.annotations.NotNull()
    java.lang.String time) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(VISITOR_LAST_VIEW_TIME_KEY + "_" + id, time);
        editor.apply();
    }
    
    /**
     * Works like getCustomerLastViewTime under the visitor prefix, and gives null when never set.
     */
    public final java.lang.String getVisitorLastViewTime(@org.jetbrains.annotations.NotNull()
    android.content.Context ctx, @org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(VISITOR_LAST_VIEW_TIME_KEY + "_" + id, null);
    }
    
    /**
     * Private, so INSTANCE is the only instance.
     */
    private DynamicCache() {
        super();
    }
}
