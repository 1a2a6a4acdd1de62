/*
 * Exercises the store-visit record list opened through CustomerVisitLauncher, driving its quick
 * filters (mine, all, nearby, my nearby), keyword search, caller time range and contact dialling
 * against a fake backend. open() stores the screen in a field that awaitRequests() reads. open()
 * must therefore run first. Each step waits until the endpoint has received the expected number of
 * requests and the refresh spinner has stopped, then reads the request parameters via last() and
 * the rendered rows via companies().
 */
package com.dalvedor.android.biz.customer.visit.thiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.customer.api.router.CustomerVisitLauncher;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.activity.StoreVisitRecordDetailsActivity;
import com.dalvedor.android.biz.customer.visit.thiz.activity.CustomerVisitActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CU-02: browsing store-visit records with the quick filters, reached through CustomerVisitLauncher. */
@RunWith(RobolectricTestRunner.class)
public class CustomerVisitLauncherTest {
    /**
     * The list endpoint; every request count and parameter check in this class is against it.
     */
    private static final String PATH = "api/RealCompany/GetRealCompanyStoreVisitRecordList";
    private FakeBackend backend;
    /**
     * Set by open() and read by awaitRequests(), so a test must open the screen before waiting.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * The 0 and both time strings go to the launcher as given; empty strings mean the caller
     * passes no range.
     */
    private RecyclerView open(String startTime, String endTime) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(CustomerVisitLauncher.class).startActivity(caller, 0, startTime, endTime);
        Intent started = shadowOf(caller).getNextStartedActivity();
        screen = Host.open(CustomerVisitActivity.class, started);
        return screen.findViewById(R.id.mRvCustomerVisit);
    }

    /** The company of each row the list shows. */
    private static List<String> companies(RecyclerView list) {
        // Without a measure and layout pass the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null. The 5000 px height leaves room for every
        // row these tests load.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mTvCompany)).getText().toString());
        }
        return names;
    }

    /**
     * Waiting on the count alone could read the list before the response is bound; the spinner
     * having stopped means it has been applied.
     */
    private void awaitRequests(int count) {
        Host.await(() -> backend.received(PATH).size() == count
                && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) screen.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
    }

    /**
     * Throws if nothing was received yet, so call it only after awaitRequests().
     */
    private ReceivedRequest last() {
        List<ReceivedRequest> sent = backend.received(PATH);
        return sent.get(sent.size() - 1);
    }

    @Test
    public void myVisitsThenAllThenNearbyThenSearchAndOpenOne() {
        RecyclerView list = open("", "");
        awaitRequests(1);
        // The first load is the "my visits" filter: the signed-in user's id 1001, page 1, ten per
        // page.
        assertEquals("1001/1/10", last().param("dalvedorUserID") + "/" + last().param("pageIndex") + "/" + last().param("pageSize"));
        assertEquals(Arrays.asList("申城咖啡连锁有限公司", "申城咖啡连锁有限公司", "衡山花艺工作室"), companies(list));
        assertTrue(screen.findViewById(R.id.mTvMyVisit).isSelected());

        screen.findViewById(R.id.mTvVisitAll).performClick();
        awaitRequests(2);
        // The "all" filter sends user id 0 instead of the signed-in user's id.
        assertEquals("0", last().param("dalvedorUserID"));
        assertEquals(6, companies(list).size());

        screen.findViewById(R.id.mTvVisitNearby).performClick();
        awaitRequests(3);
        double minLng = Double.parseDouble(last().param("minlongitude")), maxLng = Double.parseDouble(last().param("maxlongitude"));
        double minLat = Double.parseDouble(last().param("minlatitude")), maxLat = Double.parseDouble(last().param("maxlatitude"));
        // A 1 km box each way around the location setting (31.230416, 121.473701): about 0.009° of
        // latitude, and more of longitude at this latitude.
        assertEquals(0.00898, (maxLat - minLat) / 2, 0.0001);
        // Longitude degrees shrink with cos(latitude): 0.00898 / cos 31.23° ≈ 0.00898 / 0.855 ≈
        // 0.0105, hence the looser tolerance than for latitude.
        assertEquals(0.01051, (maxLng - minLng) / 2, 0.0002);
        // Only the longitude centre is checked; the latitude bounds are checked only through their
        // half-width.
        assertEquals(121.473701, (maxLng + minLng) / 2, 1e-6);
        assertEquals(Arrays.asList("浦江书店", "申城咖啡连锁有限公司", "申城咖啡连锁有限公司"), companies(list));

        EditText search = screen.findViewById(R.id.mEtSearch);
        search.setText("书店");
        // Calling onEditorAction with IME_ACTION_SEARCH fires the same listener as the keyboard's
        // search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRequests(4);
        assertEquals("书店", last().param("keyword"));
        assertEquals(Arrays.asList("浦江书店"), companies(list));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = Host.awaitStarted(StoreVisitRecordDetailsActivity.class);
        // The tapped row's visit key is passed under "extraPkRealCompanyStoreVisit", the extra the
        // details screen is opened with.
        assertEquals("9b1c0004-0000-4c00-8000-000000000002", details.getStringExtra("extraPkRealCompanyStoreVisit"));
    }

    @Test
    public void myNearbyKeepsOnlyMyVisitsInTheBoxAndANoMatchSearchSaysSo() {
        RecyclerView list = open("", "");
        awaitRequests(1);
        screen.findViewById(R.id.mTvMyNearby).performClick();
        awaitRequests(2);
        // "My nearby" goes back to the user's own id while still sending a box, which leaves one
        // row.
        assertEquals("1001", last().param("dalvedorUserID"));
        assertEquals(Arrays.asList("申城咖啡连锁有限公司"), companies(list));

        ((EditText) screen.findViewById(R.id.mEtSearch)).setText("没有这家店");
        ((EditText) screen.findViewById(R.id.mEtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRequests(3);
        // A search with no match empties the adapter and shows the message inside the
        // still-visible loading view.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("暂无搜索内容", ((TextView) screen.findViewById(R.id.mTvMessage)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mLoadingView).getVisibility());
    }

    @Test
    public void aTimeRangeFromTheCallerLimitsTheVisits() {
        RecyclerView list = open("2024-05-05", "2024-05-06");
        awaitRequests(1);
        // The caller's range is forwarded verbatim as startTime and endTime.
        assertEquals("2024-05-05/2024-05-06", last().param("startTime") + "/" + last().param("endTime"));
        assertEquals(2, companies(list).size());
    }

    @Test
    public void tappingAContactsNumberOffersEveryContactAndDialsTheOnePicked() {
        RecyclerView list = open("", "");
        awaitRequests(1);
        // Called only for its layout pass, so that the view holder at position 0 exists.
        companies(list);
        TextView cellphone = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvContactCellphone);
        cellphone.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) items.add(dialog.getListView().getAdapter().getItem(i).toString());
        // The items read "name(role)  number" with two spaces; containsAll plus the size check
        // means exactly these three, in any order.
        assertTrue(items.toString(), items.containsAll(Arrays.asList("刘芳(其他)  13611110011", "刘芳(其他)  13611110012", "赵强(店长)  13611110013")));
        assertEquals(3, items.size());
        // Picks by index of the text, so the test does not depend on the dialog's order.
        shadowOf(dialog.getListView()).performItemClick(items.indexOf("赵强(店长)  13611110013"));
        Intent dial = Host.awaitStarted(null);
        // ACTION_DIAL with a tel: URI opens the dialer prefilled rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13611110013", dial.getDataString());
    }

    @Test
    public void contactsOfRoleMinusOneAreOfferedOldestFirst() {
        // Editing the fake store before open() means the very first list response carries the
        // changed contacts.
        JsonArray users = backend.store().find("customer-visit-stores", "pkRealCompanyStore", "9b1c0002-0000-4c00-8000-000000000001")
                .getAsJsonArray("realCompanyStoreUsers");
        users.get(0).getAsJsonObject().addProperty("role", -1);
        // Only the first contact gets this createTime; the order asserted below shows the second
        // one is older.
        users.get(0).getAsJsonObject().addProperty("createTime", "2024-01-03 10:00:00");
        users.get(1).getAsJsonObject().addProperty("role", -1);
        RecyclerView list = open("", "");
        awaitRequests(1);
        companies(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvContactCellphone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> phones = new ArrayList<>();
        // The greedy ".* " strips everything up to the last space, leaving only the number.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) phones.add(dialog.getListView().getAdapter().getItem(i).toString().replaceAll(".* ", ""));
        // Both role -1 contacts come first, older before newer (…12 then …11), and the contact
        // with another role follows.
        assertEquals(Arrays.asList("13611110012", "13611110011", "13611110013"), phones);
    }
}
