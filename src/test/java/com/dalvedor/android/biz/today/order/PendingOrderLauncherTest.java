/*
 * Opens the pending order list through its router launcher with a new-task flag. The test checks
 * the query sent to the order endpoint, one row's fields, and the two actions on that row. setUp
 * confirms that the flag passed to the launcher reaches the started intent before Host.open turns
 * the intent into the running screen. Rows are read by laying the list out at a fixed size and
 * taking child views.
 */
package com.dalvedor.android.biz.today.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.router.PendingOrderLauncher;
import com.dalvedor.android.biz.today.order.activity.PendingOrderActivity;
import com.dalvedor.android.biz.today.order.adapter.PendingOrderAdapter;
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

/** TD-05: the pending orders, opened through PendingOrderLauncher. */
@RunWith(RobolectricTestRunner.class)
public class PendingOrderLauncherTest {
    private FakeBackend backend;
    private PendingOrderActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(PendingOrderLauncher.class).startActivity(app, Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Masks out the other flag bits, so only the presence of NEW_TASK is compared, not the
        // whole flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Kept in a field because both the row helper and the test read the same screen.
        screen = Host.open(PendingOrderActivity.class, intent);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Laying out at 720 by up to 4000 creates the row views. The position is a child index, which
     * matches the adapter position only while the list is scrolled to its top.
     */
    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.mRvPendingOrder);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        return list.getChildAt(position);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersNotYetValidAreListedAndOpen() {
        PendingOrderAdapter adapter = (PendingOrderAdapter) ((RecyclerView) screen.findViewById(R.id.mRvPendingOrder)).getAdapter();
        // Waits for the first load to fill the adapter, then requires exactly one order in it.
        Host.await(() -> !adapter.getData().isEmpty());
        assertEquals(1, adapter.getData().size());
        ReceivedRequest sent = backend.received("api/OrderManage/GetOrderList").get(0);
        // Joins the two query parameters into one string, so a single assertion checks the
        // signed-in user 1001 and status 2 together.
        assertEquals("1001/2", sent.param("dalvedorUserID") + "/" + sent.param("status"));
        View row = row(0);
        assertEquals("锦城房产经纪有限公司", text(row, R.id.mTvCompany));
        assertEquals("成都", text(row, R.id.mTvCity));

        row.findViewById(R.id.mTvCellphone).performClick();
        // Host.awaitNext gives the next intent the screen started. Tapping the phone number must
        // start a dial intent.
        Intent call = Host.awaitNext();
        assertEquals(Intent.ACTION_DIAL, call.getAction());

        row.findViewById(R.id.mTvDeal).performClick();
        Intent details = Host.awaitNext();
        // The deal action opens an order details screen of another module, matched only by its
        // package prefix, so the exact class may change.
        assertEquals(true, details.getComponent().getClassName().startsWith("com.dalvedor.android.biz.office.ordermanagement.details.activity."));
    }
}
