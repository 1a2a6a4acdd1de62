/*
 * Tests the Office tab of the main screen and the standalone module screen against the fake
 * backend's office figures. The first test finds the tab by its title and waits for its nav dot to
 * show the figure. It then reads the two section headers, both tile grids and four tiles' dots,
 * and taps three tiles to check their screens start. It also checks that tapping the tab again and
 * a foreground event each fetch the figures again. The second test starts the module screen
 * through the router and taps the order-receipt tile. It picks a customer in the selector and
 * hands the result back, expecting the cashier screen with that company.
 */
package com.dalvedor.android.biz.office.office;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.business.customer.company.activity.CustomerSelectorActivity;
import com.dalvedor.android.biz.common.frontback.AppFrontBackEvent;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.gateway.certificationlist.GatewayCertificationActivity;
import com.dalvedor.android.biz.office.OfficeScreens;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.module.MainOfficeActivity;
import com.dalvedor.android.biz.office.order.v2.list.activity.AddOrderListV2Activity;
import com.dalvedor.android.biz.office.workorder.list.WorkOrderListActivity;
import com.dalvedor.android.biz.today.attendance.apply.leave.AskForLeaveActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.router.MainOfficeLauncher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.soft.fanxunren.main.MainActivity;
import com.dalvedor.soft.fanxunren.main.NavigationButton;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** OF-01: the Office tab of the main screen: its two sections of tiles, their red dots, and the screens the tiles open. */
@RunWith(RobolectricTestRunner.class)
public class OfficeFragmentTest {
    /**
     * Path of the request that loads the office figures; counting the received requests on it
     * shows how often the figures were fetched.
     */
    private static final String DATA = "api/InternalOffice/GetOfficeBusinessData";
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /** The titles of the tiles in the grid of the page's list row. */
    private static List<String> tiles(View page, int row) {
        RecyclerView list = page.findViewById(R.id.mRvOfficeItem);
        // The page is laid out first so the nested grid in that list row has a view holder to
        // read.
        OfficeScreens.layOut(page);
        return OfficeScreens.rows((RecyclerView) list.findViewHolderForAdapterPosition(row).itemView, R.id.mTvTitle);
    }

