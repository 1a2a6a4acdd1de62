/*
 * Drives masked-number calls end to end: the call dialog, opened for a customer number, starts the
 * office call screen in the mode picked by the button clicked. That screen's call button then
 * either dials a number the backend returns or asks the backend to place the call. setUp resets
 * the local database because one test reads stored call records. It grants CALL_PHONE so calls are
 * not refused by default; the last test denies it again. Results are read from backend requests,
 * started intents, toasts and the database.
 */
package com.dalvedor.android.biz.office.call;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.call.MakePhoneCallDialogActivity;
import com.dalvedor.android.biz.business.qrcode.model.QRCallResultV2;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.model.ImplicitCallRecords;
import com.dalvedor.android.biz.office.call.activity.ImplicitCallNumberActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** OF-50, CU-85 and AP-24: a customer called through a masked number, chosen in the call dialog and placed by the office call screen. */
@RunWith(RobolectricTestRunner.class)
public class ImplicitCallNumberActivityTest {
    /**
     * Fake server whose received requests and stored records the tests inspect or change.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /** The call dialog for the number, its call button for the mode, then the call screen it hands on to. */
    private static ImplicitCallNumberActivity callFromDialog(int button) {
        // The dialog takes the customer number through the "extraNumber" extra.
        Intent dialog = new Intent(RuntimeEnvironment.getApplication(), MakePhoneCallDialogActivity.class).putExtra("extraNumber", "13912345678");
        MakePhoneCallDialogActivity chooser = Host.open(MakePhoneCallDialogActivity.class, dialog);
        chooser.findViewById(button).performClick();
        // The call screen started by the dialog is picked up from the started intents and opened,
        // so its lifecycle runs.
        ImplicitCallNumberActivity screen = Host.open(ImplicitCallNumberActivity.class, Host.awaitStarted(ImplicitCallNumberActivity.class));
        // Waiting for the customer name means the screen's customer lookup has completed before
        // any call button is clicked.
        await(() -> text(screen, R.id.mTvUserName).equals("王磊"));
        return screen;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A lambda can only capture effectively final locals, so a one-element array carries the
     * intent out. Each poll takes the next started intent, and intents with any other action are
     * consumed and dropped. The wait stops at the first ACTION_CALL intent.
     */
    private static Intent awaitCall() {
        Intent[] call = new Intent[1];
        await(() -> (call[0] = Host.nextStarted(null)) != null && Intent.ACTION_CALL.equals(call[0].getAction()));
        return call[0];
    }

    @Test
    public void oneStepCallShowingAGoesOutFromTheNextSeatAndDialsTheMiddleNumber() {
        ImplicitCallNumberActivity screen = callFromDialog(R.id.mTvSingleCall);
        assertEquals("13912345678/成都安居房产经纪有限公司", text(screen, R.id.mTvPhoneNumber) + "/" + text(screen, R.id.mTvCompany));

        screen.findViewById(R.id.mIbMakeCalls).performClick();

        // The phone dials the number the backend handed out, not the customer's own number.
        assertEquals("tel:17000000001", awaitCall().getData().toString());
        JsonObject body = backend.received("api/VirtualPhone/RequestImplicitCallNumber").get(0).json().getAsJsonObject();
        // The request pairs the seat number as TelA with the customer number as TelB, plus the
        // customer name.
        assertEquals("17100010001/13912345678/王磊", body.get("TelA").getAsString() + "/" + body.get("TelB").getAsString() + "/" + body.get("CustomerName").getAsString());
        // setUp cleared the database, so the first stored record belongs to this call.
        List<ImplicitCallRecords> records = DaoManager.getInstance().getDaoSession().getImplicitCallRecordsDao().loadAll();
        assertEquals("17000000001", records.get(0).getImplicitPhone());
    }

    @Test
    public void twoStepHiddenCallGoesThroughTheServingNumber() {
        ImplicitCallNumberActivity screen = callFromDialog(R.id.mTvImplicitCall);

        screen.findViewById(R.id.mIbMakeCalls).performClick();

        assertEquals("tel:17000000001", awaitCall().getData().toString());
        JsonObject body = backend.received("api/VirtualPhone/RequestImplicitDoubleCallNumber").get(0).json().getAsJsonObject();
        // In this mode the request carries TelX instead of the TelA used by the one-step shown
        // call.
        assertEquals("FX1001/13912345678", body.get("TelX").getAsString() + "/" + body.get("TelB").getAsString());
    }

    @Test
    public void oneStepHiddenCallIsPlacedByTheServerWithoutDialling() {
        ImplicitCallNumberActivity screen = callFromDialog(R.id.mTvDoubleCall);

        screen.findViewById(R.id.mIbMakeCalls).performClick();

        // The server places this call, so the screen only shows a toast and the phone never dials.
        await(() -> "正在拨号中，请稍等10秒钟...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.received("api/VirtualPhone/RequestImplicitSingleCallNumber").size());
        // The started-intent queue is empty, so no dial intent was launched.
        assertNull(Host.nextStarted(null));
    }

    @Test
    public void aScannedOneStepHiddenCallIsPlacedByTheServer() {
        QRCallResultV2 scanned = new QRCallResultV2(3, "13912345678", "王磊", "成都安居房产经纪有限公司", null);
        // A scanned result opens the call screen directly through createIntent, with no dialog and
        // no button click. It reaches the same server-placed endpoint as the mTvDoubleCall button.
        Host.open(ImplicitCallNumberActivity.class, ImplicitCallNumberActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), scanned));

        await(() -> "正在拨号中，请稍等10秒钟...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.received("api/VirtualPhone/RequestImplicitSingleCallNumber").size());
        assertNull(Host.nextStarted(null));
    }

    @Test
    public void callsThatNeedASeatOrThePhonePermissionAreRefused() {
        // Giving user 1001 an empty seats list in the backend store makes the screen refuse the
        // call before sending any request.
        backend.store().find("office-misc-phone-seats", "DalvedorUserID", 1001).add("seats", new JsonArray());
        ImplicitCallNumberActivity screen = callFromDialog(R.id.mTvDoubleCall);
        screen.findViewById(R.id.mIbMakeCalls).performClick();
        assertEquals("请先在微服实房中添加坐席", ShadowToast.getTextOfLatestToast());

        // Seats are still empty here, yet the toast names the permission, so the permission check
        // runs before the seat check.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.mIbMakeCalls).performClick();
        assertEquals("请开启打电话权限", ShadowToast.getTextOfLatestToast());
        List<ReceivedRequest> calls = backend.received("api/VirtualPhone/RequestImplicitSingleCallNumber");
        // Neither refused attempt reached the server-placed call endpoint.
        assertEquals(0, calls.size());
    }
}
