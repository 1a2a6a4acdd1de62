/*
 * Robolectric tests of push token handling for a signed-in user against a fake backend. A token
 * held in PushSetting's pending data before the main screen opens is uploaded to
 * api/Login/UpdateUserToken, and the pending data is then cleared. A token broadcast is stored
 * with the "HUAWEI-" prefix and uploaded once per user. While no user is signed in, the token is
 * kept as pending data instead of being uploaded. tearDown releases the PushInit singleton before
 * closing screens and stopping the backend, so registration made in one test does not carry into
 * the next.
 */
package com.dalvedor.android.biz.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.push.common.PushSetting;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.soft.fanxunren.main.MainActivity;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** AP-60: push registration, started with the main screen's boot task, and the push token's upload. */
@RunWith(RobolectricTestRunner.class)
public class PushInitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = MineHost.signIn(app);
    }

    @After
    public void tearDown() {
        PushInit.Companion.getInstance().release();
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Builds the broadcast that the push code, once PushInit.init has run, turns into an upload;
     * the raw token goes in the "token" extra, and the stored value gains the "HUAWEI-" prefix
     * seen in the asserts.
     */
    private static Intent newToken(String token) {
        return new Intent("com.huawei.push.action.ON_NEW_TOKEN").putExtra("token", token);
    }

    @Test
    public void tokenWaitingFromBeforeSignInIsUploadedWhenTheMainScreenStarts() {
        PushSetting.INSTANCE.setPushData("HUAWEI-waiting");
        Host.open(MainActivity.class, new Intent(app, MainActivity.class));

        Host.await(() -> backend.received("api/Login/UpdateUserToken").size() == 1);
        assertEquals("dalvedorUserID=1001&token=HUAWEI-waiting", backend.received("api/Login/UpdateUserToken").get(0).query);
        // After the upload, the pending token becomes the empty string, while the token itself
        // moves into getPushToken, which is awaited separately because it may be written after the
        // request arrives.
        assertEquals("", PushSetting.INSTANCE.getPushData());
        Host.await(() -> "HUAWEI-waiting".equals(PushSetting.INSTANCE.getPushToken().getToken()));
    }

    @Test
    public void huaweiTokenBroadcastIsUploadedOncePerUserAndKeptWhileSignedOut() {
        // The manufacturer is set before init, and the stored token carries it as its prefix.
        ShadowBuild.setManufacturer("HUAWEI");
        PushInit.Companion.getInstance().init(app);
        app.sendBroadcast(newToken("t1"));
        Host.await(() -> backend.received("api/Login/UpdateUserToken").size() == 1
                && "HUAWEI-t1".equals(PushSetting.INSTANCE.getPushToken().getToken()));
        assertTrue(backend.received("api/Login/UpdateUserToken").get(0).query.endsWith("token=HUAWEI-t1"));

        // The same token again for the same user sends nothing new, so the count stays at 1.
        app.sendBroadcast(newToken("t1"));
        Host.settle();
        assertEquals(1, backend.received("api/Login/UpdateUserToken").size());

        // With the user cleared, a new token is not uploaded but held as pending data, which the
        // first test shows is uploaded when the main screen next starts.
        UserCache.INSTANCE.clear(app);
        app.sendBroadcast(newToken("t2"));
        Host.settle();
        assertEquals(1, backend.received("api/Login/UpdateUserToken").size());
        assertEquals("HUAWEI-t2", PushSetting.INSTANCE.getPushData());
    }
}
