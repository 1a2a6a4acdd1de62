/*
 * Checks the tasks MainActivity runs when created and when the app returns to the foreground:
 * starting CoreService, recording the startup date, sending the update check and asking for
 * notification permission. Setup starts the fake backend, clears and re-signs the user, and
 * records an install time so the main screen opens directly. backTwice makes one trip to the
 * background and back. The second test uses it to show that the service restart waits for a
 * ten-minute gap and the update recheck waits for a new day.
 */
package com.dalvedor.android.biz.business.boottask.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvedor.android.biz.business.service.core.CoreService;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.soft.fanxunren.main.MainActivity;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** AP-07: the boot tasks the main screen drives, on entry and on each return to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class BootTaskTest {
    /**
     * Update-check request path, counted to see whether a return to the foreground checked again.
     */
    private static final String UPDATE_CHECK = "Updater/GetMobileUpgradeInfo";
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeBackend backend;

    @Before
    public void signedInAndInstalled() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
    }

    @After
    public void stopBackend() {
        Host.stopBackend();
    }

    @Test
    public void mainScreenStartsCoreServiceChecksUpdateAndAsksForNotifications() throws Exception {
        // Notifications are turned off so the main screen shows its prompt to enable them.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // The first service started during setup is the core service.
        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Only the date part of the startup time is compared, so the clock's time of day does not
        // matter.
        assertEquals(DateUtils.getCurrentTime(DateUtils.DATE_FORMAT), DateUtils.formatDate(AppSettings.getStartupTime(), DateUtils.DATE_FORMAT));
        await(() -> !backend.received(UPDATE_CHECK).isEmpty());
        ReceivedRequest check = backend.received(UPDATE_CHECK).get(0);
        assertEquals("8", check.param("softwareID"));
        assertEquals("6.3.6", check.param("clientVersion"));
        // The latest dialog is the notification prompt, and its message view holds the text.
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("检测到通知权限未开启，将收不到消息提醒，是否去开启？", prompt.getText().toString());
        // Ends the main screen's lifecycle before the backend is stopped.
        main.destroy();
    }

    @Test
    public void returnToForegroundRestartsCoreServiceAfterTenMinutesAndRechecksUpdateOnANewDay() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> !backend.received(UPDATE_CHECK).isEmpty());
        backTwice(main); // the first return only records the time
        // Pops every service start queued so far, so later checks see only new starts.
        while (shadowOf(app).getNextStartedService() != null) { }
        // Clears recorded requests so the recheck below is counted from zero.
        backend.clearReceived();

        backTwice(main);
        assertNull(shadowOf(app).getNextStartedService()); // within 10 minutes, same day

        // Pushes the last sync 11 minutes into the past, one minute beyond the gap: 11 × 60 × 1000
        // = 660000 ms.
        AppSettings.INSTANCE.setServiceSyncFrontBackLastTime(DateUtils.getCurrentTime() - 11 * 60 * 1000);
        // A past startup date makes today a new day, which brings the update recheck.
        AppSettings.setStartupTime("2020-01-01 08:00:00");
        backTwice(main);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), service.getComponent().getClassName());
        // Exactly one new check, since the received list was cleared earlier.
        await(() -> backend.received(UPDATE_CHECK).size() == 1);
        // The recheck has moved the startup date to today.
        assertEquals(DateUtils.getCurrentTime(DateUtils.DATE_FORMAT), DateUtils.formatDate(AppSettings.getStartupTime(), DateUtils.DATE_FORMAT));
        main.destroy();
    }

    /** The app goes to the background and comes back (AppFrontBackEvent 18, then 17). */
    private static void backTwice(ActivityController<MainActivity> main) {
        // Calls pause, stop, restart and resume in lifecycle order, taking the activity to the
        // background and back.
        main.pause().stop().restart().resume();
        // Runs the work queued by the lifecycle changes before the caller looks for started
        // services.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
