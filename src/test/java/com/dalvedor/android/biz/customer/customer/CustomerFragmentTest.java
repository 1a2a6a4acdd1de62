/*
 * Robolectric tests of the Customer page, whose tabs and toolbar depend on the signed-in user's
 * department permissions. open puts a permission into PermissionCache, starts the page through
 * MainCustomerLauncher from a blank FragmentActivity, and waits for the business-data request. It
 * returns the root view, from which the tests read tab titles, the clue badge and the toolbar
 * buttons. page finds one of the CustomerFragment's child fragments by type, and popupList reads
 * the last popup window shown. PermissionCache is shared across the process, so tearDown clears
 * it.
 */
package com.dalvedor.android.biz.customer.customer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.common.permission.DalvedorPermission;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.add.CustomerClueAddActivity;
import com.dalvedor.android.biz.customer.clue.list.CustomerClueFragment;
import com.dalvedor.android.biz.customer.kacm.list.KACustomerManagementFragment;
import com.dalvedor.android.biz.customer.map.v2.thiz.activity.MapActivity;
import com.dalvedor.android.biz.customer.module.MainCustomerActivity;
import com.dalvedor.android.biz.customer.pay.event.CustomerClueMyClueKeywordSearchEvent;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.router.MainCustomerLauncher;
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

/**
 * CU-01 and CU-84: the Customer page, opened through MainCustomerLauncher as the app does: its pages by
 * department, the clue badge, the toolbar's map button and filter popup.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeBackend backend;
    /**
     * Set by open and read by page, so page only works after open.
     */
    private MainCustomerActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(app);
    }

    @After
    public void tearDown() {
        // The cache is a single shared instance, so it is cleared to keep one test's permission
        // out of the next.
        PermissionCache.INSTANCE.clear();
        Host.closeScreens();
        Host.stopBackend();
    }

    private View open(DalvedorPermission permission) {
        // Organization 11 is set on every permission, including the empty salesperson one.
        permission.setOrganizationID(11);
        PermissionCache.INSTANCE.update(permission);
        Activity caller = Host.open(FragmentActivity.class, new android.content.Intent(app, FragmentActivity.class));
        Launcher.navigation(MainCustomerLauncher.class).startActivity(caller);
        main = Host.open(MainCustomerActivity.class, Host.awaitStarted(MainCustomerActivity.class));
        // The tests read the page only after the business-data request, whose answer decides the
        // page shown first.
        Host.await(() -> !backend.received("api/CustomerManage/GetCustomerBusinessData").isEmpty());
        Host.settle();
        return main.findViewById(R.id.mViewPager).getRootView();
    }

    private <T> T page(Class<T> type) {
        // The customer fragment sits in mFlCustomer, and its tabs are child fragments.
        // findFirst().get() throws when no page of the type exists, which is how a bare page(...)
        // call works as an assertion.
        CustomerFragment fragment = (CustomerFragment) main.getSupportFragmentManager().findFragmentById(R.id.mFlCustomer);
        return type.cast(fragment.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static List<String> titles(View page) {
        TabLayout tabs = page.findViewById(R.id.mTabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab uses a custom view, so its title is read from that view's text rather than
            // from the tab itself.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.mTvTitle)).getText().toString());
        }
        return titles;
    }

    /** The list of the popup menu shown last. */
    private static ListView popupList() {
        PopupWindow window = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = window.getContentView();
        // The popup's content is either the list itself or a container whose first child is the
        // list.
        return content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
    }

    @Test
    public void aMarketManagerSeesVisitsCluesAndManagementWithTheClueBadgeAndTheToolbar() throws Exception {
        DalvedorPermission market = new DalvedorPermission();
        market.setMarketDepartment(true);
        market.setBusinessDepartment(true);
        market.setDalvedorManage(true);
        View page = open(market);
        assertEquals(Arrays.asList("到访", "线索", "客户管理"), titles(page));
        ViewPager pager = page.findViewById(R.id.mViewPager);
        // Business type 0 opens the second page; my two clues not yet followed show on its badge
        assertEquals(1, pager.getCurrentItem());
        TabLayout tabs = page.findViewById(R.id.mTabLayout);
        TextView badge = tabs.getTabAt(1).getCustomView().findViewById(R.id.mNavDotTips);
        Host.await(() -> "2".equals(badge.getText().toString()));
        // On the clue page the map button is hidden and the filter button shows.
        assertEquals(View.GONE, page.findViewById(R.id.mIbMap).getVisibility());

        page.findViewById(R.id.mIbCustomerFilter).performClick();
        Host.settle();
        ListView items = popupList();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) titles.add(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
        assertEquals(Arrays.asList("客户表单", "客户报备（1）", "添加线索"), titles);
        // Position 2 is the third item, the one that adds a clue.
        items.performItemClick(null, 2, 0);
        Host.awaitStarted(CustomerClueAddActivity.class);

        // A paid customer's keyword goes to the clue page
        EventBusUtils.post(new CustomerClueMyClueKeywordSearchEvent("锦城"));
        Host.settle();
        assertEquals("锦城", ((TextView) page(CustomerClueFragment.class).requireView().findViewById(R.id.mEtSearch)).getText().toString());

        pager.setCurrentItem(0);
        Host.settle();
        // Turning to the visits page swaps the toolbar: the map button shows and the filter button
        // hides.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mIbMap).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mIbCustomerFilter).getVisibility());
        Thread.sleep(600); // the 500 ms fast-tap guard after the filter tap
        page.findViewById(R.id.mIbMap).performClick();
        Host.awaitStarted(MapActivity.class);
    }

    @Test
    public void aKAUserSeesTheKACustomerListAndASalespersonOnlyVisitsAndManagement() {
        DalvedorPermission ka = new DalvedorPermission();
        ka.setKADepartment(true);
        View page = open(ka);
        assertEquals(Arrays.asList("到访", "KA客户", "客户管理"), titles(page));
        // Fails if no KA customer list was added as a page.
        page(KACustomerManagementFragment.class);

        Host.closeScreens();
        // A permission with no department set stands for a salesperson and leaves two tabs.
        View sales = open(new DalvedorPermission());
        assertEquals(Arrays.asList("到访", "客户管理"), titles(sales));
    }
}
