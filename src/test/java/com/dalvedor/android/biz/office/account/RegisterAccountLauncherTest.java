/*
 * Tests the account-registration screen, reached two ways: through the RegisterAccountLauncher
 * router with a prefilled RegisterClue, and by a direct intent where the city is picked through
 * CitySelectorActivity. Each test registers against the fake backend and reads the resulting
 * account back from the store by cellphone, then checks clue links, city keys and the SMS invite.
 * setUp starts the backend, clears the user cache and then signs in, so every test begins from one
 * signed-in user.
 */
package com.dalvedor.android.biz.office.account;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.citydistrict.city.activity.CitySelectorActivity;
import com.dalvedor.android.biz.business.citydistrict.district.model.District;
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.api.model.RegisterClue;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.office.api.router.RegisterAccountLauncher;
import com.dalvedor.android.biz.office.unbind.api.UnbindCellPhoneApiService;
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

import java.util.Collections;
import java.util.UUID;

/** OF-55: a product account registered for a clue through RegisterAccountLauncher, its clue and the SMS invite; from the Office tile in the picked city; a phone that has one. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAccountLauncherTest {
    /**
     * A fixed city key. It is set on the picked city and compared with the stored account's
     * PKCity.
     */
    private static final String CHENGDU = "5c1e7a00-0005-4a6b-9d2e-000000510100";
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // Clearing the cache before signing in leaves no user from an earlier test behind.
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Builds a clue with fixed company, city and user name plus the given id and phone. It
     * launches the clue through the router and returns the RegisterAccountActivity that the router
     * started.
     */
    private static RegisterAccountActivity open(int clueId, String cellphone) {
        RegisterClue clue = new RegisterClue();
        clue.setClueID(clueId);
        clue.setCompany("青羊地产");
        clue.setCity("成都");
        clue.setUserName("周敏");
        clue.setCellphone(cellphone);
        // A bare Activity built by Robolectric serves only as the caller that startActivity needs.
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
        // The clue passed in had id 0, yet the stored account must carry a positive ClueID, so
        // registration has to create a clue when none is given.
        assertEquals(true, account.get("ClueID").getAsInt() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mBtnSendSms).getVisibility());

        screen.findViewById(R.id.mBtnSendSms).performClick();
        await(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The first row of the invite table must name the registered phone.
        assertEquals("13633334444", backend.store().table("office-misc-register-sms").get(0).get("Cellphone").getAsString());
    }

    @Test
    public void fromTheOfficeTileTheCityIsPickedAndTheAccountCanBeUnboundThere() {
        // Opened by a plain intent with no clue, so the fields are typed in and the city is
        // picked.
        RegisterAccountActivity screen = Host.open(RegisterAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterAccountActivity.class));
        ((EditText) screen.findViewById(R.id.mEtCompany)).setText("锦江地产");
        ((EditText) screen.findViewById(R.id.mEtUserName)).setText("何静");
        ((EditText) screen.findViewById(R.id.mEtCellphone)).setText("13633335555");
        screen.findViewById(R.id.mTvCity).performClick();
        Cities chengdu = new Cities();
        chengdu.setCity("成都");
        chengdu.setPKCity(UUID.fromString(CHENGDU));
        District jinjiang = new District();
        jinjiang.setPKDistrict("5c1e7a00-00d0-4a6b-9d2e-000000510104");
        jinjiang.setDistrict("锦江区");
        // receiveResult delivers the picker's reply as if CitySelectorActivity had returned
        // RESULT_OK with a CityDistrict under extraSelectedResult. awaitStarted supplies the
        // intent that the city click launched.
        shadowOf(screen).receiveResult(Host.awaitStarted(CitySelectorActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("extraSelectedResult", new CityDistrict(chengdu, jinjiang)));
        // The picked city and district are shown joined by a space.
        assertEquals("成都 锦江区", text(screen, R.id.mTvCity));

        screen.findViewById(R.id.mBtnRegister).performClick();
        await(() -> text(screen, R.id.mTvResult).equals("注册成功"));
        JsonObject account = backend.store().find("office-misc-accounts", "Cellphone", "13633335555");
        // Both the city key and the district key of the pick must be stored on the account.
        assertEquals(CHENGDU + "/5c1e7a00-00d0-4a6b-9d2e-000000510104", account.get("PKCity").getAsString() + "/" + account.get("PKDistrict").getAsString());
        // OF-56: the account is found on its city's site
        assertTrue(UnbindCellPhoneApiService.Companion.getInstance(screen).unbindCellphone("cd", Collections.singletonMap("Cellphone", "13633335555")).blockingFirst());
    }

    @Test
    public void phoneWithAnAccountMarksTheClueARepeatAndAWrongPhoneIsRefused() {
        RegisterAccountActivity screen = open(55, "13700001111");
        screen.findViewById(R.id.mBtnRegister).performClick();
        // The backend already holds an account for this phone. The screen must therefore show the
        // already-registered result without calling api/Account/Register, and clue 55 is written
        // onto that account as RepeatClueID.
        await(() -> text(screen, R.id.mTvResult).equals("该手机号已注册"));
        assertEquals(0, backend.received("api/Account/Register").size());
        assertEquals(55, backend.store().find("office-misc-accounts", "Cellphone", "13700001111").get("RepeatClueID").getAsInt());

        ((EditText) screen.findViewById(R.id.mEtCellphone)).setText("1370000");
        screen.findViewById(R.id.mBtnRegister).performClick();
        // A 7-digit number fails the phone-format check. The toast is read without waiting, so
        // that check runs synchronously on the click.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }
}
