/*
 * Exercises the express-request form under Robolectric. ExpressListLauncher is started for one
 * company, its list screen then starts the apply screen, and the form's fields are prefilled from
 * that company. One case submits a request and checks both the sent JSON and the stored row. The
 * other checks that submitting with no goods, or with a camera that has no linked order, is
 * refused before any request is sent. setUp and tearDown start and stop the fake backend around
 * signing in.
 */
package com.dalvedor.android.biz.office.express;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.api.router.ExpressListLauncher;
import com.dalvedor.android.biz.office.express.apply.thiz.activity.ExpressApplyActivity;
import com.dalvedor.android.biz.office.express.list.activity.ExpressListActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** OF-28: an express shipment requested for a customer, from the list opened with that company. */
@RunWith(RobolectricTestRunner.class)
public class ExpressApplyActivityTest {
    /**
     * Company key passed to the launcher and expected back as PKCompany in the submitted request.
     */
    private static final String JIN_CHENG = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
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
     * A bare host activity starts the launcher; the list it opens then starts the apply screen
     * itself. The method waits until the consignee reads 周建国, so the prefilled fields have loaded.
     */
    private ExpressApplyActivity openForJinCheng() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.<ExpressListLauncher>navigation(ExpressListLauncher.class).startActivity(host, JIN_CHENG, "锦城房产经纪有限公司");
        Host.open(ExpressListActivity.class, Host.awaitStarted(ExpressListActivity.class));
        ExpressApplyActivity screen = Host.open(ExpressApplyActivity.class, Host.awaitStarted(ExpressApplyActivity.class));
        await(() -> "周建国".equals(text(screen, R.id.mEtConsignee)));
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Adds one goods type through the goods dialog, by its position among the types. */
    private static void addGoods(Activity screen, int position) {
        screen.findViewById(R.id.mTvAddGoods).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView types = dialog.findViewById(R.id.recycler_view);
        // The dialog's list is measured and laid out by hand so findViewHolderForAdapterPosition
        // finds the row; without it the call returns null.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 2000);
        types.findViewHolderForAdapterPosition(position).itemView.performClick();
        // tv_ok confirms the chosen type and closes the dialog.
        dialog.findViewById(R.id.tv_ok).performClick();
        // Idles the main looper so the goods row added on confirming is shown before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AppCompat AlertDialog or
     * the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void requestForTheCompanyIsSubmittedWithItsStoredAddress() {
        ExpressApplyActivity screen = openForJinCheng();
        assertEquals("锦城房产经纪有限公司", text(screen, R.id.mEtCompany));
        assertEquals("张伟/13800010001", text(screen, R.id.mTvSender) + "/" + text(screen, R.id.mEtSenderCellphone));
        assertEquals("四川省/成都市/锦江区", text(screen, R.id.mTvRegion));
        assertEquals("红星路二段88号", text(screen, R.id.mEtAddress));

        addGoods(screen, 2); // 资料
        screen.findViewById(R.id.mTvExpressCommit).performClick();
        // Submitting asks for confirmation; the request is sent only after confirm().
        confirm();
        await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The request body is read as JSON: the company key, goods code 4 and isDraft 0 for a
        // final submission.
        JsonObject sent = backend.received("api/Express/EditExpress").get(0).json().getAsJsonObject();
        assertEquals(JIN_CHENG, sent.get("PKCompany").getAsString());
        assertEquals(4, sent.get("expressGoods").getAsInt());
        assertEquals(0, sent.get("isDraft").getAsInt());
        // The created row, ExpressGoodsID 705, holds status 1, the consignee and the goods type
        // name 资料.
        JsonObject created = backend.store().find("office-contract-express", "ExpressGoodsID", 705);
        assertEquals("1/周建国/资料", created.get("status").getAsInt() + "/" + created.get("consignee").getAsString() + "/"
                + created.getAsJsonArray("expressGoodsList").get(0).getAsJsonObject().getAsJsonObject("expressGoodsType").get("name").getAsString());
    }

    @Test
    public void goodsAreRequiredAndCamerasNeedTheirOrder() {
        ExpressApplyActivity screen = openForJinCheng();
        // With no goods row the form is refused with a toast before any dialog.
        screen.findViewById(R.id.mTvExpressCommit).performClick();
        assertEquals("请添加物品", ShadowToast.getTextOfLatestToast());

        addGoods(screen, 3); // VR相机, no order linked
        screen.findViewById(R.id.mTvExpressCommit).performClick();
        assertTrue(ShadowToast.showedToast("请关联VR相机订单")); // the row's own check, before the form's
        // Neither refusal sent an EditExpress request.
        assertTrue(backend.received("api/Express/EditExpress").isEmpty());
    }
}
