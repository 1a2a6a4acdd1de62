/*
 * Checks the invoice record list against the fake backend. It opens showing one electronic record,
 * requested with invoice type 3 and the signed-in user's and organization's IDs, and tapping it
 * starts the electronic edit screen for invoice 601. Picking the second entry in the invoice-type
 * filter reloads the list with one paper draft. Tapping that draft starts the paper application
 * screen for 501.
 */
package com.dalvedor.android.biz.office.invoice;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.invoice.apply.thiz.activity.InvoiceApplyActivity;
import com.dalvedor.android.biz.office.invoice.electronic.edit.activity.ElectronicInvoiceEditActivity;
import com.dalvedor.android.biz.office.invoice.list.activity.InvoiceListActivity;
import com.dalvedor.android.biz.office.invoice.list.filter.view.InvoiceListFilterTabLayout;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** OF-24: invoice records, my electronic ones first, then the paper ones through the invoice-type filter. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListActivityTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Collects one view's text per row. measure and layout are forced first because without a
     * layout pass findViewHolderForAdapterPosition returns null for unbound rows. The 4000-pixel
     * height leaves room for every row of these short lists.
     */
    private static List<String> column(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void electronicRecordsFirstThenPaperOnesByTheTypeFilter() throws Exception {
        InvoiceListActivity screen = Host.open(InvoiceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvoiceListActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvInvoice);
        // The first load is asynchronous, so the test waits until the list holds exactly one row.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("锦城房产经纪有限公司"), column(list, R.id.mTvCompany));
        assertEquals(Arrays.asList("5000.00"), column(list, R.id.mTvAmount));
        ReceivedRequest first = backend.received("api/Invoice/GetInvoiceList").get(0);
        // Example of the first request's parameters: invoiceType 3, user 1001, organization 11.
        assertEquals("3/1001/11", first.param("invoiceType") + "/" + first.param("dalvedorUserID") + "/" + first.param("selectOrganizationID"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The record's ID reaches the edit screen as the int extra extraInvoiceID.
        assertEquals(601, Host.awaitStarted(ElectronicInvoiceEditActivity.class).getIntExtra("extraInvoiceID", 0));

        InvoiceListFilterTabLayout tabs = screen.findViewById(R.id.mFilterTabLayout);
        tabs.getChildAt(3).performClick(); // invoice type
        // The left menu of the type filter lists three types in this order; position 1 is the one
        // picked.
        RecyclerView types = screen.findViewById(R.id.mRvLeftMenu);
        assertEquals(Arrays.asList("电子普票", "普通发票", "增值税专用发票"), column(types, R.id.mTvTitle));
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The count alone is already 1 before the reload, so the wait also requires the new
        // amount.
        await(() -> list.getAdapter().getItemCount() == 1 && column(list, R.id.mTvAmount).equals(Arrays.asList("12800.00")));
        // The filter tab takes the chosen type's name as its label.
        assertEquals("普通发票", ((TextView) tabs.getChildAt(3)).getText().toString());
        assertEquals(Arrays.asList("草稿"), column(list, R.id.mTvStatus));
        Thread.sleep(600); // a second tap, past the double-tap guard
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The paper draft opens the paper application screen with its ID 501.
        assertEquals(501, Host.awaitStarted(InvoiceApplyActivity.class).getIntExtra("extraInvoiceID", 0));
    }
}
