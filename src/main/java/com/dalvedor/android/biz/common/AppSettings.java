/*
 * Keeps the app's persisted settings and bookkeeping values, each under its own preference key,
 * through PreferenceUtils with the application context fetched from BizApplication on every call.
 * Nothing is cached in memory: every getter reads the store and every setter writes it, so a value
 * set anywhere is seen by the next read anywhere. A getter returns a default when its key has
 * never been written: an empty string, zero, false, or true for the call-recording switch. Some
 * accessors are static and others must be called on INSTANCE.
 */
package com.dalvedor.android.biz.common;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;

public final class AppSettings {
    
    /**
     * These key strings are what is actually written to storage; changing one leaves the value
     * saved under the old string unread, and the getter falls back to its default.
     */
    private static final String APP_INSTALL_TIME = "APP_INSTALL_TIME";
    private static final String APP_STARTUP_TIME = "APP_STARTUP_TIME";
    private static final String CONTACT_LAST_UPDATE_TIME = "CONTACT_LAST_UPDATE_TIME";
    private static final String MAC_ADDRESS = "MAC_ADDRESS";
    private static final String SOFT_WARES_UPDATE_TIME = "SOFT_WARES_UPDATE_TIME";
    private static final String CITY_NAME = "CITY_NAME";
    private static final String PK_CITY = "PK_CITY";
    private static final String CALL_RECORDS_TIME_LAST_TIME = "CALL_RECORDS_TIME_LAST_TIME";
    /**
     * The stored key carries a suffix that the constant name lacks, so a value saved under the
     * bare name is never read here.
     */
    private static final String SERVICE_SYNC_FRONT_BACK_LAST_TIME = "SERVICE_SYNC_FRONT_BACK_LAST_TIME_V1";
    private static final String RECORDING_ENABLE = "RECORDING_ENABLE";
    private static final String SOUND_RECORDING_ENABLE = "SOUND_RECORDING_ENABLE";
    private static final String CLEAN_CACHE_TIME = "CLEAN_CACHE_TIME";
    private static final String ADDRESS_BOOK_SYNC_ENABLE = "ADDRESS_BOOK_SYNC_ENABLE";
    private static final String HTTP_LOGGING_ENABLE = "HTTP_LOGGING_ENABLE";
    private static final String ASSETS_FILE_SQL_VERSION = "ASSETS_FILE_SQL_VERSION";
    private static final String DALVEDOR_USER_ORGANIZATION_ID = "DALVEDOR_USER_ORGANIZATION_ID";
    private static final String ORGANIZATION_ID = "ORGANIZATION_ID";
    private static final String DALVEDOR_PERMISSION = "DALVEDOR_PERMISSION";
    /**
     * Also stored under a suffixed key, so getDataFixVersion reads 0 for anything saved under a
     * different key.
     */
    private static final String DATA_FIX = "DATA_FIX_V2";
    /**
     * Single shared object; because the constructor is private, the non-static accessors (MAC
     * address read, front/back sync time, sound recording, cache time, HTTP logging, data fix
     * version and clear) can only be reached through it.
     */
    public static final com.dalvedor.android.biz.common.AppSettings INSTANCE = new AppSettings();
    
