/*
 * Checks the bank transaction screen against a fake backend: it must load three rows, narrow to
 * one bank's rows when a row's bank label is tapped, and copy a row's summary to the clipboard.
 * setUp starts the backend, clears the cached user and then signs in, so the screen loads as a
 * fresh signed-in user.
 */
package com.dalvedor.android.biz.office.bank;

import static com.dalvedor.android.biz.office.Rows.column;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** OF-61: incoming bank transactions, filtered by a row's bank and copied. */
@RunWith(RobolectricTestRunner.class)
public class BankTransactionActivityTest {
    /**
     * Fake server started for each test; the test reads the requests it received to check the
     * filter parameter.
     */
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

    @Test
    public void transactionsAreFilteredByBankAndCopied() {
        BankTransactionActivity screen = Host.open(BankTransactionActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankTransactionActivity.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list loads asynchronously, so the checks below would see an empty adapter without
        // this wait.
        await(() -> list.getAdapter().getItemCount() == 3);
        // Rows keep the order the server returns them in, not sorted by ID.
        assertEquals(Arrays.asList("[5002]", "[5001]", "[5003]"), column(list, R.id.bankId));
        assertEquals(Arrays.asList("[建设银行]", "[招商银行]", "[招商银行]"), column(list, R.id.banType));
        // Row 1's amount is shown with a yuan sign and two decimals.
        assertEquals("￥3980.00", column(list, R.id.bankAmount).get(1));

        // Tapping the bank label of row 1 filters by that row's bank, so the count drops from 3 to
        // the 2 rows that share it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.banType).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("[5001]", "[5003]"), column(list, R.id.bankId));
        // Request 0 is the unfiltered first load; request 1 is the filtered reload and carries the
        // bank type.
        assertEquals("1", backend.received("FanxunPeople/GetOAFinanceRecords").get(1).param("BankType"));

        // After filtering, position 1 is the row with ID 5003, so its copy button copies that
        // record.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bankCopy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text joins ID, bank, amount and remark, each with a label and full-width
        // punctuation.
        assertEquals("ID：5003，银行：招商银行，金额：680.50，备注：高新区门店 续费", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
