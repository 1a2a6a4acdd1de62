/*
 * Opens the electronic contract edit screen through its launcher and checks its actions. Draft 401
 * refuses to be sent for signing until an order is linked through the order selector; after
 * confirmation it is sent. A contract stored as signing is signed from the title bar menu. A
 * signed contract is re-signed, which stores a new record pointing back at it and voids the old
 * one. Outcomes are checked through toasts, received requests and the backend's stored records,
 * which one test edits before opening a screen.
 */
package com.dalvedor.android.biz.office.contract;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.api.router.ElectronicContractEditLauncher;
import com.dalvedor.android.biz.office.contract.electronic.edit.activity.ElectronicContractEditActivity;
import com.dalvedor.android.biz.office.contract.electronic.order.ElectronicContractOrderSelectorActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** OF-22: an electronic contract drafted and sent for signing through ElectronicContractEditLauncher; auto-sign and re-sign. */
@RunWith(RobolectricTestRunner.class)
public class ElectronicContractEditLauncherTest {
    /**
     * Fake server whose stored contract records are read after each action and edited before one.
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

    /**
     * Launches the screen from a bare host activity, opens the intent it started, and waits for
     * the loading view to hide, which marks the contract as loaded.
     */
    private static ElectronicContractEditActivity open(int eContractRecordID) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.<ElectronicContractEditLauncher>navigation(ElectronicContractEditLauncher.class).startActivity(host, eContractRecordID);
        ElectronicContractEditActivity screen = Host.open(ElectronicContractEditActivity.class, Host.awaitStarted(ElectronicContractEditActivity.class));
        await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() != View.VISIBLE);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the backend's stored record for a contract ID; the tests read its fields and change
     * one before opening a screen.
     */
    private JsonObject stored(int id) {
        return backend.store().find("office-contract-electronic", "eContractRecordID", id);
    }

    private static void confirm() {
        // Clicks the positive button, android.R.id.button1, of the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void draftNeedsItsOrdersThenIsSentForSigning() {
        ElectronicContractEditActivity screen = open(401);
        assertEquals("待签约/锦城房产经纪有限公司/周建国/企业", text(screen, R.id.mTvContractStatus) + "/" + text(screen, R.id.mTvCompany) + "/"
                + text(screen, R.id.mTvContact) + "/" + text(screen, R.id.mTvContractBodyType));
        screen.findViewById(R.id.mTvLaunchSign).performClick();
        // With no linked order, sending for signing is refused with a toast.
        assertEquals("请先关联订单！", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.mTvRelatedOrder).performClick();
        // Captures the selector request started by the related-order click, so its result can be
        // fed back to the screen later.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ElectronicContractOrderSelectorActivity selector = Host.open(ElectronicContractOrderSelectorActivity.class, pick.intent);
        RecyclerView orders = selector.findViewById(R.id.mRvOrder);
        await(() -> orders.getAdapter().getItemCount() == 1);
        // The order list is laid out so its single row has a view holder to click.
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 2000);
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The title bar menu confirms the picked order and sets the selector's result intent.
        selector.findViewById(R.id.mTvTitleBarMenu).performClick();
        Intent result = shadowOf(selector).getResultIntent();
        // Hands the selector's result to the edit screen as if the selector had returned.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, result);

        screen.findViewById(R.id.mTvLaunchSign).performClick();
        confirm();
        // The screen finishes on successful sending, so the checks below run after the request.
        await(screen::isFinishing);
        assertEquals("签署成功", ShadowToast.getTextOfLatestToast());
        JsonObject sign = backend.received("api/Contract/LaunchElectronicContractSign").get(0).json().getAsJsonObject();
        // The sign request carries record 401, the amount as a two-decimal string, and two detail
        // entries.
        assertEquals("401/12800.00/2", sign.get("eContractRecordID").getAsInt() + "/" + sign.get("eContractAmount").getAsString() + "/"
                + sign.getAsJsonArray("detailModels").size());
        // The contract detail is saved exactly once as part of sending.
        assertEquals(1, backend.received("api/Contract/SaveElectronicContractDetail").size());
        assertEquals(1, stored(401).get("status").getAsInt());
        // Sending moves the stored status to 1 and assigns a number starting with EC.
        assertTrue(stored(401).get("eContractNumber").getAsString().startsWith("EC"));
    }

    @Test
    public void signingContractIsAutoSignedAndSignedOneReSigned() {
        // Record 402 is set to status 2 before opening, so the menu offers signing.
        stored(402).addProperty("status", 2); // signing
        ElectronicContractEditActivity signing = open(402);
        assertEquals("星桥签署", text(signing, R.id.mTvTitleBarMenu));
        signing.findViewById(R.id.mTvTitleBarMenu).performClick();
        confirm();
        await(signing::isFinishing);
        assertEquals("签署成功", ShadowToast.getTextOfLatestToast());
        // Signing moves the stored status on to 3.
        assertEquals(3, stored(402).get("status").getAsInt());

        ElectronicContractEditActivity signed = open(403);
        assertEquals("重新签署", text(signed, R.id.mTvTitleBarMenu));
        signed.findViewById(R.id.mTvTitleBarMenu).performClick();
        confirm();
        await(signed::isFinishing);
        assertEquals("重新签署成功", ShadowToast.getTextOfLatestToast());
        // Re-signing stores a copy as record 404 with status 0, pointing back at 403 by its ID and
        // number.
        JsonObject copy = stored(404);
        assertEquals("0/403/EC20240315403", copy.get("status").getAsInt() + "/" + copy.get("preEContractRecordID").getAsInt() + "/" + copy.get("preEContractNumber").getAsString());
        // The old record 403 is marked void.
        assertEquals(1, stored(403).get("voidStatus").getAsInt());
    }
}
