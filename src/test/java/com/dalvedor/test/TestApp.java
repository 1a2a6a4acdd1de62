package com.dalvedor.test;

import com.dalvedor.soft.fanxunren.application.SophixStubApplication;

/**
 * The manifest's application as Robolectric hosts it: ARouter's route cache is written first, as the
 * installed release build would find it, then the application starts as on a device.
 */
public class TestApp extends SophixStubApplication {
    @Override
    public void onCreate() {
        try {
            RouterHost.cacheRoutes(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
