package com.dalvedor.android.biz.live.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 直播管理
 */
public interface LiveManagementLauncher extends IProvider {
    /**
     * Must match the path in Companion; the two copies are not linked, so change both together.
     */
    String LIVE_MANAGEMENT_LAUNCHER = "/live/livemanagement/LiveManagementActivity";

    void startActivity(Context context);

    /**
     * 直播管理常量
     */
    final class Companion {

        public static final String LIVE_MANAGEMENT_LAUNCHER = "/live/livemanagement/LiveManagementActivity";

        /**
         * The only instance; the private constructor prevents others.
         */
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

    }

    // Qualified so that the nested class's instance is read rather than this field itself
    Companion Companion = LiveManagementLauncher.Companion.INSTANCE;
}
