package com.dalvedor.soft.fanxunren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.router.MainLauncher;
import com.dalvedor.soft.fanxunren.R;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** AP-06: the main screen, opened through the router's MainLauncher, with one bottom tab per page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopBackend() {
        Host.stopBackend();
    }

    @Test
    public void mainLauncherOpensMainScreenWithItsTabsBar() throws Exception {
        Host.startBackend();
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        Launcher.navigation(MainLauncher.class).startMainActivity(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();

        ViewGroup tabs = main.get().findViewById(R.id.mNavBar);
        ViewPager pages = main.get().findViewById(R.id.mViewPager);
        assertTrue(tabs.isShown());
        assertEquals(pages.getAdapter().getCount(), tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            NavigationButton tab = (NavigationButton) tabs.getChildAt(i);
            assertEquals(i, tab.getTag());
            assertEquals(i == 0, tab.isSelected());
        }
        main.destroy();
    }
}
