/*
 * Tests the knowledge base list against the fake backend's wiki records. The first test waits for
 * three articles and three category tabs. It narrows the list by the third tab and then by a
 * keyword, and checks the category and keyword of the last list request. A long press then pins
 * the remaining article, and a tap opens it in the web page screen. The second test long-presses
 * an article that is already pinned, which unpins it and moves it to the end of the list.
 */
package com.dalvedor.android.biz.office.knowledge;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.webpage.WebPageActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.dalvedor.android.biz.office.Rows.column;

/** OF-51: the knowledge base by category and keyword; an article opens, a long press pins it. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeBaseActivityTest {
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

    @Test
    public void articlesByCategoryAndKeywordOpenAndArePinned() {
        KnowledgeBaseActivity screen = Host.open(KnowledgeBaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), KnowledgeBaseActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvKnowledgeBase);
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        // The articles and the tabs load separately, so both counts are awaited together.
        await(() -> list.getAdapter().getItemCount() == 3 && tabs.getTabCount() == 3);
        assertEquals(Arrays.asList("续费客户话术", "微服实房产品介绍", "首次拜访开场白"), column(list, R.id.mTvTitle));

        // Selecting the third tab reloads the list for that category, leaving two articles.
        tabs.getTabAt(2).select();
        await(() -> list.getAdapter().getItemCount() == 2);
        SearchView search = screen.findViewById(R.id.mSearchView);
        search.setText("开场");
        // The search is triggered by the IME search action, as the keyboard's search key would
        // trigger it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("首次拜访开场白"), column(list, R.id.mTvTitle));
        // The last GetWikiList request is read, because the tab change and the search each sent
        // one; expected are category 2 and the typed keyword.
        assertEquals("2/开场", backend.received("api/Wiki/GetWikiList").get(backend.received("api/Wiki/GetWikiList").size() - 1).param("wikiCatID")
                + "/" + backend.received("api/Wiki/GetWikiList").get(backend.received("api/Wiki/GetWikiList").size() - 1).param("keyword"));

        // A long press on an unpinned article pins it: the pin toast appears and its stored
        // TopStatus becomes 1.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        await(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.store().find("office-misc-wikis", "PKWiki", "7a1c0b2e-0002-4f00-9000-000000000002").get("TopStatus").getAsInt());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = Host.awaitStarted(WebPageActivity.class);
        // The article opens at a detail URL that ends with its PKWiki key.
        assertTrue(page.getStringExtra("url").endsWith("fanxunpeople/wikidetail?PKWiki=7a1c0b2e-0002-4f00-9000-000000000002"));
    }

    @Test
    public void aPinnedArticleIsUnpinned() {
        KnowledgeBaseActivity screen = Host.open(KnowledgeBaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), KnowledgeBaseActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvKnowledgeBase);
        await(() -> list.getAdapter().getItemCount() == 3);
        // The returned texts are discarded; the call is made only to lay the list out so row 0 has
        // a view holder for the long press.
        column(list, R.id.mTvTitle);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        await(() -> "取消置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        // After unpinning, the article that was first moves to the end of the list.
        assertEquals(Arrays.asList("微服实房产品介绍", "首次拜访开场白", "续费客户话术"), column(list, R.id.mTvTitle));
        assertEquals(0, backend.store().find("office-misc-wikis", "PKWiki", "7a1c0b2e-0003-4f00-9000-000000000003").get("TopStatus").getAsInt());
    }
}
