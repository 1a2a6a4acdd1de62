/*
 * Starts vendor push registration. On a Huawei ROM, init registers a broadcast receiver for
 * new-token and pass-through actions and fetches an HMS token on an IO thread, reporting it
 * prefixed with "HUAWEI-". On any other ROM it registers with the Xiaomi push client. After either
 * branch, any push data string left in preferences is handed to PushRegistrar and then cleared.
 * release unregisters the Huawei receiver if init created one, and the static flag set by init is
 * exposed through Companion.
 */
package com.dalvedor.android.biz.push;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.ThreadManage;
import com.dalvedor.android.biz.common.utils.RomUtils;
import com.dalvedor.android.biz.push.common.ConfigPush;
import com.dalvedor.android.biz.push.common.PushRegistrar;
import com.dalvedor.android.biz.push.common.PushSetting;
import com.dalvedor.android.biz.push.receive.HuaweiPushReceiver;
import com.dalvedor.android.biz.push.update.UpdatePushToken;
import com.huawei.hms.aaid.HmsInstanceId;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Description: 推送初始化
 */
public final class PushInit {
    public static final Companion Companion = new Companion();
    /**
     * The shared instance is the object held by SingletonHolder, so getInstance always returns
     * that same object; the public constructor can still make others.
     */
    private static final PushInit instance = SingletonHolder.INSTANCE.getHolder();
    private static boolean shouldInit = false;
    private HuaweiPushReceiver huaweiPushReceiver;

    public PushInit() {
    }

    public final void init(Context context) {
        // The flag is set before registration starts, so Companion.getShouldInit reports true even
        // if a later step throws.
        shouldInit = true;
        if (RomUtils.isHuawei()) {
            registerHuaweiPushTokenBroadCast(context);
            huaweiPushInit(context);
        } else {
            xiaomiPushInit();
        }
        // Stored push data is used once: it is registered, then overwritten with an empty string
        // so the next init skips it; an empty value skips registration.
        String pushData = PushSetting.INSTANCE.getPushData();
        if (!TextUtils.isEmpty(pushData)) {
            PushRegistrar.INSTANCE.registerToken(context, pushData);
            PushSetting.INSTANCE.setPushData("");
        }
    }

    public final void release() {
        // Unregistering a receiver that is not registered, for example after a second release,
        // throws IllegalArgumentException, which this catch only logs.
        try {
            if (huaweiPushReceiver != null) {
                BizApplication.Companion.getContext().unregisterReceiver(huaweiPushReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void registerHuaweiPushTokenBroadCast(Context context) {
        huaweiPushReceiver = new HuaweiPushReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.push.action.ON_NEW_TOKEN");
        filter.addAction("com.huawei.push.action.ON_NEW_PASS_THROUGH_MESSAGE");
        // Only senders holding the named permission can deliver these broadcasts; the null handler
        // means onReceive runs on the main thread.
        context.registerReceiver(huaweiPushReceiver, filter,
                "com.dalvedor.soft.fanxunren.permission.HUAWEIPUSH_RECEIVE", null);
    }

    private final void huaweiPushInit(Context context) {
        // getToken blocks, so it runs on the IO thread; any exception is only logged and then no
        // token is reported.
        ThreadManage.INSTANCE.runOnIOThreadRx(() -> {
            try {
                String token = HmsInstanceId.getInstance(context.getApplicationContext())
                        .getToken(ConfigPush.HUAWEI_APP_ID, "HCM");
                // An empty token is not reported; a token "abc" would be sent to update as
                // "HUAWEI-abc".
                if (!TextUtils.isEmpty(token)) {
                    UpdatePushToken.Companion.getLazyInstance().update("HUAWEI-" + token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private final void xiaomiPushInit() {
        MiPushClient.registerPush(BizApplication.Companion.getContext(),
                ConfigPush.XIAOMI_APP_ID, ConfigPush.XIAOMI_APP_KEY);
    }

    private static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        private static final PushInit holder = new PushInit();

        private SingletonHolder() {
        }

        public final PushInit getHolder() {
            return holder;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final void setShouldInit(boolean shouldInit) {
            PushInit.shouldInit = shouldInit;
        }

        public final boolean getShouldInit() {
            return PushInit.shouldInit;
        }

        public final PushInit getInstance() {
            return PushInit.instance;
        }
    }
}
