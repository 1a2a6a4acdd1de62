/*
 * Drives NavigationMapHelper on a Robolectric activity to check how a route from HERE to STORE is
 * handed off. When no map app is installed, it shows a toast and opens a Baidu web route page.
 * Once packages are registered with the shadow package manager, it shows a chooser dialog instead,
 * and the tapped entry starts that app with a URI in the app's own format. install makes a package
 * visible to the helper, choices reads the latest dialog's list, and choose taps a row and then
 * runs the main looper.
 */
package com.dalvedor.android.biz.common.map.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.biz.common.utils.CoordinateTransform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** AP-34: navigation to a customer's address handed to a map app, or to Baidu's web page without one. */
@RunWith(RobolectricTestRunner.class)
public class NavigationMapHelperTest {
    /**
     * LatLng takes latitude first. Both points share a longitude, so STORE lies due south of HERE.
     */
    private static final LatLng HERE = new LatLng(30.657, 104.066), STORE = new LatLng(30.572, 104.066);
    private final AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void withoutMapAppTheWebOpensElseTheInstalledAppIsOffered() {
        NavigationMapHelper.Companion.with().startNavi(screen, HERE, "公司", STORE, "锦城房产");
        assertEquals("您尚未安装百度或高德地图app或app版本过低,将启用网页导航", ShadowToast.getTextOfLatestToast());
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        Uri page = web.getData();
        assertEquals("api.map.baidu.com", page.getHost());
        // The web page receives latitude,longitude with six decimals, so 30.657 is sent as
        // 30.657000.
        assertEquals("30.657000,104.066000", page.getQueryParameter("origin"));
        assertEquals("30.572000,104.066000", page.getQueryParameter("destination"));

        install("com.baidu.BaiduMap");
        NavigationMapHelper.Companion.with().startNavi(screen, HERE, "公司", STORE, "锦城房产");
        // A single installed app still gets a chooser with one entry rather than being opened
        // directly.
        assertEquals(1, choices().getCount());
        assertEquals("百度地图", choices().getItemAtPosition(0));
        choose(0);
        Intent app = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", app.getPackage());
        assertEquals("baidumap", app.getData().getScheme());
        // The Baidu app URI carries the point unconverted (30.572,104.066, as in STORE) and the
        // destination name URL-encoded.
        assertTrue(app.getDataString(), app.getDataString().contains("destination=latlng:30.572,104.066|name:"
                + Uri.encode("锦城房产")));
    }

    @Test
    public void amapGetsGcj02PointsAndBaiduComesFirst() {
        // Amap is registered before Baidu, yet Baidu is listed first, so the list order does not
        // follow installation order.
        install("com.autonavi.minimap");
        install("com.baidu.BaiduMap");
        NavigationMapHelper.Companion.with().startNavi(screen, HERE, "公司", STORE, "锦城房产");
        assertEquals("百度地图", choices().getItemAtPosition(0));
        assertEquals("高德地图", choices().getItemAtPosition(1));
        choose(1);
        Intent amap = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // bd09ToGcj02 takes longitude then latitude and returns {lon, lat}. That is why end[1] is
        // compared with dlat and end[0] with dlon.
        double[] end = CoordinateTransform.bd09ToGcj02(STORE.longitude, STORE.latitude);
        assertEquals(end[1], Double.parseDouble(amap.getData().getQueryParameter("dlat")), 1e-9);
        assertEquals(end[0], Double.parseDouble(amap.getData().getQueryParameter("dlon")), 1e-9);
        assertEquals(30.566, end[1], 0.001); // about 600 m south-west of the Baidu point
        assertEquals(104.059, end[0], 0.001);
        assertEquals("锦城房产", amap.getData().getQueryParameter("dname"));
        // Only the chosen app is started; no web page follows it.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(screen.getPackageManager()).installPackage(info);
    }

    private static ListView choices() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static void choose(int position) {
        ListView list = choices();
        // performItemClick needs a row view, which the adapter builds here. Idling the main looper
        // runs any posted work so the started intent exists before the test reads it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }
}
