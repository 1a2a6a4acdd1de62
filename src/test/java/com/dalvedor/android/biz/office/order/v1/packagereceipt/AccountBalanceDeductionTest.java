/*
 * Tests offsetting a fixed store package with the customer's account balance, across two screens.
 * The package screen requests the deduction screen. The test opens it from the captured intent and
 * later hands its result intent back to the package screen. Backend replies for the activity types
 * and the balance status are awaited by counting requests, then Host.settle runs before views are
 * read. setUp downloads first data into a reset database, which the package screen prices from.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.balancededuction.AccountBalanceDeductionActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packagefixed.StorePackageFixedListActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packageselected.StorePackageData;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** OF-12: offsetting a package order with the customer's balance, never above what is paid. */
@RunWith(RobolectricTestRunner.class)
public class AccountBalanceDeductionTest {
    /**
     * Used to count the requests the screens send, so the test knows when a reply has arrived.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
        Host.resetDatabase();
        AppSettings.setAssetsFileSqlVersion(0);
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Types the amount into the latest dialog and presses its positive button. The dialog must
     * already be open, which clicking a row's balance field does.
     */
    private static void enter(String amount) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEtDiscountAmount)).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theBalanceComesOffThePackageUpToItsAmount() {
        // Package ID 1, priced at 2400.00 from the downloaded data.
        Activity pack = Host.open(StorePackageFixedListActivity.class, StorePackageFixedListActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), "7a3e0c10-0001-4f2b-8c6d-00000000c001", "锦城房产经纪有限公司",
                StorePackageData.INSTANCE.getPackageDataByPackageID(1)));
        // The test waits for the activity-type request and settles before reading the pay amount.
        Host.await(() -> backend.received("api/FanxunPeople/GetActivityTypeList").size() == 1);
        Host.settle();
        assertEquals("¥2400.00", text(pack, R.id.mTvAmountOfSellPay));

        pack.findViewById(R.id.mTvBalanceDeduction).performClick();
        // The click only requests the deduction screen. Host.open builds it from the captured
        // intent so its result can be returned later.
        Intent started = Host.awaitStarted(AccountBalanceDeductionActivity.class);
        Activity deduction = Host.open(AccountBalanceDeductionActivity.class, started);
        Host.await(() -> backend.received("getWeizhanMealBusinessStatus").size() == 1);
        Host.settle();
        RecyclerView rows = deduction.findViewById(R.id.mRvDeductionOrder);
        rows.measure(0, 0);
        // A tall layout so the row view holders exist.
        rows.layout(0, 0, 1000, 8000);

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvBalance).performClick();
        // 3000 is above the 2400.00 actually paid, so it is refused with a toast.
        enter("3000");
        assertEquals("输入总金额不能大于订单实际支付总金额", ShadowToast.getTextOfLatestToast());
        // 400 is within 2400.00, so it becomes the deducted amount.
        enter("400");
        assertEquals("¥400.00", text(deduction, R.id.mTvAmount));

        deduction.findViewById(R.id.mTvConfirm).performClick();
        // The result intent is set asynchronously after confirming, so the test waits for it.
        Host.await(() -> shadowOf(deduction).getResultIntent() != null);
        // Delivered to the package screen with the intent that started the deduction.
        shadowOf(pack).receiveResult(started, Activity.RESULT_OK, shadowOf(deduction).getResultIntent());
        Host.settle();
        assertEquals("- ¥400.00", text(pack, R.id.mTvBalanceDeduction));
        // Paid amount after the offset: 2400.00 − 400.00 = 2000.00. The deduction field shows the
        // offset with a minus sign.
        assertEquals("¥2000.00", text(pack, R.id.mTvAmountOfSellPay));
    }
}
