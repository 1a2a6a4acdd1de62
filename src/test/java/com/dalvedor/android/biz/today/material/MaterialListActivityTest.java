/*
 * Checks the document library screen against the fake backend: pinned documents first, unpinning,
 * search by name, and the detail screen with its viewers. Each test opens MaterialListActivity
 * from its own intent, then polls the list through list(screen), which lays the RecyclerView out
 * again on each call so view holders exist for the rows read. Row text is read from the bound
 * views, while row counts come from the adapter data. setUp gives every test a fresh backend and a
 * signed-in user, and tearDown closes screens before stopping the backend.
 */
package com.dalvedor.android.biz.today.material;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.material.materialDetail.activity.MaterialDetailActivity;
import com.dalvedor.android.biz.today.material.materialList.activity.MaterialListActivity;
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

/** TD-48: the document library with pinning; TD-49: who viewed a document. */
@RunWith(RobolectricTestRunner.class)
public class MaterialListActivityTest {
    /**
     * Replaced in each setUp; tests inspect the requests it received.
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
     * Measures and lays out on every call, so it can sit inside await lambdas and always reflect
     * the latest data.
     */
    private static RecyclerView list(MaterialListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.mRvMaterialList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Reads the bound row view, so the list must have been laid out by list(...) first.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mTvMaterialName)).getText().toString();
    }

    @Test
    public void pinnedDocumentComesFirstAndUnpinningIsSeenOnReload() {
        MaterialListActivity screen = Host.open(MaterialListActivity.class, MaterialListActivity.Companion.createIntent(RuntimeEnvironment.getApplication()));
        // At least three documents are awaited because the tests then touch positions 0 and 2.
        await(() -> rows(list(screen)) >= 3);
        RecyclerView list = list(screen);
        assertEquals("门店培训课件", name(list, 0));
        // The pinned marker of the first row is visible only because that document is pinned.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvMaterialTop).getVisibility());

        // A long click opens a menu dialog whose first entry, for a pinned document, is the unpin
        // action.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup content = menu.findViewById(android.R.id.content);
        // The entry is found by position: the first child of the first child of the dialog
        // content.
        TextView entry = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("取消置顶", entry.getText().toString());
        entry.performClick();
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The unpin request sends IsCancel true.
        assertEquals(true, backend.received("api/Material/SetTop").get(0).json().getAsJsonObject().get("IsCancel").getAsBoolean());
        // The list reloads after the toast, and a different document then comes first once the pin
        // is gone.
        await(() -> "微站使用指南".equals(name(list(screen), 0)));
    }

    @Test
    public void searchFindsByName() {
        MaterialListActivity screen = Host.open(MaterialListActivity.class, MaterialListActivity.Companion.createIntent(RuntimeEnvironment.getApplication()));
        // Settle lets the first load finish so it cannot overwrite the search result.
        Host.settle();
        TextView search = screen.findViewById(R.id.mEtSearch);
        search.setText("手册");
        // Action code 3 is EditorInfo.IME_ACTION_SEARCH, which starts the search as the keyboard's
        // search key would.
        search.onEditorAction(3);
        // Exactly one document matches the search word.
        await(() -> rows(list(screen)) == 1);
        assertEquals("梵讯房产系统产品手册", name(list(screen), 0));
    }

    @Test
    public void tappingADocumentShowsItsCustomersAndVisitors() {
        MaterialListActivity screen = Host.open(MaterialListActivity.class, MaterialListActivity.Companion.createIntent(RuntimeEnvironment.getApplication()));
        await(() -> rows(list(screen)) >= 3);
        // Position 2 opens that document's details screen.
        list(screen).findViewHolderForAdapterPosition(2).itemView.performClick();
        MaterialDetailActivity details = Host.open(MaterialDetailActivity.class, Host.awaitStarted(MaterialDetailActivity.class));
        RecyclerView viewers = details.findViewById(R.id.mRvMaterialUser);
        await(() -> rows(viewers) == 2);
        // The summary shows six views by three people, though the list holds two viewer rows.
        await(() -> "浏览6次，3人".equals(((TextView) details.findViewById(R.id.mTvViewCount)).getText().toString()));
        viewers.measure(0, 0);
        viewers.layout(0, 0, 1000, 3000);
        // The viewer list is laid out by hand so its first row can be read.
        View first = viewers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("周建国", ((TextView) first.findViewById(R.id.mTvUserName)).getText().toString());
        assertEquals("浏览3次", ((TextView) first.findViewById(R.id.mTvViewCount)).getText().toString());
        assertEquals("共计3分5秒", ((TextView) first.findViewById(R.id.mTvTotalDuration)).getText().toString());
    }
}
