/*
 * Exercises the renewal bonus screens for key-person visits: the list and its filter tabs, the
 * create form fed by the visit selector's result, the detail screen with its appeal and its links
 * to other modules, and the rankings with their team filter. Each step is checked through the
 * request bodies the fake backend recorded and through the adapter data. awaitCount waits for a
 * running total of requests on a path, so a test that reloads the list several times waits for 2,
 * then 3, then 4. The last test changes the local database itself before opening the ranking.
 */
package com.dalvedor.android.biz.today.renewalbonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.office.api.model.WorkOrderCreateExtra;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.activity.BugEditActivity;
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.activity.RequirementEditActivity;
import com.dalvedor.android.biz.office.workorder.create.activity.WorkOrderCreateActivity;
import com.dalvedor.android.biz.today.api.router.RenewalBonusDetailLauncher;
import com.dalvedor.android.biz.today.common.visit.activity.VisitSelectorActivity;
import com.dalvedor.android.biz.today.renewalbonus.create.activity.RenewalBonusCreateActivity;
import com.dalvedor.android.biz.today.renewalbonus.details.activity.RenewalBonusDetailActivity;
import com.dalvedor.android.biz.today.renewalbonus.list.activity.RenewalBonusListActivity;
import com.dalvedor.android.biz.today.renewalbonus.rank.activity.RenewalBonusRankActivity;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * TD-59 to TD-62 on the seeded KP visits of 张伟 (1001), 李娜 and 刘洋: the list and its status filter,
 * a KP visit recorded from a picked store visit, a rejected visit appealed, the rankings.
 */
@RunWith(RobolectricTestRunner.class)
public class RenewalBonusTest {
    /**
     * The list is fetched again after every filter change and after a successful submit, so tests
     * count its requests to know when a reload happened.
     */
    private static final String LIST = "api/RealKeyPersonVisit/GetRenewalBonusList";
    private static final String ADD = "api/RealKeyPersonVisit/AddKeyPersonVisit";
    private static final String APPEAL = "api/RealKeyPersonVisit/AddKeyPersonVisitAppeal";
    /**
     * The ranking screen's first load uses this estimate endpoint. The settled figures come from a
     * separate settlement endpoint.
     */
    private static final String ESTIMATED = "api/RealKeyPersonVisit/GetRenewalEstimatedSta";
    private FakeBackend backend;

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

