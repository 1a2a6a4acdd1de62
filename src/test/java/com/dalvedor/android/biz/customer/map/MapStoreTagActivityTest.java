/*
 * Drives the store-tagging screen end to end under Robolectric against a fake backend. A
 * reverse-geocoded point opens the screen, the company comes back from the company selector as an
 * activity result, and ticking the head-store box raises a confirmation dialog. Saving is refused
 * with a toast until each required field is filled. Setup starts the backend, signs in and
 * downloads first data before any screen opens, and teardown closes the screens before stopping
 * the backend. The final checks read the last CreateStoreTag request body and the MapPoint put in
 * the screen's result intent.
 */
package com.dalvedor.android.biz.customer.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.customer.map.v2.tag.MapStoreTagActivity;
import com.dalvedor.android.biz.customer.map.v2.tag.company.PhysicalCompanySelectorActivity;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.MapPoint;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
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

/**
 * CU-59: tagging a new physical store at a map point, opened with the point's reverse-geocoded
 * address as the map's long-press hands it on.
 */
@RunWith(RobolectricTestRunner.class)
public class MapStoreTagActivityTest {
    /**
     * Key the test expects in pkRealCompany once the selector's first row is chosen; it has to
     * match the key the fake backend serves for that company.
     */
    private static final String COFFEE = "9b1c0001-0000-4c00-8000-000000000001";
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        // The backend is up before the sign-in and first-data steps run, and tearDown stops it
        // only after the screens are closed.
        backend = Host.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        Host.downloadFirstData(context);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Runs a GeoCoder reverse lookup and passes the result out of the listener through a
     * one-element array, because an anonymous class can only capture effectively final locals.
     * Host.await keeps the test here until the callback has filled the slot. The forward-geocode
     * callback is empty because only a reverse query is issued.
     */
    private static ReverseGeoCodeResult pointAt(LatLng latLng) {
        ReverseGeoCodeResult[] found = new ReverseGeoCodeResult[1];
        GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                found[0] = result;
            }
        });
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        Host.await(() -> found[0] != null);
        return found[0];
    }

    /**
     * Casts the found view to EditText, so the id must name an EditText on the given screen or a
     * ClassCastException follows.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void tagsAStoreOfAChosenCompanyAsItsNewHeadStore() {
        Context context = RuntimeEnvironment.getApplication();
        // The screen is opened with a geocode result rather than raw coordinates, and the district
        // and address are read from it after opening, which is why the wait follows.
        Activity tag = Host.open(MapStoreTagActivity.class, MapStoreTagActivity.Companion.createIntent(context, pointAt(new LatLng(31.2305, 121.4738))));
        TextView district = tag.findViewById(R.id.mTvDistrict);
        // The district text is filled after the screen opens, so the address is read only once
        // this condition holds.
        Host.await(() -> district.getText().toString().endsWith("黄浦区"));
        assertEquals("人民大道200号", ((TextView) tag.findViewById(R.id.mEtAddress)).getText().toString());
        // The first save has no company yet, so the company name is the check expected to fail
        // first.
        tag.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请输入物理公司名称", ShadowToast.getTextOfLatestToast());

        tag.findViewById(R.id.mIbCompany).performClick();
        // The captured intent is reused both to open the selector and to deliver its result back
        // to the tag screen, so the two sides match.
        Intent asked = Host.awaitStarted(PhysicalCompanySelectorActivity.class);
        Activity selector = Host.open(PhysicalCompanySelectorActivity.class, asked);
        RecyclerView companies = selector.findViewById(R.id.mRvCompany);
        // Three companies are expected from the fake data before any row is read.
        Host.await(() -> companies.getAdapter().getItemCount() == 3);
        // Measuring and laying out at a fixed size gives the list bounds, so
        // findViewHolderForAdapterPosition has a bound row to return.
        companies.measure(0, 0);
        companies.layout(0, 0, 1000, 2000);
        companies.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric does not route a finished activity's result by itself, so the selector's
        // result code and intent are handed to the tag screen by hand.
        shadowOf(tag).receiveResult(asked, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals("申城咖啡连锁有限公司", ((TextView) tag.findViewById(R.id.mEtCompany)).getText().toString());

        tag.findViewById(R.id.mCbMainStore).performClick();
        // The company already has a head store, so ticking the box asks for confirmation and names
        // the current one.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("公司当前总店为【南京东路店】，确认将本门店设为总店吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirming keeps the box ticked, which is what makes isMainStore 1 in the request body
        // below.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        type(tag, R.id.mEtStore, "人民广场店");
        type(tag, R.id.mEtContact, "孙丽");
        // With the store and contact set, the next missing field reported is the contact
        // cellphone.
        tag.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请输入联系人电话", ShadowToast.getTextOfLatestToast());
        type(tag, R.id.mEtContactCellphone, "13611110099");
        tag.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Success is detected by the toast alone; the sent request is checked afterwards.
        Host.await(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));

        List<ReceivedRequest> sent = backend.received("api/CustomerMap/CreateStoreTag");
        // Takes the last CreateStoreTag request, so earlier calls to the endpoint during the test
        // do not affect the checks.
        JsonObject body = sent.get(sent.size() - 1).json().getAsJsonObject();
        assertEquals(COFFEE, body.get("pkRealCompany").getAsString());
        assertEquals("人民广场店", body.get("companyStoreName").getAsString());
        assertEquals(1, body.get("isMainStore").getAsInt());
        // The latitude has passed through JSON as a double, so it is compared with a 1e-9
        // tolerance.
        assertEquals(31.2305, body.get("latitude").getAsDouble(), 1e-9);
        assertTrue(tag.isFinishing());
        // The MapPoint in the result intent is what the caller receives, so its type and store
        // name must describe the new tag.
        MapPoint point = (MapPoint) shadowOf(tag).getResultIntent().getSerializableExtra(MapStoreTagActivity.EXTRA_MAP_STORE_TAG_ADD_RESULT);
        assertEquals(6, point.getPointType());
        assertEquals("人民广场店", point.getStoreName());
    }
}
