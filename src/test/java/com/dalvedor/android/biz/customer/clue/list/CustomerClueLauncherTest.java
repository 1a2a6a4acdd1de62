/*
 * Robolectric tests that drive the clue list screen against a fake backend and check both what the
 * rows show and what the list requests carried. Each test opens the screen through the router with
 * openList, then waits with waitRows before reading rows through companies, because loads arrive
 * asynchronously and a RecyclerView binds holders only once it is measured and laid out. Every
 * test starts from reset backend data and a freshly signed-in user, and tearDown closes the
 * screens before stopping the backend.
 */
package com.dalvedor.android.biz.customer.clue.list;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.router.CustomerClueLauncher;
import com.dalvedor.android.biz.customer.clue.details.thiz.activity.CustomerClueDetailsActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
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

import java.util.ArrayList;
import java.util.List;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** CU-04: browsing clues by ownership tab with the filters, searching, grabbing a pool clue and letting it go. */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueLauncherTest {
    private FakeBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // Organisations other tests store would make the user a department head, whose principal filter
        // defaults to anyone's clues.
        Host.resetDatabase();
        app = RuntimeEnvironment.getApplication();
        // Clearing the cached user first means signIn starts from an empty cache, not one left
        // behind by an earlier test in the same process.
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private RecyclerView openList() {
        // The launcher needs an Activity to start from, so a bare one is built and set up only for
        // that; the two empty strings are passed to the launcher as they stand.
        Launcher.navigation(CustomerClueLauncher.class).startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "", "");
        Intent intent = Host.awaitStarted(CustomerClueActivity.class);
        CustomerClueActivity screen = Host.open(CustomerClueActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.mRvCustomerClue);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout gives the list a 1000 by 5000
        // pixel box, tall enough for the rows under test to get bound view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static List<String> companies(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A position with no bound holder yields "?" instead of throwing, so the result's
            // length still equals the item count and an unbound row shows up as a mismatch in the
            // assertion.
            names.add(holder == null ? "?" : ((TextView) holder.itemView.findViewById(R.id.mTvCompany)).getText().toString());
        }
        return names;
    }

    private static void waitRows(RecyclerView list, int count) {
        // The list is measured and laid out again on each check because rows arrive after the
        // request completes.
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 5000);
            // The check needs the expected item count and also a bound holder at the last
            // position, so with count 3 position 2 must be bound; with count 0 an empty adapter is
            // enough.
            return list.getAdapter().getItemCount() == count && (count == 0 || list.findViewHolderForAdapterPosition(count - 1) != null);
        });
    }

    @Test
    public void privateCluesOfMineWithDefaultFiltersThenSearchAndOpen() {
        RecyclerView list = openList();
        waitRows(list, 3);
        assertEquals("[锦城房产经纪有限公司, 望京安家置业, 锦城房产经纪有限公司]", companies(list).toString());
        ReceivedRequest sent = backend.received("api/CustomerClue/GetCustomerClueList").get(0);
        // The six request parameters are joined with slashes so one assertion checks them all:
        // belongType 1, belongID 1001, statuses 0 to 2, sources 1, 7 and 8, and page 1 of size 10.
        assertEquals("1/1001/0,1,2/1,7,8/1/10", sent.param("belongType") + "/" + sent.param("belongID") + "/" + sent.param("status") + "/" + sent.param("clueSource")
                + "/" + sent.param("pageIndex") + "/" + sent.param("pageSize"));

        EditText search = list.getRootView().findViewById(R.id.mEtSearch);
        search.setText("望京");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would, reloading the list with the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitRows(list, 1);
        assertEquals("[望京安家置业]", companies(list).toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = Host.awaitStarted(CustomerClueDetailsActivity.class);
        // The tapped row's clue id reaches the details screen as the "extraClueID" extra; the
        // default of 0 makes a missing extra fail.
        assertEquals(5002, details.getIntExtra("extraClueID", 0));
    }

    @Test
    public void grabbingAPoolClueAndCancellingTheGrab() {
        RecyclerView list = openList();
        waitRows(list, 3);
        // Switching to the company tab reloads the list with a single pool clue.
        list.getRootView().findViewById(R.id.mTvBelongCompany).performClick();
        waitRows(list, 1);
        assertEquals("[浦江地产]", companies(list).toString());
        TextView grab = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvScrambleStatus);
        assertEquals("抢客", grab.getText().toString());

        grab.performClick();
        // The grab asks for confirmation first, and the positive button of that latest dialog
        // sends ScrambleClue.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "抢客成功".equals(ShadowToast.getTextOfLatestToast()));
        waitRows(list, 1);
        await(() -> "取消".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvScrambleStatus)).getText().toString()));
        assertEquals("5005", backend.received("api/CustomerClue/ScrambleClue").get(0).param("clueID"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvScrambleStatus).performClick();
        AlertDialog cancel = (AlertDialog) ShadowDialog.getLatestDialog();
        // The cancel dialog has a note field, which the grab confirmation lacks, so this shows the
        // cancel path was taken; mTvLabel1 then picks the reason the request body is checked for
        // below.
        assertNotNull(cancel.findViewById(R.id.mEtNoteInformation));
        cancel.findViewById(R.id.mTvLabel1).performClick();
        cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = backend.received("api/CustomerClue/CancelScrambleClue").get(0).body;
        // Passing the body as the message prints the whole request if the check fails.
        assertTrue(body, body.contains("\"clueID\":5005") && body.contains("客户暂不需要"));
        await(() -> "抢客".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvScrambleStatus)).getText().toString()));
    }

    @Test
    public void theFilterMenuSendsNoStatusOnTheCompanyTab() {
        RecyclerView list = openList();
        waitRows(list, 3);
        list.getRootView().findViewById(R.id.mTvBelongCompany).performClick();
        waitRows(list, 1);
        list.getRootView().findViewById(R.id.mLlMore).performClick();
        list.getRootView().findViewById(R.id.mViewCustomerClueMoreFilter).findViewById(R.id.mTvConfirm).performClick();
        // By now the list was requested three times: on opening, on switching tabs and on
        // confirming the filter menu, so get(2) is the one the menu sent.
        await(() -> backend.received("api/CustomerClue/GetCustomerClueList").size() == 3);
        ReceivedRequest sent = backend.received("api/CustomerClue/GetCustomerClueList").get(2);
        assertEquals("3/-1", sent.param("belongType") + "/" + sent.param("status"));
    }

    @Test
    public void loadingMoreAfterAFailedRefreshFetchesThePageAfterTheRowsShown() throws Exception {
        // Twenty copies of clue 5002 with ids 5100 to 5119 are added, so the default query matches
        // 23 clues: 10 on page 1, 10 on page 2 and 3 on page 3.
        JsonObject clue = backend.store().find("customer-clue-clues", "clueID", 5002);
        for (int i = 0; i < 20; i++) {
            JsonObject copy = clue.deepCopy();
            copy.addProperty("clueID", 5100 + i);
            backend.store().table("customer-clue-clues").add(copy);
        }
        RecyclerView list = openList();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> rows.getData().size() == 10);
        // loadMoreToLoading starts the adapter's load-more as reaching the end of the list would.
        rows.getLoadMoreModule().loadMoreToLoading();
        await(() -> rows.getData().size() == 20);
        // With the backend stopped, the refresh that the search starts fails.
        backend.stop();
        ((EditText) list.getRootView().findViewById(R.id.mEtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting until the SwipeRefreshLayout stops refreshing makes sure the failure was handled
        // before the backend comes back.
        await(() -> !((SwipeRefreshLayout) list.getRootView().findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        backend.start();
        // The next load-more must ask for page 3, the page after the 20 rows still shown, which
        // returns the last 3 rows and gives 23.
        rows.getLoadMoreModule().loadMoreToLoading();
        await(() -> rows.getData().size() > 20);
        List<ReceivedRequest> sent = backend.received("api/CustomerClue/GetCustomerClueList");
        assertEquals("3", sent.get(sent.size() - 1).param("pageIndex"));
        assertEquals(23, rows.getData().size());
    }
}
