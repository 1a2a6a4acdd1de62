/*
 * Signs in through MineHost, which also resets the data and stores the team settings. It then
 * opens ReceiptAccountActivity directly and checks its two rows: a QR-code account at position 0
 * and a bank account at position 1. Copying the bank row puts the account number on the clipboard;
 * saving on the QR row shows a toast. There is no @Before: the test signs in itself, while
 * tearDown still closes the screens and stops the backend.
 */
package com.dalvedor.android.biz.mine.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.account.activity.ReceiptAccountActivity;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AP-52: my receipt accounts, a QR-code one and a bank one; the account number can be copied. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptAccountActivityTest {
    /**
     * The application serves both as the sign-in context and as the source of the clipboard
     * service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void accountsAreListedByKindAndTheNumberCopies() throws Exception {
        MineHost.signIn(app);
        ReceiptAccountActivity screen = Host.open(ReceiptAccountActivity.class, new Intent(app, ReceiptAccountActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvReceiptAccount);
        // Waits for two rows and for row 1's view holder, which can appear later than the item
        // count.
        Host.await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        // Row 0 is the QR-code account and row 1 the bank account, each read by position.
        View qrCode = list.findViewHolderForAdapterPosition(0).itemView, bank = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("微信收款", text(qrCode, R.id.mTvAccountName));
        assertEquals("招商银行", text(bank, R.id.mTvBankName));
        assertEquals("蓝湾商贸有限公司", text(bank, R.id.mTvAccountName));
        assertEquals("招商银行成都高新支行", text(bank, R.id.mTvOpenBankName));

        // Copying shows a toast and puts the bank row's account number on the system clipboard.
        bank.findViewById(R.id.mTvCopy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip from the system clipboard.
        assertEquals("6225880012345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        qrCode.findViewById(R.id.mTvSave).performClick();
        // Only the toast is checked; nothing is read back from storage.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
