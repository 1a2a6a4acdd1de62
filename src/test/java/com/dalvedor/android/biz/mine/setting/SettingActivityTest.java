/*
 * Drives the settings screen under Robolectric against a fake backend. setUp signs a user in,
 * downloads the first data and opens SettingActivity. Each test then clicks a view and checks the
 * UI, the requests the backend received and its stored user record. Where an outcome can arrive
 * later, the tests poll with Host.await instead of asserting at once. tearDown closes the screens
 * and stops the backend, so no screen or server state carries into the next test.
 */
package com.dalvedor.android.biz.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.dalvedor.android.biz.business.login.activity.LoginActivity;
import com.dalvedor.android.biz.business.login.event.VerifyTypeTwoEvent;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** AP-53: the settings: call mode, team switch, address-book sync, recording upload time, bound phone and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeBackend backend;
    private SettingActivity screen;

    @Before
    public void setUp() throws Exception {
        // Signing in comes first: it returns the backend handle whose received requests and store
        // the tests inspect, and it puts a user in place before the screen is opened.
        backend = MineHost.signIn(app);
        Host.downloadFirstData(app);
        screen = Host.open(SettingActivity.class, new Intent(app, SettingActivity.class));
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Reads a view of the open screen as text. The cast throws if the id names something other
     * than a TextView.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the dialog shown most recently by any code, cast so its buttons and message can be
     * reached. It is null if no dialog has been shown yet.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void callModeSwitchIsSavedOnTheServer() {
        assertEquals("13800010001", text(R.id.mTvModifyBindworkPhone));
        // The team-switch row is polled because it may not be shown the moment the screen opens.
        // The debug entry stays hidden here because HTTP test mode is not switched on.
        Host.await(() -> screen.findViewById(R.id.mTvTeamSwitch).isShown());
        assertFalse(screen.findViewById(R.id.mTvDebug).isShown());

        screen.findViewById(R.id.mSwitchCallmodeView).performClick();
        Host.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = backend.received("api/Mine/SetVirtualPhoneCallMode").get(0).body;
        // The body is checked as raw text for mode 2 and a fixed identifier. Passing body as the
        // assertion message prints it when the check fails.
        assertTrue(body, body.contains("\"CallMode\":2") && body.contains("b2d4e6f8-1001-4c3a-8e2f-0a1b2c3d4e01"));
        assertEquals(2, backend.store().user(1001).get("virtualPhoneCallmode").getAsInt());
    }

    @Test
    public void logoutAfterConfirmingOpensTheLoginScreen() {
        screen.findViewById(R.id.mTvLogout).performClick();
        assertEquals("确认退出登录？", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // Logout asks for confirmation first, and only the positive button goes on to log out.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Host.awaitStarted(LoginActivity.class);
        assertTrue(screen.isFinishing());
        // A zero organization id shows that logging out cleared the stored organization.
        assertEquals(0, AppSettings.getOrganizationId());
    }

    @Test
    public void cancelledAddressBookSyncPutsTheSwitchBack() {
        SwitchCompat sync = screen.findViewById(R.id.mSwitchAddressBookSync);
        sync.performClick();
        assertEquals("同步公司全部联系人到本地通讯录？", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // Cancelling the prompt has to undo the click's toggle. Host.settle runs before the checks
        // so that any work the cancel queued can finish.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertFalse(sync.isChecked());
        assertFalse(AppSettings.isAddressBookSyncEnabled());
    }

    @Test
    public void resetCallTimeMovesTheUploadStartAWeekBack() {
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.mTvResetCallTime).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("开始上传录音，开始时间"));
        long start = DateUtils.parseTime(toast.substring("开始上传录音，开始时间".length()));
        // 7 * 24 * 3600_000L is 604,800,000 ms, one week, computed in long arithmetic. If before
        // were 1,000,000,000,000, start would have to lie within 60,000 ms of 999,395,200,000.
        // That margin covers the time between reading the clock and the click, and any precision
        // lost in the printed time.
        assertTrue(toast, Math.abs(before - 7 * 24 * 3600_000L - start) < 60_000L);
    }

    @Test
    public void changedWorkPhoneIsShownAndBoundOnTheServer() {
        User user = UserCache.getUser(app);
        user.setBindWorkPhone("13811112222");
        UserCache.update(app, user);
        // The new phone goes into the user cache first, then the event is posted. The screen is
        // expected to react to it by showing the cached phone and binding it on the server.
        EventBusUtils.post(new VerifyTypeTwoEvent());

        assertEquals("13811112222", text(R.id.mTvModifyBindworkPhone));
        // Polled because the server side is updated after the screen shows the number.
        Host.await(() -> backend.store().user(1001).get("BindWorkPhone").getAsString().equals("13811112222"));
    }
}
