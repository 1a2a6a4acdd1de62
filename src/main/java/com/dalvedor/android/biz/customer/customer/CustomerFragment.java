/*
 * Builds the customer screen as a ViewPager of child pages whose set and titles depend on the
 * user's department flags in PermissionCache. initView fills titleArray and fragmentList in step,
 * swaps in child fragments restored by the FragmentManager, attaches PageAdapter and the
 * TabLayout, then replaces each tab header with a CustomerTabView. Tab changes toggle the map and
 * filter buttons. Business summary data is fetched on load, on resume and when the fragment
 * becomes visible; each result is cached in businessData and pushed to page 1 and its tab badge.
 * An EventBus keyword event can jump to the clue page and start a search there.
 */
package com.dalvedor.android.biz.customer.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.ClickUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.StatusBarUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.add.CustomerClueAddActivity;
import com.dalvedor.android.biz.customer.clue.list.CustomerClueFragment;
import com.dalvedor.android.biz.customer.customer.api.CustomerApiService;
import com.dalvedor.android.biz.customer.customer.model.BusinessData;
import com.dalvedor.android.biz.customer.customer.view.CustomerTabView;
import com.dalvedor.android.biz.customer.kacm.list.KACustomerManagementFragment;
import com.dalvedor.android.biz.customer.management.fragment.CustomerManagementFragment;
import com.dalvedor.android.biz.customer.map.v2.thiz.activity.MapActivity;
import com.dalvedor.android.biz.customer.pay.PayCustomerActivity;
import com.dalvedor.android.biz.customer.pay.event.CustomerClueMyClueKeywordSearchEvent;
import com.dalvedor.android.biz.customer.report.list.activity.CustomerReportListActivity;
import com.dalvedor.android.biz.customer.sheet.list.activity.CustomerSheetActivity;
import com.dalvedor.android.biz.customer.visit.thiz.CustomerVisitFragment;
import com.google.android.material.tabs.TabLayout;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户
 */
public final class CustomerFragment extends BizFragment {
    /**
     * Child pages in tab order, read by position by PageAdapter alongside titleArray, so both must
     * keep the same length and order. Index 0 is the visit page and the last entry is customer
     * management, with an optional clue or KA page between them.
     */
    private final List<Fragment> fragmentList = new ArrayList();
    /**
     * True when the user is in the market or telesales department; it puts the clue page at index
     * 1 and routes the filter button to the clue menu.
     */
    private boolean isKADepartment;
    /**
     * Set from PermissionCache.isKADepartment2(), but only consulted when isKADepartment is false;
     * it adds the KA customer page and the plain customer popup.
     */
    private boolean isPreSale;

    private PageAdapter pageAdapter;
    /**
     * Single blank title until initView replaces it with the real list.
     */
    private String[] titleArray = new String[]{""};
    public static final Companion Companion = new Companion();
    /**
     * Latest successful response from getBusinessData, null until the first one arrives;
     * showClueFilter reads its pending report count.
     */
    private BusinessData businessData;

