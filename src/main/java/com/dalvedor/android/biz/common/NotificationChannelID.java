/*
 * Holds three distinct notification channel id strings in a holder with a single INSTANCE.
 * Changing a value gives that channel a different id.
 */
package com.dalvedor.android.biz.common;

public final class NotificationChannelID {
    public static final java.lang.String APP_UPDATE = "channel_id_001";
    public static final java.lang.String CORE_SERVICE = "channel_id_002";
    public static final java.lang.String SCREEN_RECORDER = "channel_id_003";
    public static final com.dalvedor.android.biz.common.NotificationChannelID INSTANCE = new NotificationChannelID();
    
    private NotificationChannelID() {
        super();
    }
}
