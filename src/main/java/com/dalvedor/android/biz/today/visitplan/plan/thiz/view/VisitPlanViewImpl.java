/*
 * Runs the view side of the visit-plan screen. It sets up a two-page tab pager whose pages the
 * presenter builds, a search menu in the title bar, and the dialogs and location requests that
 * feed events back to the presenter. Leaving a store runs from setVisitPlanData or
 * checkLeaveStoreDistance, through a location request, to handleLocationData. That step either
 * sends a leave event to the presenter or, past 500 m, opens an approval application.
 * accompanySignIn takes a similar location path to send a sign-in event, and the stored visitPlan
 * and visitPlanSignIn must be set before the flows that read them.
 */
package com.dalvedor.android.biz.today.visitplan.plan.thiz.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.map.location.LocationMode;
import com.dalvedor.android.biz.common.map.navigation.NavigationMapHelper;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.MapUtils;
import com.dalvedor.android.biz.today.storevisit.check.StoreVisitCheckDialogActivity;
import com.dalvedor.android.biz.today.visitplan.apply.ApproveVisitPlanTask;
import com.dalvedor.android.biz.today.visitplan.apply.VisitPlanLeaveStoreApplyActivity;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanSignIn;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.activity.VisitPlanActivity;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.presenter.IVisitPlanEventListener;
import com.dalvedor.android.biz.today.visitplan.search.VisitCustomerSearchActivity;
import com.dalvedor.android.biz.widget.MapViewPager;
import com.dalvedor.android.biz.widget.TitleBar;
import com.google.android.material.tabs.TabLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * View half of an MVP pair: it reaches its IVisitPlanEventListener presenter through
 * getPresenter(), and the presenter pushes data back through the IVisitPlanView setters below.
 */
