/*
 * Robolectric tests that open the customer page through MainCustomerLauncher, select the second
 * pager tab and check the KA customer list shown there. open(boolean) prepares the user in one of
 * two ways. The manager path resets the database, signs in, downloads first data and picks the
 * KA一组 team on the role screen. The salesperson path signs in, sets organisation 11 and caches a
 * permission flagged as KA department. It then walks from MainCustomerActivity through
 * CustomerFragment and the ViewPager to the tab's list, keeping the tab's root view in page for
 * later lookups. tearDown clears the permission cache, closes screens and stops the backend so
 * state does not carry between tests.
 */
package com.dalvedor.android.biz.customer.kacm.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.business.role.RoleSwitchActivity;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.permission.DalvedorPermission;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customer.CustomerFragment;
import com.dalvedor.android.biz.customer.kacm.details.thiz.activity.KACustomerDetailsActivity;
import com.dalvedor.android.biz.customer.module.MainCustomerActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.router.MainCustomerLauncher;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dalvedor.android.biz.customer.KaScreens.row;
import static com.dalvedor.android.biz.customer.KaScreens.signedIn;
import static com.dalvedor.android.biz.customer.KaScreens.text;
import static com.dalvedor.android.biz.customer.KaScreens.waitRows;
import static org.junit.Assert.assertEquals;

/**
 * CU-60: the KA customer list, a KA user's second tab of the customer page (opened through
 * MainCustomerLauncher as the app does): a manager (张伟, switched to the seeded KA一组) sees every KA customer,
 * filters by type, and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class KACustomerManagementFragmentTest {
    /**
     * Root view of the KA tab fragment, set by open(); the filter tab and its menu are looked up
     * from it, so open() must run before any use.
     */
    private View page;

    @After
    public void tearDown() {
        // PermissionCache.INSTANCE is a single shared object, so the KA-department permission
        // cached by the salesperson path would otherwise stay in force for the next test.
        PermissionCache.INSTANCE.clear();
        Host.closeScreens();
        Host.stopBackend();
    }

    /** 张伟, after the first-data download, switches (切换团队) to the seeded KA一组 under the KA department. */
    private static void switchToTheKATeam() throws Exception {
        Host.resetDatabase();
        signedIn();
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
        RoleSwitchActivity teams = Host.open(RoleSwitchActivity.class, RoleSwitchActivity.Companion.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView list = teams.findViewById(R.id.mRvRole);
        // Exactly three team rows are awaited, and the loop reads only those three; the row whose
        // team name equals KA一组 is clicked, and if none matches nothing is clicked.
        waitRows(list, 3);
        for (int i = 0; i < 3; i++) if (text(list, i, R.id.mTvTeamName).equals("KA一组")) row(list, i).performClick();
        // Waiting for the role screen to finish makes the team switch complete before the customer
        // page is opened on top of it.
        Host.await(teams::isFinishing);
    }

    /**
     * Returns the KA tab's customer RecyclerView; manager true goes through the team switch, false
     * through a signed-in user with a hand-made KA-department permission.
     */
    private RecyclerView open(boolean manager) throws Exception {
        if (manager) {
            switchToTheKATeam();
        } else {
            signedIn();
            // The login screen keeps the user's organisation; the test signs in without it.
            AppSettings.setOrganizationId(11);
            DalvedorPermission permission = new DalvedorPermission();
            permission.setKADepartment(true);
            // Only the KA-department flag is set on this permission, and it is cached before the
            // customer page opens so the page reads it when it loads.
            PermissionCache.INSTANCE.update(permission);
        }
        // A bare FragmentActivity serves as the caller, so the launcher starts
        // MainCustomerActivity from a running activity; awaitStarted returns the intent it fired,
        // which Host.open turns into the live screen.
        Activity caller = Host.open(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        Launcher.navigation(MainCustomerLauncher.class).startActivity(caller);
        MainCustomerActivity main = Host.open(MainCustomerActivity.class, Host.awaitStarted(MainCustomerActivity.class));
        Host.settle();
        CustomerFragment tab = (CustomerFragment) main.getSupportFragmentManager().findFragmentById(R.id.mFlCustomer);
        ViewPager pager = tab.requireView().findViewById(R.id.mViewPager);
        // Checking the title at index 1 before selecting it ties position 1 to the KA tab, so a
        // reordered pager fails here instead of later on a wrong fragment.
        assertEquals("KA客户", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        Host.settle();
        // The item at position 1 is cast to KACustomerManagementFragment, so the cast fails if
        // another fragment stands there.
        page = ((KACustomerManagementFragment) pager.getAdapter().instantiateItem(pager, 1)).requireView();
        return page.findViewById(R.id.mRvCustomer);
    }

    @Test
    public void aManagerFiltersTheKACustomersAndOpensOne() throws Exception {
        RecyclerView list = open(true);
        // The manager sees three rows: the first has the physical-store icon visible and the third
        // belongs to 王芳.
        waitRows(list, 3);
        assertEquals("申城咖啡连锁有限公司", text(list, 0, R.id.mTvCompany));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.mIvPhysicalStore).getVisibility());
        assertEquals("王芳", text(list, 2, R.id.mTvUserName));

        // Tapping the classify tab opens a four-row menu; choosing row 3 (已成交) renames the tab and
        // narrows the list to a single company.
        page.findViewById(R.id.mTvClassify).performClick();
        RecyclerView menu = page.findViewById(R.id.mRvMenu);
        waitRows(menu, 4);
        row(menu, 3).performClick();
        assertEquals("已成交", ((android.widget.TextView) page.findViewById(R.id.mTvClassify)).getText().toString());
        waitRows(list, 1);
        assertEquals("衡山花艺工作室", text(list, 0, R.id.mTvCompany));

        row(list, 0).performClick();
        Intent details = Host.awaitStarted(KACustomerDetailsActivity.class);
        // Tapping the row starts the details screen with the id in extraCustomerID; the default of
        // 0 makes a missing extra fail the check against 7003.
        assertEquals(7003, details.getIntExtra("extraCustomerID", 0));
    }

    @Test
    public void aSalespersonSeesOnlyTheirOwn() throws Exception {
        // With only the KA-department flag and no team switch the list holds one row, the same
        // company the manager saw first.
        RecyclerView list = open(false);
        waitRows(list, 1);
        assertEquals("申城咖啡连锁有限公司", text(list, 0, R.id.mTvCompany));
    }
}
