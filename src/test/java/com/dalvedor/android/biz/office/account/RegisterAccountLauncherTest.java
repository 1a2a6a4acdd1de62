package com.dalvedor.android.biz.office.account;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.api.model.RegisterClue;
import com.dalvedor.android.biz.office.api.router.RegisterAccountLauncher;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** OF-55: a product account registered for a clue through RegisterAccountLauncher, its clue and the SMS invite; a phone that has one. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAccountLauncherTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static RegisterAccountActivity open(int clueId, String cellphone) {
        RegisterClue clue = new RegisterClue();
        clue.setClueID(clueId);
        clue.setCompany("青羊地产");
        clue.setCity("成都");
        clue.setUserName("周敏");
        clue.setCellphone(cellphone);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.<RegisterAccountLauncher>navigation(RegisterAccountLauncher.class).startActivity(host, clue);
        return Host.open(RegisterAccountActivity.class, Host.awaitStarted(RegisterAccountActivity.class));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void newCustomerIsRegisteredGetsAClueAndIsInvited() {
        RegisterAccountActivity screen = open(0, "13633334444");
        assertEquals("青羊地产/周敏/成都", text(screen, R.id.mEtCompany) + "/" + text(screen, R.id.mEtUserName) + "/" + text(screen, R.id.mTvCity));

        screen.findViewById(R.id.mBtnRegister).performClick();
        await(() -> text(screen, R.id.mTvResult).equals("注册成功"));
        JsonObject account = backend.store().find("office-misc-accounts", "Cellphone", "13633334444");
        assertEquals("青羊地产/周敏", account.get("Company").getAsString() + "/" + account.get("UserName").getAsString());
        assertEquals(true, account.get("ClueID").getAsInt() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mBtnSendSms).getVisibility());

        screen.findViewById(R.id.mBtnSendSms).performClick();
        await(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13633334444", backend.store().table("office-misc-register-sms").get(0).get("Cellphone").getAsString());
    }

    @Test
    public void phoneWithAnAccountMarksTheClueARepeatAndAWrongPhoneIsRefused() {
        RegisterAccountActivity screen = open(55, "13700001111");
        screen.findViewById(R.id.mBtnRegister).performClick();
        await(() -> text(screen, R.id.mTvResult).equals("该手机号已注册"));
        assertEquals(0, backend.received("api/Account/Register").size());
        assertEquals(55, backend.store().find("office-misc-accounts", "Cellphone", "13700001111").get("RepeatClueID").getAsInt());

        ((EditText) screen.findViewById(R.id.mEtCellphone)).setText("1370000");
        screen.findViewById(R.id.mBtnRegister).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }
}
