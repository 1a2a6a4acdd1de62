/*
 * Robolectric checks of raising a business work order from the title menu of the work-order list.
 * Helpers open the form, choose a type from its dialog, answer the company picker with a fixed
 * contact, and drag the map so the address is filled from the new position. One test checks the
 * order stored in the backend after a full submit, one checks that each missing field is refused
 * in turn without any request, and one attaches a generated picture and checks that it is uploaded
 * and linked to the order. Every test goes through the same form opening and title-menu submit.
 */
package com.dalvedor.android.biz.today.businessdispatch;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.TextureMapView;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.customer.contacts.activity.CompanyContactActivity;
import com.dalvedor.android.biz.business.customer.contacts.model.CompanyContact;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.businessdispatch.create.activity.BusinessCreateActivity;
import com.dalvedor.android.biz.today.businessdispatch.thiz.activity.BusinessWorkOrderActivity;
import com.dalvedor.android.biz.widget.TitleBar;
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

import java.io.File;
import java.io.FileOutputStream;

/** TD-28 raising a business work order from the work-order screen's title menu. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCreateTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // The user cache is cleared before sign-in so no user data survives from a previous test.
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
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
     * The list screen's title menu starts the form; the started intent is then built into a live
     * activity.
     */
    private BusinessCreateActivity openForm() {
        BusinessWorkOrderActivity orders = Host.open(BusinessWorkOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), BusinessWorkOrderActivity.class));
        ((TitleBar) orders.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        // Waiting for the started intent also confirms the menu opened the create form.
        return Host.open(BusinessCreateActivity.class, Host.awaitStarted(BusinessCreateActivity.class));
    }

    /**
     * On the form, the title menu is the submit action.
     */
    private static void submit(BusinessCreateActivity form) {
        ((TitleBar) form.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
    }

    /**
     * The index is passed as both list position and item id.
     */
    private static void pickType(BusinessCreateActivity form, int index) {
        form.findViewById(R.id.mTvType).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
    }

    /**
     * The contact screen is not run: its result is delivered straight to the form under the extra
     * key it reads.
     */
    private static void pickCompany(BusinessCreateActivity form) {
        form.findViewById(R.id.mTvCompany).performClick();
        Intent request = Host.awaitStarted(CompanyContactActivity.class);
        CompanyContact contact = new CompanyContact("7a3e0c10-0005-4f2b-8c6d-00000000c005", "浦江贸易有限公司", "u-05", "沈洁", "", "13700030005");
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("extraCompanyContactSelected", contact));
    }

    /** A finger drags the address map 40 px down. */
    private static void dragMap(BusinessCreateActivity form) {
        // The map first moves to the user's position at zoom 19; a drag before that would be
        // overridden.
        ViewGroup map = form.findViewById(R.id.mMapView);
        await(() -> ((TextureMapView) map).getMap().getMapStatus().zoom == 19f); // moved to the user's position
        // All four events share one down time, so they form a single gesture: down at the centre,
        // move 20 and then 40 px down, up at 40.
        long down = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_UP, 40}}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), (int) step[0], x, y + step[1], 0);
            // Events go to the map's first child, which handles touches; each is recycled after
            // dispatch.
            map.getChildAt(0).dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void anOrderIsRaisedForTheCompanysFollower() {
        BusinessCreateActivity form = openForm();
        // Index 1 is the type shown as "到店服务" and stored as orderType 2 below.
        pickType(form, 1);
        assertEquals("到店服务", text(form, R.id.mTvType));
        pickCompany(form);
        assertEquals("浦江贸易有限公司", text(form, R.id.mTvCompany));
        // Picking a company also fills the customer name from the contact.
        assertEquals("沈洁", text(form, R.id.mEtCustomerName));
        dragMap(form);
        // The address changes only after the drag ends and the new position is resolved, so it is
        // awaited.
        await(() -> "黄浦区人民大道200号".equals(text(form, R.id.mEtAddress)));
        ((EditText) form.findViewById(R.id.mEtDescription)).setText("收银系统上门调试");
        submit(form);
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // The order is found by its unique description because its id is assigned by the backend.
        JsonObject order = backend.store().find("today-biz-work-orders", "description", "收银系统上门调试");
        assertEquals(2, order.get("orderType").getAsInt());
        assertEquals(2, order.get("status").getAsInt());
        assertEquals("黄浦区人民大道200号", order.get("address").getAsString());
        // Coordinates are compared within 0.01 degrees because they come from the dragged map
        // centre.
        assertEquals(31.2304, order.get("latitude").getAsDouble(), 0.01);
        assertEquals(121.4737, order.get("longitude").getAsDouble(), 0.01);
        assertEquals("13700030005", order.get("customerCellphone").getAsString());
        // The handler is the company's follower, not the signed-in creator.
        assertEquals(1003, order.get("dealUserID").getAsInt());
        assertEquals(1001, order.get("createDalvedorUserID").getAsInt());
    }

    @Test
    public void theFormAsksForTypeCompanyAndDescription() {
        BusinessCreateActivity form = openForm();
        submit(form);
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        pickType(form, 0);
        submit(form);
        assertEquals("请选择客户公司", ShadowToast.getTextOfLatestToast());
        pickCompany(form);
        submit(form);
        assertEquals("请输入详情描述", ShadowToast.getTextOfLatestToast());
        // Pending work is let run so that a late request would still be counted as zero.
        Host.settle();
        assertEquals(0, backend.received("api/BusinessDispatch/AddWorkOrder").size());
    }

    @Test
    public void aPickedPictureIsUploadedWithTheOrder() throws Exception {
        BusinessCreateActivity form = openForm();
        pickType(form, 0);
        pickCompany(form);
        ((EditText) form.findViewById(R.id.mEtDescription)).setText("门头照片有误");
        RecyclerView media = form.findViewById(R.id.mRvMedia);
        // The list is measured and laid out by hand so that position 0, the add-picture cell, gets
        // a view holder to click.
        media.measure(0, 0);
        media.layout(0, 0, 1000, 400);
        media.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        // The click starts a picker for a result; its intent is needed to answer it.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 PNG is written to the cache folder as the picked file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The item count goes from one to two once the picture is added.
        await(() -> media.getAdapter().getItemCount() == 2);

        submit(form);
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one upload happens on submit, and the stored file keeps the returned path with
        // fileType 1.
        assertEquals(1, backend.received("/FastDFS/UploadAccessoryFile").size());
        JsonObject file = backend.store().find("today-biz-work-orders", "description", "门头照片有误").getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals(true, file.get("url").getAsString().startsWith("group1/"));
        assertEquals(1, file.get("fileType").getAsInt());
    }
}
