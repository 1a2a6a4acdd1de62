/*
 * Holds the Huawei app ID and the Xiaomi app ID and key that PushInit passes to the vendor push
 * SDKs.
 */
package com.dalvedor.android.biz.push.common;

/**
 * Description: 推送配置
 */
public final class ConfigPush {
    public static final String HUAWEI_APP_ID = "null";
    public static final String XIAOMI_APP_ID = "null";
    public static final String XIAOMI_APP_KEY = "null";
    public static final ConfigPush INSTANCE = new ConfigPush();

    private ConfigPush() {
    }
}
