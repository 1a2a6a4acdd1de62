/*
 * Tests the feature-introduction screen, which shows the article groups as tabs and pages each
 * group's articles from the fake backend. The test instance registers on the event bus in setUp
 * and unregisters in tearDown, collecting every UpdateFunctionReadEvent so a test can count how
 * many the screen posted. Request queries are compared as whole strings, so parameter order and
 * page size are part of what is checked.
 */
package com.dalvedor.android.biz.mine.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.biz.business.webpage.WebPageActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.cache.VersionCache;
import com.dalvedor.android.biz.mine.mine.event.UpdateFunctionReadEvent;
import com.dalvedor.android.biz.mine.version.model.Article;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** AP-59: the feature-introduction articles, by group and page, read on the CMS. */
@RunWith(RobolectricTestRunner.class)
public class FunctionIntroducedActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = MineHost.signIn(app);
        // Registering before any screen opens means no event is missed. Unregistering in tearDown
        // stops the bus from holding this instance into later tests.
        EventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtils.unregister(this);
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * A greenrobot subscriber with the default posting thread mode, so each event is added on the
     * thread that posted it.
     */
    @Subscribe
    public void onEvent(UpdateFunctionReadEvent event) {
        events.add(event);
    }

    /**
     * Reads titles from the adapter's data rather than from views, so rows not laid out still
     * count. The cast assumes every item is an ArticleModel.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) titles.add(((Article.ArticleModel) row).getTitle());
        return titles;
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void groupsBecomeTabsAndArticlesPageAndOpen() {
        FunctionIntroducedActivity screen = Host.open(FunctionIntroducedActivity.class, new Intent(app, FunctionIntroducedActivity.class));
        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        RecyclerView list = screen.findViewById(R.id.mRvFunctionIntroduced);
        // Waits for two tabs, at least one full page of 10 articles, and a bound first row, so the
        // lookups below are not null.
        Host.await(() -> tabs.getTabCount() == 2 && rows(list) >= 10 && list.findViewHolderForAdapterPosition(0) != null);

        assertEquals("新功能", tabs.getTabAt(0).getText().toString());
        assertEquals("使用技巧", tabs.getTabAt(1).getText().toString());
        // Opening the screen posts exactly one read event and marks the stored version record.
        assertEquals(1, events.size());
        assertTrue(VersionCache.INSTANCE.getVersionRecordJson().contains("true"));
        assertEquals("articleGroupID=1&pageIndex=1&pageSize=10", backend.received("api/Article/GetDalvedorArticleList").get(0).query);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvTitle);
        assertEquals("6.3.6 新功能 1", first.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = Host.awaitStarted(WebPageActivity.class);
        // Tapping a row opens the web page for that article, whose URL ends in its CMS path.
        assertTrue(page.getStringExtra("url").endsWith("/cms/article/mobile/101"));

        tabs.getTabAt(1).select();
        Host.await(() -> titles(list).contains("如何快速记录到店拜访"));
        // anyMatch is used because later page requests of either group may also be in the received
        // list.
        assertTrue(backend.received("api/Article/GetDalvedorArticleList").stream()
                .anyMatch(request -> request.query.equals("articleGroupID=2&pageIndex=1&pageSize=10")));
    }

    @Test
    public void theFirstGroupIsRequestedOnce() {
        FunctionIntroducedActivity screen = Host.open(FunctionIntroducedActivity.class, new Intent(app, FunctionIntroducedActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvFunctionIntroduced);
        Host.await(() -> rows(list) >= 10);
        // Counting exact group-1 first-page queries catches the first page being fetched twice as
        // the screen starts.
        assertEquals(1, backend.received("api/Article/GetDalvedorArticleList").stream()
                .filter(request -> request.query.equals("articleGroupID=1&pageIndex=1&pageSize=10")).count());
    }
}
