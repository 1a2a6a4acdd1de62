package com.dalvedor.android.biz.common.permission;

import android.app.Application;

import com.dalvedor.android.biz.business.login.contract.LoginModel;
import com.dalvedor.android.biz.business.webpage.UrlConfig;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalvedor.test.Host.downloadFirstData;

/**
 * AP-62: the session after sign-in and the first-data download, and the department permissions
 * worked out from the seeded organisations (1 销售一部 > 11 销售一组, 2 电销部 > 21 电销一组, 3 人事部).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.resetDatabase();
        PermissionCache.INSTANCE.clear();
        Host.startBackend();
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    /** Signs in the way LoginPresenterImpl does: the login call, then the model keeps the user. */
    private static User signIn(String account) {
        LoginModel model = new LoginModel();
        User user = model.getLoginInfo(account, Host.PASSWORD, "test-device").blockingFirst();
        model.setUser(user);
        return user;
    }

    private static String flags() {
        PermissionCache p = PermissionCache.INSTANCE;
        return "market=" + p.isMarketDepartment2() + " telesales=" + p.isTelesalesDepartment2()
                + " micro=" + p.isMicroStationDepartment() + " hr=" + p.isHR2() + " test=" + p.isTestTeam2()
                + " ka=" + p.isKADepartment2() + " business=" + p.isBusinessDepartment2()
                + " sync=" + p.isSyncClientAndUploadCallLog() + " type=" + p.getBusinessType2()
                + " manager=" + p.isManager2();
    }

    @Test
    public void signInAndDownloadSetSessionAndPermissions() {
        signIn(Host.ACCOUNT);
        downloadFirstData(app);

        assertEquals(1001, UserCache.getUserID(app));
        assertEquals(11, AppSettings.getOrganizationId());
        assertEquals(2101, AppSettings.getDalvedorUserOrganizationId());
        assertFalse(AppSettings.getContactLastTime().isEmpty());
        assertFalse(AppSettings.getSoftwareLastTime().isEmpty());
        // 销售一组 sits under 销售一部 (the first business department); 1001 manages both.
        assertEquals("market=false telesales=false micro=false hr=false test=false ka=false business=true"
                + " sync=true type=2 manager=true", flags());

        assertEquals("https://h5.example/card?pkDalvedorUser=b2d4e6f8-1001-4c3a-8e2f-0a1b2c3d4e01&x=1",
                UrlConfig.INSTANCE.intercept("https://h5.example/card?pkDalvedorUser=&x=1"));
        assertEquals("https://h5.example/a", UrlConfig.INSTANCE.intercept("https://h5.example/a"));
    }

    @Test
    public void teamSwitchSignInAgainAndOtherDepartments() {
        signIn(Host.ACCOUNT);
        downloadFirstData(app);

        // Team switch as RoleSwitchActivity stores it: 电销一组 under 电销部.
        AppSettings.setDalvedorUserOrganizationId(2104);
        AppSettings.setOrganizationId(21);
        PermissionHelper.INSTANCE.init();
        assertEquals("market=false telesales=true micro=false hr=false test=false ka=false business=true"
                + " sync=true type=2 manager=true", flags());

        // The same user signing in again keeps the chosen team; another user gets their own.
        signIn(Host.ACCOUNT);
        assertEquals(21, AppSettings.getOrganizationId());
        assertTrue(PermissionCache.INSTANCE.isTelesalesDepartment2());
        signIn("lina");
        assertEquals(11, AppSettings.getOrganizationId());
        assertEquals(2102, AppSettings.getDalvedorUserOrganizationId());
        // Vice-manager of 销售一组.
        assertEquals("market=false telesales=false micro=false hr=false test=false ka=false business=true"
                + " sync=true type=2 manager=true", flags());

        // A member of 人事部 who manages nothing: HR only, not a business department.
        User member = new User();
        member.setDalvedorUserID(1005);
        UserCache.update(app, member);
        AppSettings.setOrganizationId(3);
        PermissionHelper.INSTANCE.init();
        assertEquals("market=false telesales=false micro=false hr=true test=false ka=false business=false"
                + " sync=false type=-1 manager=false", flags());
    }
}
