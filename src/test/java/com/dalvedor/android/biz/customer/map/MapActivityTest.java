/*
 * Robolectric tests of the Baidu-based customer map, run against a FakeBackend with a signed-in
 * user and first data downloaded in setUp. Most tests open MapActivity at a point through openAt
 * and wait for the 共找到 result line, which appears once the GetMapPointData response (POINTS) is
 * shown. Assertions then compare that line, the recorded request parameters and the map's status
 * (target and zoom). Touch helpers turn LatLng values into pixels through the map's projection and
 * feed MotionEvents to the map view's first child, so taps, drags and long presses run through the
 * map's own gesture handling. tearDown clears the dalvedor.location.country property set by one
 * test so it does not carry over.
 */
package com.dalvedor.android.biz.customer.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.customer.api.router.MapStoreDetailsLauncher;
import com.dalvedor.android.biz.customer.company.details.activity.CompanyDetailsActivity;
import com.dalvedor.android.biz.customer.map.v2.store.activity.MapStoreDetailsActivity;
import com.dalvedor.android.biz.customer.map.v2.tag.MapStoreTagActivity;
import com.dalvedor.android.biz.customer.map.v2.thiz.activity.MapActivity;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.CompanyDetailsMap;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * CU-58: the customer map, opened from a company's details (centred on the company): the stores
 * inside the map's bounds and filters, the store list, the filter menu, a store's card from its
 * marker, clusters, and a long press that hands the point on to tagging (CU-59).
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * Store-points request; its count and last parameters show when and how the map asked for
     * stores.
     */
    private static final String POINTS = "api/CustomerMap/GetMapPointData";
    /**
     * Two fixed store positions; their midpoint, 31.23375 and 121.4775, is used both to open the
     * map with both stores in bounds and to hit the cluster marker they form when zoomed out.
     */
    private static final LatLng NANJING_ROAD = new LatLng(31.2355, 121.48), PEOPLES_SQUARE = new LatLng(31.232, 121.475);
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        Host.downloadFirstData(context);
    }

    @After
    public void tearDown() {
        // Cleared here so the country set by the long-press test cannot affect a later test, even
        // when that test fails before clearing it itself.
        System.clearProperty("dalvedor.location.country");
        Host.closeScreens();
        Host.stopBackend();
    }

    /** Opens the map centred on a company there and waits for its first stores. */
    private static MapActivity openAt(double latitude, double longitude) {
        MapActivity map = Host.open(MapActivity.class, MapActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                new CompanyDetailsMap(latitude, longitude, "上海市")));
        Host.await(() -> result(map).startsWith("共找到"));
        return map;
    }

    private static String result(Activity map) {
        return ((TextView) map.findViewById(R.id.mTvSearchResult)).getText().toString();
    }

    private static BaiduMap baidu(Activity map) {
        return ((TextureMapView) map.findViewById(R.id.mMapView)).getMap();
    }

    /**
     * The projection depends on the current target and zoom, so a point is converted only after
     * the map has settled at its final status.
     */
    private static Point screen(Activity map, LatLng at) {
        return baidu(map).getProjection().toScreenLocation(at);
    }

    /** A finger on the map's surface at x, y (the map view's own coordinates). */
    private static void touch(Activity map, long down, int action, float x, float y) {
        // All events of one gesture share the down time, and the event time is now; metaState is
        // 0. recycle returns the event to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        ((TextureMapView) map.findViewById(R.id.mMapView)).getChildAt(0).dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the marker standing on the position (its icon stands above the point). */
    private static void tapMarker(Activity map, LatLng at) {
        Point p = screen(map, at);
        long down = SystemClock.uptimeMillis();
        // DOWN and UP share one down time with no idling between them, so the map sees a tap; the
        // 10 px upward shift aims at the icon above the point.
        touch(map, down, MotionEvent.ACTION_DOWN, p.x, p.y - 10);
        touch(map, down, MotionEvent.ACTION_UP, p.x, p.y - 10);
        Host.settle();
    }

    private static LatLng longPress(Activity map, int x, int y) {
        long down = SystemClock.uptimeMillis();
        touch(map, down, MotionEvent.ACTION_DOWN, x, y);
        // Advancing the main looper by one second between DOWN and UP lets the long-press timeout
        // pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(map, down, MotionEvent.ACTION_UP, x, y);
        // Returns the map position under the pressed pixel so tests can compare it with what the
        // tag screen and markers receive.
        return baidu(map).getProjection().fromScreenLocation(new Point(x, y));
    }

    /** Tags a store on the screen that the address card's button opens; the map gets its result. */
    private static Intent tagStore(MapActivity map, String store) {
        map.findViewById(R.id.mTvStoreTag).performClick();
        // awaitStarted returns the intent the map sent, which opens the tag screen and is also
        // returned to the caller to read its extras.
        Intent asked = Host.awaitStarted(MapStoreTagActivity.class);
        Activity tag = Host.open(MapStoreTagActivity.class, asked);
        // The district ending in 黄浦区 shows the tag screen has resolved the point's address before
        // the fields are filled.
        Host.await(() -> ((TextView) tag.findViewById(R.id.mTvDistrict)).getText().toString().endsWith("黄浦区"));
        type(tag, R.id.mEtCompany, "人民大道烘焙");
        type(tag, R.id.mEtStore, store);
        type(tag, R.id.mEtContact, "赵强");
        type(tag, R.id.mEtContactCellphone, "13611110088");
        tag.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        // The map does not get the tag screen's result here by itself, so it is handed over with
        // the tag screen's result code and intent.
        shadowOf(map).receiveResult(asked, shadowOf(tag).getResultCode(), shadowOf(tag).getResultIntent());
        return asked;
    }

    private ReceivedRequest lastQuery(String path) {
        List<ReceivedRequest> sent = backend.received(path);
        return sent.get(sent.size() - 1);
    }

    /**
     * Lays out at 1000 by 2000 so the rows exist as view holders for position lookups.
     */
    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String cardTitle(Activity map) {
        return ((TextView) map.findViewById(R.id.mTvPhysicalCompany)).getText().toString();
    }

    /**
     * The company details' map button opens the map centred on that company, asking for the stores
     * around it; locating moves the map to the device and asks for the stores there.
     */
    @Test
    public void theCompanyDetailsMapButtonOpensTheMapOnTheCompanyAndLocatingMovesIt() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The details launcher takes the company key and name; the map button is used only after
        // the details have loaded.
        Launcher.navigation(CompanyDetailsLauncher.class).startActivity(caller, "7a3e0c10-0001-4f2b-8c6d-00000000c001", "锦城房产经纪有限公司");
        Activity details = Host.open(CompanyDetailsActivity.class, Host.awaitStarted(CompanyDetailsActivity.class));
        // A non-empty contact phone marks the company details as loaded, so the map button then
        // opens the map at the company.
        Host.await(() -> ((TextView) details.findViewById(R.id.mTvContactCellphone)).getText().length() > 0);
        details.findViewById(R.id.mIvMap).performClick();
        MapActivity map = Host.open(MapActivity.class, Host.awaitStarted(MapActivity.class));
        Host.await(() -> result(map).startsWith("共找到"));
        // The map is centred on the company at 30.657, 104.081, to within 1e-9.
        assertEquals(30.657, baidu(map).getMapStatus().target.latitude, 1e-9);
        assertEquals(104.081, baidu(map).getMapStatus().target.longitude, 1e-9);
        ReceivedRequest asked = lastQuery(POINTS);
        // The query's longitude bounds must enclose the company, showing the stores are asked for
        // around it.
        assertTrue(Double.parseDouble(asked.params().get("minLongitude")) < 104.081 && 104.081 < Double.parseDouble(asked.params().get("maxLongitude")));
        assertEquals("共找到0个结果", result(map));

        // The location button moves the map to the device at latitude 31.230416 and zoom 16, and
        // the new query there finds one store.
        map.findViewById(R.id.mIbLocation).performClick();
        Host.await(() -> result(map).equals("共找到1个结果"));
        assertEquals(31.230416, baidu(map).getMapStatus().target.latitude, 1e-9);
        assertEquals(16f, baidu(map).getMapStatus().zoom, 0f);
    }

    /** Opened without a company, as the Customer tab's map button opens it, the map locates the device and shows the stores there. */
    @Test
    public void withoutACompanyTheMapLocatesTheDevice() {
        // Opened with no CompanyDetailsMap extra, the map centres on the device's 31.230416
        // latitude.
        MapActivity map = Host.open(MapActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        Host.await(() -> result(map).startsWith("共找到"));
        assertEquals(31.230416, baidu(map).getMapStatus().target.latitude, 1e-9);
        assertEquals("共找到1个结果", result(map));
    }

    @Test
    public void showsTheVisitedStoresAroundTheCompanyAndAStoresCard() {
        MapActivity map = openAt(31.232, 121.475);
        ReceivedRequest asked = lastQuery(POINTS);
        // The first query uses the default filters, customType 4 and storeStatus 1.
        assertEquals("4", asked.params().get("customType"));
        assertEquals("1", asked.params().get("storeStatus"));
        double min = Double.parseDouble(asked.params().get("minLatitude")), max = Double.parseDouble(asked.params().get("maxLatitude"));
        // The latitude bounds enclose the company and span under 0.02 degrees, so the query covers
        // only the area around it.
        assertTrue(min < 31.232 && 31.232 < max && max - min < 0.02);
        String shown = result(map);
        assertEquals("only 人民广场店 stands inside the bounds", "共找到1个结果", shown);

        // Tapping the result line opens the store list, whose item count must match the number in
        // the line.
        map.findViewById(R.id.mTvSearchResult).performClick();
        RecyclerView list = map.findViewById(R.id.mRvMapStoreList);
        Host.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(shown, "共找到" + list.getAdapter().getItemCount() + "个结果");
        // Choosing the first listed store shows its card and the visit pager.
        laidOut(map, R.id.mRvMapStoreList).findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.await(() -> cardTitle(map).length() > 0);
        assertEquals(View.VISIBLE, map.findViewById(R.id.mViewPagerStoreVisit).getVisibility());
    }

    /** The filter menu: the chosen option names its tab and the stores are asked for again with it. */
    @Test
    public void aFilterChosenFromTheMenuAsksForThoseStoresOnly() {
        // Opening at the midpoint of the two stores puts both in bounds, giving two results.
        MapActivity map = openAt(31.23375, 121.4775);
        assertEquals("共找到2个结果", result(map));
        map.findViewById(R.id.mTvCustomerStatus).performClick();
        // The customer-status menu has three options; choosing index 2 (我的客户) names the tab and
        // closes the drop-down.
        RecyclerView menu = laidOut(map, R.id.mRvMenu);
        assertEquals(3, menu.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, map.findViewById(R.id.mDropDownMenuView).getVisibility());
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("我的客户", ((TextView) map.findViewById(R.id.mTvCustomerStatus)).getText().toString());
        assertEquals(View.GONE, map.findViewById(R.id.mDropDownMenuView).getVisibility());
        // Advancing the looper 400 ms lets any delayed reload posted by the choice run before
        // waiting for the single result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Host.await(() -> result(map).equals("共找到1个结果"));
        assertEquals("1", lastQuery(POINTS).params().get("customType"));

        SearchView search = map.findViewById(R.id.mSearchView);
        search.setText("书店");
        // The search sends description 书店; with no match the line reads zero results and a toast
        // reports an empty range.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Host.await(() -> result(map).equals("共找到0个结果"));
        assertEquals("书店", lastQuery(POINTS).params().get("description"));
        assertEquals("当前范围内暂无搜索结果", ShadowToast.getTextOfLatestToast());
    }

    /** A store's marker opens its card with its visits and registered company. */
    @Test
    public void aStoresMarkerOpensItsCard() {
        MapActivity map = openAt(31.23375, 121.4775);
        // From the midpoint both markers stand apart, so tapping NANJING_ROAD opens its card and
        // asks for details by its store key.
        tapMarker(map, NANJING_ROAD);
        Host.await(() -> cardTitle(map).contains("南京东路店"));
        assertEquals("9b1c0002-0000-4c00-8000-000000000001", lastQuery("api/CustomerMap/GetMapPointDetails").params().get("pkRealCompanyStore"));
        assertEquals("上海申城餐饮管理有限公司", ((TextView) map.findViewById(R.id.mTvCompany)).getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.mViewPagerStoreVisit).getVisibility());
    }

    /**
     * Zoomed out and moved, the map asks for the wider bounds; stores close together stand as one
     * marker, whose tap zooms in around them until they stand apart.
     */
    @Test
    public void aClusterTapZoomsInUntilItsStoresStandApart() {
        // Opens south of the two stores, 31.2255 against their midpoint 31.23375.
        MapActivity map = openAt(31.2255, 121.4775);
        int before = backend.received(POINTS).size();
        // Three zoom-out clicks take the zoom from 16 to 13, one level each.
        for (int i = 0; i < 3; i++) {
            map.findViewById(R.id.mIbZoomSubtract).performClick();
            Host.settle();
        }
        assertEquals(13f, baidu(map).getMapStatus().zoom, 0f);
        Point from = screen(map, baidu(map).getMapStatus().target);
        long down = SystemClock.uptimeMillis();
        // A 40 px downward drag in two moves pans the map, and the wait needs a new POINTS call
        // showing three stores.
        touch(map, down, MotionEvent.ACTION_DOWN, from.x, from.y);
        touch(map, down, MotionEvent.ACTION_MOVE, from.x, from.y + 20);
        touch(map, down, MotionEvent.ACTION_MOVE, from.x, from.y + 40);
        touch(map, down, MotionEvent.ACTION_UP, from.x, from.y + 40);
        Host.await(() -> backend.received(POINTS).size() > before && result(map).equals("共找到3个结果"));

        // At zoom 13 the two stores stand as one marker at their midpoint; tapping it zooms to 16
        // around that point and asks for no store details.
        LatLng both = new LatLng((NANJING_ROAD.latitude + PEOPLES_SQUARE.latitude) / 2, (NANJING_ROAD.longitude + PEOPLES_SQUARE.longitude) / 2);
        tapMarker(map, both);
        assertEquals(16f, baidu(map).getMapStatus().zoom, 0f);
        assertEquals(both.latitude, baidu(map).getMapStatus().target.latitude, 1e-9);
        assertTrue(backend.received("api/CustomerMap/GetMapPointDetails").isEmpty());
        // At zoom 16 the stores stand apart, so PEOPLES_SQUARE's own marker now opens its card.
        tapMarker(map, PEOPLES_SQUARE);
        Host.await(() -> cardTitle(map).contains("人民广场店"));
    }

    /** At the closest zoom a cluster cannot be split: its stores are listed, and the one chosen opens its card. */
    @Test
    public void atTheClosestZoomAClustersStoresAreListed() {
        MapActivity map = openAt(31.232, 121.475);
        // Five zoom-in clicks go from 16 to 21, checked as the closest zoom.
        for (int i = 0; i < 5; i++) {
            map.findViewById(R.id.mIbZoomAdd).performClick();
            Host.settle();
        }
        assertEquals(21f, baidu(map).getMapStatus().zoom, 0f);
        Point store = screen(map, PEOPLES_SQUARE);
        // A long press 40 px right of the store tags a second store there, close enough to share a
        // marker at zoom 21.
        LatLng pressed = longPress(map, store.x + 40, store.y);
        Host.await(() -> ((TextView) map.findViewById(R.id.mTvAddressTag)).getText().length() > 0);
        tagStore(map, "人民广场二店");

        // Tapping the midpoint of the store and the tagged point hits the unsplittable cluster,
        // which lists two names with the new tag second.
        tapMarker(map, new LatLng((PEOPLES_SQUARE.latitude + pressed.latitude) / 2, (PEOPLES_SQUARE.longitude + pressed.longitude) / 2));
        AlertDialog stores = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = stores.getListView();
        assertEquals(2, names.getAdapter().getCount());
        assertEquals("人民广场二店", names.getAdapter().getItem(1).toString());
        // Choosing position 0 opens the first store's card and asks for its details by store key.
        names.performItemClick(null, 0, 0);
        Host.await(() -> cardTitle(map).contains("人民广场店"));
        assertEquals("9b1c0002-0000-4c00-8000-000000000004", lastQuery("api/CustomerMap/GetMapPointDetails").params().get("pkRealCompanyStore"));
    }

    /**
     * A long press asks where the point is: outside China it is refused; inside, its address is
     * offered for tagging, the tag screen gets the point, and the tagged store comes back as a
     * marker whose tap shows the tag's card, even with the store list open.
     */
    @Test
    public void aLongPressHandsThePointToTaggingAndTheTagComesBackAsAMarker() {
        MapActivity map = openAt(31.232, 121.475);
        // With the country property set to 日本 the long press is refused with a toast and the
        // address card stays hidden.
        System.setProperty("dalvedor.location.country", "日本");
        longPress(map, 60, 80);
        Host.await(() -> "标记点超出公司管理范围，请重新选择定位。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, map.findViewById(R.id.mCvAddressTag).getVisibility());
        System.clearProperty("dalvedor.location.country");

        // The same pixel is pressed again after clearing the property; this time its address fills
        // the card.
        LatLng pressed = longPress(map, 60, 80);
        TextView address = map.findViewById(R.id.mTvAddressTag);
        Host.await(() -> address.getText().length() > 0);
        assertEquals("上海市黄浦区人民大道200号", address.getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.mCvAddressTag).getVisibility());
        // The intent sent to the tag screen carries the pressed point in
        // extraReverseGeoCodeResult, checked by latitude.
        ReverseGeoCodeResult point = tagStore(map, "人民大道店").getParcelableExtra("extraReverseGeoCodeResult");
        assertEquals(pressed.latitude, point.getLocation().latitude, 1e-9);

        // With the store list open, tapping the tagged marker shows the tag's own card and makes
        // one GetMapTagDetails call.
        map.findViewById(R.id.mTvSearchResult).performClick();
        tapMarker(map, pressed);
        Host.await(() -> cardTitle(map).contains("人民大道店"));
        assertTrue("the tag's card, not the list, is shown", map.findViewById(R.id.mViewMapStoreTag).isShown());
        assertEquals(1, backend.received("api/CustomerMap/GetMapTagDetails").size());
    }

    /** MapStoreDetailsLauncher (the mine and today screens' way in): one store's card outside the map. */
    @Test
    public void theLauncherShowsOneStoresCard() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher takes a store key and opens only that store's card, with its title and
        // registered company.
        Launcher.navigation(MapStoreDetailsLauncher.class).startActivity(caller, "9b1c0002-0000-4c00-8000-000000000004");
        Activity details = Host.open(MapStoreDetailsActivity.class, Host.awaitStarted(MapStoreDetailsActivity.class));
        Host.await(() -> cardTitle(details).contains("人民广场店"));
        assertEquals("上海浦江图书有限公司", ((TextView) details.findViewById(R.id.mTvCompany)).getText().toString());
    }
}
