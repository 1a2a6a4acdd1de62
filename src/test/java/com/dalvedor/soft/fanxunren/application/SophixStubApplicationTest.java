/*
 * Checks the process start: the application Robolectric creates from the manifest is the expected
 * stub class, BizApplication's context is that same object, and the router resolves MainLauncher
 * to MainLauncherImpl. The test then subscribes itself to the event bus and drives a LoginActivity
 * through its lifecycle to see the foreground and background events it posts.
 */
package com.dalvedor.soft.fanxunren.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalvedor.android.biz.business.login.activity.LoginActivity;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.frontback.AppFrontBackEvent;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.router.MainLauncher;
import com.dalvedor.soft.fanxunren.main.MainLauncherImpl;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AP-01: the manifest's application hands the start on to MainApplication (BizApplication). */
@RunWith(RobolectricTestRunner.class)
public class SophixStubApplicationTest {
    /**
     * Event types, in the order received.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onFrontBack(AppFrontBackEvent event) {
        events.add(event.type);
    }

    @Test
    public void processComesUpWithRouterAndReportsForegroundAndBackground() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SophixStubApplication);
        assertSame(app, BizApplication.getContext());
        assertTrue(Launcher.navigation(MainLauncher.class) instanceof MainLauncherImpl);

        // Registered before the activity starts so the first event is not missed; the finally
        // block unregisters even when an assertion fails, so this object does not stay subscribed.
        EventBusUtils.register(this);
        try {
            ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
            // Bringing the activity up to resumed posts one event; pausing and stopping it posts a
            // second, different one.
            assertEquals(Arrays.asList(17), events);
            screen.pause().stop();
            assertEquals(Arrays.asList(17, 18), events);
            screen.destroy();
        } finally {
            EventBusUtils.unregister(this);
        }
    }
}
