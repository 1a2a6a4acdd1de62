/*
 * Tests LoginActivity's submit path against the fake backend. It covers the empty-field checks, a
 * refused password, and a successful login whose next screen depends on whether the server already
 * knows this device for the account. Screens from openLogin are kept in a list so tearDown
 * destroys each one. The user cache is cleared before each test so no earlier session carries
 * over. The second test also calls LoginViewImpl.showError directly to check that a
 * phone-verification error opens the binding screen.
 */
package com.dalvedor.android.biz.business.login.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.dalvedor.android.R;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.login.view.LoginViewImpl;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.soft.fanxunren.main.MainActivity;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;
import static com.dalvedor.test.Host.awaitNext;

/** AP-04: signing in on LoginActivity against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Every controller built by openLogin, kept for tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private FakeBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        context = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(context);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        Host.stopBackend();
    }

    private LoginActivity openLogin() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void loginChecksInputsRefusesWrongPasswordAndCachesTheUser() throws Exception {
        LoginActivity login = openLogin();
        EditText account = login.findViewById(R.id.et_user_name);
        EditText password = login.findViewById(R.id.et_password);
        Button submit = login.findViewById(R.id.btn_login);

        // The account is checked before the password, and each failed check only toasts.
        submit.performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        account.setText(Host.ACCOUNT);
        submit.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        password.setText("wrong");
        submit.performClick();
        // Waiting for the submit button to be enabled again means the server's refusal has been
        // handled before the toast is read.
        await(submit::isEnabled);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login caches no user, so the user ID reads 0 and no screen is started.
        assertEquals(0, UserCache.getUserID(context));
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText(Host.PASSWORD);
        submit.performClick();
        Intent next = awaitNext();
        // A device the server has not seen with this account: the work phone is verified first.
        assertEquals(BindCellphoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请验证手机号！", ShadowToast.getTextOfLatestToast());
        User cached = UserCache.getUser(context);
        // The cached user takes its ID, name and API token from the server's user record.
        assertEquals(1001, cached.getDalvedorUserID());
        assertEquals(Host.ACCOUNT, cached.getUserName());
        assertEquals(backend.store().user(1001).get("ApiToken").getAsString(), cached.getApiToken());
        // The successful login also leaves the app-wide organization ID at 11 for this account.
        assertEquals(11, AppSettings.getOrganizationId());
        // Index 1 is the second GetLoginInfo request, the one with the correct password; it sends
        // the device ID stored in preferences.
        assertEquals(PreferenceUtils.getString(context, "deviceId", ""),
                backend.received("api/Login/GetLoginInfo").get(1).param("deviceId"));
        // The password goes in the request body, not in its address.
        assertFalse(backend.received("api/Login/GetLoginInfo").get(1).query.contains("password"));
    }

    @Test
    public void knownDeviceGoesOnWithoutPhoneCheckAndPhoneVerificationErrorOpensBinding() throws Exception {
        // Storing the same device ID on the phone and as the user's last login device makes the
        // login go straight to MainActivity.
        PreferenceUtils.putString(context, "deviceId", "device-1");
        backend.store().user(1001).addProperty("LastLoginDeviceId", "device-1");
        AppSettings.setInstallTime("2024-05-06 09:00:00");
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(Host.ACCOUNT);
        ((EditText) login.findViewById(R.id.et_password)).setText(Host.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("请验证手机号！"));

        LoginActivity again = openLogin();
        // showError is fed an ApiException with this message directly, with no request, to check
        // that it routes to BindCellphoneActivity and shows the message.
        new LoginViewImpl(again).showError(new ApiException("该账号需要手机验证"));
        assertEquals(BindCellphoneActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("该账号需要手机验证", ShadowToast.getTextOfLatestToast());
    }
}
