/*
 * Builds the "Mine" tab: initView picks a business or non-business view implementation from a
 * department check and adds its view to the layout container, and initData loads the cached user
 * and the item list, checks for a join anniversary and may show a floating overlay button.
 * Business data is fetched again whenever the tab becomes or stays visible. The result arrives on
 * the main thread and updates both the view and the tip counts on the shared item list. EventBus
 * events drive the overlay, role switches and the function badge, and onDestroy undoes the
 * registration, the overlay and the view.
 */
package com.dalvedor.android.biz.mine.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.biz.business.role.event.RoleSwitchEvent;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.interf.OnTabReselectListener;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.anniversary.DalvedorAnniversaryActivity;
import com.dalvedor.android.biz.mine.cache.VersionCache;
import com.dalvedor.android.biz.mine.mine.api.MineApiService;
import com.dalvedor.android.biz.mine.mine.event.FloatingViewEvent;
import com.dalvedor.android.biz.mine.mine.event.UpdateFunctionReadEvent;
import com.dalvedor.android.biz.mine.mine.model.BusinessData;
import com.dalvedor.android.biz.mine.mine.model.MineItem;
import com.dalvedor.android.biz.mine.mine.view.BusinessMineView;
import com.dalvedor.android.biz.mine.mine.view.IMineView;
import com.dalvedor.android.biz.mine.mine.view.NonBusinessMineView;
import com.dalvedor.android.biz.mine.setting.fast.FloatingView;
import com.dalvedor.android.biz.model.User;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MineFragment extends BizFragment implements OnTabReselectListener {

    /**
     * Static holder for the factory; newInstance returns a fresh fragment with no arguments set.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final MineFragment newInstance() {
            return new MineFragment();
        }
    }

    /**
     * Read from UserCache in initData and dereferenced without a null check by the anniversary
     * check and the business-data request.
     */
    private User user;
    /**
     * The same list object is handed to the view and later changed in place by handleBusinessData
     * and the function-read event, then handed back.
     */
    private List<MineItem> itemList;
    /**
     * Null until initView runs and again after onDestroy, which is why every use goes through a
     * null check.
     */
    private IMineView mIMineView;
    /**
     * Created on the first show and reused after that; dismissing it does not discard it.
     */
    private FloatingView floatingView;

    /**
     * Static bridge that the anonymous RespHandler subclasses use to reach the fragment's context.
     */
    public static final Context getFragmentContext(MineFragment $this) {
        return $this.getMContext();
    }

    /**
     * Static bridge that the anonymous response handler uses to pass the fetched data back into
     * the fragment.
     */
    public static final void dispatchBusinessData(MineFragment $this, BusinessData mineBusiness) {
        $this.handleBusinessData(mineBusiness);
    }


    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_fragment_mine;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // The department flag is read only here, so a business user gets BusinessMineView and
        // anyone else gets NonBusinessMineView for the life of this view; a later role switch only
        // calls onRoleSwitch on whichever was chosen.
        this.mIMineView = PermissionCache.INSTANCE.isBusinessDepartment2() ? new BusinessMineView(getMContext(), null, 0) : new NonBusinessMineView(getMContext(), null, 0);
        // The child fills the container in both directions.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        @Nullable IMineView mineView2 = this.mIMineView;
        View childView = mineView2 == null ? null : mineView2.getView();
        if (childView != null) {
            childView.setLayoutParams(layoutParams);
        }
        // The container is looked up by id on the fragment's root view, and the chosen view is
        // added to it as its child.
        ConstraintLayout contentViewContainer = (ConstraintLayout) (getView() == null ? null : getView().findViewById(R.id.mClContent));
        @Nullable IMineView mineView3 = this.mIMineView;
        contentViewContainer.addView(mineView3 == null ? null : mineView3.getView());
    }

    @Override
    public void initEvent() {
        // Registration lets the three @Subscribe onEvent methods receive events; it is balanced by
        // the unregister call in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public void initData() {
        // The user must be loaded before checkDalvedorAnniversary and getBusinessData, which both
        // dereference it.
        this.user = UserCache.getUser(getMContext());
        this.itemList = MineItemData.INSTANCE.getItemData();
        IMineView mineView = this.mIMineView;
        if (mineView != null) {
            mineView.setItemList(itemList);
        }
        checkDalvedorAnniversary();
        // The overlay is shown only when the cached setting is on and the overlay permission is
        // currently granted; otherwise nothing is shown and nothing is created.
        if (VersionCache.INSTANCE.isFloatingViewEnabled() && Settings.canDrawOverlays(getMContext())) {
            showFloatingView(true);
        }
    }

    /**
     * The quick-record button floats over every app while the Mine tab exists (switched in the settings).
     */
    private void showFloatingView(boolean show) {
        if (show) {
            if (floatingView == null) {
                // Built from the application context so the overlay does not hold on to the
                // fragment's own context.
                floatingView = new FloatingView(getMContext().getApplicationContext());
            }
            floatingView.show();
        } else if (floatingView != null) {
            floatingView.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FloatingViewEvent event) {
        showFloatingView(event.isShow());
    }


    /**
     * Shows the anniversary screen on the same month and day as the join date in any later year.
     * Example: join year Y, March 15; today is March 15 of year Y+2, so yearDiff is 2 and both
     * month and day match. A February 29 join date only matches in leap years. A parse failure or
     * a null user is caught and printed, and nothing is shown.
     */
    private final void checkDalvedorAnniversary() {
        try {
            Calendar joinDate = Calendar.getInstance();
            User user = this.user;
            Date date = DateUtils.parseDate(user.getJoinTime());
            joinDate.setTime(date);

            Calendar now = Calendar.getInstance();
            int yearDiff = now.get(Calendar.YEAR) - joinDate.get(Calendar.YEAR);
            boolean isReachDalvedorAnniversary = yearDiff >= 1 && now.get(Calendar.MONTH) == joinDate.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) == joinDate.get(Calendar.DAY_OF_MONTH);

            if (isReachDalvedorAnniversary) {
                // The screen opens four seconds after the check. Binding to DESTROY_VIEW drops the
                // pending launch if the view is destroyed first. The timer's tick value is ignored
                // by onSuccess.
                Observable.timer(4L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(new RespHandler<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                MineFragment.this.startActivity(new Intent(getFragmentContext(MineFragment.this), DalvedorAnniversaryActivity.class));
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the counts for the current user's id on an io thread and delivers the result on the
     * main thread. The request is cancelled when the view is destroyed, so handleBusinessData
     * never runs on a torn-down view.
     */
    private final void getBusinessData() {
        MineApiService mineApiService = MineApiService.Companion.getInstance(getMContext());
        User user = this.user;
        mineApiService.getMineBusinessData(user.getDalvedorUserID()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<BusinessData>() {
                    @Override
                    public void onSuccess(BusinessData result) {
                        MineFragment.dispatchBusinessData(MineFragment.this, result);
                    }
                });
    }

    /**
     * Updates the view with the new data first, then copies the favorited and noted customer
     * counts onto the matching items and hands the changed list back to the view so it redraws.
     */
    private final void handleBusinessData(BusinessData mineBusinessData) {
        @Nullable IMineView mineView = this.mIMineView;
        if (mineView != null) {
            mineView.setBusinessData(mineBusinessData);
        }

        // Only the COLLECT_CUSTOMER and NOTE_CUSTOMER items get counts. The list is
        // changed in place and then handed back to the view so it redraws.
        Iterator<MineItem> iter = this.itemList.iterator();
        while (iter.hasNext()) {
            MineItem mineItem = iter.next();
            if (mineItem.getId() == MineItemID.COLLECT_CUSTOMER) {
                mineItem.setTipCount(mineBusinessData.getFavoritedCustomes());
            } else if (mineItem.getId() == MineItemID.NOTE_CUSTOMER) {
                mineItem.setTipCount(mineBusinessData.getNotedCustomers());
            }
        }
        @Nullable IMineView mineView2 = this.mIMineView;
        if (mineView2 != null) {
            mineView2.setItemList(itemList);
        }
    }

    @Override
    public void onTabReselect() {
        // Reselecting the tab refreshes the data only once the view exists and is visible;
        // otherwise it does nothing.
        if (isViewInitiated() && isVisibleToUser()) {
            getBusinessData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible in a pager triggers a fetch. Resuming fetches as well, so one return to
        // this tab can send two requests.
        if (isViewInitiated() && isVisibleToUser) {
            getBusinessData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isViewInitiated() && isVisibleToUser()) {
            getBusinessData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RoleSwitchEvent event) {
        @Nullable IMineView mineView = this.mIMineView;
        if (mineView != null) {
            mineView.onRoleSwitch();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateFunctionReadEvent event) {
        // The function-introduced badge is cleared once the new functions have been read.
        Iterator<MineItem> iter = this.itemList.iterator();
        while (iter.hasNext()) {
            MineItem item = iter.next();
            if (item.getId() == MineItemID.FUNCTION_INTRODUCED) {
                // Zero clears the badge on the function-introduction item; other items keep their
                // counts.
                item.setTipCount(0);
            }
        }
        @Nullable IMineView mineView = this.mIMineView;
        if (mineView != null) {
            mineView.setItemList(itemList);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops further events from reaching the fragment while it is being
        // torn down.
        EventBusUtils.unregister(this);
        // The overlay is dismissed here so it does not stay on screen after the tab is destroyed.
        showFloatingView(false);
        @Nullable IMineView mineView = this.mIMineView;
        if (mineView != null) {
            mineView.release();
        }
        // Clearing the reference makes any late callback's null check skip the view that was
        // released.
        this.mIMineView = null;
        super.onDestroy();
    }

}
