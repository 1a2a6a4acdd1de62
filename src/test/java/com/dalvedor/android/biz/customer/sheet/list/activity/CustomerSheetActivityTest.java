/*
 * Tests the customer sheet list in its two modes. Opened from the sheet list, sheets are added,
 * opened and deleted; opened from a company's details, tapping a sheet links that company to it.
 * open() builds the screen for a mode and a company key and waits for two sheets. typeSheetName
 * answers the name-entry screen's result directly instead of typing into it. Checks go to toasts,
 * started intents, and the customer-ka-sheets and customer-ka-sheet-companies tables.
 */
package com.dalvedor.android.biz.customer.sheet.list.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.sheet.details.activity.CustomerSheetDetailsActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dalvedor.android.biz.customer.KaScreens.row;
import static com.dalvedor.android.biz.customer.KaScreens.signedIn;
import static com.dalvedor.android.biz.customer.KaScreens.text;
import static com.dalvedor.android.biz.customer.KaScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CU-70: the customer sheets: list, add, delete (own sheets only), and link a company to a sheet. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSheetActivityTest {
    /**
     * Company keys: C4 is in no sheet yet, and C1 is already in the first sheet.
     */
    private static final String C4 = "7a3e0c10-0004-4f2b-8c6d-00000000c004", C1 = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = signedIn();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * The list belongs to the activity, so tests get the screen back through the list's context.
     */
    private RecyclerView open(int from, String pkCompany) {
        Activity screen = Host.open(CustomerSheetActivity.class,
                CustomerSheetActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), from, pkCompany));
        RecyclerView list = screen.findViewById(R.id.mRvCustomerSheet);
        waitRows(list, 2);
        return list;
    }

    /**
     * Clicks the add menu, takes the activity it started for a result, and delivers name as the
     * extraResultNote result, as if the user had typed it.
     */
    private void typeSheetName(Activity screen, String name) {
        screen.findViewById(com.dalvedor.android.R.id.mTvTitleBarMenu).performClick();
        Intent note = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(note, Activity.RESULT_OK, new Intent().putExtra("extraResultNote", name));
    }

    @Test
    public void listAddOpenAndDeleteSheets() {
        RecyclerView list = open(CustomerSheetActivity.FROM_CUSTOMER_SHEET_LIST, "");
        Activity screen = (Activity) list.getContext();
        assertEquals("成都重点客户", text(list, 0, R.id.mTvSheetName));
        // The count label shows the sheet's three companies.
        assertEquals("3家", text(list, 0, R.id.mTvCompanyCount));

        typeSheetName(screen, "新开盘客户");
        waitRows(list, 3);
        // A new sheet is appended as the last row.
        assertEquals("新开盘客户", text(list, 2, R.id.mTvSheetName));

        row(list, 0).performClick();
        Intent details = Host.awaitStarted(CustomerSheetDetailsActivity.class);
        // A tap opens the sheet's details with its id and name, which is sheet 1 here.
        assertEquals(1, details.getIntExtra("customerSheetId", 0));
        assertEquals("成都重点客户", details.getStringExtra("customerSheetName"));

        // Row 2 is the sheet this user just added, so a long press offers deletion through a
        // confirmation dialog.
        row(list, 2).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitRows(list, 2);
        assertNull(backend.store().find("customer-ka-sheets", "customerSheetName", "新开盘客户"));
    }

    @Test
    public void aSheetOfAnotherOrOfTheSameNameIsRefused() {
        RecyclerView list = open(CustomerSheetActivity.FROM_CUSTOMER_SHEET_LIST, "");
        Activity screen = (Activity) list.getContext();
        // Clears the last recorded dialog, so the null check below only sees a dialog that this
        // long press would open.
        ShadowDialog.reset();
        row(list, 1).performLongClick();
        // Row 1 belongs to another user, so the long press opens nothing.
        assertNull(ShadowDialog.getLatestDialog());

        typeSheetName(screen, "成都重点客户");
        await(() -> "表单名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        // Both sheets remain, and no sheet of the same name was created.
        assertEquals(2, backend.store().table("customer-ka-sheets").size());
    }

    @Test
    public void linkTheCompanyToASheet() {
        RecyclerView list = open(CustomerSheetActivity.FROM_COMPANY_DETAILS, C4);
        Activity screen = (Activity) list.getContext();
        // In this mode the title changes to the link title.
        assertEquals("关联表单", ((android.widget.TextView) screen.findViewById(com.dalvedor.android.R.id.mTvTitleBarTitle)).getText().toString());
        row(list, 0).performClick();
        await(() -> "表单关联成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful link closes the screen.
        assertTrue(screen.isFinishing());
        assertEquals(1, backend.store().where("customer-ka-sheet-companies", "pKCompany", C4).size());
    }

    @Test
    public void aCompanyAlreadyInTheSheetIsNotLinkedTwice() {
        RecyclerView list = open(CustomerSheetActivity.FROM_COMPANY_DETAILS, C1);
        row(list, 0).performClick();
        await(() -> "客户已在表单中".equals(ShadowToast.getTextOfLatestToast()));
        // The company still has exactly one link to a sheet.
        assertEquals(1, backend.store().where("customer-ka-sheet-companies", "pKCompany", C1).size());
    }
}