    /** The red dot of the tile that shows the title ("" when hidden). */
    private static String dot(View page, String title) {
        RecyclerView list = page.findViewById(R.id.mRvOfficeItem);
        OfficeScreens.layOut(page);
        // Only list rows 1 and 3 are searched: they hold the two sections' tile grids.
        for (int row = 1; row < 4; row += 2) {
            RecyclerView grid = (RecyclerView) list.findViewHolderForAdapterPosition(row).itemView;
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                View tile = grid.findViewHolderForAdapterPosition(i).itemView;
                if (OfficeScreens.text(tile, R.id.mTvTitle).equals(title)) {
                    View dot = tile.findViewById(R.id.mRedDotTips);
                    // A hidden dot reads as an empty string, which is how a tile with no count is
                    // asserted.
                    return dot.getVisibility() == View.VISIBLE ? ((TextView) dot).getText().toString() : "";
                }
            }
        }
        // An unknown title fails loudly instead of reading as a hidden dot.
        throw new AssertionError("no tile " + title);
    }

    private static void tapTile(View page, String title) throws InterruptedException {
        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        OfficeScreens.tapRow(page, title);
    }

    @Test
    public void theOfficeTabShowsItsTilesWithRedDotsAndATileOpensItsScreen() throws Exception {
        MainActivity main = Host.open(MainActivity.class, new Intent(app, MainActivity.class));
        ViewGroup tabs = main.findViewById(com.dalvedor.soft.fanxunren.R.id.mNavBar);
        NavigationButton office = null;
        // The office tab is found by its title rather than by a fixed index; if no tab matches,
        // office stays null and the click below throws.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (OfficeScreens.text(tab, com.dalvedor.soft.fanxunren.R.id.mNavTitle).equals("办公")) office = (NavigationButton) tab;
        }
        office.performClick();
        // Copied into a final local so the lambda can capture it, since office is assigned inside
        // the loop.
        NavigationButton button = office;
        // Waits until the tab's nav dot reads 4, showing the figures have loaded; after that the
        // fragment's view is read from the tab.
        Host.await(() -> "4".equals(OfficeScreens.text(button, com.dalvedor.soft.fanxunren.R.id.mNavDotTips)));
        View page = office.getFragment().getView();

        assertEquals(Arrays.asList("客户办公", "内部办公"), OfficeScreens.rows(page.findViewById(R.id.mRvOfficeItem), R.id.mTvCategory));
        assertEquals(Arrays.asList("订单收款", "解绑手机", "知识库", "注册账号", "订单管理", "隐号通话", "中介检测", "工单", "专项任务", "直播管理",
                "中介电话审核"), tiles(page, 1));
        assertEquals(Arrays.asList("费用报销", "请假申请", "通讯录", "银行流水", "合同管理", "大学签到", "需求和BUG", "发票管理", "快递管理",
                "网关认证", "日报"), tiles(page, 3));
        // Example: work orders 1, agent-phone review 2, contract management 1, and the
        // order-receipt dot hidden.
        assertEquals(Arrays.asList("1", "2", "1", ""), Arrays.asList(dot(page, "工单"), dot(page, "中介电话审核"), dot(page, "合同管理"),
                dot(page, "订单收款")));

        // One tile from each section and the last tile are tapped; each has to start its own
        // screen.
        tapTile(page, "工单");
        Host.awaitStarted(WorkOrderListActivity.class);
        tapTile(page, "请假申请");
        Host.awaitStarted(AskForLeaveActivity.class);
        tapTile(page, "网关认证");
        Host.awaitStarted(GatewayCertificationActivity.class);

        // Tapping the tab again, and coming back to the foreground, ask for the figures again.
        int asked = backend.received(DATA).size();
        // The count taken just before is the baseline; the tab tap and the foreground event must
        // together add exactly two requests.
        office.performClick();
        EventBusUtils.post(new AppFrontBackEvent(17));
        Host.await(() -> backend.received(DATA).size() == asked + 2);
    }

    @Test
    public void orderReceiptPicksTheCustomerThenOpensTheCashierFromTheModuleScreen() throws Exception {
        // A bare activity set up as the caller lets the router's start request be captured from
        // its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(MainOfficeLauncher.class).startActivity(caller);
        // The router only records the start request, so the module screen is opened from the
        // captured intent by hand.
        MainOfficeActivity screen = Host.open(MainOfficeActivity.class, shadowOf(caller).getNextStartedActivity());
        View page = screen.findViewById(R.id.mRvOfficeItem).getRootView();
        Host.await(() -> backend.received(DATA).size() > 0);
        // Waits for the first figures request and then settles pending work, so the dots are drawn
        // before they are read.
        Host.settle();
        assertEquals("2", dot(page, "中介电话审核"));

        tapTile(page, "订单收款");
        // The tile starts the customer selector for a result; the captured request is reused to
        // route that result back.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Activity selector = Host.open(CustomerSelectorActivity.class, pick.intent);
        // The selector shows the first of its two steps, with the next-step menu in its title bar.
        assertEquals("选择客户（1/2）", OfficeScreens.text(selector, R.id.mTvTitleBarTitle));
        assertEquals("下一步", OfficeScreens.text(selector, R.id.mTvTitleBarMenu));
        RecyclerView customers = selector.findViewById(R.id.mRvCustomerSelector);
        Host.await(() -> OfficeScreens.rows(customers, R.id.tv_company_name).contains("锦城房产经纪有限公司"));
        OfficeScreens.tapRow(customers, "锦城房产经纪有限公司");
        // The menu confirms the chosen customer and sets the selector's result intent.
        selector.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Robolectric does not forward the result, so it is delivered to the module screen by
        // hand.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());

        Intent cashier = Host.awaitStarted(AddOrderListV2Activity.class);
        // The cashier screen receives the company's name and key as the string extras extraCompany
        // and extraPKCompany.
        assertEquals("锦城房产经纪有限公司", cashier.getStringExtra("extraCompany"));
        assertEquals("7a3e0c10-0001-4f2b-8c6d-00000000c001", cashier.getStringExtra("extraPKCompany"));
    }
}
