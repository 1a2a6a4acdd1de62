package com.dalvedor.android.biz.email.write;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.api.router.WriteEmailLauncher;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AP-39: writing a mail to a colleague, as the colleague card starts it (WriteEmailLauncher.launch), and sending it. */
@RunWith(RobolectricTestRunner.class)
public class WriteEmailLauncherTest {
    private FakeBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Context app = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        Host.downloadFirstData(app);
        context = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private WriteEmailActivity open() {
        Launcher.navigation(WriteEmailLauncher.class).launch(context, "李娜");
        return Host.open(WriteEmailActivity.class, Host.awaitStarted(WriteEmailActivity.class));
    }

    @Test
    public void sendsTheMailToTheColleague() {
        WriteEmailActivity screen = open();
        assertEquals("李娜", ((TextView) screen.findViewById(R.id.tv_write_addressee_choose)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_write_theme)).setText("六月计划");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = JsonParser.parseString(backend.received("api/InternalOffice/SendEmail_v1").get(0).body).getAsJsonObject();
        assertEquals("1002", sent.get("toDalvedorUserID").getAsString());
        assertEquals("六月计划", sent.get("messageTitle").getAsString());
        assertEquals(1, backend.store().where("email-messages", "MessageTitle", "六月计划").size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSubjectIsRequired() {
        WriteEmailActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_write_theme)).setText("   ");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.settle();
        assertEquals("请填写主题", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.received("api/InternalOffice/SendEmail_v1").size());
    }
}
