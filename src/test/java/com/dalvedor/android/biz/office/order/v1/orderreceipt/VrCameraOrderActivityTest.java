/*
 * Tests the VR camera order-line screen, which prices from a local price table and returns the
 * line as a serialized Order in its result intent. setUp resets the database, so a test has prices
 * only if it downloads first data itself. The second test skips that download to reach the
 * no-price path.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.VrCameraOrderActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OF-09: a VR camera line of a legacy order, priced from the local price table and returned to the order. */
@RunWith(RobolectricTestRunner.class)
public class VrCameraOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
        Host.resetDatabase();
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
    public void camerasArePricedFirstAtThePriceThenAtTheRenewalPriceLessTheDiscount() {
        // The version reset and the first-data download fill the local table the screen prices
        // from. The second test does neither and gets no price.
        AppSettings.setAssetsFileSqlVersion(0);
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
        Activity screen = Host.open(VrCameraOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), VrCameraOrderActivity.class));
        // One camera at the first price: 2000.00.
        assertEquals("¥2000.00", text(screen, R.id.tv_total_amount));

        screen.findViewById(R.id.iv_order_count_add).performClick();
        assertEquals("2", text(screen, R.id.tv_buy_count));
        // The second unit costs the renewal price: 3800.00 − 2000.00 = 1800.00.
        assertEquals("¥3800.00", text(screen, R.id.tv_total_amount));

        ((EditText) screen.findViewById(R.id.et_input_discount)).setText("300");
        // The typed discount comes straight off the total: 3800.00 − 300.00 = 3500.00.
        assertEquals("¥3500.00", text(screen, R.id.tv_total_amount));

        screen.findViewById(R.id.tv_add_to_order).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned line keeps both prices: sell 3500.00 after the discount, real 3800.00
        // before it, and a count of 2.
        Order order = (Order) shadowOf(screen).getResultIntent().getSerializableExtra("EXTRA_RESULT_SELECTION_PACKAGE");
        assertEquals("3500.00", order.getSellPrice().toPlainString());
        assertEquals("3800.00", order.getRealPrice().toPlainString());
        assertEquals(2, order.getBuyCount());
    }

    @Test
    public void withoutAPriceTheLineIsRefused() {
        // With nothing downloaded, the price query fails as the screen opens. Adding the line is
        // then refused with a price toast, and the screen stays open.
        Activity screen = Host.open(VrCameraOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), VrCameraOrderActivity.class));
        assertEquals("查询价格失败", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_add_to_order).performClick();
        assertEquals("价格有误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
