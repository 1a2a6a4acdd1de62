/*
 * Opens MainActivity as a signed-in user through the router's MainLauncher and checks its bottom
 * tab bar against the ViewPager behind it. open() starts the backend, clears the user cache, signs
 * in again and sets the install time. It then has MainLauncher start the main screen from a caller
 * activity and builds MainActivity from the intent that call started. The tests check the tab
 * count and first-tab selection, that each tab's fragment keeps the same view across tab switches,
 * and that every tab has a view after the activity is recreated.
 */
package com.dalvedor.soft.fanxunren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
        // Each test starts the backend in open(), so it is stopped after every test.
        Host.stopBackend();
    }

    private ActivityController<MainActivity> open() throws Exception {
        Host.startBackend();
        // Cleared before signing in, so no user from an earlier test remains.
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        Launcher.navigation(MainLauncher.class).startMainActivity(caller);
        // MainActivity is built from the intent the launcher started, so whatever the launcher put
        // in it reaches the screen.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void mainLauncherOpensMainScreenWithItsTabsBar() throws Exception {
        ActivityController<MainActivity> main = open();
        ViewGroup tabs = main.get().findViewById(R.id.mNavBar);
        ViewPager pages = main.get().findViewById(R.id.mViewPager);
        assertTrue(tabs.isShown());
        // One tab per pager page. Each tab is tagged with its index, and only tab 0 is selected at
        // first.
        assertEquals(pages.getAdapter().getCount(), tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            NavigationButton tab = (NavigationButton) tabs.getChildAt(i);
            assertEquals(i, tab.getTag());
            assertEquals(i == 0, tab.isSelected());
        }
        main.destroy();
    }

    /** Each tab, left for every other tab (Customer, Mine, Customer ...), comes back with the page it built. */
    @Test
    public void everyTabKeepsItsPageAfterVisitingEveryOtherTab() throws Exception {
        ActivityController<MainActivity> main = open();
        ViewGroup tabs = main.get().findViewById(R.id.mNavBar);
        // For each tab i, every tab j (i included) is tapped and then i again, so there are n x n
        // round trips for n tabs.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            NavigationButton tab = (NavigationButton) tabs.getChildAt(i);
            tab.performClick();
            // requireView throws if the fragment has no view, so the first tap must already have
            // built the page.
            View page = tab.getFragment().requireView();
            for (int j = 0; j < tabs.getChildCount(); j++) {
                tabs.getChildAt(j).performClick();
                tab.performClick();
                // Idling runs pending fragment transactions before the view is compared.
                shadowOf(Looper.getMainLooper()).idle();
                // The same view object must come back, so leaving a tab keeps its page rather than
                // rebuilding it.
                assertSame(page, tab.getFragment().getView());
                assertTrue(tab.isSelected());
            }
        }
        main.destroy();
    }

    /** After the screen is recreated (a rotation, a restored process), each tab holds the page that it shows. */
    @Test
    public void afterTheScreenIsRecreatedEachTabHoldsItsShownPage() throws Exception {
        ActivityController<MainActivity> main = open();
        // recreate destroys and rebuilds the activity, so the tab bar is looked up again on the
        // new instance.
        main.recreate();
        ViewGroup tabs = main.get().findViewById(R.id.mNavBar);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            NavigationButton tab = (NavigationButton) tabs.getChildAt(i);
            tab.performClick();
            // Idling lets each tapped tab's fragment finish attaching before its view is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(tab.getFragment().getView());
        }
        main.destroy();
    }
}
