/*
 * Drives SplashActivity under Robolectric and checks where it sends the user. With every requested
 * permission granted, it routes by the cached login state and the recorded install time. With
 * permissions denied, it stays in place behind a blocking dialog. Each test starts from a cleared
 * user cache and ends by stopping the fake backend, so one test's sign-in never reaches the next.
 * Routing is checked by the class name of the next started activity.
 */
package com.dalvedor.android.biz.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.awaitNext;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.biz.business.login.activity.LoginActivity;
import com.dalvedor.android.biz.business.service.initdata.InitDataActivity;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.soft.fanxunren.main.MainActivity;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** AP-02: the launcher screen checks the permissions, then routes by login state through LaunchManager. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Robolectric's application for the current test, used both for UserCache and for granting the
     * package's permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        // Clears the cached user so each test starts signed out, as on a fresh install.
        UserCache.INSTANCE.clear(app);
    }

    @After
    public void stopBackend() {
        // Runs after every test, including the two that never start the backend.
        Host.stopBackend();
    }

    @Test
    public void grantedAndSignedOutOpensLogin() throws Exception {
        // Granting everything first lets the permission check pass, so the splash goes on to
        // routing instead of the request shown in the denied test.
        grantAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen());
        // The splash finishes itself after handing off, so it is not left on the back stack.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInOpensFirstDataScreenUntilInstalledThenMainScreen() throws Exception {
        grantAll();
        Host.startBackend();
        // Signs in against the fake backend, then sets the test account's name and password on the
        // user before writing it to the cache.
        User user = Host.signIn(app);
        user.setUserName(Host.ACCOUNT);
        user.setPassword(Host.PASSWORD);
        UserCache.update(app, user);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // A signed-in user with no install time recorded is routed to the first-data download
        // screen.
        assertEquals(InitDataActivity.class.getName(), nextScreen());

        // Once an install time is recorded, the next launch goes to the main screen instead.
        AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertNull(ShadowToast.getTextOfLatestToast()); // no "登录成功" when coming from the splash

        // Marking the user logged out sends a third launch back to login, even though the install
        // time is still set.
        UserCache.INSTANCE.setUserLogout(app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void deniedPermissionBlocksWithDialogToSettings() {
        // Nothing is granted here, so setup issues a runtime permission request.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains("android.permission.READ_CALL_LOG"));
        // Robolectric records the system permission request as a started activity with this
        // action. Reading it pops it, so the settings intent read later is the next one in the
        // queue.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        int[] results = new int[asked.requestedPermissions.length];
        // One denied result per requested name, reported the way a full refusal would be.
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // Runs any work queued by the result callback before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("需要开启全部权限，否则将无法正常使用云房宝", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Because it is not cancelable, neither back nor an outside tap can dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        Button toSettings = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("去设置", toSettings.getText().toString());
        toSettings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Only the settings screen is started, and the splash stays alive rather than finishing or
        // routing on.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    private void grantAll() throws PackageManager.NameNotFoundException {
        // Grants exactly the permissions the manifest requests, as read from the package info, so
        // the set follows the manifest instead of a fixed list.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The class of the next screen started (the work before it runs on Schedulers.io()). */
    private String nextScreen() throws InterruptedException {
        // Returns the fully qualified class name, which the tests compare against Class.getName().
        return awaitNext().getComponent().getClassName();
    }
}
