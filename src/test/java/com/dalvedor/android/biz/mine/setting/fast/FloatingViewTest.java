/*
 * Tests the floating quick-record button that the settings switch turns on and off. With overlay
 * permission granted, switching on adds a FloatingView to the window manager and switching off
 * removes it again. Without the permission, the switch stays off and a dialog explains why.
 * Robolectric's window manager shadow lists every view added through it, so the tests compare its
 * size before and after each click instead of assuming it starts empty.
 */
package com.dalvedor.android.biz.mine.setting.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalvedor.android.biz.common.permission.PermissionHelper;
import com.dalvedor.android.biz.mine.MainMineActivity;
import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.cache.VersionCache;
import com.dalvedor.android.biz.mine.setting.SettingActivity;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** AP-56: the floating quick-record button, switched on in the settings and shown over the apps. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        MineHost.signIn(app);
        Host.downloadFirstData(app);
        PermissionHelper.INSTANCE.init();
        Host.open(MainMineActivity.class, new Intent(app, MainMineActivity.class));
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private List<View> floatingViews() {
        // Returns the views currently attached through the application's WindowManager, as tracked
        // by Robolectric's ShadowWindowManagerImpl.
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Builds a synthetic tap: a down and an up at point (10, 10), 50 ms apart, dispatched straight
     * to the view. This way the view's own touch handling decides the outcome, not performClick.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void switchedOnItFloatsAndTellsWhenNoRecorderIsInstalled() {
        // The overlay check is stubbed to pass, so switching on can add the window.
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = Host.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        assertTrue(settings.findViewById(R.id.mLlFastRecordingLayout).isShown());
        int before = floatingViews().size();

        settings.findViewById(R.id.mSwitchFloatingView).performClick();
        assertTrue(VersionCache.INSTANCE.isFloatingViewEnabled());
        assertEquals(before + 1, floatingViews().size());
        // The newest added view is taken as the button. The cast fails if anything else was added
        // last.
        FloatingView button = (FloatingView) floatingViews().get(floatingViews().size() - 1);

        tap(button);
        // No recording app is installed in the Robolectric environment, so the tap can only
        // produce the not-installed toast.
        assertEquals("检查到未安装录音软件，请安装系统默认录音软件", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.mSwitchFloatingView).performClick();
        assertFalse(VersionCache.INSTANCE.isFloatingViewEnabled());
        // The second click has to remove exactly the one view it added, bringing the count back to
        // its starting value.
        assertEquals(before, floatingViews().size());
    }

    @Test
    public void withoutTheOverlayPermissionTheSwitchStaysOff() {
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity settings = Host.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        SwitchCompat floating = settings.findViewById(R.id.mSwitchFloatingView);
        floating.performClick();

        // The denied permission has to undo the click's toggle, both on the switch and in the
        // cache, and a dialog then points to the app settings.
        assertFalse(floating.isChecked());
        assertFalse(VersionCache.INSTANCE.isFloatingViewEnabled());
        assertEquals("请到软件设置中开启悬浮窗权限",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
