/*
 * Runs the app end to end under Robolectric against the in-process FakeBackend, starting from a
 * wiped local database and user cache, as after a fresh install. The launcher activity opens
 * first; from then on next() idles the main looper, starts any service that was asked for, and
 * opens the next started activity through open(). open() records each controller in opened, so the
 * finally block can destroy every screen and stop the server even when a step throws. The
 * phone-binding and first-data steps run only when the current screen has their views. Last, it
 * prints the landing screen's shown texts, the latest toast, and each tab's fragment texts.
 */
package com.dalvedor.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.soft.fanxunren.R;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.soft.fanxunren.main.NavigationButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The start example (README): the server replacement, the manifest's launcher activity with its
 * permissions granted, sign-in with the seeded account as on a first start, then the screen it lands
 * on and the main screen's tabs, each with its visible texts once selected, printed. Robolectric
 * starts no activity or service by itself: the host does it here, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The application Robolectric created for this test; its shadow holds the queues of started
     * activities and services that next() drains.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity controller opened in this test, in order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Test
    public void start() throws Exception {
        FakeBackend backend = Host.startBackend();
        Host.resetDatabase(); // a fresh install: no data, nobody signed in
        // With the reset above, nobody is signed in, as on a first start.
        UserCache.INSTANCE.clear(app);
        try {
            PackageManager pm = app.getPackageManager();
            // requestedPermissions lists every permission the manifest asks for; all of them are
            // granted before the first screen opens.
            shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            Activity screen = open(pm.getLaunchIntentForPackage(app.getPackageName()));
            screen = next(); // LoginActivity
            ((TextView) screen.findViewById(R.id.et_user_name)).setText(Host.ACCOUNT);
            ((TextView) screen.findViewById(R.id.et_password)).setText(Host.PASSWORD);
            screen.findViewById(R.id.btn_login).performClick();
            screen = next();
            // findViewById gives null when the current layout lacks the id, so the binding steps
            // run only on that screen.
            if (screen.findViewById(R.id.mTvGetSmsCode) != null) { // phone binding, then the SMS code
                String phone = ((TextView) screen.findViewById(R.id.mEtBindCellphone)).getText().toString();
                screen.findViewById(R.id.mTvGetSmsCode).performClick();
                screen = next();
                // The code is read from the server's store, keyed by the phone number the binding
                // screen showed, since no SMS is sent.
                String code = backend.store().smsCode(phone);
                ViewGroup boxes = screen.findViewById(R.id.verificationViewCode);
                // Box i gets the i-th character of the code, so the code needs at least as many
                // characters as there are boxes, or substring throws.
                for (int i = 0; i < boxes.getChildCount(); i++) {
                    ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
                }
                screen.findViewById(R.id.btn_ok).performClick();
                screen = next();
            }
            if (screen.findViewById(R.id.tv_address_book_sync_skip) != null) { // first-data screen
                screen.findViewById(R.id.tv_address_book_sync_skip).performClick();
                screen = next();
            }
            System.out.println("Lands on " + screen.getClass().getName() + ":");
            print(screen.getWindow().getDecorView());
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
            ViewGroup tabs = screen.findViewById(R.id.mNavBar);
            System.out.println("Tabs (" + tabs.getChildCount() + "):");
            print(tabs);
            // Each tab is clicked and then settled for 300 ms, so replies already on their way
            // fill its fragment before it is printed.
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                Host.settle();
                System.out.println("Tab " + (i + 1) + " selected:");
                // This cast expects every child of mNavBar to be a NavigationButton.
                print(((NavigationButton) tabs.getChildAt(i)).getFragment().getView());
            }
        } finally {
            for (ActivityController<?> screen : opened) {
                screen.destroy();
            }
            Host.stopBackend();
        }
    }

    /**
     * The intent must name a component; its class is loaded and fully set up, as Android would
     * start it.
     */
    private Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("-> " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        opened.add(Robolectric.buildActivity(type, intent).setup());
        return (Activity) opened.get(opened.size() - 1).get();
    }

    /** Runs the main looper and starts the services asked for, until an activity is started (10 s at most). */
    private Activity next() throws Exception {
        // Polls every 20 ms, so a screen that takes up to 10 s to start is still caught.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // At most one service is started per pass; it is not added to opened, so the finally
            // block does not destroy it.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            // Only the first queued activity is opened; any later ones stay queued for the next
            // call.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return open(started);
            }
        }
        throw new AssertionError("no next screen within 10 s");
    }

    /**
     * The walk is depth-first; a view that is not shown ends the walk of its whole subtree,
     * because isShown is false when it or any ancestor is hidden.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
