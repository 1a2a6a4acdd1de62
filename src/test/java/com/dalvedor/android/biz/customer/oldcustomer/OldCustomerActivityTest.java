/*
 * Exercises the old-customer list under Robolectric against a fake backend. The tests check both
 * the query parameters each reload sends to GetOldCustomerList and the company names the list then
 * shows. Filters change through drop-down menus, the search field's IME action and a district
 * returned by the city selector. Each change adds one request, so the tests count requests to know
 * when a reload has finished. awaitRequests lays the list out after every load so that rows are
 * bound before the row readers run.
 */
package com.dalvedor.android.biz.customer.oldcustomer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.business.citydistrict.city.activity.CitySelectorActivity;
import com.dalvedor.android.biz.business.citydistrict.district.model.District;
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict;
import com.dalvedor.android.biz.model.Cities;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CU-23: old customers by city and follow-up recency, with a keyword; calling one. */
@RunWith(RobolectricTestRunner.class)
public class OldCustomerActivityTest {
    /**
     * Every list load hits this endpoint, so its request count shows that a reload happened.
     */
    private static final String PATH = "api/CustomerClue/GetOldCustomerList";
    private FakeBackend backend;
    private Activity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
        // Opening the screen starts the first load by itself, which is why each test begins by
        // waiting for one request.
        screen = Host.open(OldCustomerActivity.class, OldCustomerActivity.Companion.createIntent(RuntimeEnvironment.getApplication()));
        list = screen.findViewById(R.id.rv_old_customer);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Waits until exactly count requests have arrived and the refresh spinner has stopped, so the
     * adapter holds that load's rows. It then gives the list a fixed 1000 by 5000 size so its rows
     * are bound.
     */
    private void awaitRequests(int count) {
        Host.await(() -> backend.received(PATH).size() == count
                && !((SwipeRefreshLayout) screen.findViewById(R.id.rl_content)).isRefreshing());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
    }

    /**
     * Returns the newest request, which carries the filters just applied; it throws if none has
     * arrived.
     */
    private ReceivedRequest last() {
        List<ReceivedRequest> sent = backend.received(PATH);
        return sent.get(sent.size() - 1);
    }

    /**
     * Reads the company name from each row and skips rows that have no company view, so the result
     * can be shorter than the item count. It relies on awaitRequests having laid the list out,
     * because an unbound position yields no view holder.
     */
    private List<String> companies() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mTvCompany);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** Opens the tab's menu and taps the option at the position. */
    private void choose(int tab, int menu, int position) {
        // Tapping the tab opens its menu, and the menu list is laid out by hand so the row at
        // position has a view holder.
        screen.findViewById(tab).performClick();
        RecyclerView options = screen.findViewById(menu).findViewById(R.id.rv_menu);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void myFollowUpsThenTwoMonthsWithoutThenAnyonesThenAKeyword() {
        awaitRequests(1);
        // Joins four parameters so the first load's defaults are checked in one assertion:
        // trackType 1, trackTime -1, page 1 and page size 10.
        assertEquals("1/-1/1/10", last().param("trackType") + "/" + last().param("trackTime") + "/" + last().param("pageIndex") + "/" + last().param("pageSize"));
        assertEquals(Arrays.asList("锦城房产经纪有限公司", "天府置业", "蓉城安居房屋中介", "徐汇安家地产"), companies());
        assertEquals("个人跟进", ((TextView) screen.findViewById(R.id.tv_follow_up_person)).getText().toString());
        // A customer never followed up shows no time
        assertEquals("", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mTvCreateTime)).getText().toString());

        // Position 2 of the follow-up time menu is expected to send trackTime 2 and to relabel the
        // tab.
        choose(R.id.ll_follow_up_time, R.id.fv_follow_up_time, 2);
        awaitRequests(2);
        assertEquals("2", last().param("trackTime"));
        assertEquals("2个月未跟进", ((TextView) screen.findViewById(R.id.tv_follow_up_time)).getText().toString());
        assertEquals(Arrays.asList("蓉城安居房屋中介", "徐汇安家地产"), companies());

        // Changing the person filter keeps the time filter chosen before, so the request carries
        // both values.
        choose(R.id.ll_follow_up_person, R.id.fv_follow_up_person, 1);
        awaitRequests(3);
        assertEquals("2/2", last().param("trackType") + "/" + last().param("trackTime"));
        assertEquals(Arrays.asList("锦官城商贸中心", "蓉城安居房屋中介", "徐汇安家地产"), companies());

        EditText search = screen.findViewById(R.id.et_old_customer_search);
        search.setText("锦官");
        // The keyword is submitted through the IME search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRequests(4);
        assertEquals("锦官", last().param("keyword"));
        assertEquals(Arrays.asList("锦官城商贸中心"), companies());

        // Tapping a row's cellphone opens the dialer with ACTION_DIAL and a tel: URI instead of
        // placing a call.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvContactCellphone).performClick();
        Intent dial = Host.awaitNext();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700030003", dial.getDataString());
    }

    @Test
    public void outsideMarketAndTelesalesTheCityComesFromTheCitySelector() {
        awaitRequests(1);
        screen.findViewById(R.id.ll_city).performClick();
        // The city row is started for a result, and its intent is reused below to deliver the
        // chosen district.
        ShadowActivity.IntentForResult selector = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CitySelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        // Builds the District with Gson from a JSON object that carries only the city key, the
        // district key and the district name.
        District district = new Gson().fromJson("{\"PKCity\":\"5c1e7a00-0005-4a6b-9d2e-000000510100\","
                + "\"PKDistrict\":\"5c1e7a00-00d0-4a6b-9d2e-000000510107\",\"District\":\"武侯区\"}", District.class);
        // The Cities part is empty; only the district's fields are checked below.
        shadowOf(screen).receiveResult(selector.intent, Activity.RESULT_OK,
                new Intent().putExtra("extraSelectedResult", new CityDistrict(new Cities(), district)));
        awaitRequests(2);
        // Both keys come from the District: pkCity from its city field and pkDistrict from its
        // district field.
        assertEquals("5c1e7a00-0005-4a6b-9d2e-000000510100/5c1e7a00-00d0-4a6b-9d2e-000000510107", last().param("pkCity") + "/" + last().param("pkDistrict"));
        assertEquals("武侯区", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(Arrays.asList("天府置业"), companies());
    }
}
