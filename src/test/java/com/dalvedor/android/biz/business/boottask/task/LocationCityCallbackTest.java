package com.dalvedor.android.biz.business.boottask.task;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.boottask.task.activity.LocationResultDialogActivity;
import com.dalvedor.android.biz.business.service.initdata.InitDataService;
import com.dalvedor.android.biz.business.service.initdata.listener.InitDataListener;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** AP-08: the main screen's boot task finds the phone in another city and switches the user's city and team districts. */
@RunWith(RobolectricTestRunner.class)
public class LocationCityCallbackTest {
    private static final String DISTRICTS = "api/District/GetDistrictsByPKCity";
    private static final String BEIJING = "5c1e7a00-0001-4a6b-9d2e-000000110100";

    private FakeBackend backend;
    private Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<String> cityChanges = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        app = RuntimeEnvironment.getApplication();
        Host.resetDatabase();
        PermissionCache.INSTANCE.clear();
        User user = Host.signIn(app);
        AppSettings.setOrganizationId(user.getOrganizationID());
        AppSettings.setDalvedorUserOrganizationId(user.getDalvedorUserOrganizationID());
        downloadBaseData();
        // Base data just downloaded and caches just cleaned: the boot task does neither again.
        AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
        AppSettings.INSTANCE.setClearCacheTime(DateUtils.getCurrentTime());
        System.setProperty("dalvedor.location.city", "北京市");
        EventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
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
        AppSettings.setCityName("上海");
        AppSettings.setPkCity("5c1e7a00-0002-4a6b-9d2e-000000310100");
        MainActivity main = open(MainActivity.class, null);

        Intent dialogIntent = waitForStarted(main, LocationResultDialogActivity.class);
        LocationResultDialogActivity dialog = open(LocationResultDialogActivity.class, dialogIntent);
        assertEquals("北京", ((TextView) dialog.findViewById(R.id.mTvLocationCity)).getText().toString());
        dialog.findViewById(R.id.mTvOK).performClick();
        runStartedService();

        waitFor(() -> "北京".equals(AppSettings.getCityName()));
        assertEquals(BEIJING, AppSettings.getPkCity());
        assertEquals("切换城市成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cityChanges.size());
        assertEquals("北京", cityChanges.get(0));
        ReceivedRequest sent = backend.received(DISTRICTS).get(0);
        assertEquals("bj", sent.param("cityCode"));
        List<TeamDistrict> stored = DaoManager.getInstance().getDaoSession().getTeamDistrictDao().loadAll();
        assertEquals(backend.store().where("districts", "PKCity", BEIJING).size(), stored.size());
        for (TeamDistrict d : stored) assertEquals(BEIJING, d.getPKCity());
    }

    @Test
    public void withoutLocalCitySwitchesSilentlyAndGivesUpAfterThreeRetries() {
        // The server cannot give Beijing's districts.
        backend.store().remove("cities", backend.store().where("cities", "PKCity", BEIJING));
        MainActivity main = open(MainActivity.class, null);

        runStartedService();
        waitFor(() -> backend.received(DISTRICTS).size() == 1);
        assertNull(nextStarted(main, LocationResultDialogActivity.class));
        for (int attempt = 2, delay = 4; attempt <= 4; attempt++, delay += 2) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay * 1000L - 100));
            assertEquals(attempt - 1, backend.received(DISTRICTS).size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int expected = attempt;
            waitFor(() -> backend.received(DISTRICTS).size() == expected);
        }
        waitFor(() -> "切换城市失败".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(4, backend.received(DISTRICTS).size());
        assertEquals("", AppSettings.getCityName());
        assertEquals(0, cityChanges.size());
        assertEquals(0, DaoManager.getInstance().getDaoSession().getTeamDistrictDao().count());
    }

    /** The first-run download, as the first-data screen runs it, until it reports 100. */
    private void downloadBaseData() {
        boolean[] done = new boolean[1];
        InitDataService.start(app, new InitDataListener() {
            @Override
            public void onProgress(int progress) {
                done[0] = progress == 100;
            }

            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess() {
            }
        });
        Robolectric.buildService(InitDataService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> done[0]);
        InitDataService.stop(app);
    }

    /** Android's part: creates the team-district service once the app asked for it and hands it the start command. */
    private void runStartedService() {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(app).getNextStartedService()) != null
                && intent[0].getComponent().getClassName().equals(TeamDistrictService.class.getName()));
        Robolectric.buildService(TeamDistrictService.class, intent[0]).create().startCommand(0, 1);
    }

    private static Intent nextStarted(Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    private static Intent waitForStarted(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted(from, type)) != null);
        assertNotNull(found[0]);
        return found[0];
    }

    /** Lets replies already on their way reach the main looper. */
    private static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Opens the screen the way Android does; the screens are closed after the test, which ends their boot tasks. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Lets the main looper run until the condition holds (background work posts back to it), at most 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
