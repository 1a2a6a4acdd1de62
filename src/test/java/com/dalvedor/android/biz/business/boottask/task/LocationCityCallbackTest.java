/*
 * Checks the boot task that compares the phone's located city with the user's saved city and, when
 * they differ, switches the city and team districts. The located city comes from a system property
 * set in setup and cleared in teardown. Setup also downloads first data, records install and
 * cache-clear times, and registers this test on the event bus to collect the names from
 * CityChangedEvent. With a saved city, a confirmation dialog comes before the switch. Without one,
 * the switch starts with no dialog, and when the server cannot supply the city, the district
 * request is retried on growing delays before a failure toast.
 */
package com.dalvedor.android.biz.business.boottask.task;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.boottask.task.activity.LocationResultDialogActivity;
import com.dalvedor.android.biz.business.service.teamdistrict.TeamDistrictService;
import com.dalvedor.android.biz.business.service.teamdistrict.event.CityChangedEvent;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.model.TeamDistrict;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.soft.fanxunren.main.MainActivity;
import com.dalvedor.test.Host;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;
import static com.dalvedor.test.Host.open;
import static com.dalvedor.test.Host.closeScreens;
import static com.dalvedor.test.Host.settle;
import static com.dalvedor.test.Host.nextStarted;
import static com.dalvedor.test.Host.awaitStarted;
import static com.dalvedor.test.Host.runStarted;
import static com.dalvedor.test.Host.downloadFirstData;

/** AP-08: the main screen's boot task finds the phone in another city and switches the user's city and team districts. */
@RunWith(RobolectricTestRunner.class)
public class LocationCityCallbackTest {
    /**
     * District request path; the tests check its cityCode parameter and how many times it was
     * called.
     */
    private static final String DISTRICTS = "api/District/GetDistrictsByPKCity";
    /**
     * Key expected as the saved city key after the switch and on every stored district.
     */
    private static final String BEIJING = "5c1e7a00-0001-4a6b-9d2e-000000110100";

    private FakeBackend backend;
    private Application app;
    /**
     * Names from each CityChangedEvent, in order, used to count how many switches were announced.
     */
    private final List<String> cityChanges = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        app = RuntimeEnvironment.getApplication();
        Host.resetDatabase();
        PermissionCache.INSTANCE.clear();
        User user = Host.signIn(app);
        // Copies the signed-in user's organization ids into the settings before the first-data
        // download.
        AppSettings.setOrganizationId(user.getOrganizationID());
        AppSettings.setDalvedorUserOrganizationId(user.getDalvedorUserOrganizationID());
        downloadFirstData(app);
        // Base data just downloaded and caches just cleaned: the boot task does neither again.
        AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
        AppSettings.INSTANCE.setClearCacheTime(DateUtils.getCurrentTime());
        // Fixes the located city for the boot task; in both tests it differs from the saved city.
        System.setProperty("dalvedor.location.city", "北京市");
        // Registering lets onCityChanged receive events, and teardown unregisters so later tests
        // do not call into this instance.
        EventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        closeScreens();
        EventBusUtils.unregister(this);
        System.clearProperty("dalvedor.location.city");
        Host.stopBackend();
    }

    @Subscribe
    public void onCityChanged(CityChangedEvent event) {
        cityChanges.add(event.getCityName());
    }

    @Test
    public void locatedInAnotherCityConfirmSwitchesCityAndDistricts() {
        // A saved city that differs from the located one leads to the confirmation dialog.
        AppSettings.setCityName("上海");
        AppSettings.setPkCity("5c1e7a00-0002-4a6b-9d2e-000000310100");
        open(MainActivity.class, null);

        Intent dialogIntent = awaitStarted(LocationResultDialogActivity.class);
        LocationResultDialogActivity dialog = open(LocationResultDialogActivity.class, dialogIntent);
        // The dialog shows the shorter name, not the property's value as set, and the same name is
        // saved later.
        assertEquals("北京", ((TextView) dialog.findViewById(R.id.mTvLocationCity)).getText().toString());
        dialog.findViewById(R.id.mTvOK).performClick();
        // Confirming starts the team district service, which runStarted then executes.
        await(() -> runStarted(TeamDistrictService.class) != null);

        await(() -> "北京".equals(AppSettings.getCityName()));
        assertEquals(BEIJING, AppSettings.getPkCity());
        assertEquals("切换城市成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cityChanges.size());
        assertEquals("北京", cityChanges.get(0));
        ReceivedRequest sent = backend.received(DISTRICTS).get(0);
        // Districts are requested by a city code rather than by the city key.
        assertEquals("bj", sent.param("cityCode"));
        List<TeamDistrict> stored = DaoManager.getInstance().getDaoSession().getTeamDistrictDao().loadAll();
        // The stored districts match the store's count for that city, and each one carries the
        // city's key.
        assertEquals(backend.store().where("districts", "PKCity", BEIJING).size(), stored.size());
        for (TeamDistrict d : stored) assertEquals(BEIJING, d.getPKCity());
    }

    @Test
    public void withoutLocalCitySwitchesSilentlyAndGivesUpAfterThreeRetries() {
        // The server cannot give Beijing's districts.
        backend.store().remove("cities", backend.store().where("cities", "PKCity", BEIJING));
        open(MainActivity.class, null);

        await(() -> runStarted(TeamDistrictService.class) != null);
        await(() -> backend.received(DISTRICTS).size() == 1);
        // There is no saved city, so no confirmation dialog appears before the switch.
        assertNull(nextStarted(LocationResultDialogActivity.class));
        // Retries 2 to 4 follow delays of 4, 6 and 8 seconds. Each loop idles 100 ms short of the
        // delay and sees no new request, then idles the last 100 ms and waits for one. For attempt
        // 3 the delay is 6 s: at 5.9 s there are still 2 requests, and at 6 s the third arrives.
        for (int attempt = 2, delay = 4; attempt <= 4; attempt++, delay += 2) {
            // Lets the previous failed reply be handled so its follow-up is queued before the
            // looper clock moves.
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay * 1000L - 100));
            assertEquals(attempt - 1, backend.received(DISTRICTS).size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int expected = attempt;
            await(() -> backend.received(DISTRICTS).size() == expected);
        }
        await(() -> "切换城市失败".equals(ShadowToast.getTextOfLatestToast()));
        // Thirty more seconds bring no fifth request: three retries after the first call, four
        // requests in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(4, backend.received(DISTRICTS).size());
        // On failure the city stays empty, no district is stored and no change is announced.
        assertEquals("", AppSettings.getCityName());
        assertEquals(0, cityChanges.size());
        assertEquals(0, DaoManager.getInstance().getDaoSession().getTeamDistrictDao().count());
    }
}
