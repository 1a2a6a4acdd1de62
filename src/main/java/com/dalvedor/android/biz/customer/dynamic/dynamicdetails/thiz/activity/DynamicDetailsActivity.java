package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.DynamicCache;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.event.ColleagueDynamicRefreshEvent;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.event.CustomerDynamicRefreshEvent;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.event.VisitorDynamicRefreshEvent;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.list.ColleagueDynamicListFragment;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.list.CustomerDynamicListFragment;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.list.VisitorDynamicListFragment;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.view.DynamicDetailsTabView;
import com.google.android.material.tabs.TabLayout;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态详情页，包含客户、访客、同事三个页签
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u001c2\u00020\u0001:\u0002\u001c\u001dB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\r\u001a\u00020\u000eH\u0002J\b\u0010\u000f\u001a\u00020\u000eH\u0016J\b\u0010\u0010\u001a\u00020\u000eH\u0016J\u001c\u0010\u0011\u001a\u00020\u000e2\b\u0010\u0012\u001a\u0004\u0018\u00010\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0016J\b\u0010\u0016\u001a\u00020\u000eH\u0014J\u0010\u0010\u0017\u001a\u00020\u000e2\u0006\u0010\u0018\u001a\u00020\u0019H\u0007J\u0010\u0010\u0017\u001a\u00020\u000e2\u0006\u0010\u0018\u001a\u00020\u001aH\u0007J\u0010\u0010\u0017\u001a\u00020\u000e2\u0006\u0010\u0018\u001a\u00020\u001bH\u0007R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u0012\u0010\u0007\u001a\u00060\bR\u00020\0X\u0082.\u00a2\u0006\u0002\n\0R\u0016\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\f\u00a8\u0006\u001e", d2 = {"Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/activity/DynamicDetailsActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "mPageAdapter", "Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/activity/DynamicDetailsActivity$DynamicPagerAdapter;", "titleArray", "", "", "[Ljava/lang/String;", "addTabs", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onDestroy", "onEvent", "event", "Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/event/UpdateColleagueDynamicCountEvent;", "Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/event/UpdateCustomerDynamicCountEvent;", "Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/event/UpdateVisitorDynamicCountEvent;", "Companion", "DynamicPagerAdapter", "module-biz-customer_release"}, xi = 48)
public final class DynamicDetailsActivity extends BizActivity {
    public static final Companion Companion = new Companion(null);
    private DynamicPagerAdapter pageAdapter;
    private final String[] titleArray = {"客户", "访客", "同事"};

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/activity/DynamicDetailsActivity$Companion;", "", "()V", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, DynamicDetailsActivity.class);
        }
    }

    public static final String[] getTitleArray(DynamicDetailsActivity dynamicDetailsActivity) {
        return dynamicDetailsActivity.titleArray;
    }

    public static final Context getActivityContext(DynamicDetailsActivity dynamicDetailsActivity) {
        return dynamicDetailsActivity.getMContext();
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_customer_dynamic_details;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ColleagueDynamicRefreshEvent colleagueDynamicRefreshEvent) {
        Intrinsics.checkNotNullParameter(colleagueDynamicRefreshEvent, "event");
        // 同事页签不更新数量提示
        ((TabLayout) findViewById(R.id.mTabLayout)).getTabAt(2);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void initView(Bundle bundle, View view) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(CustomerDynamicListFragment.Companion.newInstance());
        arrayList.add(VisitorDynamicListFragment.companion.newInstance());
        arrayList.add(ColleagueDynamicListFragment.Companion.newInstance());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        this.pageAdapter = new DynamicPagerAdapter(arrayList, supportFragmentManager);
        ((ViewPager) findViewById(R.id.mViewPager)).setAdapter(this.pageAdapter);
        ((ViewPager) findViewById(R.id.mViewPager)).setOffscreenPageLimit(3);
        ((TabLayout) findViewById(R.id.mTabLayout)).setTabMode(TabLayout.MODE_FIXED);
        ((TabLayout) findViewById(R.id.mTabLayout)).setTabGravity(TabLayout.GRAVITY_FILL);
        ((TabLayout) findViewById(R.id.mTabLayout)).setupWithViewPager((ViewPager) findViewById(R.id.mViewPager));
        addTabs();
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CustomerDynamicRefreshEvent customerDynamicRefreshEvent) {
        Intrinsics.checkNotNullParameter(customerDynamicRefreshEvent, "event");
        TabLayout.Tab tabAt = ((TabLayout) findViewById(R.id.mTabLayout)).getTabAt(0);
        if (tabAt != null && tabAt.getCustomView() != null) {
            View customView = tabAt.getCustomView();
            Intrinsics.checkNotNull(customView);
            ((DynamicDetailsTabView) customView).updateCount(DynamicCache.getCustomerTotal(getMContext()) > 0 ? -1 : 0);
        }
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        boolean visitorTotalUnset = false;
        // -2 表示尚未获取过数量
        if (DynamicCache.getCustomerTotal(getMContext()) == -2) {
            DynamicCache.setCustomerTotal(getMContext(), 0);
        }
        if (DynamicCache.getVisitorTotal(getMContext()) == -2) {
            visitorTotalUnset = true;
        }
        if (visitorTotalUnset) {
            DynamicCache.setVisitorTotal(getMContext(), 0);
        }
        EventBusUtils.post(new CustomerDynamicRefreshEvent());
        EventBusUtils.post(new VisitorDynamicRefreshEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(VisitorDynamicRefreshEvent visitorDynamicRefreshEvent) {
        Intrinsics.checkNotNullParameter(visitorDynamicRefreshEvent, "event");
        TabLayout.Tab tabAt = ((TabLayout) findViewById(R.id.mTabLayout)).getTabAt(1);
        if (tabAt != null && tabAt.getCustomView() != null) {
            View customView = tabAt.getCustomView();
            Intrinsics.checkNotNull(customView);
            ((DynamicDetailsTabView) customView).updateCount(DynamicCache.getVisitorTotal(getMContext()) > 0 ? -1 : 0);
        }
    }

    private final void addTabs() {
        int length = this.titleArray.length;
        for (int index = 0; index < length; index++) {
            TabLayout.Tab tab = ((TabLayout) findViewById(R.id.mTabLayout)).getTabAt(index);
            if (tab != null) {
                DynamicPagerAdapter adapter = this.pageAdapter;
                if (adapter != null) {
                    tab.setCustomView(adapter.getTabView(index));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mPageAdapter");
                    throw null;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\r\n\0\n\u0002\u0018\u0002\n\0\b\u0082\u0004\u0018\u00002\u00020\u0001B%\u0012\u0016\u0010\u0002\u001a\u0012\u0012\u0004\u0012\u00020\u00040\u0003j\b\u0012\u0004\u0012\u00020\u0004`\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\r\u001a\u00020\u000eH\u0016J\u0010\u0010\u000f\u001a\u00020\u00042\u0006\u0010\u0010\u001a\u00020\u000eH\u0016J\u0012\u0010\u0011\u001a\u0004\u0018\u00010\u00122\u0006\u0010\u0010\u001a\u00020\u000eH\u0016J\u000e\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0010\u001a\u00020\u000eR*\u0010\u0002\u001a\u0012\u0012\u0004\u0012\u00020\u00040\u0003j\b\u0012\u0004\u0012\u00020\u0004`\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\f\u00a8\u0006\u0015", d2 = {"Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/activity/DynamicDetailsActivity$DynamicPagerAdapter;", "Landroidx/fragment/app/FragmentPagerAdapter;", "list", "Ljava/util/ArrayList;", "Landroidx/fragment/app/Fragment;", "Lkotlin/collections/ArrayList;", "fm", "Landroidx/fragment/app/FragmentManager;", "(Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/activity/DynamicDetailsActivity;Ljava/util/ArrayList;Landroidx/fragment/app/FragmentManager;)V", "getList", "()Ljava/util/ArrayList;", "setList", "(Ljava/util/ArrayList;)V", "getCount", "", "getItem", "position", "getPageTitle", "", "getTabView", "Landroid/view/View;", "module-biz-customer_release"}, xi = 48)
    private final class DynamicPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentList;

        public DynamicPagerAdapter(ArrayList<Fragment> arrayList, FragmentManager fragmentManager) {
            super(fragmentManager);
            Intrinsics.checkNotNullParameter(arrayList, "list");
            Intrinsics.checkNotNullParameter(fragmentManager, "fm");
            this.fragmentList = arrayList;
        }

        public final ArrayList<Fragment> getFragmentList() {
            return this.fragmentList;
        }

        public final void setFragmentList(ArrayList<Fragment> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            this.fragmentList = arrayList;
        }

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Object fragment = this.fragmentList.get(position);
            Intrinsics.checkNotNullExpressionValue(fragment, "list[position]");
            return (Fragment) fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return DynamicDetailsActivity.getTitleArray(DynamicDetailsActivity.this)[position];
        }

        public final View getTabView(int position) {
            DynamicDetailsTabView dynamicDetailsTabView = new DynamicDetailsTabView(DynamicDetailsActivity.getActivityContext(DynamicDetailsActivity.this));
            dynamicDetailsTabView.setTitle(DynamicDetailsActivity.getTitleArray(DynamicDetailsActivity.this)[position]);
            return dynamicDetailsTabView;
        }
    }
}
