/*
 * Opens the personal customer list in its two page types, favourites (0) and remarked stores (1),
 * and checks titles, rows and the requests sent. The favourites test takes the only favourite off
 * through the row's operation sheet; the remarks test edits a remark through the router launcher,
 * adds a remark on another store, and deletes the first. Every change is checked both in the list,
 * which refreshes while open, and in the backend's stored store records.
 */
package com.dalvedor.android.biz.mine.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.api.router.CustomerNoteInformationLauncher;
import com.dalvedor.android.biz.mine.customer.activity.CustomerNoteInformationActivity;
import com.dalvedor.android.biz.mine.customer.activity.CustomerPersonalCenterActivity;
import com.dalvedor.android.biz.widget.TitleBar;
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

/** AP-48: my favourite and remarked stores; AP-49: a store's remark edited through CustomerNoteInformationLauncher. */
@RunWith(RobolectricTestRunner.class)
public class CustomerPersonalCenterActivityTest {
    /**
     * Key of the store that already carries the signed-in user's remark.
     */
    private static final String NANJING_ROAD = "9b1c0002-0000-4c00-8000-000000000001";
    /** 李娜's store, which 张伟 keeps as a favourite. */
    private static final String PEOPLE_SQUARE = "9b1c0002-0000-4c00-8000-000000000004";
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = MineHost.signIn(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Waits until the adapter holds exactly the given number of rows and, unless that is 0, the
     * last row's holder exists; with rows = 2 it waits for the holder at position 1, so callers
     * can dereference any holder below rows.
     */
    private static RecyclerView list(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Host.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows
                && (rows == 0 || list.findViewHolderForAdapterPosition(rows - 1) != null));
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the store's operation sheet and taps the action under the id; answers the confirmation, if any. */
    private static void operate(RecyclerView list, int position, int action) {
        // The more-setting icon opens the operation sheet for that row.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_more_setting).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(action).performClick();
        // After the action, a newer AlertDialog means a confirmation came up and is accepted;
        // otherwise the latest dialog is still the sheet and nothing more is pressed.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void favouritesAreListedAndOneIsTakenOff() {
        // Page type 0 lists favourites, as the title checked next confirms.
        CustomerPersonalCenterActivity screen = Host.open(CustomerPersonalCenterActivity.class, CustomerPersonalCenterActivity.newIntent(app, 0));
        RecyclerView list = list(screen, 1);
        assertEquals("收藏客户", ((TitleBar) screen.findViewById(R.id.title_bar)).getTitleText());
        assertEquals("人民广场店", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_store_name));
        // The first request asks for page 1 of the signed-in user's favourites.
        assertEquals("DalvedorUserID=1001&PageIndex=1", backend.received("FanxunPeople/GetFavoriteRealCompanyStores").get(0).query);

        operate(list, 0, R.id.tv_cancel_collection_or_delete_note);
        Host.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for zero rows confirms the list refreshed after the favourite was removed.
        list(screen, 0);
        // The stored store record keeps its favourite user ids in an array, which is empty once
        // the only favourite is removed.
        assertEquals(0, backend.store().find("customer-visit-stores", "pkRealCompanyStore", "9b1c0002-0000-4c00-8000-000000000004")
                .getAsJsonArray("favoriteUserIds").size());
    }

    @Test
    public void remarksAreEditedThroughTheLauncherAndDeleted() {
        // Page type 1 lists the stores the user has remarked.
        CustomerPersonalCenterActivity screen = Host.open(CustomerPersonalCenterActivity.class, CustomerPersonalCenterActivity.newIntent(app, 1));
        RecyclerView list = list(screen, 1);
        assertEquals("备注客户", ((TitleBar) screen.findViewById(R.id.title_bar)).getTitleText());
        assertEquals("备注：周末客流大", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_note_information));

        // The launcher needs an activity to start from; a bare activity built by Robolectric
        // serves so the launch goes through the router rather than the list screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are the current remark, which the input is prefilled with, and the store
        // key.
        Launcher.navigation(CustomerNoteInformationLauncher.class).navigate(caller, "周末客流大", NANJING_ROAD);
        CustomerNoteInformationActivity note = Host.open(CustomerNoteInformationActivity.class, Host.awaitStarted(CustomerNoteInformationActivity.class));
        EditText input = note.findViewById(R.id.et_note_information);
        assertEquals("周末客流大", input.getText().toString());
        input.setText("周末客流大，周一闭店");
        ((TitleBar) note.findViewById(R.id.title_bar)).getMenuTextView().performClick();
        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Remarks are stored per store as an object keyed by the user id as a string.
        assertEquals("周末客流大，周一闭店", remarks(NANJING_ROAD).get("1001").getAsString());
        // The open list picks up the new remark without being reopened.
        Host.await(() -> text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_note_information).equals("备注：周末客流大，周一闭店"));

        // A remark on a colleague's store is my own and joins my remarked stores
        Launcher.navigation(CustomerNoteInformationLauncher.class).navigate(caller, "", PEOPLE_SQUARE);
        // This launch passed an empty remark, since the user had none on that store.
        note = Host.open(CustomerNoteInformationActivity.class, Host.awaitStarted(CustomerNoteInformationActivity.class));
        ((EditText) note.findViewById(R.id.et_note_information)).setText("周一来访");
        ((TitleBar) note.findViewById(R.id.title_bar)).getMenuTextView().performClick();
        // The newly remarked store joins the list as the second row.
        list(screen, 2);
        assertEquals("备注：周一来访", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_note_information));

        // Deleting at position 0 removes the first store's remark only.
        operate(list, 0, R.id.tv_cancel_collection_or_delete_note);
        Host.await(() -> "备注已删除".equals(ShadowToast.getTextOfLatestToast()));
        list(screen, 1);
        // The user's key is removed from the first store's remarks, while the other store's remark
        // stays as entered.
        assertFalse(remarks(NANJING_ROAD).has("1001"));
        assertEquals("周一来访", remarks(PEOPLE_SQUARE).get("1001").getAsString());
    }

    /**
     * Reads the remarks object of the stored record whose pkRealCompanyStore equals the given key.
     */
    private JsonObject remarks(String pkStore) {
        return backend.store().find("customer-visit-stores", "pkRealCompanyStore", pkStore).getAsJsonObject("storeRemarks");
    }
}
