/*
 * Drives the change-password screen and the change-bound-phone screen against a fake backend. The
 * save helper fills the three password fields, taps the title bar's menu text and returns the
 * latest toast, so each call reports the outcome of one attempt. The success test checks the
 * server store, the user cache and where the passwords travel in the request. The rules test
 * checks that no invalid attempt reaches the server. The phone test follows the SMS-code request
 * into VerifySmsCodeActivity.
 */
package com.dalvedor.android.biz.mine.setting.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.biz.business.login.activity.VerifySmsCodeActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.setting.SettingActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AP-54: changing my password with its rules; AP-55: changing the bound work phone with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = MineHost.signIn(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * The latest toast is global. If a tap showed no toast, this would return the previous
     * attempt's text, so each rule case must raise its own message.
     */
    private static String save(ModifyPasswordActivity screen, String old, String changed, String confirm) {
        ((EditText) screen.findViewById(R.id.mEtOldPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.mEtNewPassword)).setText(changed);
        ((EditText) screen.findViewById(R.id.mEtConfirmPassword)).setText(confirm);
        ((TitleBar) screen.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens the screen through the settings click rather than a direct intent, so the launch from
     * settings is covered as well.
     */
    private ModifyPasswordActivity openFromSettings() {
        SettingActivity settings = Host.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.mTvModifyPassword).performClick();
        return Host.open(ModifyPasswordActivity.class, Host.awaitStarted(ModifyPasswordActivity.class));
    }

    @Test
    public void newPasswordIsSavedOnTheServerAndInTheCache() {
        ModifyPasswordActivity screen = openFromSettings();
        assertEquals("张伟", ((TextView) screen.findViewById(R.id.mTvAccount)).getText().toString());

        save(screen, "Sales@2024", "Better#2025", "Better#2025");
        Host.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change has to reach both the server store and the local user cache, and the
        // screen then finishes.
        assertEquals("Better#2025", backend.store().user(1001).get("Password").getAsString());
        assertEquals("Better#2025", UserCache.getUser(app).getPassword());
        assertTrue(screen.isFinishing());
        // The passwords go in the request body, not in its address.
        assertFalse(backend.received("api/Login/UpdatePassword").get(0).query.contains("Password"));
    }

    @Test
    public void passwordRulesAreCheckedBeforeAnythingIsSent() {
        ModifyPasswordActivity screen = Host.open(ModifyPasswordActivity.class, new Intent(app, ModifyPasswordActivity.class));
        // Each attempt breaks exactly one rule and passes the others, so the returned message
        // shows which check fired. The rules broken are, in order: too short (the screen's own tip
        // string), a wrong old password, new equal to old, a confirmation mismatch, no uppercase
        // letter, and no special character.
        assertEquals(app.getString(R.string.biz_mine_text_modify_password_password_input_tips), save(screen, "Sales@2024", "Short#1", "Short#1"));
        assertEquals("旧密码错误，请重新输入旧密码", save(screen, "Wrong@2024", "Better#2025", "Better#2025"));
        assertEquals("新密码和旧密码相同，请重新输入", save(screen, "Sales@2024", "Sales@2024", "Sales@2024"));
        assertEquals("新密码和确认密码输入不一致，请重新输入", save(screen, "Sales@2024", "Better#2025", "Better#2026"));
        assertEquals("新密码必须包含大小写字母，数字，特殊字符", save(screen, "Sales@2024", "better#2025", "better#2025"));
        assertEquals("新密码必须包含大小写字母，数字，特殊字符", save(screen, "Sales@2024", "Better2025", "Better2025"));
        // Lets any late request arrive before asserting that none reached UpdatePassword.
        Host.settle();
        assertTrue(backend.received("api/Login/UpdatePassword").isEmpty());
    }

    @Test
    public void newWorkPhoneGetsItsCodeAndGoesOnToTheCheck() {
        SettingActivity settings = Host.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.mTvModifyBindworkPhone).performClick();
        ModifyBindCellphoneActivity screen = Host.open(ModifyBindCellphoneActivity.class, Host.awaitStarted(ModifyBindCellphoneActivity.class));
        assertEquals("13800010001", ((TextView) screen.findViewById(R.id.mTvCellphone)).getText().toString());

        // With the new-phone field still empty, the click only warns and does not leave the
        // screen.
        screen.findViewById(R.id.mTvGetSmsCode).performClick();
        assertEquals("请输入绑定手机号！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.mEtNewCellphone)).setText(" 13811112222 ");
        // The number was typed with surrounding spaces, yet the backend must hold a code for the
        // bare number, so the screen is expected to trim the input before sending.
        screen.findViewById(R.id.mTvGetSmsCode).performClick();
        Intent verify = Host.awaitStarted(VerifySmsCodeActivity.class);
        assertEquals("获取验证码成功！", ShadowToast.getTextOfLatestToast());
        // The verification screen must receive verifytype 2. The default of 0 makes a missing
        // extra fail this check.
        assertEquals(2, verify.getIntExtra("verifytype", 0));
        assertTrue(backend.store().smsCode("13811112222") != null);
        assertTrue(screen.isFinishing());
    }
}
