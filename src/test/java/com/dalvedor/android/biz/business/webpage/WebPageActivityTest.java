/*
 * Starts WebPageActivity from the application with a title and an address, builds it from the
 * captured intent, and reads the last URL its WebView loaded. It checks that an empty
 * pkDalvedorUser parameter gets the signed-in user's key and that other addresses load unchanged.
 * It also checks that a null address loads as an empty string and that a key updated in UserCache
 * is used by the next page.
 */
package com.dalvedor.android.biz.business.webpage;

import android.app.Application;
import android.webkit.WebView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rule the web pages (AP-12) rest on: UrlConfig.intercept fills in the signed-in user's key. */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    private User user;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        user = Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    private static String loaded(String url) {
        Application app = RuntimeEnvironment.getApplication();
        WebPageActivity.start(app, "页面", url);
        // Built from the intent start fired, so the title and address extras reach the screen.
        ActivityController<WebPageActivity> page = Robolectric.buildActivity(WebPageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The WebView shadow records the last URL passed to loadUrl.
        String loaded = shadowOf((WebView) page.get().findViewById(R.id.mWebView)).getLastLoadedUrl();
        // Destroyed at once, so each call builds a new activity.
        page.pause().stop().destroy();
        return loaded;
    }

    @Test
    public void addressGetsTheSignedInUserKey() {
        String base = "http://127.0.0.1:18080/web/report?pkDalvedorUser=";
        // base ends with an empty key value; the user's key is placed there, ahead of &day=1.
        assertEquals(base + user.getPkDalvedorUser() + "&day=1", loaded(base + "&day=1"));
        assertEquals("http://127.0.0.1:18080/web/help", loaded("http://127.0.0.1:18080/web/help"));
        // A null address loads as the empty string.
        assertEquals("", loaded(null));

        user.setPkDalvedorUser("b2d4e6f8-1002-4c3a-8e2f-0a1b2c3d4e02"); // another user signs in, same process
        // The next page uses the updated key, so the key is read at load time and not kept from
        // the first page.
        UserCache.update(RuntimeEnvironment.getApplication(), user);
        assertEquals(base + "b2d4e6f8-1002-4c3a-8e2f-0a1b2c3d4e02&day=1", loaded(base + "&day=1"));
    }
}