    /**
     * Writes the same values that the matching getters use as defaults, so afterwards city, city
     * key and permission read an empty string and both organisation ids read 0, as on a fresh
     * install; install, startup and sync times and all switches keep their values.
     */
    public final void clear() {
        setPkCity("");
        setCityName("");
        setDalvedorUserOrganizationId(0);
        setOrganizationId(0);
        setDalvedorPermission("");
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markInstallTime() {
    }
    
    /**
     * 标记安装时间戳
     */
    @kotlin.jvm.JvmStatic()
    public static final void setInstallTime(java.lang.String installTime) {
        // Stored as given with no format check, so getInstallTime returns whatever string was last
        // written, or an empty string if none was.
        PreferenceUtils.putString(BizApplication.Companion.getContext(), APP_INSTALL_TIME, installTime);
    }
    
    public static final java.lang.String getInstallTime() {
        return PreferenceUtils.getString(BizApplication.Companion.getContext(), APP_INSTALL_TIME, "");
    }
    
    /**
     * 标记本次启动时间（当前时间）
     */
    @kotlin.jvm.JvmStatic()
    public static void markStartupTime() {
        // Overwrites the previous launch's stamp with the current time from DateUtils, so
        // getStartupTime afterwards reflects only the latest call.
        setStartupTime(DateUtils.getCurrentDateTime());
    }
    
    public static final java.lang.String getStartupTime() {
        return PreferenceUtils.getString(BizApplication.Companion.getContext(), APP_STARTUP_TIME, "");
    }
    
    public static final void setStartupTime(java.lang.String startupTime) {
        PreferenceUtils.putString(BizApplication.Companion.getContext(), APP_STARTUP_TIME, startupTime);
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markContactLastTime() {
    }
    
    /**
     * 标记联系人最后更新时间
     */
    @kotlin.jvm.JvmStatic()
    public static final void setContactLastTime(java.lang.String lastTime) {
        PreferenceUtils.putString(BizApplication.Companion.getContext(), CONTACT_LAST_UPDATE_TIME, lastTime);
    }
    
    public static final java.lang.String getContactLastTime() {
        return PreferenceUtils.getString(BizApplication.Companion.getContext(), CONTACT_LAST_UPDATE_TIME, "");
    }
    
    @kotlin.jvm.JvmStatic()
    public static final void setMacAddress(java.lang.String macAddress) {
        PreferenceUtils.putString(BizApplication.Companion.getContext(), MAC_ADDRESS, macAddress);
    }
    
    /**
     * Instance method, unlike the static setter, so reads must go through INSTANCE.
     */
    public final java.lang.String getMacAddress() {
        return PreferenceUtils.getString(BizApplication.Companion.getContext(), MAC_ADDRESS, "");
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markSoftwareLastTime() {
    }
    
    /**
     * 标记软件列表最后更新时间
     */
    @kotlin.jvm.JvmStatic()
    public static final void setSoftwareLastTime(java.lang.String time) {
        PreferenceUtils.putString(BizApplication.Companion.getContext(), SOFT_WARES_UPDATE_TIME, time);
    }
    
    public static final java.lang.String getSoftwareLastTime() {
        return PreferenceUtils.getString(BizApplication.Companion.getContext(), SOFT_WARES_UPDATE_TIME, "");
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markCityName() {
    }
    
    public static final java.lang.String getCityName() {
        return PreferenceUtils.getString(BizApplication.Companion.getContext(), CITY_NAME, "");
    }
    
    public static final void setCityName(java.lang.String city) {
        PreferenceUtils.putString(BizApplication.Companion.getContext(), CITY_NAME, city);
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markPkCity() {
    }
    
    public static final java.lang.String getPkCity() {
        return PreferenceUtils.getString(BizApplication.Companion.getContext(), PK_CITY, "");
    }
    
    public static final void setPkCity(java.lang.String cityPk) {
        PreferenceUtils.putString(BizApplication.Companion.getContext(), PK_CITY, cityPk);
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markCallRecordsTimeLastTime() {
    }
    
    /**
     * 标记最后一次同步通话记录的时间
     */
    @kotlin.jvm.JvmStatic()
    public static final void setCallRecordsTimeLastTime(java.lang.String lastTime) {
        // The string is kept verbatim, so anyone comparing sync times must read it back in the
        // same format they wrote it in.
        PreferenceUtils.putString(BizApplication.Companion.getContext(), CALL_RECORDS_TIME_LAST_TIME, lastTime);
    }
    
    /**
     * 标记最后一次同步通话记录的时间
     */
    public static final java.lang.String getCallRecordsTimeLastTime() {
        return PreferenceUtils.getString(BizApplication.Companion.getContext(), CALL_RECORDS_TIME_LAST_TIME, "");
    }
    
    public final long getServiceSyncFrontBackLastTime() {
        // Unlike the string timestamps above, this one is stored as a long and reads 0L until
        // setServiceSyncFrontBackLastTime has written a value.
        return PreferenceUtils.getLong(BizApplication.Companion.getContext(), SERVICE_SYNC_FRONT_BACK_LAST_TIME, 0L);
    }
    
    public final void setServiceSyncFrontBackLastTime(long lastTime) {
        PreferenceUtils.putLong(BizApplication.Companion.getContext(), SERVICE_SYNC_FRONT_BACK_LAST_TIME, lastTime);
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markRecordingEnable() {
    }
    
    /**
     * 标记通话记录录音开关
     */
    public static final void setRecordingEnable(boolean recordingEnable) {
        PreferenceUtils.putBoolean(BizApplication.Companion.getContext(), RECORDING_ENABLE, recordingEnable);
    }
    
    /**
     * 标记通话记录录音开关
     */
    public static final boolean isRecordingEnable() {
        // Defaults to true, unlike the other three switches here, so recording counts as on until
        // false is explicitly written.
        return PreferenceUtils.getBoolean(BizApplication.Companion.getContext(), RECORDING_ENABLE, true);
    }
    
    public final boolean getSoundRecordingEnable() {
        // Uses a separate key from RECORDING_ENABLE and has the opposite default, so on a fresh
        // install the two switches disagree until one is set.
        return PreferenceUtils.getBoolean(BizApplication.Companion.getContext(), SOUND_RECORDING_ENABLE, false);
    }
    
    public final void setSoundRecordingEnable(boolean enable) {
        PreferenceUtils.putBoolean(BizApplication.Companion.getContext(), SOUND_RECORDING_ENABLE, enable);
    }
    
    public final long getClearCacheTime() {
        // The stored key says CLEAN while the accessors say Clear; 0L means no time has been
        // stored yet.
        return PreferenceUtils.getLong(BizApplication.Companion.getContext(), CLEAN_CACHE_TIME, 0L);
    }
    
    public final void setClearCacheTime(long time) {
        PreferenceUtils.putLong(BizApplication.Companion.getContext(), CLEAN_CACHE_TIME, time);
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markAddressBookSyncEnabled() {
    }
    
    /**
     * 通讯录备份开关
     */
    @kotlin.jvm.JvmStatic()
    public static final void setAddressBookSyncEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(BizApplication.Companion.getContext(), ADDRESS_BOOK_SYNC_ENABLE, enabled);
    }
    
    /**
     * 通讯录备份开关
     */
    public static final boolean isAddressBookSyncEnabled() {
        // Off by default: address book backup reads as disabled until
        // setAddressBookSyncEnabled(true) has been written.
        return PreferenceUtils.getBoolean(BizApplication.Companion.getContext(), ADDRESS_BOOK_SYNC_ENABLE, false);
    }
    
    public final boolean getHttpLoggingEnable() {
        return PreferenceUtils.getBoolean(BizApplication.Companion.getContext(), HTTP_LOGGING_ENABLE, false);
    }
    
    public final void setHttpLoggingEnable(boolean enabled) {
        PreferenceUtils.putBoolean(BizApplication.Companion.getContext(), HTTP_LOGGING_ENABLE, enabled);
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markAssetsFileSqlVersion() {
    }
    
    public static final int getAssetsFileSqlVersion() {
        // Reads 0 until setAssetsFileSqlVersion stores a number.
        return PreferenceUtils.getInt(BizApplication.Companion.getContext(), ASSETS_FILE_SQL_VERSION, 0);
    }
    
    public static final void setAssetsFileSqlVersion(int version) {
        PreferenceUtils.putInt(BizApplication.Companion.getContext(), ASSETS_FILE_SQL_VERSION, version);
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markDalvedorUserOrganizationId() {
    }
    
    public static final int getDalvedorUserOrganizationId() {
        // Kept under a separate key from getOrganizationId; both read 0 when unset and again after
        // clear.
        return PreferenceUtils.getInt(BizApplication.Companion.getContext(), DALVEDOR_USER_ORGANIZATION_ID, 0);
    }
    
    public static final void setDalvedorUserOrganizationId(int id) {
        PreferenceUtils.putInt(BizApplication.Companion.getContext(), DALVEDOR_USER_ORGANIZATION_ID, id);
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markOrganizationId() {
    }
    
    public static final int getOrganizationId() {
        return PreferenceUtils.getInt(BizApplication.Companion.getContext(), ORGANIZATION_ID, 0);
    }
    
    public static final void setOrganizationId(int id) {
        PreferenceUtils.putInt(BizApplication.Companion.getContext(), ORGANIZATION_ID, id);
    }
    
    @kotlin.jvm.JvmStatic()
    public static void markDalvedorPermission() {
    }
    
    /**
     * 用户权限列表
     */
    public static final void setDalvedorPermission(java.lang.String json) {
        // Kept as a raw string with no parsing or validation here; clear writes an empty string
        // back.
        PreferenceUtils.putString(BizApplication.Companion.getContext(), DALVEDOR_PERMISSION, json);
    }
    
    /**
     * 用户权限列表
     */
    public static final java.lang.String getDalvedorPermission() {
        return PreferenceUtils.getString(BizApplication.Companion.getContext(), DALVEDOR_PERMISSION, "");
    }
    
    public final int getDataFixVersion() {
        // Reads 0 until a data fix version has been recorded with setDataFixVersion.
        return PreferenceUtils.getInt(BizApplication.Companion.getContext(), DATA_FIX, 0);
    }
    
    public final void setDataFixVersion(int version) {
        PreferenceUtils.putInt(BizApplication.Companion.getContext(), DATA_FIX, version);
    }
    
    /**
     * Private so that INSTANCE stays the only object of this class.
     */
    private AppSettings() {
        super();
    }
}