    /**
     * The rows are laid out at 1000 by 5000 so holders exist. A position outside the laid-out
     * range gives a null holder, and the next access throws.
     */
    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's data, not the laid-out children, so rows off screen and any header
     * views do not change the result. The cast fails unless the list uses a BaseQuickAdapter.
     */
    private static int count(Activity screen, int listId) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(listId)).getAdapter()).getData().size();
    }

    /**
     * The count is cumulative for the path, so n must be the running total of requests expected so
     * far. Settling afterwards lets the response reach the views.
     */
    private void awaitCount(String path, int n) {
        Host.await(() -> backend.received(path).size() >= n);
        Host.settle();
    }

    @Test
    public void myKpVisitsAreListedAndFilteredByState() {
        Activity screen = Host.open(RenewalBonusListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RenewalBonusListActivity.class));
        awaitCount(LIST, 1);
        // The list request body is JSON, and submitUserID is an array whose first element is the
        // signed-in user 1001.
        JsonObject sent = backend.received(LIST).get(0).json().getAsJsonObject();
        assertEquals(1001, sent.getAsJsonArray("submitUserID").get(0).getAsInt());
        assertEquals(2, count(screen, R.id.mRvRenewalBonus));
        View first = row(screen, R.id.mRvRenewalBonus, 0);
        assertEquals("上海申城餐饮管理有限公司", text(first, R.id.mTvCompany));
        assertEquals("南京东路店", text(first, R.id.mTvStore));
        assertEquals("审核通过", text(first, R.id.mTvStatus));

        // The state tab, then "审核拒绝" (rejected): only the visit of 徐家汇店 stays.
        pickMenu(screen, 1, R.id.mRvLeftMenu, 8);
        awaitCount(LIST, 2);
        // Choosing the rejected state sends auditStatus -1 in the second list request.
        assertEquals(-1, backend.received(LIST).get(1).json().getAsJsonObject().get("auditStatus").getAsInt());
        assertEquals(1, count(screen, R.id.mRvRenewalBonus));
        assertEquals("徐家汇店", text(row(screen, R.id.mRvRenewalBonus, 0), R.id.mTvStore));

        row(screen, R.id.mRvRenewalBonus, 0).performClick();
        Intent details = Host.awaitStarted(RenewalBonusDetailActivity.class);
        // The rejected visit has id 2. The appeal test opens the same id.
        assertEquals(2, details.getIntExtra("extraID", 0));
        // Any state again, then the colleague 李娜 of my team: her visit of 人民广场店.
        pickMenu(screen, 1, R.id.mRvLeftMenu, 0);
        awaitCount(LIST, 3);
        // Each pick reloads the list, which is why the running count goes to 3 and then 4. Tab 0's
        // right-hand menu picks the person, and position 2 is user 1002.
        pickMenu(screen, 0, R.id.mRvRightMenu, 2);
        awaitCount(LIST, 4);
        assertEquals(1002, backend.received(LIST).get(3).json().getAsJsonObject().getAsJsonArray("submitUserID").get(0).getAsInt());
        assertEquals(1, count(screen, R.id.mRvRenewalBonus));
        assertEquals("人民广场店", text(row(screen, R.id.mRvRenewalBonus, 0), R.id.mTvStore));
    }

    /**
     * Clicking the tab opens its menu. The menu list must then be laid out before the holder at
     * the position exists. The tab index and the menu id must belong together.
     */
    private static void pickMenu(Activity screen, int tab, int menuId, int position) {
        ((ViewGroup) screen.findViewById(R.id.mFilterTabLayout)).getChildAt(tab).performClick();
        RecyclerView menu = screen.findViewById(menuId);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 3000);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aKpVisitIsRecordedFromAPickedStoreVisit() {
        Activity list = Host.open(RenewalBonusListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RenewalBonusListActivity.class));
        awaitCount(LIST, 1);
        list.findViewById(R.id.mTvTitleBarMenu).performClick();
        Activity create = Host.open(RenewalBonusCreateActivity.class, Host.awaitStarted(RenewalBonusCreateActivity.class));

        // Nothing picked yet: the form is refused before anything is sent.
        create.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择注册公司", ShadowToast.getTextOfLatestToast());

        // The visit selector hands back 张伟's visit of 南京东路店 with its registered company and store contacts.
        create.findViewById(R.id.mTvRelatedVisitName).performClick();
        // The intent is kept because receiveResult later uses it to match the pending request, so
        // the result reaches the create screen.
        Intent pick = Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
        Activity selector = Host.open(VisitSelectorActivity.class, pick);
        Host.await(() -> backend.received("api/StoreVisit/GetRealCompanyStoreVisitRecords").size() == 1);
        Host.settle();
        // Selecting the first visit and confirming from the title bar sets the selector's result
        // intent. That intent is then delivered to the create screen by hand.
        row(selector, R.id.mRvVisitSelector, 0).performClick();
        selector.findViewById(R.id.mTvTitleBarMenu).performClick();
        Shadows.shadowOf(create).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(selector).getResultIntent());
        assertEquals("上海申城餐饮管理有限公司", ((TextView) create.findViewById(R.id.mTvRelatedCompany)).getText().toString());

        ((EditText) create.findViewById(R.id.mEtServiceDemand)).setText("售后响应及时");
        // A training need without a target is refused.
        create.findViewById(R.id.mTvNeedTrain).performClick();
        // Option 1 turns training on, which makes a training target required. The sent body shows
        // isNeedTrain 1 and, after option 2, trainingTargetType 2.
        pickOption(1);
        create.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择培训对象", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.mTvTrainObject).performClick();
        pickOption(2);
        create.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Only this third submit passes the form checks, so it is the first ADD request.
        awaitCount(ADD, 1);

        JsonObject sent = backend.received(ADD).get(0).json().getAsJsonObject();
        // Both ids in the body come from the visit picked in the selector, not from anything typed
        // into the form.
        assertEquals("9b1c0004-0000-4c00-8000-000000000001", sent.get("pkRealCompanyStoreVisit").getAsString());
        assertEquals("9b1c0003-0000-4c00-8000-000000000001", sent.get("pkCompany").getAsString());
        assertEquals("售后响应及时", sent.get("serviceFeedback").getAsString());
        assertEquals(1, sent.get("isNeedTrain").getAsInt());
        assertEquals(2, sent.get("trainingTargetType").getAsInt());
        // The key persons of the picked visit must travel with the record. The message prints the
        // array if it is empty.
        assertTrue(sent.getAsJsonArray("keyPersonList").toString(), sent.getAsJsonArray("keyPersonList").size() > 0);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        // The list reloads and shows the new visit, waiting to be handled.
        awaitCount(LIST, 2);
        // The reloaded list grows from 2 to 3 visits, and the new one comes first with a pending
        // status.
        assertEquals(3, count(list, R.id.mRvRenewalBonus));
        assertEquals("待处理", text(row(list, R.id.mRvRenewalBonus, 0), R.id.mTvStatus));
    }

    /**
     * Uses the most recent dialog, so it must be called right after the click that opened the
     * options.
     */
    private static void pickOption(int position) {
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 3000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aRejectedVisitIsShownAndAppealed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher gets visit id 2 and a company id. Host.awaitStarted then picks up the
        // detail intent it started.
        Launcher.<RenewalBonusDetailLauncher>navigation(RenewalBonusDetailLauncher.class).startActivity(host, 2, "9b1c0003-0000-4c00-8000-000000000001");
        Activity screen = Host.open(RenewalBonusDetailActivity.class, Host.awaitStarted(RenewalBonusDetailActivity.class));
        // Waits until the logs show 2 entries and the visit history shows 3 before any field is
        // read.
        Host.await(() -> count(screen, R.id.mRvLogs) == 2 && count(screen, R.id.mRvVisitHistory) == 3);
        Host.settle();
        assertEquals("上海申城餐饮管理有限公司", ((TextView) screen.findViewById(R.id.mTvCompany)).getText().toString());
        assertEquals("徐家汇店", ((TextView) screen.findViewById(R.id.mTvVisitStore)).getText().toString());
        assertEquals("VIP3", ((TextView) screen.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("赵敏", text(row(screen, R.id.mRvKpInfo, 0), R.id.mTvContactName));
        View appeal = screen.findViewById(R.id.mTvAppeal);
        assertEquals(View.VISIBLE, appeal.getVisibility());

        // An empty reason is refused by the server; the visit stays rejected.
        appeal.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The appeal is confirmed with an empty reason. The request is still sent, and the refusal
        // comes back as a toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitCount(APPEAL, 1);
        assertEquals("请输入申诉理由", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, appeal.getVisibility());

        appeal.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEtDescription)).setText("赵敏是店长，负责采购");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitCount(APPEAL, 2);
        // The second APPEAL request is the one with a reason. It carries the visit id 2 and that
        // reason.
        ReceivedRequest sent = backend.received(APPEAL).get(1);
        assertEquals(2, sent.json().getAsJsonObject().get("RealKeyPersonVisitsID").getAsInt());
        assertEquals("赵敏是店长，负责采购", sent.json().getAsJsonObject().get("Description").getAsString());
        // A successful appeal adds a third log entry at the end, with the appeal text as its
        // content, and hides the appeal button.
        Host.await(() -> count(screen, R.id.mRvLogs) == 3);
        assertEquals(View.GONE, appeal.getVisibility());
        assertEquals("申诉：赵敏是店长，负责采购", text(row(screen, R.id.mRvLogs, 2), R.id.mTvContent));
    }

    @Test
    public void theVisitsFeedbackOpensAWorkOrderABugOrARequirement() {
        // Visit 1 is not rejected, so the appeal button stays GONE. Its feedback texts are passed
        // on to other screens.
        Activity screen = Host.open(RenewalBonusDetailActivity.class,
                RenewalBonusDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "9b1c0003-0000-4c00-8000-000000000001"));
        Host.await(() -> ((TextView) screen.findViewById(R.id.mTvVisitStore)).getText().length() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.mTvAppeal).getVisibility());
        screen.findViewById(R.id.mTvAddWorkOrder).performClick();
        // The work order form receives one feedback text as the description of its default values.
        // The bug and requirement forms both receive another text as a plain description extra.
        WorkOrderCreateExtra order = (WorkOrderCreateExtra) Host.awaitStarted(WorkOrderCreateActivity.class).getSerializableExtra("extraDefaultValue");
        assertEquals("系统使用顺畅", order.getDescription());
        screen.findViewById(R.id.mTvAddBug).performClick();
        assertEquals("希望增加报表导出", Host.awaitStarted(BugEditActivity.class).getStringExtra("description"));
        screen.findViewById(R.id.mTvAddRequirement).performClick();
        assertEquals("希望增加报表导出", Host.awaitStarted(RequirementEditActivity.class).getStringExtra("description"));
    }

    @Test
    public void rankingsShowMyPlaceAndTheSettledBonuses() {
        Activity screen = Host.open(RenewalBonusRankActivity.class, new Intent(RuntimeEnvironment.getApplication(), RenewalBonusRankActivity.class));
        awaitCount(ESTIMATED, 1);
        // Row 0 is the header: the cover holder, the signed-in user's second place with 200.0, and
        // this quarter's estimated pool of 600.0.
        View header = row(screen, R.id.rv_rank, 0);
        assertEquals("李娜占领了封面", text(header, R.id.tv_cover_title));
        assertEquals("第2名", text(header, R.id.tv_rank));
        assertEquals("200.0", text(header, R.id.tv_money));
        assertEquals("本季度预估续费奖金池：600.0", text(header, R.id.mTvAllEstimateMoney));
        assertEquals("李娜", text(row(screen, R.id.rv_rank, 1), R.id.tv_user_name));
        assertEquals("300.0", text(row(screen, R.id.rv_rank, 1), R.id.mTvMoney));
        // Three people are ranked on the estimate, and row 1 holds the first place with 300.0.
        assertEquals(3, count(screen, R.id.rv_rank));

        // The settled tab: only settled visits count, 张伟 first with 180.
        header.findViewById(R.id.mTvAllEstimateMoneyEarned).performClick();
        awaitCount("api/RealKeyPersonVisit/GetRenewalBonusSettlementSta", 1);
        assertEquals(2, count(screen, R.id.rv_rank));
        View first = row(screen, R.id.rv_rank, 1);
        assertEquals("张伟", text(first, R.id.tv_user_name));
        assertEquals("180.0", text(first, R.id.mTvMoney));
        assertEquals("销售一组", text(first, R.id.tv_team_name));
    }

    @Test
    public void aTeamWithNoStoredMembersRanksNobody() {
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
        // Downloads the first data and then deletes from the local store the member rows of
        // organization 12, so that team has no stored members.
        DaoManager.getInstance().getDaoMaster().getDatabase().execSQL("DELETE FROM DalvedorUserOrganization WHERE OrganizationID = 12");
        Activity screen = Host.open(RenewalBonusRankActivity.class, new Intent(RuntimeEnvironment.getApplication(), RenewalBonusRankActivity.class));
        awaitCount(ESTIMATED, 1);
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // The team picker is a popup window, found as the latest popup shown through the
        // application's shadow.
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView teams = pop.findViewById(R.id.mRvTeam);
        // The list holds an all-teams entry and two teams. Position 2 is expected to be the team
        // whose members were deleted.
        Host.await(() -> teams.getAdapter().getItemCount() == 3); // 全部团队, 销售一组, 销售二组
        teams.measure(0, 0);
        teams.layout(0, 0, 1000, 3000);
        teams.findViewHolderForAdapterPosition(2).itemView.performClick();
        pop.findViewById(R.id.mTvConfirm).performClick();
        awaitCount("api/RealKeyPersonVisit/GetRenewalBonusSettlementSta", 1);
        // After the settlement request for the chosen team, the ranking holds no one, because no
        // stored member belongs to that team.
        assertEquals(0, count(screen, R.id.rv_rank));
    }
}
