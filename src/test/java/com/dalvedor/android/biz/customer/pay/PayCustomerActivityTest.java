/*
 * Robolectric tests for the list of paid customers waiting for hand-over. setUp opens the screen
 * and keeps its list. awaitRequests(n) waits until n list requests have arrived and the refresh
 * spinner has stopped, then lays the list out so rows can be read. Each filter tap sends a new
 * request whose query parameters are read from last(). The second test registers the test object
 * on the event bus to catch the keyword event a row tap posts.
 */
package com.dalvedor.android.biz.customer.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.pay.event.CustomerClueMyClueKeywordSearchEvent;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CU-24: paid customers waiting for hand-over, by hand-over status and city. */
@RunWith(RobolectricTestRunner.class)
public class PayCustomerActivityTest {
    /**
     * Endpoint of the paid-customer list. Every filter change adds one request to it.
     */
    private static final String PATH = "api/CustomerTransfer/GetPaidCustomerList";
    private FakeBackend backend;
    private Activity screen;
    private RecyclerView list;
    /**
     * Keywords from received events, in arrival order.
     */
    private final List<String> searched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
        screen = Host.open(PayCustomerActivity.class, new android.content.Intent(RuntimeEnvironment.getApplication(), PayCustomerActivity.class));
        list = screen.findViewById(R.id.mRvPayCustomer);
    }

    @After
    public void tearDown() {
        EventBusUtils.unregister(this);
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * While the test is registered, EventBus calls this for each posted event of this type. Only
     * the second test registers.
     */
    @Subscribe
    public void onEvent(CustomerClueMyClueKeywordSearchEvent event) {
        searched.add(event.getKeyword());
    }

    /**
     * The request count alone can be reached while the screen still marks the load as running.
     * Requiring the refresh layout to be idle as well keeps rows from being read too early.
     */
    private void awaitRequests(int count) {
        Host.await(() -> backend.received(PATH).size() == count
                && !((SwipeRefreshLayout) screen.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
    }

    /**
     * The newest request to the list endpoint. It throws IndexOutOfBoundsException if none has
     * arrived.
     */
    private ReceivedRequest last() {
        List<ReceivedRequest> sent = backend.received(PATH);
        return sent.get(sent.size() - 1);
    }

    private List<String> companies() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mTvCompany);
            // Rows without a company view are skipped rather than failing the cast.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Lays the options list out first, so the row at the position has a holder to click.
     */
    private static void tap(RecyclerView options, int position) {
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void toHandOverThenHandedOverThenAllInOneCity() {
        awaitRequests(1);
        // The first load asks for transferStatus 0, page 1, page size 10.
        assertEquals("0/1/10", last().param("transferStatus") + "/" + last().param("pageIndex") + "/" + last().param("pageSize"));
        assertEquals(Arrays.asList("锦城房产经纪有限公司", "锦官城商贸中心", "浦江贸易有限公司"), companies());
        assertEquals("待交接", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvTransferStatus)).getText().toString());

        screen.findViewById(R.id.mTvClassify).performClick();
        // Menu row 1 switches to handed over, transferStatus 1, and relabels the tab. Row 2 lists
        // all four customers; the city request below shows this as transferStatus -1.
        tap(screen.findViewById(R.id.mViewPayCustomerClassifyFilter).findViewById(R.id.mRvMenu), 1);
        awaitRequests(2);
        assertEquals("1", last().param("transferStatus"));
        assertEquals("已交接", ((TextView) screen.findViewById(R.id.mTvClassify)).getText().toString());
        assertEquals(Arrays.asList("天府置业"), companies());

        screen.findViewById(R.id.mTvClassify).performClick();
        tap(screen.findViewById(R.id.mViewPayCustomerClassifyFilter).findViewById(R.id.mRvMenu), 2);
        awaitRequests(3);
        assertEquals(4, companies().size());

        screen.findViewById(R.id.mTvCity).performClick();
        RecyclerView cities = screen.findViewById(R.id.mViewPayCustomerCityFilter).findViewById(R.id.mRvCity);
        // Opening the city filter and tapping row 0, "不限", sends request 4. Only then is the
        // three-row list checked.
        tap(cities, 0);
        awaitRequests(4);
        // "不限", then the user's own cities and the others': 成都, 上海
        assertEquals(3, cities.getAdapter().getItemCount());
        // Row 2 is 上海 and district row 0 follows it. The request carries that city's key with an
        // empty pkDistrict.
        tap(cities, 2);
        tap(screen.findViewById(R.id.mViewPayCustomerCityFilter).findViewById(R.id.mRvDistrict), 0);
        awaitRequests(5);
        assertEquals("-1/5c1e7a00-0002-4a6b-9d2e-000000310100/", last().param("transferStatus") + "/" + last().param("pkCity") + "/" + last().param("pkDistrict"));
        assertEquals("上海", ((TextView) screen.findViewById(R.id.mTvCity)).getText().toString());
        assertEquals(Arrays.asList("浦江贸易有限公司"), companies());
    }

    @Test
    public void tappingACustomerSearchesMyCluesForIt() {
        EventBusUtils.register(this);
        awaitRequests(1);
        // Tapping row 1 posts its company name as the search keyword and closes the screen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("锦官城商贸中心"), searched);
        assertTrue(screen.isFinishing());
    }
}
