/*
 * Robolectric checks of the business work-order screen, whose pager holds a tabbed list page and a
 * map page. The list test waits for the tab counts, reads company names from laid-out rows,
 * switches tabs and opens a details screen. The map test lays out the map page, checks the first
 * map request, taps a marker by converting its coordinates to screen pixels, and reads the bottom
 * sheet. Its last steps check the navigation toast and that the show-all control sends a second
 * request with a different search type.
 */
package com.dalvedor.android.biz.today.businessdispatch;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.activity.BusinessDetailsActivity;
import com.dalvedor.android.biz.today.businessdispatch.thiz.activity.BusinessWorkOrderActivity;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.TextureMapView;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TD-27 the business work orders ("业务派单") by tab and on the map. */
@RunWith(RobolectricTestRunner.class)
public class BusinessWorkOrderTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Rows only get view holders after measure and layout; a 1000 by 3000 area fits every seeded
     * row.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Rows that got no view holder are skipped, so the list holds only rows that were bound.
     */
    private static List<String> companies(RecyclerView list) {
        List<String> names = new ArrayList<>();
        laidOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) names.add(((TextView) row.itemView.findViewById(R.id.mTvCompany)).getText().toString());
        }
        return names;
    }

    /**
     * Counts adapter data, which does not depend on layout.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static String tab(TabLayout tabs, int index) {
        return String.valueOf(tabs.getTabAt(index).getText());
    }

    @Test
    public void myOrdersAreListedByTabAndOpenTheirDetails() {
        BusinessWorkOrderActivity screen = Host.open(BusinessWorkOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), BusinessWorkOrderActivity.class));
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        // The pager has two pages: the tabbed list and the map.
        await(() -> pager.getChildCount() == 2);
        View page = pager.getChildAt(0);
        RecyclerView list = page.findViewById(R.id.mRvBusinessDispatchList);
        TabLayout tabs = page.findViewById(R.id.mTabLayout);
        // The tab titles show their counts only after the counts load, so both conditions are
        // awaited together.
        await(() -> rows(list) == 1 && tab(tabs, 0).equals("待接单(1)"));
        assertEquals("未完成(1)", tab(tabs, 1));
        assertEquals("待评价(1)", tab(tabs, 2));
        assertEquals(Arrays.asList("浦江贸易有限公司"), companies(list));
        assertEquals("待接单", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvStatus)).getText().toString());

        // Tab 3 shows two orders in the order asserted next.
        tabs.getTabAt(3).select();
        await(() -> rows(list) == 2);
        assertEquals(Arrays.asList("锦城房产经纪有限公司", "浦江贸易有限公司"), companies(list));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second row opens order 604, passed under the extraID extra.
        assertEquals(604, Host.awaitStarted(BusinessDetailsActivity.class).getIntExtra("extraID", 0));
    }

    /**
     * Web Mercator pixel x for 256-pixel tiles: longitude 0 at zoom 0 gives 180/360 × 256 = 128.
     */
    private static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    /**
     * Web Mercator pixel y: latitude 0 gives (1 − ln(1)/π)/2 × 256 = 128 at zoom 0, and the value
     * shrinks as latitude rises.
     */
    private static double worldY(double latitude, float zoom) {
        double lat = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * 256 * Math.pow(2, zoom);
    }

    /** Taps the map where a point shows (just above it, on its marker). */
    private static void tapAt(TextureMapView map, double latitude, double longitude) {
        MapStatus status = map.getMap().getMapStatus();
        View surface = ((ViewGroup) map).getChildAt(0);
        // The point's pixel offset from the map centre is added to half the surface size; y is
        // moved 3 px up to hit the marker drawn above the point.
        float x = (float) (worldX(longitude, status.zoom) - worldX(status.target.longitude, status.zoom)) + surface.getWidth() / 2f;
        float y = (float) (worldY(latitude, status.zoom) - worldY(status.target.latitude, status.zoom)) + surface.getHeight() / 2f - 3;
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share one down time, 50 ms apart, so the map reads a tap.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theMapShowsOpenOrdersAroundMeAndATappedOnesCustomer() {
        BusinessWorkOrderActivity screen = Host.open(BusinessWorkOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), BusinessWorkOrderActivity.class));
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        await(() -> pager.getChildCount() == 2);
        pager.setCurrentItem(1);
        View page = pager.getChildAt(1);
        // The page is laid out at 1080 by 1920 so the map has a size before pixel positions are
        // computed.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        await(() -> !backend.received("api/BusinessDispatch/GetCompanyMapList").isEmpty());
        assertEquals("上海", ((TextView) page.findViewById(R.id.mTvCity)).getText().toString());
        ReceivedRequest asked = backend.received("api/BusinessDispatch/GetCompanyMapList").get(0);
        // The first map request uses searchType 1.
        assertEquals("1", asked.param("searchType"));
        // Pending work is run so the markers are on the map before the tap.
        Host.settle();

        tapAt(page.findViewById(R.id.mMapView), 31.2306, 121.4739);
        View sheet = page.findViewById(R.id.mBottomSheet);
        await(() -> sheet.getVisibility() == View.VISIBLE);
        assertEquals("浦江贸易有限公司", ((TextView) sheet.findViewById(R.id.mTvCompany)).getText().toString());
        assertEquals("王芳", ((TextView) sheet.findViewById(R.id.mTvExecutor)).getText().toString());
        assertEquals("沈洁", ((TextView) sheet.findViewById(R.id.mTvContact)).getText().toString());
        assertEquals("新员工到店培训", ((TextView) sheet.findViewById(R.id.mTvWorkOrderDetail)).getText().toString());

        sheet.findViewById(R.id.mTvGoHere).performClick();
        // The go-here button falls back to web navigation in this environment.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("将启用网页导航"));

        page.findViewById(R.id.mTvAllMark).performClick();
        await(() -> backend.received("api/BusinessDispatch/GetCompanyMapList").size() == 2);
        // The show-all control sends a second request with searchType 2.
        assertEquals("2", backend.received("api/BusinessDispatch/GetCompanyMapList").get(1).param("searchType"));
    }
}
