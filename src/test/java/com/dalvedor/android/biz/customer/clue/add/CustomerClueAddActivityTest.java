/*
 * Robolectric tests that drive the clue-adding screen through its views, then check its toasts,
 * whether it finishes, and the rows the backend's store holds. Each test clears the user cache,
 * signs in and only then opens the screen. tearDown undoes this by closing screens before it stops
 * the backend. The city selector is never run: pickBeijing takes the screen's pending request and
 * answers it with a CityDistrict result. A phone that already has a clue ends in an alert, and its
 * company goes into that clue's dynamics.
 */
package com.dalvedor.android.biz.customer.clue.add;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.biz.business.citydistrict.city.activity.CitySelectorActivity;
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CU-05: adding a clue (city required, phone checked), and the phone of an existing clue going to its dynamics. */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueAddActivityTest {
    private FakeBackend backend;
    private CustomerClueAddActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // The cache is cleared before signing in, so only this test's sign-in is stored.
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        // The screen opens last, with the backend running and a user signed in.
        screen = Host.open(CustomerClueAddActivity.class, new Intent(app, CustomerClueAddActivity.class));
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /** Taps the city and answers as the city selector does with 北京. */
    private void pickBeijing() {
        screen.findViewById(R.id.mTvCity).performClick();
        // Taking the request off the queue gives the exact intent that receiveResult must answer
        // below.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CitySelectorActivity.class.getName(), asked.getComponent().getClassName());
        // Of this city's fields, only its name is checked later: on the city label and in the
        // saved clue.
        Cities beijing = new Cities("北京", 110100, "beijing", "bj", UUID.fromString("5c1e7a00-0001-4a6b-9d2e-000000110100"), "bj.dalvedor.com", 0);
        // The screen reads the chosen city from this extra; the CityDistrict's second argument is
        // left null.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("extraSelectedResult", new CityDistrict(beijing, null)));
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void save() {
        // Saving is a tap on the title bar's menu text, not on a button.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
    }

    @Test
    public void addingAClueStoresItAsMine() {
        pickBeijing();
        assertEquals("北京", ((TextView) screen.findViewById(R.id.mTvCity)).getText().toString());
        type(R.id.mEtCellphone, "13912345678");
        type(R.id.mEtContact, "林涛");
        type(R.id.mEtCompany, "林涛地产");
        type(R.id.mEtDescription, "展会上认识");
        save();
        // The save goes through the backend asynchronously, so the test waits for the success
        // toast before it checks that the screen finished.
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        List<JsonObject> added = backend.store().where("customer-clue-clues", "cellphone", "13912345678");
        assertEquals(1, added.size());
        // Four stored fields are joined with slashes so one assertion compares company, city,
        // clueSource and the first clueBelongs entry's belongID.
        assertEquals("林涛地产/北京/8/1001", added.get(0).get("company").getAsString() + "/" + added.get(0).get("city").getAsString() + "/"
                + added.get(0).get("clueSource").getAsInt() + "/" + added.get(0).getAsJsonArray("clueBelongs").get(0).getAsJsonObject().get("belongID").getAsInt());
    }

    @Test
    public void cityAndAValidPhoneAreRequiredAndAKnownPhoneGoesToTheClueDynamics() {
        // Checks run in order: city first, then a missing phone, then its format; each failing
        // save shows only a toast.
        save();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        pickBeijing();
        save();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        // Four digits fail the format check that both 11-digit numbers in these tests pass.
        type(R.id.mEtCellphone, "1234");
        save();
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
        // None of the three rejected saves reached the add endpoint.
        assertTrue(backend.received("api/CustomerClue/AddClue").isEmpty());

        type(R.id.mEtCellphone, "13700030001");
        type(R.id.mEtCompany, "锦城新店");
        save();
        // The alert shows only after the backend answers, so the test polls until it is a visible
        // AlertDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("线索已存在"));
        boolean noted = false;
        // The test scans clue 5001's dynamics for an "other" entry whose content names the typed
        // company; the OR-assign keeps a match once one is found.
        for (JsonObject d : backend.store().where("customer-clue-dynamics", "clueID", 5001)) {
            noted |= d.get("kind").getAsString().equals("other") && d.get("content").getAsString().contains("锦城新店");
        }
        assertTrue(noted);
        // After the save, the store holds two clues with this phone.
        assertEquals(2, backend.store().where("customer-clue-clues", "cellphone", "13700030001").size());
    }
}