public final class VisitPlanViewImpl extends DalvedorMvpView<IVisitPlanEventListener>
        implements IVisitPlanView {
    // Distance in metres from the customer within which leaving the store needs no approval
    private static final int LEAVE_STORE_DISTANCE = 500;
    /**
     * Companion holder with no members, created once in the static initializer.
     */
    public static final VisitPlanViewImpl.Companion Companion;

    /**
     * Plan used by the leave-store checks. Both setVisitPlanData and setVisitLeaveStoreLastData
     * replace it. handleLocationData does nothing while it is null, and leaveStoreApply assumes it
     * is set.
     */
    @Nullable
    private VisitPlan.VisitPlanModel visitPlan;

    /**
     * Sign-in record: accompanySignIn does nothing while it is null, and setVisitPlanData reads it
     * in its type-2 and zero-planID branches.
     */
    @Nullable
    private VisitPlanSignIn visitPlanSignIn;
    /**
     * Counts location fixes within the current request; it is reset in onStart and again when a
     * fix is consumed. The leave-store and accompany sign-in requests both use it.
     */
    private int locationCount;

    /**
     * Host activity through which every view is looked up; the page listener casts it to
     * VisitPlanActivity, so the host must be of that type.
     */
    @NotNull
    private final Activity mActivity;

    @Override
    public void switchMapPage() {
        // Index 1 is the second of the adapter's two pages; when the page actually changes,
        // onPageSelected fires and turns swipe-back off.
        View viewPager = this.mActivity.findViewById(com.dalvedor.android.biz.today.R.id.mViewPager);
        ((MapViewPager)viewPager).setCurrentItem(1);
    }

    @Override
    public void setVisitPlanData(@NotNull final VisitPlan.VisitPlanModel data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.visitPlan = data;
        VisitPlan.VisitPlanModel currentPlan = this.visitPlan;
        Intrinsics.checkNotNull(currentPlan);
        // A non-zero planID means an earlier visit is still open. User type 1 is asked to leave
        // first, type 2 goes straight to the store check screen, and any other type does nothing.
        if (currentPlan.getPlanID() != 0) {
            VisitPlan.VisitPlanModel plan = this.visitPlan;
            Intrinsics.checkNotNull(plan);
            if (plan.getVisitDalvedorUserType() == 1) {
                final VisitPlanViewImpl viewImpl = this;
                AlertDialog.Builder builder = (new AlertDialog.Builder(this.mActivity))
                        .setMessage((CharSequence)"上一家到访客户还未离店，是否离店？");
                builder.setNegativeButton((CharSequence)"取消", (DialogInterface.OnClickListener)null);
                builder.setPositiveButton((CharSequence)"确定",
                        (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Passes false so the later in-range check sends the leave event without a
                        // second confirmation, since the user has just confirmed here.
                        viewImpl.checkLeaveStoreDistance(false);
                    }
                }));
                builder.show();
            } else {
                currentPlan = this.visitPlan;
                Intrinsics.checkNotNull(currentPlan);
                if (currentPlan.getVisitDalvedorUserType() == 2) {
                    Activity activity = this.mActivity;
                    StoreVisitCheckDialogActivity.Companion checkDialogCompanion = StoreVisitCheckDialogActivity.Companion;
                    Context context = this.mActivity;
                    VisitPlanSignIn signIn = this.visitPlanSignIn;
                    // Throws if setVisitPlanSignInData has not supplied a sign-in record yet.
                    Intrinsics.checkNotNull(signIn);
                    Intent intent = checkDialogCompanion.createIntent(context, signIn);
                    activity.startActivity(intent);
                }
            }
        } else if (this.visitPlanSignIn != null) {
            Activity activity = this.mActivity;
            StoreVisitCheckDialogActivity.Companion checkDialogCompanion = StoreVisitCheckDialogActivity.Companion;
            Context context = this.mActivity;
            VisitPlanSignIn signIn = this.visitPlanSignIn;
            Intrinsics.checkNotNull(signIn);
            Intent intent = checkDialogCompanion.createIntent(context, signIn);
            activity.startActivity(intent);
        }
    }

    @Override
    public void showVisitPlanCancelDialog(final int planID) {
        final VisitPlanViewImpl viewImpl = this;
        AlertDialog.Builder builder = (new AlertDialog.Builder(this.mActivity))
                .setMessage((CharSequence)"确认取消该客户的拜访计划？");
        builder.setNegativeButton((CharSequence)"取消", (DialogInterface.OnClickListener)null);
        builder.setPositiveButton((CharSequence)"确定",
                (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The listener captures planID through the final parameter; the cancellation
                // itself is left to the presenter.
                viewImpl.getPresenter().cancelVisitPlan(planID);
            }
        }));
        builder.show();
    }

    @Override
    public void setVisitPlanSignInData(@NotNull VisitPlanSignIn data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.visitPlanSignIn = data;
    }

    @Override
    public void setVisitLeaveStoreLastData(@NotNull VisitPlan.VisitPlanModel data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Writes the same field as setVisitPlanData, so whichever call ran last decides which plan
        // the next distance check uses.
        this.visitPlan = data;
    }

    @Override
    public void checkLeaveStoreDistance(final boolean isShowConfirmLeaveTip) {
        // The counter below expects several onLocation calls from this PERSISTENT request;
        // releaseLbs ends the request once a fix is used or the request fails.
        LocationHelper.getInstance().requestLocation((LocationCallback)(new LocationCallback() {
            @Override
            public void onStart() {
                // Reset per request so a count left over from an earlier request cannot cut the
                // wait short.
                VisitPlanViewImpl.this.locationCount = 0;
                VisitPlanViewImpl.this.showLoading("获取位置信息中...");
            }

            @Override
            public void onLocation(@NotNull BDLocation bdLocation) {
                Intrinsics.checkNotNullParameter(bdLocation, "bdLocation");
                VisitPlanViewImpl viewImpl = VisitPlanViewImpl.this;
                viewImpl.locationCount = viewImpl.locationCount + 1;
                // Only the third location fix is used
                if (VisitPlanViewImpl.this.locationCount >= 3) {
                    // Example: fixes 1 and 2 are dropped. On fix 3 the counter returns to 0,
                    // updates stop and the loading indicator closes before the distance is
                    // checked.
                    VisitPlanViewImpl.this.locationCount = 0;
                    VisitPlanViewImpl.this.releaseLbs();
                    VisitPlanViewImpl.this.hideLoading();
                    VisitPlanViewImpl.this.handleLocationData(bdLocation, isShowConfirmLeaveTip);
                }

            }

            @Override
            public void onFail() {
                VisitPlanViewImpl.this.releaseLbs();
                VisitPlanViewImpl.this.hideLoading();
                // A failure here shows a retry dialog rather than just a toast.
                VisitPlanViewImpl.this.handleLocationFailure();
            }
        }), LocationMode.PERSISTENT, 1200);
    }

    @Override
    public void accompanySignIn() {
        // Without a sign-in record there is no planID to send, so no location is requested.
        if (this.visitPlanSignIn != null) {
            this.accompanySignInLocation();
        }

    }

    private final void handleLocationFailure() {
        final VisitPlanViewImpl viewImpl = this;
        AlertDialog.Builder builder = (new AlertDialog.Builder(this.mActivity))
                .setMessage((CharSequence)"获取位置信息失败！").setCancelable(false);
        builder.setNegativeButton((CharSequence)"取消", (DialogInterface.OnClickListener)null);
        builder.setPositiveButton((CharSequence)"重新获取",
                (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Retries through IVisitPlanView.DefaultImpls with mask 1. The false passed here
                // is therefore replaced by the default that the interface declares for
                // isShowConfirmLeaveTip.
                IVisitPlanView.DefaultImpls.checkLeaveStoreDistance((IVisitPlanView)viewImpl, false, 1, (Object)null);
            }
        }));
        builder.show();
    }

    private final void handleLocationData(final BDLocation bdLocation, boolean isShowConfirmLeaveTip) {
        // Returns quietly when no plan has been set.
        if (this.visitPlan != null) {
            double leaveLatitude = bdLocation.getLatitude();
            double leaveLongitude = bdLocation.getLongitude();
            VisitPlan.VisitPlanModel plan = this.visitPlan;
            Intrinsics.checkNotNull(plan);
            double visitLatitude = plan.getVisitLatitude();
            VisitPlan.VisitPlanModel planForLongitude = this.visitPlan;
            Intrinsics.checkNotNull(planForLongitude);
            // Distance runs from the current fix to the customer coordinates stored on the plan,
            // and is compared in metres against the 500 m limit.
            final double distance = MapUtils.calculateDistance(leaveLatitude, leaveLongitude, visitLatitude, planForLongitude.getVisitLongitude());
            // Inclusive bound: 500.0 lets the user leave directly, while 500.3 needs approval.
            if (distance <= (double)500) {
                // Payload for the presenter's leaveStoreEvent: the plan id, the store-visit key
                // and the fix's coordinates.
                final HashMap params = new HashMap(2);
                plan = this.visitPlan;
                Intrinsics.checkNotNull(plan);
                params.put("planID", plan.getPlanID());
                plan = this.visitPlan;
                Intrinsics.checkNotNull(plan);
                params.put("pkRealCompanyStoreVisit", plan.getPkRealCompanyStoreVisit());
                params.put("latitude", bdLocation.getLatitude());
                params.put("longitude", bdLocation.getLongitude());
                // true adds a confirmation dialog; false sends at once, as when setVisitPlanData's
                // own dialog was already confirmed.
                if (isShowConfirmLeaveTip) {
                    final VisitPlanViewImpl viewImpl = this;
                    AlertDialog.Builder builder = (new AlertDialog.Builder(this.mActivity))
                            .setMessage((CharSequence)"是否确认离店？");
                    builder.setNegativeButton((CharSequence)"取消", (DialogInterface.OnClickListener)null);
                    builder.setPositiveButton((CharSequence)"确定",
                            (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            viewImpl.getPresenter().leaveStoreEvent((Map)params);
                        }
                    }));
                    builder.show();
                } else {
                    this.getPresenter().leaveStoreEvent((Map)params);
                }
            } else {
                // Out of range: the user is offered an approval application instead of leaving
                // directly.
                final VisitPlanViewImpl viewImpl = this;
                AlertDialog.Builder builder = (new AlertDialog.Builder(this.mActivity))
                        .setMessage((CharSequence)"你当前距离客户已超出500m，离店需申请审批。是否立即申请？");
                builder.setNegativeButton((CharSequence)"取消", (DialogInterface.OnClickListener)null);
                builder.setPositiveButton((CharSequence)"立即申请",
                        (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The cast truncates the distance to whole metres, so 812.9 becomes 812.
                        viewImpl.leaveStoreApply(bdLocation, (int)distance);
                    }
                }));
                builder.show();
            }

        }
    }

    /**
     * Uses the same three-fix pattern and shared counter as checkLeaveStoreDistance, but builds an
     * accompany sign-in payload that includes an address made from the fix.
     */
    private final void accompanySignInLocation() {
        LocationHelper.getInstance().requestLocation((LocationCallback)(new LocationCallback() {
            @Override
            public void onStart() {
                VisitPlanViewImpl.this.locationCount = 0;
                VisitPlanViewImpl.this.showLoading("获取位置信息中...");
            }

            @Override
            public void onLocation(@NotNull BDLocation bdLocation) {
                Intrinsics.checkNotNullParameter(bdLocation, "bdLocation");
                VisitPlanViewImpl viewImpl = VisitPlanViewImpl.this;
                viewImpl.locationCount = viewImpl.locationCount + 1;
                // Only the third location fix is used
                if (VisitPlanViewImpl.this.locationCount >= 3) {
                    VisitPlanViewImpl.this.locationCount = 0;
                    VisitPlanViewImpl.this.releaseLbs();
                    VisitPlanViewImpl.this.hideLoading();
                    String city = bdLocation.getCity();
                    // Each missing address part becomes empty so that it drops out of the
                    // concatenation.
                    if (city == null) {
                        city = "";
                    }

                    String district = bdLocation.getDistrict();
                    if (district == null) {
                        district = "";
                    }

                    String street = bdLocation.getStreet();
                    if (street == null) {
                        street = "";
                    }

                    String streetNumber = bdLocation.getStreetNumber();
                    if (streetNumber == null) {
                        streetNumber = "";
                    }

                    // Joins city, district, street and number with no separators; for example,
                    // parts "A", "B", "" and "7" give "AB7".
                    String formatted = String.format("%s%s%s%s", Arrays.copyOf(new Object[]{city, district, street, streetNumber}, 4));
                    Intrinsics.checkNotNullExpressionValue(formatted, "java.lang.String.format(format, *args)");
                    // Strip literal "null" parts out of the composed address
                    String address = StringsKt.replace(formatted, "null", "", false);
                    // Insertion-ordered payload with keys planID, dalvedorUserID, latitude,
                    // longitude and address, passed to the presenter's accompanySignInEvent.
                    Map params = (Map)(new LinkedHashMap());
                    VisitPlanSignIn signIn = VisitPlanViewImpl.this.visitPlanSignIn;
                    Intrinsics.checkNotNull(signIn);
                    params.put("planID", signIn.getPlanID());
                    // The user id comes from the cached login, not from the plan or the sign-in
                    // record.
                    params.put("dalvedorUserID", UserCache.getUserID((Context)VisitPlanViewImpl.this.mActivity));
                    params.put("latitude", bdLocation.getLatitude());
                    params.put("longitude", bdLocation.getLongitude());
                    params.put("address", address);
                    VisitPlanViewImpl.this.getPresenter().accompanySignInEvent(params);
                }

            }

            @Override
            public void onFail() {
                VisitPlanViewImpl.this.releaseLbs();
                VisitPlanViewImpl.this.hideLoading();
                // Unlike the leave flow, a failure here only shows a toast and offers no retry
                // dialog.
                VisitPlanViewImpl.this.showToast("定位失败，请重试！");
            }
        }), LocationMode.PERSISTENT, 1200);
    }

    /**
     * Builds an ApproveVisitPlanTask from the stored plan and the current fix, then opens the
     * leave-store application screen with it. Each checkNotNull throws if visitPlan is unset.
     */
    private final void leaveStoreApply(BDLocation bdLocation, int distance) {
        ApproveVisitPlanTask task = new ApproveVisitPlanTask();
        VisitPlan.VisitPlanModel plan = this.visitPlan;
        Intrinsics.checkNotNull(plan);
        task.setPlanID(plan.getPlanID());
        plan = this.visitPlan;
        Intrinsics.checkNotNull(plan);
        task.setPkCompany(plan.getPkCompany());
        plan = this.visitPlan;
        Intrinsics.checkNotNull(plan);
        task.setVisitTime(plan.getVisitTime());
        plan = this.visitPlan;
        Intrinsics.checkNotNull(plan);
        task.setLeaveTime(plan.getLeaveTime());
        plan = this.visitPlan;
        Intrinsics.checkNotNull(plan);
        double visitLatitude = plan.getVisitLatitude();
        plan = this.visitPlan;
        Intrinsics.checkNotNull(plan);
        double visitLongitude = plan.getVisitLongitude();
        plan = this.visitPlan;
        Intrinsics.checkNotNull(plan);
        String visitAddress = plan.getVisitAddress();
        // The customer location comes from the plan; the leave location below comes from the
        // current fix.
        task.setCustomerLocation(new ApproveVisitPlanTask.Location(visitLatitude, visitLongitude, visitAddress));
        double leaveLatitude = bdLocation.getLatitude();
        double leaveLongitude = bdLocation.getLongitude();
        String leaveAddress = bdLocation.getAddress().address;
        // Falls back to an empty address when the fix carries no address text.
        if (leaveAddress == null) {
            leaveAddress = "";
        }

        task.setLeaveLocation(new ApproveVisitPlanTask.Location(leaveLatitude, leaveLongitude, leaveAddress));
        task.setDistance(distance);
        Activity activity = this.mActivity;
        VisitPlanLeaveStoreApplyActivity.Companion applyCompanion = VisitPlanLeaveStoreApplyActivity.Companion;
        Context context = this.mActivity;
        Intent intent = applyCompanion.createIntent(context, task);
        activity.startActivity(intent);
    }

    @Override
    public void startNavigation(final double latitude, final double longitude, @NotNull final String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        // Uses the first fix reported, with no counter, and keeps requestLocation's default
        // arguments instead of the PERSISTENT mode used elsewhere.
        LocationHelper.getInstance().requestLocation((LocationCallback)(new LocationCallback() {
            @Override
            public void onStart() {
                VisitPlanViewImpl.this.showLoading();
            }

            @Override
            public void onLocation(@NotNull BDLocation location) {
                Intrinsics.checkNotNullParameter(location, "location");
                VisitPlanViewImpl.this.hideLoading();
                LatLng startPoint = new LatLng(location.getLatitude(), location.getLongitude());
                String startName = location.getAddress().address;
                if (startName == null) {
                    startName = "";
                }

                LatLng endPoint = new LatLng(latitude, longitude);
                // Navigation runs from the current fix to the given point, using the fix's address
                // as the start label and the passed address as the destination label.
                NavigationMapHelper.Companion.with()
                        .startNavi((Context)VisitPlanViewImpl.this.mActivity, startPoint, (String)startName, endPoint, address);
            }

            @Override
            public void onFail() {
                VisitPlanViewImpl.this.hideLoading();
                VisitPlanViewImpl.this.showToast("定位失败");
            }
        }));
    }

    private final void releaseLbs() {
        // Stops the location updates that the leave-store and sign-in requests started on the
        // shared LocationHelper instance.
        LocationHelper.getInstance().stopLocation();
    }

    static {
        // Creates the empty companion once, when the class loads.
        Companion = new Companion((DefaultConstructorMarker)null);
    }

    public VisitPlanViewImpl(@NotNull final Activity mActivity) {
        super(mActivity);
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        this.mActivity = mActivity;
        // The activity layout must contain mTabLayout, mViewPager and mTitleBar with these types;
        // otherwise the casts or the calls on null fail during construction.
        TabLayout tabLayout = (TabLayout)this.mActivity.findViewById(com.dalvedor.android.biz.today.R.id.mTabLayout);
        View pagerView = this.mActivity.findViewById(com.dalvedor.android.biz.today.R.id.mViewPager);
        // Tabs are bound before the adapter is set. TabLayout follows later adapter changes on the
        // pager, so the page titles still show up.
        tabLayout.setupWithViewPager((ViewPager)(MapViewPager)pagerView);
        MapViewPager viewPager = (MapViewPager)this.mActivity.findViewById(com.dalvedor.android.biz.today.R.id.mViewPager);
        viewPager.setAdapter((PagerAdapter)(new VisitPlanViewImpl.VisitPlanPagerAdapter()));
        viewPager = (MapViewPager)this.mActivity.findViewById(com.dalvedor.android.biz.today.R.id.mViewPager);
        viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener)(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swipe-back is allowed only on page 0 and is turned off whenever the second page is
            // selected.
            @Override
            public void onPageSelected(int position) {
                ((VisitPlanActivity)VisitPlanViewImpl.this.mActivity).setSwipeBackEnable(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        }));

        // Opens the customer search screen from the title bar menu
        final class SearchMenuClickListener extends Lambda implements Function0 {
            /**
             * Arity 0 matches Function0: TitleBar calls invoke(), which runs onSearchClick and
             * returns Unit.
             */
            SearchMenuClickListener() {
                super(0);
            }

            public final void onSearchClick() {
                Context context = (Context)VisitPlanViewImpl.this.mActivity;
                Class searchClass = (Class)VisitCustomerSearchActivity.class;
                Intent intent = (new Intent(context, searchClass));
                VisitPlanViewImpl.this.mActivity.startActivity(intent);
            }

            @Override
            public Object invoke() {
                this.onSearchClick();
                return Unit.INSTANCE;
            }

        }

        // A menu click opens VisitCustomerSearchActivity with a plain intent that carries no
        // extras.
        View titleBarView = this.mActivity.findViewById(com.dalvedor.android.biz.today.R.id.mTitleBar);
        TitleBar titleBar = (TitleBar)titleBarView;
        titleBar.setOnMenuClickListener((Function0)(new SearchMenuClickListener()));
    }

    /**
     * Has no members; the DefaultConstructorMarker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Two pages whose titles come from data and whose views come from the presenter's
     * createPageView.
     */
    private final class VisitPlanPagerAdapter extends PagerAdapter {
        private final String[] data = new String[]{"列表", "地图"};

        @Override
        @NotNull
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            Intrinsics.checkNotNullParameter(container, "container");
            // The returned view doubles as the page key, which is why isViewFromObject compares
            // the view and the object for equality.
            View pageView = createItemView(position);
            container.addView(pageView);
            Object item = pageView;
            // Falls back to PagerAdapter's own instantiateItem when the presenter produced no
            // view.
            if (pageView == null) {
                item = super.instantiateItem(container, position);
                Intrinsics.checkNotNullExpressionValue(item, "super.instantiateItem(container, position)");
            }

            return item;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
            return (CharSequence)this.data[position];
        }

        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(object, "object");
            return Intrinsics.areEqual(view, object);
        }

        @Override
        public int getCount() {
            // The page count follows the title array length, which is 2 here.
            return this.data.length;
        }

        @Nullable
        private final View createItemView(int pos) {
            // Yields null while no presenter is attached.
            return VisitPlanViewImpl.this.getPresenter() != null ? VisitPlanViewImpl.this.getPresenter().createPageView(pos) : null;
        }

        public VisitPlanPagerAdapter() {
        }
    }
}
