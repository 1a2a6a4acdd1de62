package com.dalvedor.android.biz.today.businessdispatch.thiz.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.map.navigation.NavigationMapHelper;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.businessdispatch.create.activity.BusinessCreateActivity;
import com.dalvedor.android.biz.today.businessdispatch.thiz.activity.BusinessWorkOrderActivity;
import com.dalvedor.android.biz.today.businessdispatch.thiz.presenter.BusinessWorkOrderEventListener;
import com.dalvedor.android.biz.widget.MapViewPager;
import com.dalvedor.android.biz.widget.TitleBar;
import com.google.android.material.tabs.TabLayout;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0006\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0003:\u0001\u000eB\r\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J \u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\rH\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/thiz/view/BusinessWorkOrderViewImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpView;", "Lcom/dalvedor/android/biz/today/businessdispatch/thiz/presenter/BusinessWorkOrderEventListener;", "Lcom/dalvedor/android/biz/today/businessdispatch/thiz/view/BusinessWorkOrderView;", "mActivity", "Landroid/app/Activity;", "(Landroid/app/Activity;)V", "startNavigation", "", "latitude", "", "longitude", "address", "", "VisitPlanPagerAdapter", "module-biz-today_release"}, xi = 48)
public final class BusinessWorkOrderViewImpl extends com.dalvedor.android.biz.common.mvp.DalvedorMvpView<BusinessWorkOrderEventListener> implements BusinessWorkOrderView {
    private final Activity mActivity;

    @Override
    public void startNavigation(final double latitude, final double longitude, final String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        LocationHelper.getInstance().requestLocation(new LocationCallback() {
            @Override
            public void onLocation(BDLocation location) {
                Intrinsics.checkNotNullParameter(location, "location");
                hideLoading();
                LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                String addressString = location.getAddress().address;
                if (addressString == null) {
                    addressString = "";
                }
                final LatLng targetLatLng = new LatLng(latitude, longitude);
                NavigationMapHelper.Companion.with().startNavi(BusinessWorkOrderViewImpl.this.mActivity, currentLatLng, addressString, targetLatLng, address);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFail() {
                hideLoading();
                showToast("定位失败");
            }
        });
    }

    public BusinessWorkOrderViewImpl(Activity mActivity) {
        super(mActivity);
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        this.mActivity = mActivity;
        ((TabLayout) this.mActivity.findViewById(R.id.mTabLayout)).setupWithViewPager((ViewPager) this.mActivity.findViewById(R.id.mViewPager));
        ((MapViewPager) this.mActivity.findViewById(R.id.mViewPager)).setAdapter(new VisitPlanPagerAdapter());
        ((MapViewPager) this.mActivity.findViewById(R.id.mViewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swipe-back is only allowed on the first page, so it doesn't fight with paging.
            public void onPageSelected(int position) {
                ((BusinessWorkOrderActivity) BusinessWorkOrderViewImpl.this.mActivity).setSwipeBackEnable(position == 0);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        ((TitleBar) this.mActivity.findViewById(R.id.mTitleBar)).setOnMenuClickListener(new CreateActivityAction());
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\r\n\u0002\b\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\b\u0082\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u00020\nH\u0002J\b\u0010\u000b\u001a\u00020\nH\u0016J\u0012\u0010\f\u001a\u0004\u0018\u00010\r2\u0006\u0010\u000e\u001a\u00020\nH\u0016J\u0018\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u000e\u001a\u00020\nH\u0016J\u0018\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\b2\u0006\u0010\u0016\u001a\u00020\u0010H\u0016R\u0016\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0006\u00a8\u0006\u0017", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/thiz/view/BusinessWorkOrderViewImpl$VisitPlanPagerAdapter;", "Landroidx/viewpager/widget/PagerAdapter;", "(Lcom/dalvedor/android/biz/today/businessdispatch/thiz/view/BusinessWorkOrderViewImpl;)V", "data", "", "", "[Ljava/lang/String;", "createItemView", "Landroid/view/View;", "pos", "", "getCount", "getPageTitle", "", "position", "instantiateItem", "", "container", "Landroid/view/ViewGroup;", "isViewFromObject", "", "view", "object", "module-biz-today_release"}, xi = 48)
    private final class VisitPlanPagerAdapter extends PagerAdapter {
        private final String[] data = new String[]{"列表", "地图"};

        public int getCount() {
            return this.data.length;
        }

        public boolean isViewFromObject(View view, Object object) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(object, "object");
            return Intrinsics.areEqual((Object) view, object);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            Intrinsics.checkNotNullParameter(container, "container");
            View view = createItemView(position);
            Object object = view;
            container.addView(view);
            if (object == null) {
                object = super.instantiateItem(container, position);
                Intrinsics.checkNotNullExpressionValue(object, "super.instantiateItem(container, position)");
            }
            return object;
        }

        public CharSequence getPageTitle(int position) {
            return this.data[position];
        }

        // Page views are supplied by the event listener; none while it is not attached.
        private View createItemView(int pos) {
            BusinessWorkOrderEventListener presenter = (BusinessWorkOrderEventListener) getPresenter();
            View view = presenter != null ? presenter.getView(pos) : null;
            return view;
        }
    }

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\u0006\n\0\n\u0002\u0010\u0002\u0010\0\u001a\u00020\u0001H\n", d2 = {"<anonymous>", ""}, xi = 48)
    final class CreateActivityAction extends Lambda implements Function0 {
        CreateActivityAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            BusinessWorkOrderViewImpl.this.mActivity.startActivity(new Intent(BusinessWorkOrderViewImpl.this.mActivity, BusinessCreateActivity.class));
            return Unit.INSTANCE;
        }
    }
}
