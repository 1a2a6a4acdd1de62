/*
 * Exercises screens for developers and recovery. With HTTP test mode on, the settings show a debug
 * entry that leads to DebugActivity and from there to a business-log list filled from the fake
 * backend. The recovery tools screen uploads device info to the backend. Each next screen is
 * opened by Host.open on the intent that Host.awaitStarted captured, so the chain follows the real
 * clicks rather than direct intents.
 */
package com.dalvedor.android.biz.mine.setting.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.HttpTestSetting;
import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.setting.SettingActivity;
import com.dalvedor.android.biz.mine.setting.log.BusinessLogActivity;
import com.dalvedor.android.biz.mine.setting.recover.RecoverToolsActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AP-57: the developer tools of test accounts; AP-58: the recovery tools behind the settings' 5 s press. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = MineHost.signIn(app);
        Host.downloadFirstData(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void testAccountsReachTheDebugToolsAndTheColleaguesBusinessLog() {
        // Test mode has to be on before SettingActivity opens, because the debug row is checked as
        // shown right after opening. Without it, the settings test expects that row to be hidden.
        HttpTestSetting.INSTANCE.setHttpTestEnabled(true);
        SettingActivity settings = Host.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        assertTrue(settings.findViewById(R.id.mTvDebug).isShown());
        settings.findViewById(R.id.mTvDebug).performClick();
        // awaitStarted returns the intent the click launched, and Host.open creates the activity
        // from that intent.
        DebugActivity debug = Host.open(DebugActivity.class, Host.awaitStarted(DebugActivity.class));

        debug.findViewById(R.id.mTvSentryTest).performClick();
        assertEquals("测试成功", ShadowToast.getTextOfLatestToast());

        debug.findViewById(R.id.mTvBusinessLog).performClick();
        BusinessLogActivity log = Host.open(BusinessLogActivity.class, Host.awaitStarted(BusinessLogActivity.class));
        RecyclerView rows = log.findViewById(R.id.mRvBusinessLog);
        // Waits until all three rows have loaded and the first is bound to a view holder, so the
        // holder lookups below are not null.
        Host.await(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(0) != null);
        TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvUserName);
        TextView tape = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvTapeStatus);
        assertEquals("张伟", name.getText().toString());
        assertEquals("开", tape.getText().toString());
        // Row 0 and row 1 carry opposite recording states, so both labels of the status column are
        // checked.
        assertEquals("关", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvTapeStatus)).getText().toString());
    }

    @Test
    public void recoveryToolsUploadTheDeviceLog() {
        RecoverToolsActivity tools = Host.open(RecoverToolsActivity.class, new Intent(app, RecoverToolsActivity.class));
        // Cleared after the screen opens, so the count of one below covers only the upload
        // button's request and none made by sign-in or by opening the screen.
        backend.clearReceived();
        tools.findViewById(R.id.mTvUploadLog).performClick();
        Host.await(() -> "上传日志成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.received("api/Login/UpdateDeviceInfo").size());
        // A stored device record for user 1001 shows the upload was applied by the backend, not
        // only received.
        assertTrue(backend.store().deviceInfo(1001) != null);
    }
}
