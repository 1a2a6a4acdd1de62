package com.dalvedor.test;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.dalvedor.soft.fanxunren.application.SophixStubApplication;

import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The manifest's application as Robolectric hosts it: ARouter's route cache is written first, as the
 * installed release build would find it, then the application starts as on a device.
 */
public class TestApp extends SophixStubApplication {
    @Override
    public void onCreate() {
        try {
            // FileProvider keeps the folders of the first test's sandbox; every test has its own.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            RouterHost.cacheRoutes(this);
            // The device has free storage (Robolectric's StatFs reports none), which a download checks first.
            ShadowStatFs.registerStats("/", 65536, 32768, 32768);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // Glide set up with the application, before any background work of an earlier test can reach it.
        Glide.get(this);
    }
}
