/*
 * Runs the daily-report screens under Robolectric against a fake backend. It writes today's report
 * from the list's title-bar menu and sees it listed, pages through a long list, and has a leader
 * read and comment on a team member's report. setUp starts the backend, clears the user cache and
 * signs in; tearDown closes screens and stops the backend. Child screens are found with
 * Host.awaitStarted and opened with Host.open. Results are checked both on the views and in the
 * backend's stored rows.
 */
package com.dalvedor.android.biz.office.daily;

import static com.dalvedor.android.biz.office.Rows.column;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.daily.details.DailyDetailsActivity;
import com.dalvedor.android.biz.office.daily.edit.DailyEditActivity;
import com.dalvedor.android.biz.office.daily.list.DailyListActivity;
import com.dalvedor.android.biz.office.daily.review.DailyAddReviewActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** OF-62 to OF-65: today's report written from the list's menu and listed; a team member's report read and commented on by the leader. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {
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

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the TitleBar's menu text, which is the main action on each screen here: writing,
     * saving or reviewing.
     */
    private static void menu(Activity screen) {
        ((TitleBar) screen.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
    }

    @Test
    public void todaysReportIsWrittenFromTheListAndListed() {
        DailyListActivity list = Host.open(DailyListActivity.class, new Intent(RuntimeEnvironment.getApplication(), DailyListActivity.class));
        RecyclerView rows = list.findViewById(R.id.mRvDaily);
        // Waits until exactly one list request has arrived and the loading view is showing, that
        // is, while the first load is under way.
        await(() -> backend.received("api/internalOffice/GetDailyPaperList").size() == 1 && list.findViewById(R.id.mLoadingView).getVisibility() == View.VISIBLE);
        assertEquals("今日日报", ((TitleBar) list.findViewById(R.id.mTitleBar)).getTitleText());

        menu(list);
        // The list's menu starts the editor; its started intent is captured and launched.
        DailyEditActivity edit = Host.open(DailyEditActivity.class, Host.awaitStarted(DailyEditActivity.class));
        await(() -> edit.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        assertEquals("写日报", ((TitleBar) edit.findViewById(R.id.mTitleBar)).getTitleText());
        menu(edit);
        // Saving with nothing typed is refused with this toast.
        await(() -> "请填写日报内容".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) edit.findViewById(R.id.mEtWorkContent)).setText("拜访高新区门店三家");
        ((EditText) edit.findViewById(R.id.mEtTomorrowWorkPlan)).setText("回访锦江区门店");
        ((EditText) edit.findViewById(R.id.mEtTomorrowIntentionTransaction)).setText("2000");
        menu(edit);
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new report is looked up by the signed-in user's id, 1001.
        JsonObject saved = backend.store().find("office-misc-daily-reports", "createDalvedorUserID", 1001);
        // The intended transaction typed as "2000" is stored as a number under
        // tomorrowPlanAchievement.
        assertEquals(2000.0, saved.get("tomorrowPlanAchievement").getAsDouble(), 0.001);
        // The saved report carries two template entries.
        assertEquals(2, saved.getAsJsonArray("templates").size());

        // After saving, the list refreshes and shows one row for today.
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("主管未读"), column(rows, R.id.mTvDailyStatus));
        // The row's description joins the work content and tomorrow's plan with a newline; the
        // amount is not part of it.
        assertEquals(Arrays.asList("拜访高新区门店三家\n回访锦江区门店"), column(rows, R.id.mTvDescription));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row opens details with the saved report's dailyPaperRecordID under
        // extraDailyID.
        assertEquals(saved.get("dailyPaperRecordID").getAsInt(), Host.awaitStarted(DailyDetailsActivity.class).getIntExtra("extraDailyID", 0));
    }

    @Test
    public void theEndOfADaysListLoadsItsNextPage() {
        JsonObject report = backend.store().find("office-misc-daily-reports", "dailyPaperRecordID", 801);
        // Today's date as yyyy-MM-dd, so every copy falls on the day the list shows.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        for (int i = 0; i < 25; i++) {
            JsonObject copy = report.deepCopy();
            copy.addProperty("dailyPaperRecordID", 900 + i);
            // Each copy gets a distinct id from 900 to 924 and a time a minute apart; for example,
            // i = 7 gives id 907 at "<today> 08:07:00".
            copy.addProperty("createTime", String.format("%s 08:%02d:00", today, i));
            backend.store().table("office-misc-daily-reports").add(copy);
        }
        DailyListActivity list = Host.open(DailyListActivity.class, new Intent(RuntimeEnvironment.getApplication(), DailyListActivity.class));
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.mRvDaily)).getAdapter();
        // The first page holds 20 of the 25 copies.
        await(() -> rows.getData().size() == 20);
        // The next page is requested directly on the adapter's load-more module instead of by
        // scrolling.
        rows.getLoadMoreModule().loadMoreToLoading();
        await(() -> rows.getData().size() > 20);
        // The second page adds the remaining 5, for 25 in all.
        assertEquals(25, rows.getData().size());
    }

    @Test
    public void leaderReadsATeamMembersReportAndCommentsOnIt() {
        DailyDetailsActivity details = Host.open(DailyDetailsActivity.class,
                DailyDetailsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 801, 1));
        // The author's name appearing marks that report 801 has loaded.
        await(() -> text(details, R.id.mTvUserName).equals("李娜"));
        assertEquals("2024-05-06 周一", ((TitleBar) details.findViewById(R.id.mTitleBar)).getTitleText());
        assertEquals("今日到访数：4/5000.00", text(details, R.id.mTvTodayVisit) + "/" + text(details, R.id.mTvTomorrowIntentionTransaction));
        assertEquals(Arrays.asList("拜访锦江区门店四家，签约一家", "客户对价格有顾虑", "回访高新区两家门店"),
                column(details.findViewById(R.id.mRvDailyContent), R.id.mTvContent));
        JsonObject report = backend.store().find("office-misc-daily-reports", "dailyPaperRecordID", 801);
        // Opening the report as leader marks it read in the store, with leaderReadStatus 1.
        assertEquals(1, report.get("leaderReadStatus").getAsInt());

        // In details the menu starts the review screen.
        menu(details);
        Intent start = Host.awaitStarted(DailyAddReviewActivity.class);
        DailyAddReviewActivity review = Host.open(DailyAddReviewActivity.class, start);
        ((EditText) review.findViewById(R.id.mEtDescription)).setText("价格顾虑可以用年付优惠化解");
        review.findViewById(R.id.mBtnConfirm).performClick();
        await(() -> "点评成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment is stored on report 801 under leaderComment.
        assertEquals("价格顾虑可以用年付优惠化解", report.get("leaderComment").getAsString());

        // The review's result is handed back to details, which then shows the comment in its
        // director review field.
        shadowOf(details).receiveResult(start, Activity.RESULT_OK, shadowOf(review).getResultIntent());
        assertEquals("价格顾虑可以用年付优惠化解", text(details, R.id.mTvDirectorReview));
    }
}
