/*
 * Shows one company's personal-housing accounts and orders in a single RecyclerView, and lets the
 * operator disable an account, restore its view count for today, or postpone it by a number of
 * days. Companion.newInstance stores the company key in the arguments. initData reads that key and
 * the current user id, then posts the first refresh. Each refresh fetches HousingUser on the io
 * scheduler and flattens it into itemList, which a MultiTypeAdapter renders by picking a binder
 * for each item's class. Each account action sends pkObject and dalvedorUserID, and on success
 * reloads the whole list.
 */
package com.dalvedor.android.biz.customer.company.business.housing;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.company.business.BusinessTitleViewBinder;
import com.dalvedor.android.biz.customer.company.business.housing.adapter.HousingAccountViewBinder;
import com.dalvedor.android.biz.customer.company.business.housing.adapter.PersonalHousingOrderViewBinder;
import com.dalvedor.android.biz.customer.company.business.housing.listener.HousingBusinessListener;
import com.dalvedor.android.biz.customer.company.business.housing.model.HousingUser;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class HousingUserFragment extends BizFragment {
    /**
     * Arguments key for the company key; newInstance writes it and initData reads it.
     */
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    public static final Companion Companion = new Companion();

    /**
     * One mixed list in a fixed order: account items, then an optional String title, then order
     * items. It is cleared and refilled on every load, and the adapter holds this same instance.
     */
    private final List<Object> itemList = new ArrayList<>();

    private MultiTypeAdapter mAdapter;
    /**
     * Kept as a field so initEvent can attach the action listener to the binder that initView
     * created; initEvent therefore has to run after initView.
     */
    private HousingAccountViewBinder mViewBinderHousingAccount;

    /**
     * Empty until initData copies it from the arguments; every fetch sends this value.
     */
    private String pkCompany = "";
    private int dalvedorUserId;

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_customer_business;
    }

    @Override
    public void initView(Bundle savedInstanceState, View mContentView) {
        View view = getView();
        // Looked up through getView rather than the mContentView parameter.
        RecyclerView mRecycleViewBusiness = view == null ? null : view.findViewById(R.id.mRvCustomerBusiness);
        mRecycleViewBusiness.setLayoutManager(new LinearLayoutManager(getMContext()));

        mAdapter = new MultiTypeAdapter();

        mViewBinderHousingAccount = new HousingAccountViewBinder();
        // MultiTypeAdapter picks a binder by the class of each item, so any String placed in
        // itemList renders as a section title through BusinessTitleViewBinder.
        mAdapter.register(HousingUser.Account.class, mViewBinderHousingAccount);
        mAdapter.register(String.class, new BusinessTitleViewBinder());
        mAdapter.register(HousingUser.Order.class, new PersonalHousingOrderViewBinder());

        mRecycleViewBusiness.setAdapter(mAdapter);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void initEvent() {
        View view = getView();
        ((LoadingView)view.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>(){
            @Override
            public Unit invoke(Integer p1)
            {
                // The Integer passed by the empty/error layout is ignored; any tap reloads the
                // list.
                onClick(p1.intValue());
                return Unit.INSTANCE;
            }
            public final void onClick(int it)
            {
                HousingUserFragment.refreshFragment(HousingUserFragment.this);
            }
        });

        View view1 = getView();
        ((DalvedorSwipeRefreshLayout)view1.findViewById(R.id.mSwipeRefreshLayout)).setOnRefreshListener(() -> refreshOnSwipe(HousingUserFragment.this));

        // The binder forwards account actions here with the pkObject of the affected account.
        mViewBinderHousingAccount.setOnHousingBusinessListener(new HousingBusinessListener() {
            @Override
            public void onDisable(String pkObject) {
                // Disable runs only from the positive button; the negative button has a null
                // listener, so tapping it just closes the dialog. The message warns that disabling
                // takes effect at once and the user loses the personal-housing feature.
                AlertDialog.Builder builder = new AlertDialog.Builder(HousingUserFragment.contextOf(HousingUserFragment.this));
                builder.setMessage("禁用后立即生效，用户不能使用个人房源功能。确认要禁用该用户的个人房源功能吗？")
                        .setNegativeButton("取消", null);
                builder.setPositiveButton("确定", (dialog, which) -> confirmDisable(HousingUserFragment.this, pkObject, dialog, which))
                        .show();
            }

            private void confirmDisable(HousingUserFragment fragment, String pkObject, DialogInterface dialog, int which) {
                HousingUserFragment.disableAccountFor(fragment, pkObject);
            }

            @Override
            public void onPostpone(String pkObject, int days) {
                // Unlike disable and extend, postpone shows no confirmation here; the request goes
                // out at once with days exactly as the binder passed them.
                HousingUserFragment.postponeVIPHouseUserFor(HousingUserFragment.this, pkObject, days);
            }

            @Override
            public void onExtendToday(String pkObject) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HousingUserFragment.contextOf(HousingUserFragment.this));
                // The message asks the operator to confirm restoring this personal-housing user's
                // view count.
                builder.setMessage("确认要为该个人房源用户恢复查看量吗？")
                        .setNegativeButton("取消", null);
                builder.setPositiveButton("确定", (dialog, which) -> confirmExtendToday(HousingUserFragment.this, pkObject, dialog, which))
                        .show();
            }

            private void confirmExtendToday(HousingUserFragment fragment, String pkObject, DialogInterface dialog, int which) {
                HousingUserFragment.extendVIPHouseUserTodayFor(fragment, pkObject);
            }
        });
    }

    /**
     * Static forwarder used as the swipe-to-refresh callback.
     */
    private static final void refreshOnSwipe(HousingUserFragment fragment) {
        HousingUserFragment.refreshFragment(fragment);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Both checks throw NullPointerException when the fragment has no arguments or no company
        // key, so create it through Companion.newInstance.
        Objects.requireNonNull(arguments);
        String string = arguments.getString(EXTRA_PK_COMPANY);
        Objects.requireNonNull(string);
        pkCompany = string;

        // Sent as "dalvedorUserID" with every disable, extend and postpone request.
        dalvedorUserId = UserCache.getUserID(getMContext());

        // Load the first page once the refresh layout is attached
        View view = getView();
        ((DalvedorSwipeRefreshLayout)view.findViewById(R.id.mSwipeRefreshLayout)).post(() -> refreshAfterLayout(HousingUserFragment.this));
    }

    /**
     * Static forwarder run from the posted Runnable in initData.
     */
    private static final void refreshAfterLayout(HousingUserFragment fragment) {
        HousingUserFragment.refreshFragment(fragment);
    }

    /**
     * Hides the loading view first so an earlier empty or error state stops covering the list,
     * then shows the swipe spinner that onFinish later turns off.
     */
    private final void refresh() {
        View view = getView();
        ((LoadingView)view.findViewById(R.id.mLoadingView)).hide();

        View view1 = getView();
        ((DalvedorSwipeRefreshLayout)view1.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
        getHousingUserData();
    }

    /**
     * Single entry point for reloads: the first load, swipe, a tap on the empty/error layout, and
     * success of each account action.
     */
    private static final void refreshFragment(HousingUserFragment fragment) {
        fragment.refresh();
    }

    private final void getHousingUserData() {
        // The call subscribes on io and delivers on the main thread, because the callbacks touch
        // views. bindUntilEvent(DESTROY_VIEW) stops delivery once the view is gone, and getView
        // would return null after that point.
        CompanyApiService.Companion.getInstance(getMContext()).getHousingUserInfo(pkCompany)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<HousingUser>() {
                    @Override
                    public void onSuccess(HousingUser data) {
                        HousingUserFragment.handleFragmentHousingUser(HousingUserFragment.this, data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Shows the server message and switches the loading view to ERROR. Its
                        // click handler from initEvent lets the user retry.
                        HousingUserFragment.showToastFor(HousingUserFragment.this, e.getMessage());
                        View view = getView();
                        ((LoadingView)view.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                    }

                    @Override
                    public void onFinish() {
                        // Turns off the spinner that refresh turned on.
                        View view = getView();
                        ((DalvedorSwipeRefreshLayout)view.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
                    }
                });
    }

    private static final void handleFragmentHousingUser(HousingUserFragment fragment, HousingUser housingUser) {
        fragment.handleHousingUserData(housingUser);
    }

    /**
     * Accounts always go first. The title and orders are added only when there are orders.
     * Example: 2 accounts and 0 orders gives [a1, a2]; 0 accounts and 3 orders gives [title, o1,
     * o2, o3], four rows. When both lists are empty the EMPTY_DATA state is shown.
     */
    private final void handleHousingUserData(HousingUser data) {
        itemList.clear();

        itemList.addAll(data.getVIPHouseUserList());
        if(!data.getVIPHouseOrderList().isEmpty()) {
            itemList.add("个人房源订单");
            itemList.addAll(data.getVIPHouseOrderList());
        }

        // The adapter receives itemList itself, and notifyDataSetChanged rebinds every row because
        // the whole list is rebuilt.
        mAdapter.setItems(itemList);
        mAdapter.notifyDataSetChanged();

        if(!this.itemList.isEmpty()) {
            View view = getView();
            ((LoadingView)view.findViewById(R.id.mLoadingView)).hide();
        } else {
            View view = getView();
            ((LoadingView)view.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        }
    }

    /**
     * The LinkedHashMap keeps the parameters in insertion order: pkObject, then dalvedorUserID.
     */
    private final void disableAccount(String pkObject) {
        Map<String, Object> params = new LinkedHashMap();
        params.put("pkObject", pkObject);
        params.put("dalvedorUserID", dalvedorUserId);
        CompanyApiService.Companion.getInstance(getMContext()).disableVIPHouseUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<Object>() {
                    // The loading indicator opens when the request starts and is dismissed in both
                    // onSuccess and onFailure.
                    @Override
                    public void onStart() {
                        HousingUserFragment.showLoadingFor(HousingUserFragment.this);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        HousingUserFragment.dismissLoadingFor(HousingUserFragment.this);
                        // After success the whole list is fetched again rather than patched, so
                        // the account rows reflect the server state.
                        HousingUserFragment.refreshFragment(HousingUserFragment.this);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // On failure the list is left as it was; only the message is shown and the
                        // loading indicator closed.
                        HousingUserFragment.showToastFor(HousingUserFragment.this, e.getMessage());
                        HousingUserFragment.dismissLoadingFor(HousingUserFragment.this);
                    }
                });
    }

    private static final void disableAccountFor(HousingUserFragment fragment, String accountListPkObject) {
        fragment.disableAccount(accountListPkObject);
    }

    /**
     * Same flow as disableAccount, sent to extendVIPHouseUserToday: it shows loading, reloads on
     * success, and shows a toast on failure.
     */
    private final void extendVIPHouseUserToday(String pkObject) {
        Map<String, Object> params = new LinkedHashMap();
        params.put("pkObject", pkObject);
        params.put("dalvedorUserID", dalvedorUserId);
        CompanyApiService.Companion.getInstance(getMContext()).extendVIPHouseUserToday(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        HousingUserFragment.showLoadingFor(HousingUserFragment.this);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        HousingUserFragment.dismissLoadingFor(HousingUserFragment.this);
                        HousingUserFragment.refreshFragment(HousingUserFragment.this);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        HousingUserFragment.showToastFor(HousingUserFragment.this, e.getMessage());
                        HousingUserFragment.dismissLoadingFor(HousingUserFragment.this);
                    }
                });
    }

    private static final void extendVIPHouseUserTodayFor(HousingUserFragment fragment, String accountListPkObject) {
        fragment.extendVIPHouseUserToday(accountListPkObject);
    }

    /**
     * Same flow as disableAccount, plus the days count the binder supplied.
     */
    private final void postponeVIPHouseUser(String pkObject, int days) {
        Map<String, Object> params = new LinkedHashMap();
        params.put("pkObject", pkObject);
        // days is boxed as an Integer and sits between pkObject and dalvedorUserID in the map's
        // order.
        params.put("days", days);
        params.put("dalvedorUserID", dalvedorUserId);
        CompanyApiService.Companion.getInstance(getMContext()).postponeVIPHouseUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        HousingUserFragment.showLoadingFor(HousingUserFragment.this);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        HousingUserFragment.dismissLoadingFor(HousingUserFragment.this);
                        HousingUserFragment.refreshFragment(HousingUserFragment.this);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        HousingUserFragment.showToastFor(HousingUserFragment.this, e.getMessage());
                        HousingUserFragment.dismissLoadingFor(HousingUserFragment.this);
                    }
                });
    }

    private static final void postponeVIPHouseUserFor(HousingUserFragment fragment, String accountListPkObject, int days) {
        fragment.postponeVIPHouseUser(accountListPkObject, days);
    }

    /**
     * These static helpers forward to the fragment's own methods and are called from the anonymous
     * listeners and lambdas above.
     */
    private static final Context contextOf(HousingUserFragment fragment) {
        return fragment.getMContext();
    }

    private static final void showLoadingFor(HousingUserFragment fragment) {
        fragment.showLoading();
    }

    private static final void showToastFor(HousingUserFragment fragment, String msg) {
        fragment.showToast(msg);
    }

    private static final void dismissLoadingFor(HousingUserFragment fragment) {
        fragment.dismissLoading();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The only path shown that stores EXTRA_PK_COMPANY, which initData requires to be
         * non-null.
         */
        public final HousingUserFragment newInstance(String pkCompany) {
            HousingUserFragment fragment = new HousingUserFragment();
            Bundle args = new Bundle();
            args.putString(EXTRA_PK_COMPANY, pkCompany);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
