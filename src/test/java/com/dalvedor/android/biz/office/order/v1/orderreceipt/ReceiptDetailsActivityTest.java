/*
 * Tests the order-task receipt screen using parameters built in memory, with no backend started.
 * The first test checks the company, the paid amount in both the list section and the QR section,
 * the first order line, and that a bitmap QR image is shown. The second test checks that an empty
 * order-task key makes the screen toast an error and finish. tearDown closes every screen a test
 * opened.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.ReceiptDetailsActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.model.OrderDetailsParams;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OF-10: the legacy receipt of an order task, with its lines, the amount to pay and its QR code. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptDetailsActivityTest {

    @After
    public void tearDown() {
        Host.closeScreens();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Builds one order line of two units over two years. Its real price 3800.00 minus the 300.00
     * discount gives the 3500.00 sell price. The params' sell amount matches, so either source
     * yields 3500.00 on screen. pkOrderTask is a parameter so a test can leave it empty.
     */
    private static OrderDetailsParams params(String pkOrderTask) {
        Order order = new Order();
        order.setPackageName("VR相机专业版");
        order.setBuyCount(2);
        order.setYear(2.0);
        order.setRealPrice(new BigDecimal("3800.00"));
        order.setDiscountPriceTotal(new BigDecimal("300.00"));
        order.setSellPrice(new BigDecimal("3500.00"));
        OrderDetailsParams params = new OrderDetailsParams();
        params.setCompany("锦城房产经纪有限公司");
        params.setPkOrderTask(pkOrderTask);
        params.setSellAmount(new BigDecimal("3500.00"));
        params.setOrderList(Arrays.asList(order));
        return params;
    }

    @Test
    public void showsTheLinesTheAmountAndTheCodeToPay() {
        Activity screen = Host.open(ReceiptDetailsActivity.class,
                ReceiptDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), params("5f0c7e2a-task")));
        assertEquals("锦城房产经纪有限公司", text(screen, R.id.mTvCompanyName));
        assertEquals("实付金额：¥3500.00", text(screen, R.id.mTvSellAmountTotal));
        assertEquals("实付金额：¥3500.00", text(screen, R.id.mTvSellAmountTotalQR));
        RecyclerView lines = screen.findViewById(R.id.mRvOrderDetailsReceipt);
        // RecyclerView binds no rows until it is measured and laid out. Without these two calls,
        // findViewHolderForAdapterPosition(0) returns null. The 3000-pixel height leaves room for
        // the row.
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 3000);
        TextView name = lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_business_name);
        assertEquals("VR相机专业版", name.getText().toString());
        // A BitmapDrawable shows that a QR image was generated into the view; its content is not
        // checked.
        assertTrue(((ImageView) screen.findViewById(R.id.mIvQRReceipt)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aReceiptWithoutItsOrderTaskCloses() {
        Activity screen = Host.open(ReceiptDetailsActivity.class,
                ReceiptDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), params("")));
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
