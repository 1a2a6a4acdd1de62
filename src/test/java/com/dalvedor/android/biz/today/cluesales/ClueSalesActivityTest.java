/*
 * Drives the sales-lead list screen against a fake backend. setUp starts the backend, resets its
 * data, signs in and opens the screen. The single test then changes the scope tab, the channel tab
 * and the search keyword, and after each change checks the lead titles held by the list's adapter;
 * once, it also checks the query sent for GetClueSaleList. It ends by tapping the one remaining
 * row and checking which lead id the details screen receives. tearDown closes screens before it
 * stops the backend.
 */
package com.dalvedor.android.biz.today.cluesales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.cluesales.activity.ClueSalesActivity;
import com.dalvedor.android.biz.today.cluesales.activity.ClueSalesDetailsActivity;
import com.dalvedor.android.biz.today.cluesales.adapter.ClueSalesAdapter;
import com.dalvedor.android.biz.today.cluesales.model.ClueSales;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TD-10: sales leads, mine and my teams', by channel and keyword; a row opens the lead. */
@RunWith(RobolectricTestRunner.class)
public class ClueSalesActivityTest {
    private FakeBackend backend;
    private ClueSalesActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // The expected title lists below assume the data left by this reset, so it must follow
        // startBackend and come before the screen opens.
        Host.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        screen = Host.open(ClueSalesActivity.class, new Intent(context, ClueSalesActivity.class));
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.rv_clue_sales);
    }

    /**
     * Reads titles from the adapter's data rather than from row views, so no layout is needed and
     * the whole loaded list is compared in order.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (ClueSales lead : ((ClueSalesAdapter) list().getAdapter()).getData()) titles.add(lead.getTitle());
        return titles;
    }

    @Test
    public void tabsChannelsAndKeywordChooseTheLeads() {
        // The default scope shows two leads. Tab 1 widens the scope to the team's leads and adds a
        // third, so each comparison is on the full ordered list.
        Host.await(() -> titles().equals(Arrays.asList("咨询房源管理软件", "VR看房报价")));
        TabLayout scope = screen.findViewById(R.id.mTabsLayout);
        scope.getTabAt(1).select();
        Host.await(() -> titles().equals(Arrays.asList("咨询房源管理软件", "VR看房报价", "官网留言咨询续费")));

        TabLayout channels = screen.findViewById(R.id.tab_layout);
        // Channel tabs are matched by their text, not by position. If no tab matches, nothing is
        // selected and the single-title list below is never reached.
        for (int i = 0; i < channels.getTabCount(); i++) {
            if ("小程序".contentEquals(channels.getTabAt(i).getText())) channels.getTabAt(i).select();
        }
        Host.await(() -> titles().equals(Arrays.asList("咨询房源管理软件")));
        // Only the last GetClueSaleList request is checked, the one the channel change caused. It
        // must carry both the channel and rangeType=1, so switching channel keeps the team scope
        // chosen on tab 1.
        String query = backend.received("GetClueSaleList").get(backend.received("GetClueSaleList").size() - 1).query;
        assertTrue(query, query.contains("ChannelType=8") && query.contains("rangeType=1"));

        // Tab 0 of the channel bar brings back all three team leads before the keyword narrows
        // them.
        channels.getTabAt(0).select();
        Host.await(() -> titles().size() == 3);
        EditText search = screen.findViewById(R.id.et_search_keyword);
        search.setText("VR");
        // onEditorAction with IME_ACTION_SEARCH reaches the same handler as the keyboard's search
        // key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> titles().equals(Arrays.asList("VR看房报价")));

        // Robolectric does not lay the list out by itself, so it is measured 720 wide and up to
        // 2000 tall, then laid out, before getChildAt(0) can return the one remaining row.
        list().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list().layout(0, 0, 720, 2000);
        list().getChildAt(0).performClick();
        Intent details = Host.awaitStarted(ClueSalesDetailsActivity.class);
        // The details screen is opened with the helper from ClueSalesDetailsActivityTest. The id
        // 502 must be the id of the lead left after the keyword search.
        assertEquals(502, ClueSalesDetailsActivityTest.open(details).getIntent().getIntExtra("KEY_CLUE_SALE_ID", 0));
    }
}
