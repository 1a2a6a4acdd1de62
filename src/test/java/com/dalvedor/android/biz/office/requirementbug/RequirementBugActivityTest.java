/*
 * Robolectric tests of the requirement-and-bug screen and its search, against a per-test fake
 * backend, with a database reset before sign-in. Several lists share the id mRecyclerView, so the
 * helpers walk the view tree and take the one that is shown. The list test checks both tabs and
 * the extras of the edit screens they open. The search tests type after a pause, and check when a
 * keyword is kept in or left out of the local search history.
 */
package com.dalvedor.android.biz.office.requirementbug;

import static com.dalvedor.android.biz.office.OfficeScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.activity.BugEditActivity;
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.activity.RequirementEditActivity;
import com.dalvedor.android.biz.office.requirementbug.search.activity.RequirementBugSearchActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * OF-38 my requirements and OF-39 my bugs, on the office's requirement-and-bug screen (Office grid
 * id 35); OF-40 searching them, with the local search history.
 */
@RunWith(RobolectricTestRunner.class)
public class RequirementBugActivityTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // The database is reset so that search history written by an earlier test cannot show up.
        Host.resetDatabase();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static RecyclerView visibleList(Activity screen) {
        // Returns the first shown list with id mRecyclerView. Which tab is active decides which
        // one that is.
        for (RecyclerView list : lists(screen.getWindow().getDecorView())) if (list.isShown() && list.getId() == R.id.mRecyclerView) return list;
        throw new AssertionError("no list shown");
    }

    /**
     * Collects every RecyclerView under view, depth-first, including view itself.
     */
    private static List<RecyclerView> lists(android.view.View view) {
        List<RecyclerView> found = new ArrayList<>();
        if (view instanceof RecyclerView) found.add((RecyclerView) view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(lists(group.getChildAt(i)));
        }
        return found;
    }

    /**
     * Types as a user does, not within the first 400 ms of the screen: the search field's changes
     * are read after that long a pause, and the first value read (the field as it opened) is dropped.
     */
    private static void typeAfterAPause(TextView field, String text) {
        Host.settle();
        Host.settle();
        field.setText(text);
    }

    @Test
    public void listsMyRequirementsAndBugsAndOpensOne() {
        Activity screen = Host.open(RequirementBugActivity.class, new Intent(RuntimeEnvironment.getApplication(), RequirementBugActivity.class));
        // The requirements tab is shown first, and it lists two rows.
        Host.await(() -> rows(visibleList(screen), R.id.mTvTitle).size() == 2);
        RecyclerView requirements = visibleList(screen);
        assertEquals(Arrays.asList("[梵讯人APP] 客户列表支持按城市筛选", "[微站] 微站模板增加节日主题"), rows(requirements, R.id.mTvTitle));
        assertEquals(Arrays.asList("处理中", "待评审"), rows(requirements, R.id.mTvStatus));
        // The requirement list is requested for the signed-in user, 1001.
        assertEquals("1001", backend.received("api/InternalOffice/GetRequirementList").get(0).param("dalvedorUserId"));
        requirements.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = Host.awaitStarted(RequirementEditActivity.class);
        // Type 19 opens the details mode, and requirementId 1 belongs to the first row.
        assertEquals(19, open.getIntExtra("requirementEditType", 0));
        assertEquals(1, open.getIntExtra("requirementId", 0));

        // After the tab switch, visibleList returns the bug list instead of the requirement list.
        screen.findViewById(R.id.mTvBugTab).performClick();
        Host.await(() -> rows(visibleList(screen), R.id.mTvTitle).size() == 2);
        RecyclerView bugs = visibleList(screen);
        assertEquals(Arrays.asList("[梵讯人APP] 工单图片上传失败", "[梵讯人APP] 客户详情页电话显示不全"), rows(bugs, R.id.mTvTitle));
        assertEquals(Arrays.asList("处理中", "已解决"), rows(bugs, R.id.mTvStatus));
        bugs.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent bug = Host.awaitStarted(BugEditActivity.class);
        assertEquals(19, bug.getIntExtra("bugEditType", 0));
        // The second bug row carries bugId 2.
        assertEquals(2, bug.getIntExtra("bugId", 0));

        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // The title-bar menu opens the bug editor in add mode, type 17.
        assertEquals(17, Host.awaitStarted(BugEditActivity.class).getIntExtra("bugEditType", 0));
    }

    @Test
    public void searchesByKeywordAndKeepsTheKeywordInTheHistory() {
        // Type 17 searches requirements through GetRequirementList.
        Activity search = Host.open(RequirementBugSearchActivity.class,
                RequirementBugSearchActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 17));
        TextView keyword = search.findViewById(R.id.mSearchView);
        typeAfterAPause(keyword, "城市");
        Host.await(() -> rows(search.findViewById(R.id.mRecyclerView), R.id.mTvTitle).size() == 1);
        assertEquals("[梵讯人APP] 客户列表支持按城市筛选", rows(search.findViewById(R.id.mRecyclerView), R.id.mTvTitle).get(0));
        assertEquals("城市", backend.received("api/InternalOffice/GetRequirementList").get(0).param("keyword"));

        // Waits until the keyword is saved in the database before clearing the field, so the
        // history can list it.
        Host.await(() -> DaoManager.getInstance().getDaoSession().getSearchHistoryKeywordDao().count() > 0);
        typeAfterAPause(keyword, "");
        // With the field empty, the history replaces the results and must contain the keyword.
        Host.await(() -> rows(search.findViewById(R.id.mRvSearchHistory), R.id.mTvKeyword).contains("城市"));
        assertTrue(search.findViewById(R.id.mRlSearchHistory).isShown());

        // The clear icon empties the history list.
        search.findViewById(R.id.mIvClear).performClick();
        Host.await(() -> search.<RecyclerView>findViewById(R.id.mRvSearchHistory).getAdapter().getItemCount() == 0);
    }

    @Test
    public void aSearchWithoutResultsKeepsNoHistory() {
        Activity search = Host.open(RequirementBugSearchActivity.class,
                RequirementBugSearchActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 18));
        typeAfterAPause(search.findViewById(R.id.mSearchView), "不存在的问题");
        // The test waits for the single bug request so that the empty result is handled before the
        // field is cleared.
        Host.await(() -> backend.received("api/InternalOffice/GetBugList").size() == 1);
        typeAfterAPause(search.findViewById(R.id.mSearchView), "");
        Host.await(() -> search.findViewById(R.id.mRlSearchHistory).isShown());
        // A search that found nothing leaves no keyword in the history.
        assertEquals(0, search.<RecyclerView>findViewById(R.id.mRvSearchHistory).getAdapter().getItemCount());
    }
}
