/*
 * Checks LaunchManager's routing. Each launch code is run from a fresh caller activity, and the
 * result is reduced to the started screen's simple name plus the latest toast. The order of calls
 * matters, because setting the install time midway changes where the login code leads.
 */
package com.dalvedor.android.biz.business.boottask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** AP-02's rules: where each launch code leads, with the "登录成功" toast, and that the caller closes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchManagerTest {

    @Test
    public void codesLeadToLoginFirstDataOrMainScreen() {
        assertEquals("LoginActivity null", launch(LaunchManager.SPLASH));
        assertEquals("InitDataActivity null", launch(LaunchManager.LOGIN));
        // From here on the install time is set, so the login code leads to the main screen rather
        // than the first-data screen.
        AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
        assertEquals("MainActivity 登录成功", launch(LaunchManager.LOGIN));
        assertEquals("MainActivity 登录成功", launch(LaunchManager.OTHER));
        assertEquals("MainActivity null", launch(LaunchManager.INIT_DATA));
        assertEquals("LoginActivity null", launch(LaunchManager.SPLASH));
    }

    /** The screen the code starts and the toast shown ("null" when none). */
    private static String launch(int code) {
        // Reset on each call so a toast from an earlier code is not read as this one's.
        ShadowToast.reset();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LaunchManager.INSTANCE.launch(caller, code);
        assertTrue(caller.isFinishing());
        String screen = shadowOf(caller).getNextStartedActivity().getComponent().getClassName();
        // Keeps the text after the last dot, so a name ending in .MainActivity gives MainActivity;
        // when no toast was shown it prints as null.
        return screen.substring(screen.lastIndexOf('.') + 1) + " " + ShadowToast.getTextOfLatestToast();
    }
}
