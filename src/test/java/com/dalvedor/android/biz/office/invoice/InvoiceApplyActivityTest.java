/*
 * Exercises the paper invoice application screen against the fake backend. Draft 501 shows its
 * company, title, contract number and one order row. It is then submitted after a confirmation,
 * and in another test set invalid. Issued invoice 502 shows its invoice code and number and hides
 * both action buttons. A screen opened without an invoice ID refuses to commit until a company is
 * chosen. Each check reads the latest toast, the requests the backend received, or the invoice
 * record in its store.
 */
package com.dalvedor.android.biz.office.invoice;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.invoice.apply.thiz.activity.InvoiceApplyActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** OF-25: a paper invoice application: a draft submitted or set invalid, and a new one's required company. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceApplyActivityTest {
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
     * Opens the screen through its createIntent factory and waits for the loading view to leave
     * VISIBLE before returning.
     */
    private static InvoiceApplyActivity open(int invoiceID) {
        InvoiceApplyActivity screen = Host.open(InvoiceApplyActivity.class,
                InvoiceApplyActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), invoiceID));
        await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() != View.VISIBLE);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JsonObject stored(int invoiceID) {
        // Paper invoice records use capitalised keys such as InvoiceID, unlike the electronic
        // invoice records.
        return backend.store().find("office-contract-invoices", "InvoiceID", invoiceID);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void draftIsShownAndSubmitted() throws Exception {
        InvoiceApplyActivity screen = open(501);
        assertEquals("锦城房产经纪有限公司", text(screen, R.id.mTvCompany));
        // The title field starts filled with the company name.
        assertEquals("锦城房产经纪有限公司", text(screen, R.id.mEtInvoiceTitle));
        assertEquals("HT-2024-0301", text(screen, R.id.mTvContractNumber));
        RecyclerView orders = screen.findViewById(R.id.mRvOrderInvoice);
        assertEquals(1, orders.getAdapter().getItemCount());

        Thread.sleep(600); // past the double-tap guard of the form
        screen.findViewById(R.id.mTvInvoiceCommit).performClick();
        confirm();
        await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = backend.received("api/Invoice/EditInvoice").get(0).json().getAsJsonObject();
        // Example of the EditInvoice body: InvoiceID 501, Type 2, ExpressGoods 1.
        assertEquals("501/2/1", sent.get("InvoiceID").getAsInt() + "/" + sent.get("Type").getAsInt() + "/" + sent.get("ExpressGoods").getAsInt());
        // The status code and its name are both updated in the stored record.
        assertEquals("2/待开票", stored(501).get("InvoiceStatus").getAsInt() + "/" + stored(501).get("InvoiceStatusName").getAsString());
    }

    @Test
    public void draftIsSetInvalidAndIssuedOneOffersNoActions() {
        InvoiceApplyActivity draft = open(501);
        draft.findViewById(R.id.mTvInvoiceInvalid).performClick();
        confirm();
        await(draft::isFinishing);
        // Invalidation sends the status name it had, the draft one, as a request parameter rather
        // than in a JSON body.
        assertEquals("草稿", backend.received("api/Invoice/InvalidInvoice").get(0).param("invoiceStatusName"));
        // 5 is the stored status after the draft is set invalid.
        assertEquals(5, stored(501).get("InvoiceStatus").getAsInt());

        InvoiceApplyActivity issued = open(502);
        assertEquals("051002400111/08812345", text(issued, R.id.mTvInvoiceCode) + "/" + text(issued, R.id.mTvInvoiceNumber));
        // An issued invoice has neither the commit button nor the invalid button.
        assertEquals(View.GONE, issued.findViewById(R.id.mTvInvoiceCommit).getVisibility());
        assertEquals(View.GONE, issued.findViewById(R.id.mTvInvoiceInvalid).getVisibility());
    }

    @Test
    public void newApplicationNeedsItsCompany() throws Exception {
        // A plain intent without the invoice ID extra opens a blank new application.
        InvoiceApplyActivity screen = Host.open(InvoiceApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvoiceApplyActivity.class));
        await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() != View.VISIBLE);
        // A new application has nothing to set invalid, so that button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.mTvInvoiceInvalid).getVisibility());
        Thread.sleep(600);
        screen.findViewById(R.id.mTvInvoiceCommit).performClick();
        assertEquals("请选择要开票的公司", ShadowToast.getTextOfLatestToast());
        // The missing company is caught on the screen: a toast appears and no EditInvoice request
        // is sent.
        assertTrue(backend.received("api/Invoice/EditInvoice").isEmpty());
    }
}
