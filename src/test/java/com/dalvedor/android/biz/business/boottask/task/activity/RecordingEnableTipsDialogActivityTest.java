/*
 * Opens RecordingEnableTipsDialogActivity with the fake backend running and a signed-in user, then
 * follows both of its buttons. The how-to button leads to WebPageActivity, whose loaded URL is
 * fetched over HTTP to check that the page is really served. The settings button starts the dialer
 * and closes the tips screen.
 */
package com.dalvedor.android.biz.business.boottask.task.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.webpage.WebPageActivity;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AP-12: the call-recording tips, its wiki page on the server replacement and the dialer. */
@RunWith(RobolectricTestRunner.class)
public class RecordingEnableTipsDialogActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    @Test
    public void howToEnableOpensTheWikiPageAndSettingsOpensTheDialer() throws Exception {
        // Starts from disabled, so the check after setup shows that opening the tips screen sets
        // the flag.
        AppSettings.setRecordingEnable(false);
        RecordingEnableTipsDialogActivity tips = Robolectric.buildActivity(RecordingEnableTipsDialogActivity.class).setup().get();
        assertTrue(AppSettings.isRecordingEnable());

        tips.findViewById(R.id.mTvHowOpen).performClick();
        Intent page = shadowOf(tips).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<WebPageActivity> web = Robolectric.buildActivity(WebPageActivity.class, page).setup();
        assertEquals("通话录音开启设置", ((TitleBar) web.get().findViewById(R.id.mTitleBar)).getTitleText());
        // Robolectric's WebView does not fetch pages, so the last requested URL is fetched
        // directly instead.
        String url = shadowOf((WebView) web.get().findViewById(R.id.mWebView)).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A real request to the fake server, which must answer 200 with HTML containing the page
        // heading.
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        assertTrue(read(connection.getInputStream()).contains("<h1>通话录音开启设置</h1>"));
        // Ends the web screen's lifecycle before returning to the tips screen.
        web.pause().stop().destroy();

        tips.findViewById(R.id.mTvSetting).performClick();
        Intent dial = shadowOf(tips).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // A dial intent with an empty tel: number opens the dialer with no number filled in.
        assertEquals("tel:", dial.getDataString());
        assertTrue(tips.isFinishing());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies until read returns -1 at the end of the stream, writing only the n bytes actually
        // read each time.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        // Decoded as UTF-8 so the heading text compares correctly.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
