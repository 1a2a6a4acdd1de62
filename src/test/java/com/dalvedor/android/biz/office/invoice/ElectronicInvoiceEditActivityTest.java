/*
 * Drives the electronic invoice edit screen under Robolectric against a fake backend. Each test
 * opens draft invoice 601 and waits for loading to end. It then works the form through the small
 * helpers and checks the latest toast, the requests the backend received and the invoice record in
 * its store. The first test fills the email, submits and confirms, and expects the e-contract
 * check, the submit request and a stored status of 2. The second test shows the tax-number and
 * cellphone checks refusing a save. It then shows a contract made invalid in the store refusing
 * the submit, with nothing submitted and the status left at 1.
 */
package com.dalvedor.android.biz.office.invoice;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.invoice.electronic.edit.activity.ElectronicInvoiceEditActivity;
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

/** OF-26: an electronic invoice draft completed and submitted once its e-contracts check out; its form's checks. */
@RunWith(RobolectricTestRunner.class)
public class ElectronicInvoiceEditActivityTest {
    /**
     * A fresh fake backend per test, started in setUp and stopped in tearDown; tests read the
     * requests it received and change records in its store.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // The user cache is cleared before signing in, so each test signs in from an empty cache.
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Builds the intent through the activity's own factory and then blocks until the loading view
     * is no longer VISIBLE, so callers can read fields filled from the loaded draft.
     */
    private static ElectronicInvoiceEditActivity open(int invoiceID) {
        ElectronicInvoiceEditActivity screen = Host.open(ElectronicInvoiceEditActivity.class,
                ElectronicInvoiceEditActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), invoiceID));
        await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() != View.VISIBLE);
        return screen;
    }

    private static String text(Activity screen, int id) {
        // The cast to TextView also serves EditText fields, since EditText extends TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The sleep comes before the click, so every tap is spaced from the last, including the first
     * one after the screen opens.
     */
    private static void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(600); // past the form's double-tap guard
        screen.findViewById(id).performClick();
    }

    private static void confirm() {
        // Presses button1, the positive button, of the most recently shown dialog; call it only
        // right after an action has opened its confirmation dialog, or an older dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void draftIsCompletedAndSubmitted() throws Exception {
        ElectronicInvoiceEditActivity screen = open(601);
        // Title, invoicing type and service type are joined with slashes so one assertion compares
        // all three.
        assertEquals("锦城房产经纪有限公司/企业/开通服务内容明细", text(screen, R.id.mTvInvoiceTitle) + "/" + text(screen, R.id.mTvInvoicingType) + "/" + text(screen, R.id.mTvOpenServiceType));
        RecyclerView contracts = screen.findViewById(R.id.mRvContract);
        assertEquals(1, contracts.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.mEtEmail)).setText("finance@jincheng.example");

        // The email is filled before submitting; the screen finishing is the sign that the submit
        // went through, and only then is the toast read.
        tap(screen, R.id.mTvSubmitApply);
        confirm();
        await(screen::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The e-contract check sends the selected contract IDs as a JSON array body, here the
        // single contract 403.
        assertEquals("[403]", backend.received("api/Invoice/CheckSelectedEContracts").get(0).body);
        JsonObject sent = backend.received("api/Invoice/SubmitElectronicInvoiceData").get(0).json().getAsJsonObject();
        // Example of the submitted JSON: invoiceID 601, type 2, the contract number, and
        // invoiceMoney as the string 5000.00.
        assertEquals("601/2/EC20240315403/5000.00", sent.get("invoiceID").getAsInt() + "/" + sent.get("type").getAsInt() + "/"
                + sent.get("contractNumber").getAsString() + "/" + sent.get("invoiceMoney").getAsString());
        JsonObject stored = backend.store().find("office-contract-einvoices", "invoiceID", 601);
        // After submission the stored record holds status 2 and the email typed into the form.
        assertEquals("2/finance@jincheng.example", stored.get("invoiceStatus").getAsInt() + "/" + stored.get("email").getAsString());
    }

    @Test
    public void taxNumberPhoneAndUnsignedContractsAreRefused() throws Exception {
        ElectronicInvoiceEditActivity screen = open(601);
        EditText taxNumber = screen.findViewById(R.id.mEtEnterpriseIdNumber);
        // A five-character tax number is refused when saving the draft.
        taxNumber.setText("12345");
        tap(screen, R.id.mTvSaveDraft);
        assertEquals("请输入正确的企业税号", ShadowToast.getTextOfLatestToast());
        taxNumber.setText("91510104MA6C1B2X3Y");
        ((EditText) screen.findViewById(R.id.mEtCellphone)).setText("2800030001");
        // A 10-digit number starting with 2 is refused as a cellphone; the 11-digit 137 number set
        // next is accepted.
        tap(screen, R.id.mTvSaveDraft);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.mEtCellphone)).setText("13700030001");

        // The store is changed after the form has loaded, so the refusal shows the contract check
        // runs at submit time against current backend data.
        backend.store().find("office-contract-electronic", "eContractRecordID", 403).addProperty("status", -3); // invalid meanwhile
        tap(screen, R.id.mTvSubmitApply);
        confirm();
        // The refusal arrives only after the check request returns, so the toast is awaited rather
        // than read at once.
        await(() -> "所选合同不可开票".equals(ShadowToast.getTextOfLatestToast()));
        // No submit request and a status still at 1 together show that the refusal stopped the
        // submission.
        assertTrue(backend.received("api/Invoice/SubmitElectronicInvoiceData").isEmpty());
        assertEquals(1, backend.store().find("office-contract-einvoices", "invoiceID", 601).get("invoiceStatus").getAsInt());
    }
}
