/*
 * Robolectric tests of the order-management screens opened through router launchers, against a
 * per-test fake backend and a signed-in user. The list test starts the screen via
 * OrderManagementLauncher, checks the default tab, switches tabs and filters by tapping a row's
 * city, and then inspects the last request sent. The details test shows that OrderDetailsLauncher
 * picks the details activity from the order type, and that type 5 starts nothing.
 */
package com.dalvedor.android.biz.office.ordermanagement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher;
import com.dalvedor.android.biz.office.api.router.OrderManagementLauncher;
import com.dalvedor.android.biz.office.ordermanagement.details.activity.MobileDalvedorDetailsActivity;
import com.dalvedor.android.biz.office.ordermanagement.details.activity.VrCameraDetailsActivity;
import com.dalvedor.android.biz.office.ordermanagement.list.activity.OrderManagementActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OF-18 legacy orders by product line and city, OF-19 a legacy order's detail by product. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagementActivityTest {
    private FakeBackend backend;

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
     * Lays out the list so that every row gets a holder, then collects the text of view id in each
     * row, in adapter order.
     */
    private static List<String> column(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void mobileTabListsMyValidOrdersAndACityTapFiltersThem() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity, not startActivityNew, is the entry that leads to OrderManagementActivity.
        Launcher.navigation(OrderManagementLauncher.class).startActivity(caller, 0, "", 0);
        Activity screen = Host.open(OrderManagementActivity.class, org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity());
        RecyclerView list = screen.findViewById(R.id.mRvOrderManagement);
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        // Waits until rows appear or more than three requests have arrived, so the test moves on
        // even if the default tab stays empty.
        Host.await(() -> list.getAdapter().getItemCount() > 0 || backend.received().size() > 3);
        Host.settle();
        // The tab selected on opening is "个人房源".
        assertEquals("个人房源", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());

        tabs.getTabAt(1).select();
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        // The rows come in the order the backend returned them, so the 3600.00 order is first.
        assertEquals(java.util.Arrays.asList("锦城房产经纪有限公司", "京华置业有限公司"), column(list, R.id.mTvCompanyName));
        assertEquals(java.util.Arrays.asList("3600.00", "1800.00"), column(list, R.id.mTvAmount));

        // A tap on the city in the second row filters the list to that city, leaving one row.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvCity).performClick();
        Host.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(java.util.Arrays.asList("北京"), column(list, R.id.mTvCity));
        // The filter request must carry the signed-in user's id 1001, the tab's orderType 2 and
        // the city's key as pKCity.
        ReceivedRequest last = backend.received().get(backend.received().size() - 1);
        assertEquals("1001", last.param("dalvedorUserID"));
        assertEquals("2", last.param("orderType"));
        assertEquals("5c1e7a00-0001-4a6b-9d2e-000000110100", last.param("pKCity"));
    }

    @Test
    public void detailsOpenByOrderTypeAndShowTheOrder() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Order type 2 must route to MobileDalvedorDetailsActivity.
        Launcher.navigation(OrderDetailsLauncher.class)
                .startOrderDetailsActivity(caller, "9d100000-0000-4000-8000-000000000102", 2);
        Intent started = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(MobileDalvedorDetailsActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Host.open(MobileDalvedorDetailsActivity.class, started);
        Host.await(() -> text(screen, R.id.mTvCompany).length() > 0);
        assertEquals("3600.00", text(screen, R.id.mTvPayAmount));
        assertEquals("12个月", text(screen, R.id.mTvMonths));
        // The currency deduction is shown as a negative amount.
        assertEquals("-¥100.00", text(screen, R.id.mTvCurrenciesAmount));

        Launcher.navigation(OrderDetailsLauncher.class)
                .startOrderDetailsActivity(caller, "9d100000-0000-4000-8000-000000000105", 6);
        Intent camera = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
        Activity cameraScreen = Host.open(VrCameraDetailsActivity.class, camera);
        Host.await(() -> text(cameraScreen, R.id.mTvCameraCount).length() > 0);
        assertEquals("2", text(cameraScreen, R.id.mTvCameraCount));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.endsWith("api/OrderManage/GetVRCameraOrderDetail")));
        // The express-apply block stays hidden for this order.
        assertEquals(View.GONE, cameraScreen.findViewById(R.id.mLlExpressApply).getVisibility());

        // Type 5 (integrated) has no detail screen.
        Launcher.navigation(OrderDetailsLauncher.class).startOrderDetailsActivity(caller, "x", 5);
        // getNextStartedActivity returns null only because the two intents above were already
        // taken off the queue.
        assertEquals(null, org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity());
    }
}
