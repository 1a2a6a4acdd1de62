/*
 * Drives the express-request list opened through ExpressListLauncher with no company, under
 * Robolectric against a fake backend. It checks the three listed requests and the parameters of
 * the first list request, then filters by search and opens a request's details. Finally it clears
 * the search and opens a draft, which goes to the apply screen with the draft's JSON. setUp and
 * tearDown start and stop the backend around signing in.
 */
package com.dalvedor.android.biz.office.express;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.api.router.ExpressListLauncher;
import com.dalvedor.android.biz.office.express.apply.thiz.activity.ExpressApplyActivity;
import com.dalvedor.android.biz.office.express.details.thiz.activity.ExpressDetailsActivity;
import com.dalvedor.android.biz.office.express.list.activity.ExpressListActivity;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** OF-27: the express requests through ExpressListLauncher: my requests, a search, then a request and a draft opened. */
@RunWith(RobolectricTestRunner.class)
public class ExpressListLauncherTest {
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
     * Returns the text of one view from every row, in adapter order. The list is first measured
     * with a zero spec and laid out 1000 by 4000 so each row has a bound view holder; a row
     * outside that area gives a null holder and fails. An empty adapter gives an empty list.
     */
    static List<String> column(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void myRequestsAreListedSearchedAndOpened() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Empty company id and name, unlike the one-company launch in ExpressApplyActivityTest.
        Launcher.<ExpressListLauncher>navigation(ExpressListLauncher.class).startActivity(host, "", "");
        ExpressListActivity screen = Host.open(ExpressListActivity.class, Host.awaitStarted(ExpressListActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvExpressList);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("锦官城商贸中心", "天府置业", "锦城房产经纪有限公司"), column(list, R.id.mTvCompany));
        assertEquals(Arrays.asList("草稿", "待快递", "已签收"), column(list, R.id.mTvStatus));
        ReceivedRequest first = backend.received("api/Express/GetExpressList").get(0);
        // The first list request is for user 1001, organization 11, status 0 and page 1.
        assertEquals("1001/11/0/1", first.param("dalvedorUserID") + "/" + first.param("selectedOrganizationID") + "/" + first.param("status") + "/" + first.param("page"));

        SearchView search = screen.findViewById(R.id.mSearchView);
        search.setText("天府");
        // The search is fired through the editor's search action after setting the text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("VR相机"), column(list, R.id.mTvGoodsName));
        // The only match is request 702, whose row opens details with extraExpressGoodsID.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(702, Host.awaitStarted(ExpressDetailsActivity.class).getIntExtra("extraExpressGoodsID", 0));

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getItemCount() == 3);
        // Called only to lay out the reloaded list, so position 0 has a view holder to click.
        column(list, R.id.mTvCompany);
        Thread.sleep(600); // a second tap, past the double-tap guard
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent draft = Host.awaitStarted(ExpressApplyActivity.class);
        // The first row is the draft: instead of details it opens the apply screen with the
        // draft's JSON for request 703 and its goods JSON.
        assertTrue(draft.getStringExtra("extraExpressDetailsJson").contains("\"ExpressGoodsID\":703"));
        assertTrue(draft.getStringExtra("extraExpressGoodsJson").contains("VR相机"));
    }
}
