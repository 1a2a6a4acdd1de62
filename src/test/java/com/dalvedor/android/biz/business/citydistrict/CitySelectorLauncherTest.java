/*
 * Tests for the city picker and its district step, run against the fake backend and a city table
 * loaded from city_sql.txt. The first test searches for a city, goes through
 * DistrictSelectorActivity and passes that screen's result back to the city screen by hand. It
 * then checks the combined CityDistrict, the recorded request, and a second pick of the located
 * city alone. Other tests cover multi-select, search by name or pinyin, the empty and error states
 * of the district list, and the helper that resolves city and district names. Waits use Host.await
 * because searches and loads finish on other threads.
 */
package com.dalvedor.android.biz.business.citydistrict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.citydistrict.city.activity.CitySelectorActivity;
import com.dalvedor.android.biz.business.citydistrict.common.CitySelectorHelper;
import com.dalvedor.android.biz.business.citydistrict.district.DistrictSelectorActivity;
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.greenrobot.greendao.DbUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** AP-14: the city picker from a caller's screen, with or without the district step. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectorLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can read the requests the backend received and change the rows in its store.
     */
    private FakeBackend backend;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase(); // the cities the first-data download imports
        // Loads the city table into the greenDAO database used by the picker.
        DbUtils.executeSqlScript(app, DaoManager.getInstance().getDaoMaster().getDatabase(), "city_sql.txt");
        // Clears the recent-city list, so the second half of the first test can expect exactly one
        // recent city: the one picked in its first half.
        app.getSharedPreferences("SharedPreferences", 0).edit().remove("cityRecentVisit").commit(); // PreferenceUtils' file
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    @Test
    public void cityWithDistrictFromServerThenLocatedCityAlone() throws Exception {
        // The default launcher includes the district step after a city is picked.
        CitySelectorLauncher.of(host).startSelectorForResult(7);
        Activity cities = open(CitySelectorActivity.class, 7);
        await(() -> "上海".equals(text(cities, R.id.mTvLocationCity))); // the located city, found in the DB
        ((TextView) cities.findViewById(R.id.mSearchView)).setText("cd");
        RecyclerView found = cities.findViewById(R.id.mRvCitySearch);
        await(() -> found.getAdapter().getItemCount() > 0);
        click(found, 0); // 成都

        ShadowActivity.IntentForResult toDistrict = shadowOf(cities).getNextStartedActivityForResult();
        assertEquals(DistrictSelectorActivity.class.getName(), toDistrict.intent.getComponent().getClassName());
        Activity districts = Robolectric.buildActivity(DistrictSelectorActivity.class, toDistrict.intent).setup().get();
        RecyclerView list = districts.findViewById(R.id.mRvDistrict);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The district request recorded by the backend must carry cityCode "cd".
        assertEquals("cd", backend.received("api/District/GetDistrictsByPKCity").get(0).param("cityCode"));
        // The district list must show every district the backend stores for that PKCity.
        assertEquals(backend.store().where("districts", "PKCity", "5c1e7a00-0005-4a6b-9d2e-000000510100").size(),
                list.getAdapter().getItemCount());
        click(list, 0);
        assertTrue(districts.isFinishing());
        // The district screen's result is handed to the city screen by hand, and the city screen
        // then finishes with the combined choice.
        shadowOf(cities).receiveResult(toDistrict.intent, Activity.RESULT_OK, shadowOf(districts).getResultIntent());
        await(cities::isFinishing);

        CityDistrict picked = CitySelectorLauncher.getSelectedDistrict(shadowOf(cities).getResultIntent());
        assertEquals("成都", picked.getCity().getCity());
        assertEquals("锦江区", picked.getDistrict().getDistrict());
        assertEquals("5c1e7a00-0005-4a6b-9d2e-000000510100", picked.getDistrict().getPKCity());

        // A caller that needs no district: the located city returns at once; 成都 is now a recent city.
        CitySelectorLauncher.of(host).setCancelable(false).startSelectorForResult(8);
        Activity again = open(CitySelectorActivity.class, 8);
        RecyclerView recent = again.findViewById(R.id.mRvCityRecentVisit);
        // Waits for both the one recent city left by the first pick and the located city.
        await(() -> recent.getAdapter().getItemCount() == 1 && "上海".equals(text(again, R.id.mTvLocationCity)));
        again.findViewById(R.id.mTvLocationCity).performClick();
        await(again::isFinishing);
        CityDistrict located = CitySelectorLauncher.getSelectedDistrict(shadowOf(again).getResultIntent());
        assertEquals("上海", located.getCity().getCity());
        // Picking the located city in this mode returns no district.
        assertNull(located.getDistrict());
    }

    @Test
    public void multiSelectNeedsACityThenReturnsTheCheckedOnes() throws Exception {
        CitySelectorLauncher.of(host).setCancelable(Boolean.TRUE).startSelectorForResult(9);
        Activity cities = open(CitySelectorActivity.class, 9);
        RecyclerView all = cities.findViewById(R.id.mRvCitySelector);
        // All eight cities in the loaded table must be listed before rows are tapped.
        await(() -> all.getAdapter().getItemCount() == 8);
        TextView confirm = cities.findViewById(R.id.mTvTitleBarMenu);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        // Confirming with nothing checked shows a toast and keeps the screen open.
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertFalse(cities.isFinishing());

        click(all, 0);
        click(all, 3);
        click(all, 5);
        // A second tap unchecks row 3, so only rows 0 and 5 are returned, in list order.
        click(all, 3); // unchecked again
        confirm.performClick();
        List<Cities> picked = CitySelectorLauncher.getSelectedCities(shadowOf(cities).getResultIntent());
        assertEquals(2, picked.size());
        assertEquals(rowName(all, 0), picked.get(0).getCity());
        assertEquals(rowName(all, 5), picked.get(1).getCity());
        assertTrue(cities.isFinishing());
    }

    @Test
    public void searchFindsCitiesByNameOrPinyin() throws Exception {
        CitySelectorLauncher.of(host).startSelectorForResult(10);
        Activity cities = open(CitySelectorActivity.class, 10);
        TextView search = cities.findViewById(R.id.mSearchView);
        RecyclerView found = cities.findViewById(R.id.mRvCitySearch);
        search.setText("cheng");
        await(() -> found.getAdapter().getItemCount() > 0);
        // Lets any further posted updates run before the exact count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("成都", rowName(found, 0));
        // Each keyword's query runs on its own io thread and nothing drops an older one, so each step
        // waits for a result the previous one could not give (1 row, none, 1 row) before typing on.
        search.setText("lasa");
        // Waits for zero rows, so the earlier "cheng" results cannot satisfy this wait.
        await(() -> found.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, cities.findViewById(R.id.mTvSearchEmpty).getVisibility());
        assertEquals("暂无搜索结果", text(cities, R.id.mTvSearchEmpty));

        search.setText("成都市"); // a name that holds the city's name
        await(() -> found.getAdapter().getItemCount() == 1 && "成都".equals(rowName(found, 0)));
        search.setText("");
        // Clearing the text hides the search layout straight away, with no wait.
        assertEquals(View.GONE, cities.findViewById(R.id.mClSearchLayout).getVisibility());
    }

    @Test
    public void districtListShowsEmptyAndErrorStates() throws Exception {
        // Row 7 of the city table is used; its districts are removed from the backend store, so
        // the server returns an empty list.
        Cities wuhan = DaoManager.getInstance().getDaoSession().getCitiesDao().queryBuilder().list().get(7);
        backend.store().remove("districts", backend.store().where("districts", "PKCity", wuhan.getPKCity().toString()));
        Activity empty = Robolectric.buildActivity(DistrictSelectorActivity.class,
                DistrictSelectorActivity.createIntent(host, wuhan)).setup().get();
        await(() -> !backend.received("api/District/GetDistrictsByPKCity").isEmpty()
                && "暂无数据".equals(text(empty, R.id.mTvMessage)));
        // The loading view stays visible and shows the empty message.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.mLoadingView).getVisibility());

        // With a random PKCity the server reports an error: a toast appears, the loading view
        // shows a retry button, and the screen stays open.
        wuhan.setPKCity(java.util.UUID.randomUUID()); // a city the server does not know
        Activity failed = Robolectric.buildActivity(DistrictSelectorActivity.class,
                DistrictSelectorActivity.createIntent(host, wuhan)).setup().get();
        await(() -> "城市不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.mLoadingView).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.mTvMessageButton).getVisibility());
        assertFalse(failed.isFinishing());
    }

    @Test
    public void locatedCityAndDistrictNamesResolveThroughTheAddressList() {
        // Partial names resolve: "成都市" finds 成都 and "武侯" finds 武侯区. A district outside that city,
        // or a city that is not in the list, gives null.
        CityDistrict found = CitySelectorHelper.INSTANCE.getCityDistrictByCityDistrictNameObservable(app, "成都市", "武侯");
        assertEquals("成都", found.getCity().getCity());
        assertEquals("武侯区", found.getDistrict().getDistrict());
        assertEquals("5c1e7a00-00d0-4a6b-9d2e-000000510107", found.getDistrict().getPKDistrict());
        assertNull(CitySelectorHelper.INSTANCE.getCityDistrictByCityDistrictNameObservable(app, "成都市", "朝阳区"));
        assertNull(CitySelectorHelper.INSTANCE.getCityDistrictByCityDistrictNameObservable(app, "拉萨市", "城关区"));
    }

    /**
     * Checks the target class and request code of the host's next started-for-result intent, then
     * builds that screen from the intent.
     */
    private Activity open(Class<? extends Activity> screen, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return Robolectric.buildActivity(screen, next.intent).setup().get();
    }

    /**
     * Lays the list out first so the view holder at position exists.
     */
    static String rowName(RecyclerView list, int position) {
        layOut(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mTvName)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the row at position, as a finger does. */
    static void click(RecyclerView list, int position) {
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A fixed exact size of 1080x1920 gives every row test uses a view holder.
     */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
