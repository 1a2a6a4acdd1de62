/*
 * Runs the express details screen under Robolectric against a fake backend. It shows a delivered
 * request and its logistics, signs for it, reports a delivery exception, and voids a pending
 * request. Each action changes the stored status, which status() reads back, and closes the
 * screen. setUp and tearDown start and stop the backend around signing in.
 */
package com.dalvedor.android.biz.office.express;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.note.NoteInformationActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.express.details.logistics.ExpressLogisticsActivity;
import com.dalvedor.android.biz.office.express.details.thiz.activity.ExpressDetailsActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** OF-29: following an express request, its logistics, and the receipt, exception and void actions. */
@RunWith(RobolectricTestRunner.class)
public class ExpressDetailsActivityTest {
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
     * Opens details for one request and waits until the consignee text is non-empty, meaning the
     * details have loaded.
     */
    private static ExpressDetailsActivity open(int expressGoodsID) {
        ExpressDetailsActivity screen = Host.open(ExpressDetailsActivity.class,
                ExpressDetailsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), expressGoodsID));
        await(() -> !text(screen, R.id.mTvConsignee).isEmpty());
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads an express row's stored status straight from the fake backend.
     */
    private int status(int expressGoodsID) {
        return backend.store().find("office-contract-express", "ExpressGoodsID", expressGoodsID).get("status").getAsInt();
    }

    /**
     * Presses the positive button of the latest dialog, cast to an AppCompat AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deliveredRequestShowsItsLogisticsAndIsSignedFor() {
        // Request 701 is delivered: its number shows the state in brackets and the void button is
        // hidden.
        ExpressDetailsActivity screen = open(701);
        assertEquals("张伟/周建国/四川省/成都市/锦江区", text(screen, R.id.mTvSender) + "/" + text(screen, R.id.mTvConsignee) + "/" + text(screen, R.id.mTvRegion));
        assertEquals("SF1234567890（已签收）/顺丰速运", text(screen, R.id.mTvExpressNumber) + "/" + text(screen, R.id.mTvExpressCompany));
        assertEquals("共计1件物品", text(screen, R.id.mTvExpressGoods));
        assertEquals(View.GONE, screen.findViewById(R.id.mTvExpressInvalid).getVisibility());

        // Tapping the tracking number opens the logistics screen, which lists two trace entries
        // for the carrier.
        screen.findViewById(R.id.mTvExpressNumber).performClick();
        Intent logistics = Host.awaitStarted(ExpressLogisticsActivity.class);
        ExpressLogisticsActivity traces = Host.open(ExpressLogisticsActivity.class, logistics);
        RecyclerView list = traces.findViewById(R.id.mRvLogistics);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("顺丰速运/已签收", text(traces, R.id.mTvExpressCompany) + "/" + text(traces, R.id.mTvState));

        // Signing for is confirmed in a dialog, after which the screen closes.
        screen.findViewById(R.id.mTvSignForExpress).performClick();
        confirm();
        await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The sign request carries expressOrderID 801, not the goods id 701.
        assertEquals("801", backend.received("api/Express/SignForExpress").get(0).param("expressOrderID"));
        // After signing, the stored status becomes 5.
        assertEquals(5, status(701));
    }

    @Test
    public void deliveryExceptionTakesTheNoteAndPendingRequestIsVoided() {
        ExpressDetailsActivity delivered = open(701);
        // The exception action starts NoteInformationActivity for a result, and the note is
        // returned directly under extraResultNote.
        delivered.findViewById(R.id.mTvSignForException).performClick();
        ShadowActivity.IntentForResult note = shadowOf(delivered).getNextStartedActivityForResult();
        assertEquals(NoteInformationActivity.class.getName(), note.intent.getComponent().getClassName());
        shadowOf(delivered).receiveResult(note.intent, Activity.RESULT_OK, new Intent().putExtra("extraResultNote", "外包装破损"));
        await(delivered::isFinishing);
        // The note is sent as the description, and 701 moves to status 8.
        assertEquals("外包装破损", backend.received("api/Express/SignForException").get(0).param("description"));
        assertEquals(8, status(701));

        // Request 702 is pending: the express group and sign-for button are hidden, and voiding it
        // leaves status -1.
        ExpressDetailsActivity pending = open(702);
        assertEquals(View.GONE, pending.findViewById(R.id.mGroupExpress).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.mTvSignForExpress).getVisibility());
        pending.findViewById(R.id.mTvExpressInvalid).performClick();
        confirm();
        await(pending::isFinishing);
        assertEquals(-1, status(702));
    }
}
