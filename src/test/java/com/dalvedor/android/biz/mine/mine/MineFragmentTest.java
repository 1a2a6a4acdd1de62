/*
 * Checks the Mine tab in two settings: inside the main screen for the default organization, with
 * profile, business figures and a six-entry menu whose rows and counters start other screens; and
 * on the standalone Mine screen opened through the router with organization 3, where the figures
 * are hidden, the menu has four entries and the feature-introduction badge clears once the read
 * event is posted. setUp signs in and downloads first data before each test, and the row helper
 * scrolls before reading holders because off-screen rows have none.
 */
package com.dalvedor.android.biz.mine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.permission.PermissionHelper;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.address.activity.CompanyAddressActivity;
import com.dalvedor.android.biz.mine.customer.activity.CustomerPersonalCenterActivity;
import com.dalvedor.android.biz.mine.mine.event.UpdateFunctionReadEvent;
import com.dalvedor.android.biz.mine.mine.model.MineItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.router.MainMineLauncher;
import com.dalvedor.soft.fanxunren.main.MainActivity;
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

/** AP-44: the Mine tab of the main screen: profile, business figures and the menu of the department. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = MineHost.signIn(app);
        Host.downloadFirstData(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The menu's row at the position, scrolled into view. */
    private static View row(View root, int position) {
        // Without the scroll and settle, a row below the screen's bottom has no view holder and
        // the last line would throw NullPointerException.
        RecyclerView list = root.findViewById(R.id.mRvMineItem);
        list.scrollToPosition(position);
        Host.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The menu's entries, the rows off the screen's bottom included. */
    private static List<String> menu(View root) {
        // Reads titles from the adapter's data rather than from views, so rows not laid out are
        // counted as well.
        RecyclerView list = root.findViewById(R.id.mRvMineItem);
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) titles.add(((MineItem) item).getTitle());
        return titles;
    }

    @Test
    public void mineTabShowsProfileFiguresAndBusinessMenu() {
        // The permission helper is initialised before the screen opens.
        PermissionHelper.INSTANCE.init();
        MainActivity main = Host.open(MainActivity.class, new android.content.Intent(app, MainActivity.class));
        // The navigation bar lives in the main app module, so its id comes from that module's R,
        // not the mine module's.
        android.view.ViewGroup tabs = main.findViewById(com.dalvedor.soft.fanxunren.R.id.mNavBar);
        // The Mine tab is the last child of the bar.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        View tab = main.findViewById(R.id.mClContent);
        // All three conditions are needed: the figures request went out, the favourite count
        // arrived, and the department line was filled, which come back separately.
        Host.await(() -> backend.received("api/Mine/GetMineBusinessData").size() > 0
                && "1".equals(text(tab, R.id.mTvFavoriteCount)) && !text(tab, R.id.mTvDepartmentRole).isEmpty());

        assertEquals("张伟", text(tab, R.id.mTvUserName));
        // Department, group and role are joined with " - ".
        assertEquals("销售一部 - 销售一组 - 销售经理", text(tab, R.id.mTvDepartmentRole));
        assertEquals("1", text(tab, R.id.mTvNoteCount));
        assertEquals("dalvedorUserID=1001", backend.received("api/Mine/GetMineBusinessData").get(0).query);
        // Six entries for the default organization, with the company address at position 3.
        assertEquals(Arrays.asList("常用二维码", "到店录音", "收款账户", "公司地址", "版本信息", "功能介绍"), menu(tab));

        tab.findViewById(R.id.mLlFavoriteCustomer).performClick();
        // The favourites counter opens the customer list with page type 0.
        assertEquals(0, Host.awaitStarted(CustomerPersonalCenterActivity.class).getIntExtra("pageType", -1));
        // Row 3 is the company address entry.
        row(tab, 3).performClick();
        Host.awaitStarted(CompanyAddressActivity.class);
    }

    @Test
    public void otherDepartmentsGetSettingsInTheMenuAndTheFeatureDotClearsOnceRead() {
        // Organization 3 is set before the permission helper is initialised and the screen opens,
        // so the menu is built for it.
        AppSettings.setOrganizationId(3);
        PermissionHelper.INSTANCE.init();
        android.app.Activity caller = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Opens the standalone Mine screen through the router, not through the main screen's tab.
        Launcher.navigation(MainMineLauncher.class).startActivity(caller);
        com.dalvedor.android.biz.mine.MainMineActivity screen = Host.open(com.dalvedor.android.biz.mine.MainMineActivity.class,
                Host.awaitStarted(com.dalvedor.android.biz.mine.MainMineActivity.class));
        View tab = screen.findViewById(R.id.mClContent);
        // The menu is filled later, so the check waits for its four entries.
        Host.await(() -> menu(tab).size() == 4);

        assertEquals(Arrays.asList("公司地址", "版本信息", "功能介绍", "设置"), menu(tab));
        // This organization gets no business figures block.
        assertFalse(tab.findViewById(R.id.mLlBusinessData).isShown());
        // Row 2 is the feature introduction, whose count badge shows while it is unread.
        assertTrue(row(tab, 2).findViewById(R.id.mTvTipCount).isShown());

        // Posting the read event hides the badge; the settle lets the subscriber run before the
        // check.
        EventBusUtils.post(new UpdateFunctionReadEvent());
        Host.settle();
        assertFalse(row(tab, 2).findViewById(R.id.mTvTipCount).isShown());
    }
}
