/*
 * Covers phone binding after login. LoginActivity sends the user to BindCellphoneActivity, which
 * requests an SMS code and opens VerifySmsCodeActivity. There, entering the code the fake backend
 * stored binds the phone and resubmits the login. A second test opens the verify screen directly
 * and checks a short code, a wrong code and the resend countdown. Host.open builds each screen and
 * closeScreens tears them down; the backend's store both supplies the sent code and shows the
 * bound phone afterwards.
 */
package com.dalvedor.android.biz.business.login.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.service.initdata.InitDataActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;
import com.dalvedor.android.biz.widget.widget.VerificationView;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;
import static com.dalvedor.test.Host.open;
import static com.dalvedor.test.Host.closeScreens;

/** AP-05: binding the work phone with an SMS code after login, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BindCellphoneActivityTest {
    /**
     * Number to bind; it differs from the account's existing work phone, 13800010001, so the
     * change is visible.
     */
    private static final String NEW_PHONE = "13800010009";
    private FakeBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        context = RuntimeEnvironment.getApplication();
        // No sign-in here: the first test signs in through the login screen, the second calls
        // Host.signIn itself.
        UserCache.INSTANCE.clear(context);
    }

    @After
    public void tearDown() {
        closeScreens();
        Host.stopBackend();
    }

    /**
     * Clears the verification boxes, then writes the code one character per child EditText,
     * character i into child i.
     */
    private static void typeCode(VerifySmsCodeActivity verify, String code) {
        VerificationView boxes = verify.findViewById(R.id.verificationViewCode);
        boxes.clear();
        for (int i = 0; i < code.length(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
    }

    @Test
    public void smsCodeBindsTheWorkPhoneAndLoginCompletes() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(Host.ACCOUNT);
        ((EditText) login.findViewById(R.id.et_password)).setText(Host.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // A one-element array lets each await lambda store the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);

        BindCellphoneActivity bind = open(BindCellphoneActivity.class, next[0]);
        EditText phone = bind.findViewById(R.id.mEtBindCellphone);
        assertEquals("13800010001", phone.getText().toString());
        phone.setText(NEW_PHONE);
        bind.findViewById(R.id.mTvGetSmsCode).performClick();
        await(() -> (next[0] = shadowOf(bind).getNextStartedActivity()) != null);
        assertEquals("获取验证码成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(VerifySmsCodeActivity.class.getName(), next[0].getComponent().getClassName());

        VerifySmsCodeActivity verify = open(VerifySmsCodeActivity.class, next[0]);
        assertEquals(NEW_PHONE, ((TextView) verify.findViewById(R.id.etCellphone)).getText().toString());
        // The code is taken from the backend's store, standing in for the one the SMS would carry.
        typeCode(verify, backend.store().smsCode(NEW_PHONE));
        verify.findViewById(R.id.btn_ok).performClick();
        // The next start is recorded on the login screen rather than the verify screen, because
        // the login is resubmitted there.
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertTrue(ShadowToast.showedToast("验证成功！"));
        assertTrue(verify.isFinishing());

        ReceivedRequest bound = backend.received("api/Login/UpdateBindWorkPhone").get(0);
        assertEquals(NEW_PHONE, bound.param("workPhone"));
        // The bind request carries the same device ID that is kept in preferences and sent with
        // the login.
        assertEquals(PreferenceUtils.getString(context, "deviceId", ""), bound.param("lastLoginDeviceId"));
        assertEquals(NEW_PHONE, backend.store().user(1001).get("BindWorkPhone").getAsString());
        // The login is submitted again and, the device now known, goes on (first start: the first-data screen).
        assertEquals(2, backend.received("api/Login/GetLoginInfo").size());
        assertEquals(InitDataActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(NEW_PHONE, UserCache.getUser(context).getBindWorkPhone());
    }

    @Test
    public void codeMustHaveSixDigitsAndMatchTheOneSent() throws Exception {
        Host.signIn(context);
        // Signing in and seeding a sent code lets the verify screen open straight from
        // createIntent, skipping the login path.
        backend.store().sendSmsCode(NEW_PHONE, 2);
        VerifySmsCodeActivity verify = open(VerifySmsCodeActivity.class,
                VerifySmsCodeActivity.Companion.createIntent(context, NEW_PHONE, 1));
        TextView resend = verify.findViewById(R.id.btn_get_verifycode);
        // The countdown may already have ticked once, so either 60 or 59 seconds is accepted.
        assertTrue(resend.getText().toString().matches("(60|59)s后重新获取"));
        Button ok = verify.findViewById(R.id.btn_ok);

        // A five-character code is refused with a toast.
        typeCode(verify, "12345");
        ok.performClick();
        assertEquals("请输入正确的验证码!", ShadowToast.getTextOfLatestToast());

        String code = backend.store().smsCode(NEW_PHONE);
        // Chooses a six-digit code that is sure to differ from the stored one.
        typeCode(verify, code.equals("000000") ? "111111" : "000000");
        ok.performClick();
        // The button is enabled again once the server's answer is handled, so waiting on it orders
        // the toast check after the response.
        await(ok::isEnabled);
        assertEquals("验证失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        // A failed verification leaves the cached bound phone unchanged.
        assertEquals("13800010001", UserCache.getUser(context).getBindWorkPhone());

        // Advancing the looper clock past 60 seconds ends the countdown and restores the resend
        // label.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("再次获取验证码", resend.getText().toString());
    }
}
