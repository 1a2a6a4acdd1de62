/*
 * Tests the micro-site line screen, which needs at least one store picked on its store screen
 * before it adds a line. Picked stores come back through a result intent that the test delivers by
 * hand. The screen then prices each store per year, new stores at the price and running ones at
 * the renewal price, and returns the line as a serialized Order extra. The store screen itself
 * refuses to confirm with nothing picked.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.MicroStationAddStoreActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.MicroStationOrderActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** OF-07: a micro-site line of a legacy order: the company's stores picked, priced per store and year. */
@RunWith(RobolectricTestRunner.class)
public class MicroStationOrderActivityTest {

    /**
     * Each test signs in, clears the database and downloads the first data before opening a
     * screen.
     */
    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
        Host.resetDatabase();
        AppSettings.setAssetsFileSqlVersion(0);
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedStoresArePricedNewAtThePriceAndRunningAtTheRenewalPrice() {
        // The screen is started directly with only the company key, without going through the
        // order list.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MicroStationOrderActivity.class)
                .putExtra("EXTRA_PK_COMPANY", "7a3e0c10-0001-4f2b-8c6d-00000000c001");
        Activity screen = Host.open(MicroStationOrderActivity.class, start);
        // The year count starts at 1.0, and adding a line with no store is refused.
        assertEquals("1.0", text(screen, R.id.tv_buy_year_count));
        screen.findViewById(R.id.tv_add_to_order).performClick();
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_add_store).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Activity stores = Host.open(MicroStationAddStoreActivity.class, pick.intent);
        RecyclerView list = stores.findViewById(R.id.rv_order_store_list);
        // The company's two stores load after the screen opens, so the rows are awaited, then laid
        // out so their holders exist before both are tapped.
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        stores.findViewById(R.id.btn_confirm_choose).performClick();
        // Confirming with stores picked sets RESULT_OK on the store screen, and the test hands its
        // result to the line screen.
        assertEquals(Activity.RESULT_OK, shadowOf(stores).getResultCode());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(stores).getResultIntent());

        // The running store renews at 800, the new one opens at 1000.
        assertEquals("¥1800.00", text(screen, R.id.tv_total_amount));
        // One tap on the year plus moves the count by half a year, from 1.0 to 1.5, so the total
        // becomes 1200 + 1400 = 2600.00.
        screen.findViewById(R.id.iv_order_year_add).performClick();
        assertEquals("1.5", text(screen, R.id.tv_buy_year_count));
        // 800 x 1.5 + (1000 + 800 x 0.5)
        assertEquals("¥2600.00", text(screen, R.id.tv_total_amount));

        // Adding returns RESULT_OK with the line as an Order under the selection extra: its sell
        // price matches the shown total, and one department key is kept per picked store.
        screen.findViewById(R.id.tv_add_to_order).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Order order = (Order) shadowOf(screen).getResultIntent().getSerializableExtra("EXTRA_RESULT_SELECTION_PACKAGE");
        assertEquals("2600.00", order.getSellPrice().toPlainString());
        assertEquals(2, order.getPKDepartments().length);
    }

    @Test
    public void confirmingNoStoreIsRefused() {
        // The store screen is opened on its own here; once both stores show, confirming without
        // any pick toasts and leaves the screen open.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MicroStationAddStoreActivity.class)
                .putExtra("EXTRA_PK_COMPANY", "7a3e0c10-0001-4f2b-8c6d-00000000c001");
        Activity stores = Host.open(MicroStationAddStoreActivity.class, start);
        RecyclerView list = stores.findViewById(R.id.rv_order_store_list);
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        stores.findViewById(R.id.btn_confirm_choose).performClick();
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        assertFalse(stores.isFinishing());
    }
}
