/*
 * Tests the receipt of a package order built from in-memory parameters, then the approval it links
 * to. Opening the receipt fills the services list and sends a request relating the approval record
 * to the order task. The test checks the amounts shown, the order of the services and that
 * request's body. It then starts the approval details through the router from a bare activity and
 * checks that the operate control is not shown for that record.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.PackageReceiptDetailsActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.model.OrderDetailsParams;
import com.dalvedor.android.biz.today.api.router.ApproveDetailsLauncher;
import com.dalvedor.android.biz.today.approve.details.ApproveDetailsActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OF-13: a package order's receipt, its services (bought first) and the link to its approval. */
@RunWith(RobolectricTestRunner.class)
public class PackageReceiptDetailsActivityTest {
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

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePackageItsServicesAndLinksTheApproval() {
        // One camera line: real price 2940.00 less a 540.00 discount gives a 2400.00 sell price.
        // Both deductions are zero, so nothing else comes off.
        Order camera = new Order();
        camera.setOrderItemID(20);
        camera.setPackageName("VR相机专业版");
        camera.setBuyCount(1);
        camera.setSellPrice(new BigDecimal("2400.00"));
        camera.setRealPrice(new BigDecimal("2940.00"));
        camera.setDiscountPriceTotal(new BigDecimal("540.00"));
        camera.setDeductionPrice(BigDecimal.ZERO);
        camera.setVirtualDeductionPrice(BigDecimal.ZERO);
        OrderDetailsParams params = new OrderDetailsParams();
        params.setPkCompany("7a3e0c10-0001-4f2b-8c6d-00000000c001");
        params.setCompany("锦城房产经纪有限公司");
        params.setPkOrderTask("5f0c7e2a-task");
        params.setPackageID(1);
        // The relate-approve request must carry this record ID, and the approval details are later
        // opened for the same ID.
        params.setApproveRecordID(801);
        params.setRealAmount(new BigDecimal("2940.00"));
        params.setSellAmount(new BigDecimal("2400.00"));
        params.setOrderList(Arrays.asList(camera));

        Activity screen = Host.open(PackageReceiptDetailsActivity.class,
                PackageReceiptDetailsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), params));
        RecyclerView services = screen.findViewById(R.id.mRvServiceDetails);
        // The services list fills asynchronously, so the test waits for at least one row before
        // asserting.
        Host.await(() -> services.getAdapter().getItemCount() > 0);
        assertEquals("锦城房产经纪有限公司", text(screen, R.id.mTvCompany));
        // The order amount shows the 2400.00 sell amount; the real 2940.00 is shown separately.
        assertEquals("订单金额：¥2400.00", text(screen, R.id.mTvPackageAmount));
        assertEquals("¥2940.00", text(screen, R.id.mTvRealAmount));

        services.measure(0, 0);
        services.layout(0, 0, 1000, 5000);
        TextView first = services.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvServiceName);
        // The bought camera service comes first and its name is enabled.
        assertTrue(first.getText().toString().startsWith("VR相机"));
        assertTrue(first.isEnabled());
        // The last service's name is disabled, unlike the bought one at the top.
        TextView last = services.findViewHolderForAdapterPosition(services.getAdapter().getItemCount() - 1)
                .itemView.findViewById(R.id.mTvServiceName);
        assertFalse(last.isEnabled());

        // Waits for the relate request, then parses its raw body. The record id 801 and the
        // order-task key as pkObject tie the approval to the order.
        Host.await(() -> backend.received("api/approveManage/RelateApprove").size() == 1);
        JsonObject body = JsonParser.parseString(backend.received("api/approveManage/RelateApprove").get(0).body).getAsJsonObject();
        assertEquals(801, body.get("approveRecordID").getAsInt());
        assertEquals("5f0c7e2a-task", body.get("pkObject").getAsString());

        // the approval is processed: its details offer 处理订单 no more
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(ApproveDetailsLauncher.class).startActivity(caller, 801);
        Activity details = Host.open(ApproveDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
        // For record 801 the approval number shows the id zero-padded, and reading it confirms the
        // details have loaded before the next check.
        Host.await(() -> text(details, R.id.mTvApproveNumber).equals("审批编号：SP000801"));
        assertFalse(details.findViewById(R.id.mTvApplicantOperate).isShown());
    }
}
