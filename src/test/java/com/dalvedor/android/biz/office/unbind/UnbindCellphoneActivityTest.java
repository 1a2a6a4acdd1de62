/*
 * Drives the cellphone-unbind screen under Robolectric against a fake backend. A city is picked
 * through the city search screen, then a number is typed and the confirm dialog accepted. The test
 * checks the toasts, the city code header sent and the stored record. setUp starts the backend,
 * resets its database, clears the cached user, signs in and downloads first data, and tearDown
 * closes the screens before stopping the backend.
 */
package com.dalvedor.android.biz.office.unbind;

import static com.dalvedor.android.biz.office.Rows.column;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.mediation.city.CitySearchActivity;
import com.dalvedor.android.biz.widget.SearchView;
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

/** OF-56: a customer user's cellphone unbound from their account on the city's site. */
@RunWith(RobolectricTestRunner.class)
public class UnbindCellphoneActivityTest {
    /**
     * Handle on the fake server, kept so the test can read the requests it received and the
     * records it stores.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        // The cached user is cleared before signing in, so sign-in starts with no cached user.
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static void pickCity(UnbindCellphoneActivity screen, String city) {
        // Tapping the city field starts the city search; pick is the starting intent, which is
        // needed later to deliver the result back to the right request.
        screen.findViewById(R.id.mTvCity).performClick();
        Intent pick = Host.awaitStarted(CitySearchActivity.class);
        CitySearchActivity cities = Host.open(CitySearchActivity.class, pick);
        ((SearchView) cities.findViewById(R.id.mEtSearch)).setText(city);
        RecyclerView found = cities.findViewById(R.id.mRvSearchContent);
        // The results fill in asynchronously after the text is set, so the row is looked up only
        // once the city appears in the column.
        await(() -> column(found, R.id.mTvCity).contains(city));
        // The row's index within the city column is used as its adapter position, so the tap lands
        // on the matching city.
        found.findViewHolderForAdapterPosition(column(found, R.id.mTvCity).indexOf(city)).itemView.performClick();
        await(cities::isFinishing);
        // The search screen's result intent is handed back to the unbind screen by hand, matched
        // to the same pick intent.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
    }

    private static void unbind(UnbindCellphoneActivity screen, String cellphone) {
        ((EditText) screen.findViewById(R.id.mEtCellphone)).setText(cellphone);
        screen.findViewById(R.id.mBtnUnbind).performClick();
        // button1 is the positive button of the newest dialog, so this confirms the unbind.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void cellphoneIsUnboundOnItsCitysSite() {
        UnbindCellphoneActivity screen = Host.open(UnbindCellphoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), UnbindCellphoneActivity.class));
        // With no city picked, unbinding is refused by a toast, which is checked at once without
        // waiting.
        screen.findViewById(R.id.mBtnUnbind).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        pickCity(screen, "重庆");
        unbind(screen, "13700001111");
        await(() -> "该城市下没有此手机号的账号".equals(ShadowToast.getTextOfLatestToast()));

        pickCity(screen, "成都");
        unbind(screen, "13700001111");
        await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 is the second unbind request, made after the second city was picked, and it must
        // carry that city's code in its CityCode header.
        assertEquals("cd", backend.received("Account/UnbindCellphone").get(1).header("CityCode"));
        // The stored record for the number is expected to have an empty Cellphone field after the
        // unbind.
        assertEquals("", backend.store().find("office-misc-accounts", "UnboundCellphone", "13700001111").get("Cellphone").getAsString());
    }
}
