/*
 * Opens the business-opportunity list through the router's BusinessOpportunityLauncher and checks
 * the GetOpportunityList requests and the rows shown as filters change. open starts the launcher
 * from a throwaway host activity, then opens the activity it started. awaitRequests counts
 * requests and waits for the refresh to end before laying out the list. Filters come from tapping
 * a row's city, the search field, the classify and stage menus, and the start and end times passed
 * to the launcher. Each filter change adds one request, so every step waits for the next count.
 */
package com.dalvedor.android.biz.customer.opportunity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.router.BusinessOpportunityLauncher;
import com.dalvedor.android.biz.customer.opportunity.details.BusinessOpportunityDetailsActivity;
import com.dalvedor.android.biz.customer.opportunity.list.activity.BusinessOpportunityActivity;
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

/** CU-17: browsing business opportunities by classify, stage and principal, reached through BusinessOpportunityLauncher. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOpportunityLauncherTest {
    /**
     * Endpoint for every list load; its request count tells a test that a reload has finished.
     */
    private static final String PATH = "api/ClueOpportunity/GetOpportunityList";
    private FakeBackend backend;
    private Activity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private void open(String startTime, String endTime) {
        // The launcher needs an activity to start from, so a bare Activity is built and set up
        // only for that. The intent it starts is then caught and opened as the real screen.
        Launcher.navigation(BusinessOpportunityLauncher.class).startActivity(Robolectric.buildActivity(Activity.class).setup().get(), startTime, endTime);
        screen = Host.open(BusinessOpportunityActivity.class, Host.awaitStarted(BusinessOpportunityActivity.class));
        list = screen.findViewById(R.id.mRvBusinessOpportunity);
    }

    /**
     * Waits for exactly count requests with no refresh running, then lays the list out tall enough
     * that every row of a page is bound.
     */
    private void awaitRequests(int count) {
        Host.await(() -> backend.received(PATH).size() == count
                && !((SwipeRefreshLayout) screen.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 8000);
    }

    private ReceivedRequest last() {
        List<ReceivedRequest> sent = backend.received(PATH);
        return sent.get(sent.size() - 1);
    }

    /**
     * Collects one text per row for the given view id and skips rows that lack that view, so an
     * index in the result can differ from the adapter position.
     */
    private List<String> column(int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void myOpenOpportunitiesThenACityThenASearchThenOneOpens() {
        open("", "");
        awaitRequests(1);
        // Checks the first load's defaults together: user id 1001, opportunityType -1, stages
        // 1,2,3,4, page 1 and page size 10.
        assertEquals("1001/-1/1,2,3,4/1/10", last().param("searchDalvedorUserID") + "/" + last().param("opportunityType") + "/"
                + last().param("stage") + "/" + last().param("page") + "/" + last().param("pageSize"));
        // The first company is asserted on its own, so this order check covers result entries one
        // to seven.
        assertEquals(Arrays.asList("成华区宜居地产", "青羊好房网", "浦东置家房产", "徐汇安家地产", "锦官城商贸中心", "天府置业", "锦城房产经纪有限公司"),
                column(R.id.mTvCompany).subList(1, 8));
        assertEquals("锦江佳园房产", column(R.id.mTvCompany).get(0));
        // The row at index 3 is checked for its stage and its quotation, which is shown with a
        // currency sign and two decimals.
        assertEquals("方案报价", column(R.id.mTvStage).get(3));
        assertEquals("¥9600.00", column(R.id.mTvProposalQuotation).get(3));

        // Tapping a row's city keeps only that city's opportunities
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mTvCity).performClick();
        awaitRequests(2);
        // The city key sent is the one from the tapped row's opportunity.
        assertEquals("5c1e7a00-0002-4a6b-9d2e-000000310100", last().param("pkCity"));
        assertEquals(Arrays.asList("浦东置家房产", "徐汇安家地产"), column(R.id.mTvCompany));

        // A keyword keeps the city: nothing in Shanghai; tapping the empty page clears the city
        EditText search = screen.findViewById(R.id.mEtSearch);
        search.setText("锦城");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRequests(3);
        assertEquals("锦城/5c1e7a00-0002-4a6b-9d2e-000000310100", last().param("keyword") + "/" + last().param("pkCity"));
        assertEquals(0, column(R.id.mTvCompany).size());
        // With no rows, the loading view is what the screen shows. Tapping it reloads with the
        // keyword kept and pkCity sent empty.
        screen.findViewById(R.id.mLoadingView).performClick();
        awaitRequests(4);
        assertEquals("锦城/", last().param("keyword") + "/" + last().param("pkCity"));
        assertEquals(Arrays.asList("锦城房产经纪有限公司"), column(R.id.mTvCompany));

        // Tapping a row opens the details screen, passing the opportunity id and the company key
        // as extras.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = Host.awaitStarted(BusinessOpportunityDetailsActivity.class);
        assertEquals(3001, details.getIntExtra(BusinessOpportunityDetailsActivity.EXTRA_OPPORTUNITY_ID, 0));
        assertEquals("7a3e0c10-0001-4f2b-8c6d-00000000c001", details.getStringExtra(BusinessOpportunityDetailsActivity.EXTRA_PK_COMPANY));
    }

    @Test
    public void theClassifyMenuSendsTheTickedClassesAndTheStageMenuTheEndedOnes() {
        open("", "");
        awaitRequests(1);
        // Opens the classify menu and lays out its list so row 1 can be tapped; the choice is
        // applied only when confirm is tapped.
        screen.findViewById(R.id.mTvClassify).performClick();
        RecyclerView classify = screen.findViewById(R.id.mViewBusinessOpportunityClassifyFilter).findViewById(R.id.mRvMenu);
        classify.measure(0, 0);
        classify.layout(0, 0, 1000, 1000);
        classify.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.findViewById(R.id.mViewBusinessOpportunityClassifyFilter).findViewById(R.id.mTvConfirm).performClick();
        awaitRequests(2);
        // Ticking only row 1 sends opportunityType 2 and labels the tab with that class's letter.
        assertEquals("2", last().param("opportunityType"));
        assertEquals("B", ((TextView) screen.findViewById(R.id.mTvClassify)).getText().toString());
        assertEquals(Arrays.asList("锦江佳园房产", "浦东置家房产", "天府置业"), column(R.id.mTvCompany));

        screen.findViewById(R.id.mTvStage).performClick();
        RecyclerView stages = screen.findViewById(R.id.mViewBusinessOpportunityStageFilter).findViewById(R.id.mRvMenu);
        stages.measure(0, 0);
        stages.layout(0, 0, 1000, 1000);
        // The first load sent stages 1,2,3,4. Tapping rows 0 to 3 clears them and tapping row 5
        // adds one, which leaves stage 6 alone in the request.
        for (int i = 0; i < 4; i++) stages.findViewHolderForAdapterPosition(i).itemView.performClick();
        stages.findViewHolderForAdapterPosition(5).itemView.performClick();
        screen.findViewById(R.id.mViewBusinessOpportunityStageFilter).findViewById(R.id.mTvConfirm).performClick();
        awaitRequests(3);
        // The classify choice made earlier is still sent along with the new stage.
        assertEquals("2/6", last().param("opportunityType") + "/" + last().param("stage"));
        assertEquals(0, column(R.id.mTvCompany).size());
    }

    @Test
    public void aDailyReportsDayLimitsTheOpportunitiesToThoseCreatedThatDay() {
        // Equal start and end values limit the list to one day, and both are sent unchanged as
        // request parameters.
        open("2024-04-20", "2024-04-20");
        awaitRequests(1);
        assertEquals("2024-04-20/2024-04-20", last().param("startTime") + "/" + last().param("endTime"));
        assertEquals(Arrays.asList("锦江佳园房产"), column(R.id.mTvCompany));
    }
}