    /**
     * Serves pages straight from fragmentList. FragmentPagerAdapter tags each page it adds as
     * "android:switcher:<pager id>:<position>", which is what initView searches for after the
     * fragment is recreated.
     */
    public final class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleArray[position];
        }

        /**
         * Custom header for one tab; handleBusinessData later casts tab 1's custom view back to
         * CustomerTabView to show a count.
         */
        public final View getTabView(int position) {
            CustomerTabView customerTabView = new CustomerTabView(CustomerFragment.this.getMContext(), null, 0, 6, null);
            customerTabView.setTitle(titleArray[position]);
            return customerTabView;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final CustomerFragment newInstance() {
            return new CustomerFragment();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_customer;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        View view2 = getView();
        // Sizes the status bar spacer view to the device's status bar height so the tabs sit below
        // it.
        ViewGroup.LayoutParams layoutParams = ((View) view2 == null ? null : view2.findViewById(R.id.mViewStatusBar)).getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(getMContext());
        View view3 = getView();
        ((View) (view3 == null ? null : view3.findViewById(R.id.mViewStatusBar))).setLayoutParams(layoutParams);
        boolean isMarketOrTelesales = PermissionCache.INSTANCE.isMarketDepartment2() || PermissionCache.INSTANCE.isTelesalesDepartment2();
        this.isKADepartment = isMarketOrTelesales;
        this.isPreSale = PermissionCache.INSTANCE.isKADepartment2();
        // Three layouts: market or telesales gives visit, clue, management; otherwise KA gives
        // visit, KA customer, management; anyone else gets just visit and management. The fragment
        // list below is built with the same branches so positions match.
        this.titleArray = isMarketOrTelesales ? new String[]{"到访", "线索", "客户管理"} : this.isPreSale ? new String[]{"到访", "KA客户", "客户管理"} : new String[]{"到访", "客户管理"};
        this.fragmentList.add(CustomerVisitFragment.Companion.newInstance(0, "", ""));
        if (this.isKADepartment) {
            this.fragmentList.add(CustomerClueFragment.Companion.newInstance("", ""));
        } else if (this.isPreSale) {
            this.fragmentList.add(KACustomerManagementFragment.Companion.newInstance());
        }
        this.fragmentList.add(CustomerManagementFragment.Companion.newInstance());
        FragmentManager childFragmentManager = getChildFragmentManager();
        // After recreation the child FragmentManager already holds the pages it attached before;
        // putting those instances into the list makes later casts and calls such as
        // setBusinessData reach the pages actually on screen rather than fresh, never-attached
        // copies.
        for (int i = 0; i < this.fragmentList.size(); i++) {
            Fragment restored = childFragmentManager.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + i);
            if (restored != null) this.fragmentList.set(i, restored);
        }
        this.pageAdapter = new PageAdapter(childFragmentManager);
        View view4 = getView();
        ViewPager viewPager = (ViewPager) (view4 == null ? null : view4.findViewById(R.id.mViewPager));
        viewPager.setAdapter(this.pageAdapter);
        View view5 = getView();
        ((ViewPager) (view5 == null ? null : view5.findViewById(R.id.mViewPager))).setOffscreenPageLimit(3);
        View view6 = getView();
        TabLayout tabLayout = (TabLayout) (view6 == null ? null : view6.findViewById(R.id.mTabLayout));
        View view7 = getView();
        // setupWithViewPager creates one tab per adapter page from getPageTitle; addTabs must run
        // after it because it replaces those tabs' views.
        tabLayout.setupWithViewPager((ViewPager) (view7 == null ? null : view7.findViewById(R.id.mViewPager)));
        addTabs();
        // Sets the buttons for the initial page, since no selection callback fires for the tab
        // that starts selected.
        updateActionButtons(0);
        // Needed for onEvent to receive keyword search events; the matching unregister is in
        // onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        View view = getView();
        ((TabLayout) (view == null ? null : view.findViewById(R.id.mTabLayout))).addOnTabSelectedListener((TabLayout.OnTabSelectedListener) new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a new selection changes the buttons; reselecting or leaving a tab does
                // nothing.
                if (tab != null) {
                    CustomerFragment.this.updateActionButtons(tab.getPosition());
                }
            }
        });
        View view2 = getView();
        ((AppCompatImageButton) (view2 == null ? null : view2.findViewById(R.id.mIbMap))).setOnClickListener(v -> onMapClick(this, v));
        View view3 = getView();
        ((AppCompatImageButton) (view3 == null ? null : view3.findViewById(R.id.mIbCustomerFilter))).setOnClickListener(v -> onCustomerFilterClick(this, v));
        View view4 = getView();
        ((AppCompatImageButton) (view4 == null ? null : view4.findViewById(R.id.mIbPayCustomer))).setOnClickListener(v -> onPayCustomerClick(this, v));
    }

    private static void onMapClick(CustomerFragment customerFragment, View view) {
        // ClickUtils.isFastClick() drops repeated taps so one press opens only one screen.
        if (!ClickUtils.isFastClick()) {
            customerFragment.startActivity(new Intent(customerFragment.getMContext(), MapActivity.class));
        }
    }

    private static void onCustomerFilterClick(CustomerFragment customerFragment, View view) {
        if (!ClickUtils.isFastClick()) {
            try {
                View view2 = customerFragment.getView();
                int currentItem = ((ViewPager) (view2 == null ? null : view2.findViewById(R.id.mViewPager))).getCurrentItem();
                // The action depends on the department flags, not on the page: clue popup,
                // customer popup, or the management page's own filter. In the last case only two
                // pages exist and the button is hidden on page 0, so currentItem is 1, the
                // CustomerManagementFragment; any exception is printed and the tap ignored.
                if (customerFragment.isKADepartment) {
                    customerFragment.showClueFilter();
                } else if (customerFragment.isPreSale) {
                    customerFragment.showCustomerFilter();
                } else {
                    ((CustomerManagementFragment) customerFragment.fragmentList.get(currentItem)).showCustomerFilter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void onPayCustomerClick(CustomerFragment customerFragment, View view) {
        if (!ClickUtils.isFastClick()) {
            customerFragment.startActivity(new Intent(customerFragment.getMContext(), PayCustomerActivity.class));
        }
    }

    @Override
    public void initData() {
        // Users whose business type is not 1 open on page 1 instead of the visit page.
        if (PermissionCache.INSTANCE.getBusinessType2() != 1) {
            View view = getView();
            ((ViewPager) (view == null ? null : view.findViewById(R.id.mViewPager))).setCurrentItem(1);
        }
        getBusinessData();
    }

    /**
     * Gives every tab a custom view with its title, indexing the same way as titleArray; a null
     * tab (fewer tabs than titles) is skipped.
     */
    private final void addTabs() {
        String[] strArr = this.titleArray;
        int length = strArr.length;
        int index = 0;
        while (index < length) {
            String title = strArr[index];
            int nextIndex = index + 1;
            View view = getView();
            TabLayout.Tab tabAt = ((TabLayout) (view == null ? null : view.findViewById(R.id.mTabLayout))).getTabAt(index);
            if (tabAt != null) {
                tabAt.setCustomView(this.pageAdapter.getTabView(index));
            }
            index = nextIndex;
        }
    }

    /**
     * Page 0 shows the map button and hides the filter; every other page does the reverse, e.g.
     * position 1 gives map GONE and filter VISIBLE. The pay customer button is always hidden here.
     */
    private final void updateActionButtons(int tabPosition) {
        View view = getView();
        ((AppCompatImageButton) (view == null ? null : view.findViewById(R.id.mIbMap))).setVisibility(tabPosition == 0 ? View.VISIBLE : View.GONE);
        View view2 = getView();
        ((AppCompatImageButton) (view2 == null ? null : view2.findViewById(R.id.mIbCustomerFilter))).setVisibility(tabPosition == 0 ? View.GONE : View.VISIBLE);
        View view3 = getView();
        ((AppCompatImageButton) (view3 == null ? null : view3.findViewById(R.id.mIbPayCustomer))).setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes when an outer pager makes this fragment visible, but only once the view
        // exists, since handling the result looks up views.
        if (isViewInitiated() && isVisibleToUser) {
            getBusinessData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same refresh when returning to the foreground, only while this fragment is the visible
        // one.
        if (isViewInitiated() && isVisibleToUser()) {
            getBusinessData();
        }
    }

    private final void getBusinessData() {
        // Request runs on the IO scheduler and delivers on the main thread; bindUntilEvent ends
        // the stream at DESTROY_VIEW so onSuccess does not run against a destroyed view.
        CustomerApiService.Companion.getInstance(getMContext()).getCustomerBusinessData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<BusinessData>() {
                    @Override
                    public void onSuccess(BusinessData data) {
                        // Cached before handling so a later clue popup shows the newest pending
                        // report count.
                        CustomerFragment.this.businessData = data;
                        handleBusinessData(data);
                    }
                });
    }

    private final void handleBusinessData(BusinessData businessData2) {
        try {
            View view = getView();
            // Page 1 gets the data only while it is the current page; for market or telesales
            // users it is the clue page, otherwise it is treated as the customer management page.
            if (((ViewPager) (view == null ? null : view.findViewById(R.id.mViewPager))).getCurrentItem() == 1) {
                if (this.isKADepartment) {
                    ((CustomerClueFragment) this.fragmentList.get(1)).setBusinessData(businessData2);
                } else {
                    ((CustomerManagementFragment) this.fragmentList.get(1)).setBusinessData(businessData2);
                }
            }
            // The badge update does not depend on the current page; the instanceof check limits it
            // to layouts where page 1 is the clue page, whose tab header shows the clue count.
            if (this.fragmentList.get(1) instanceof CustomerClueFragment) {
                View view2 = getView();
                TabLayout.Tab tabAt = ((TabLayout) (view2 == null ? null : view2.findViewById(R.id.mTabLayout))).getTabAt(1);
                if (!(tabAt == null || tabAt.getCustomView() == null)) {
                    View customView = tabAt.getCustomView();
                    ((CustomerTabView) customView).updateCount(businessData2.getClueCount());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For clue-layout users the pager switches to page 1 and passes the keyword to the clue page's
     * search; other users ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CustomerClueMyClueKeywordSearchEvent customerClueMyClueKeywordSearchEvent) {
        try {
            if (this.isKADepartment) {
                View view = getView();
                ((ViewPager) (view == null ? null : view.findViewById(R.id.mViewPager))).setCurrentItem(1);
                ((CustomerClueFragment) this.fragmentList.get(1)).getClueDataByPayCustomerSearch(customerClueMyClueKeywordSearchEvent.getKeyword());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy, not onDestroyView, keeps events arriving while only the view
        // is torn down; onEvent then relies on its catch to absorb the missing view.
        EventBusUtils.unregister(this);
    }

    private final void showClueFilter() {
        View view = getView();
        // Anchored to the view_anchor view, so the popup opens at that spot rather than at the
        // tapped button.
        PopupMenu popupMenu = new PopupMenu(getMContext(), view == null ? null : view.findViewById(R.id.view_anchor));
        popupMenu.getMenuInflater().inflate(R.menu.biz_customer_menu_clue_filter, popupMenu.getMenu());
        // Sheet and report items are shown only to the business department. Managers also see the
        // pending count in the report title, e.g. 3 pending gives "客户报备（3）"; a count of zero or no
        // data yet gives the plain title, and non-managers keep the title from the menu resource.
        if (PermissionCache.INSTANCE.isBusinessDepartment2()) {
            popupMenu.getMenu().findItem(R.id.menu_clue_sheet).setVisible(true);
            popupMenu.getMenu().findItem(R.id.menu_clue_report).setVisible(true);
            if (PermissionCache.INSTANCE.isManager2()) {
                if (this.businessData != null && this.businessData.getPendingDealReportCount() > 0) {
                    MenuItem findItem = popupMenu.getMenu().findItem(R.id.menu_clue_report);
                    Object[] objArr = new Object[1];
                    objArr[0] = Integer.valueOf(this.businessData.getPendingDealReportCount());
                    String reportTitle = String.format("客户报备（%d）", Arrays.copyOf(objArr, 1));
                    findItem.setTitle(reportTitle);
                } else {
                    popupMenu.getMenu().findItem(R.id.menu_clue_report).setTitle("客户报备");
                }
            }
        } else {
            popupMenu.getMenu().findItem(R.id.menu_clue_sheet).setVisible(false);
            popupMenu.getMenu().findItem(R.id.menu_clue_report).setVisible(false);
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(item -> onClueFilterItemClick(this, item));
    }

    /**
     * Maps each clue menu item to a screen: customer sheet opened with 17, report list, or add
     * clue. Returning false passes the click on to any further handling by the menu.
     */
    private static boolean onClueFilterItemClick(CustomerFragment customerFragment, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_clue_sheet) {
            customerFragment.startActivity(CustomerSheetActivity.Companion.newIntent(customerFragment.getMContext(), 17));
        } else if (itemId == R.id.menu_clue_report) {
            customerFragment.startActivity(new Intent(customerFragment.getMContext(), CustomerReportListActivity.class));
        } else if (itemId == R.id.menu_clue_add) {
            customerFragment.startActivity(new Intent(customerFragment.getMContext(), CustomerClueAddActivity.class));
        }
        return false;
    }

    private final void showCustomerFilter() {
        View view = getView();
        PopupMenu popupMenu = new PopupMenu(getMContext(), view == null ? null : view.findViewById(R.id.view_anchor));
        // Items are built in code with ids 4 and 5, which onCustomerFilterItemClick matches
        // literally; changing one side needs the other changed too.
        popupMenu.getMenu().add(0, 4, 0, "客户表单");
        popupMenu.getMenu().add(0, 5, 0, "客户报备");
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(item -> onCustomerFilterItemClick(this, item));
    }

    /**
     * Opens the same two screens as the clue menu's sheet and report items, keyed by the
     * hard-coded ids 4 and 5.
     */
    private static boolean onCustomerFilterItemClick(CustomerFragment customerFragment, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == 4) {
            customerFragment.startActivity(CustomerSheetActivity.Companion.newIntent(customerFragment.getMContext(), 17));
        } else if (itemId == 5) {
            customerFragment.startActivity(new Intent(customerFragment.getMContext(), CustomerReportListActivity.class));
        }
        return false;
    }
}
