/*
 * Shows a company's micro-station departments and order lists in one RecyclerView, and lets the
 * user enable, disable or postpone a department's micro station or small program.
 * Companion.newInstance stores pkCompany, and initData reads it and schedules refresh. refresh
 * fetches MicroStationUser, and onUserLoaded flattens its lists into adapter items. Row actions
 * from the account binder go through the listener set in initEvent to four request methods. Each
 * sends a parameter map with the cached user id and calls refresh again on success. Network
 * results arrive on the main thread and are dropped once the view is destroyed.
 */
package com.dalvedor.android.biz.customer.company.business.microstation;

import android.os.Bundle;
import android.view.View;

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
import com.dalvedor.android.biz.customer.company.business.microstation.adapter.MicroStationAccountViewBinder;
import com.dalvedor.android.biz.customer.company.business.microstation.adapter.MicroStationOrderViewBinder;
import com.dalvedor.android.biz.customer.company.business.microstation.adapter.SmallProgramOrderViewBinder;
import com.dalvedor.android.biz.customer.company.business.microstation.listener.OnMicroStationBusinessListener;
import com.dalvedor.android.biz.customer.company.business.microstation.model.MicroStationUser;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class MicroStationUserFragment extends BizFragment {

    /**
     * The layout must contain mRvCustomerBusiness, mLoadingView and mSwipeRefreshLayout, because
     * initView, initEvent and the request callbacks each look these views up by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_customer_business;
    }

    /**
     * Created in initView; onUserLoaded replaces its whole item list on every successful load.
     */
    private MultiTypeAdapter adapter;
    /**
     * Stays empty until initData copies the required argument in; every load request sends this
     * value.
     */
    private String pkCompany = "";
    /**
     * Read once from UserCache in initData and sent as dalvedorUserID with each enable, disable
     * and postpone request.
     */
    private int dalvedorUserId;
    //员工账号
    private MicroStationAccountViewBinder accountViewBinder;

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        setSupportLazyLoad();
        RecyclerView mRecyclerView = getView().findViewById(R.id.mRvCustomerBusiness);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        adapter = new MultiTypeAdapter();
        // Kept in a field so initEvent can attach the action listener to the same instance the
        // adapter uses, which means initView must run before initEvent.
        accountViewBinder = new MicroStationAccountViewBinder();
        // MultiTypeAdapter picks a binder by each item's class, so the String titles added in
        // onUserLoaded render as section headers and each order class gets its own row type.
        adapter.register(MicroStationUser.Department.class, accountViewBinder);
        adapter.register(String.class, new BusinessTitleViewBinder());
        adapter.register(MicroStationUser.MicroStationOrder.class, new MicroStationOrderViewBinder());
        adapter.register(MicroStationUser.SmallProgramOrder.class, new SmallProgramOrderViewBinder());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        ((LoadingView) getView().findViewById(R.id.mLoadingView))
                .setOnEmptyLayoutClickListener(aInt -> {
                    // Tapping the empty or error layout retries the load; Unit.INSTANCE is
                    // returned because the listener is a Kotlin function type.
                    refresh();
                    return Unit.INSTANCE;
                });
        ((DalvedorSwipeRefreshLayout) getView().findViewById(R.id.mSwipeRefreshLayout))
                .setOnRefreshListener(this::refresh);
        // Each callback passes the row's keys through unchanged; disable maps to opType 0 and
        // enable to opType 1, for both the micro station and the small program.
        accountViewBinder.setOnMicroStationBusinessListener(new OnMicroStationBusinessListener() {
            // 微站状态处理
            @Override
            public void onMicroStationDisable(@NotNull String pkMicroStation,
                                              @NotNull String pkCompanyDepartment,
                                              int siteType) {
                handleMicroStationStatus(pkMicroStation, pkCompanyDepartment, siteType, 0);
            }

            @Override
            public void onMicroStationEnable(@NotNull String pkMicroStation,
                                             @NotNull String pkCompanyDepartment,
                                             int siteType) {
                handleMicroStationStatus(pkMicroStation, pkCompanyDepartment, siteType, 1);
            }

            @Override
            public void onMicroStationPostpone(@NotNull String pkMicroStation,
                                               @NotNull String pkCompanyDepartment,
                                               @NotNull String pkMicroStationDepartment,
                                               int siteType,
                                               int microStationStatus,
                                               int days) {
                // Postpone also carries the department key, the current status and the number of
                // days, all passed through as the binder reported them.
                postponeMicroStation(pkMicroStation,
                        pkCompanyDepartment,
                        pkMicroStationDepartment,
                        siteType,
                        microStationStatus,
                        days);
            }

            // 小程序状态处理
            @Override
            public void onSmallProgramDisable(@NotNull String pkMicroStation,
                                              @NotNull String pkCompanyDepartment,
                                              int siteType) {
                handleSmallProgramStatus(pkMicroStation, pkCompanyDepartment, siteType, 0);
            }

            @Override
            public void onSmallProgramEnable(@NotNull String pkMicroStation,
                                             @NotNull String pkCompanyDepartment,
                                             int siteType) {
                handleSmallProgramStatus(pkMicroStation, pkCompanyDepartment, siteType, 1);
            }

            @Override
            public void onSmallProgramPostpone(@NotNull String pkMicroStation,
                                               @NotNull String pkCompanyDepartment,
                                               @NotNull String pkMicroStationDepartment,
                                               int siteType,
                                               int smallProgramStatus,
                                               int days) {
                postponeSmallProgram(pkMicroStation,
                        pkCompanyDepartment,
                        pkMicroStationDepartment,
                        siteType,
                        smallProgramStatus,
                        days);
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Both the arguments Bundle and the stored key must be present, otherwise requireNonNull
        // throws NullPointerException; creating the fragment through newInstance ensures both are
        // there.
        pkCompany = Objects.requireNonNull(Objects.requireNonNull(bundle).getString(EXTRA_PK_COMPANY));
        dalvedorUserId = UserCache.getUserID(getMContext());
        // The first load is posted to the swipe layout's message queue, so it runs on the main
        // thread after initData returns rather than inside it.
        getView().findViewById(R.id.mSwipeRefreshLayout)
                .post(this::refresh);
    }

    //刷新
    private void refresh() {
        ((LoadingView) getView().findViewById(R.id.mLoadingView)).hide();
        ((DalvedorSwipeRefreshLayout) getView().findViewById(R.id.mSwipeRefreshLayout))
                .setRefreshing(true);
        // Any earlier empty or error state is hidden and the spinner shown before the request
        // starts; the request's onFinish callback turns the spinner off again.
        requestMicroStationUser();
    }

    //请求数据
    private void requestMicroStationUser() {
        // The call runs on the IO scheduler and results are delivered on the main thread. The
        // subscription is disposed when the view is destroyed, so the callbacks below, which call
        // getView(), do not run after that.
        CompanyApiService.Companion.getInstance(getMContext())
                .getMicroStationUserInfo(pkCompany)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<MicroStationUser>() {
                    @Override
                    public void onSuccess(@NotNull MicroStationUser data) {
                        onUserLoaded(data);
                    }

                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        // On failure the adapter keeps its previous items; only a toast and the
                        // loading view's error type are shown.
                        showToast(e.getMessage());
                        ((LoadingView) getView().findViewById(R.id.mLoadingView))
                                .showType(LoadingView.ERROR);
                    }

                    @Override
                    public void onFinish() {
                        ((DalvedorSwipeRefreshLayout) getView().findViewById(R.id.mSwipeRefreshLayout))
                                .setRefreshing(false);
                    }
                });
    }

    //user数据加载完毕
    private void onUserLoaded(MicroStationUser user) {
        // Departments always come first, then each non-empty order list preceded by its title
        // string. For example, 2 departments, no micro-station orders and 3 small-program orders
        // give 2 + 1 + 3 = 6 items, with no micro-station title.
        List<Object> items = new ArrayList<>();
        items.addAll(user.getWeizhanDepartmentList());
        // A title is added only when its list has entries, so an empty section never leaves a
        // header with nothing under it.
        if (!user.getWeizhanOrderList().isEmpty()) {
            items.add("微站订单");
            items.addAll(user.getWeizhanOrderList());
        }
        if (!user.getMiniProgramOrderList().isEmpty()) {
            items.add("小程序订单");
            items.addAll(user.getMiniProgramOrderList());
        }
        adapter.setItems(items);
        // notifyDataSetChanged rebinds every row because the item list was replaced as a whole.
        adapter.notifyDataSetChanged();
        // Only an entirely empty response, with no departments and no orders, shows the empty-data
        // view.
        if (!items.isEmpty()) {
            ((LoadingView) getView().findViewById(R.id.mLoadingView)).hide();
        } else {
            ((LoadingView) getView().findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        }
    }

    /**********************************************
     * 微站接口
     **********************************************/
    //1、处理微站启用、禁用
    private void handleMicroStationStatus(@NotNull String pkMicroStation,
                                          @NotNull String pkCompanyDepartment,
                                          int siteType,
                                          int opType) {
        // LinkedHashMap keeps the parameters in insertion order; opType is 0 for disable and 1 for
        // enable, as set by the listener in initEvent.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pkWeizhan", pkMicroStation);
        params.put("pkCompanyDepartment", pkCompanyDepartment);
        params.put("siteType", siteType);
        params.put("opType", opType);
        params.put("dalvedorUserID", dalvedorUserId);
        CompanyApiService.Companion.getInstance(getMContext())
                .handleMicroStationStatus(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        // The loading indicator shown here is dismissed on both the success and
                        // the failure path.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(@NotNull Object data) {
                        dismissLoading();
                        // On success the whole list is reloaded rather than patched, so the new
                        // status shown comes from the server.
                        refresh();
                    }

                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        showToast(e.getMessage());
                        dismissLoading();
                    }
                });
    }

    //2、微站延期
    private void postponeMicroStation(@NotNull String pkMicroStation,
                                      @NotNull String pkCompanyDepartment,
                                      @NotNull String pkMicroStationDepartment,
                                      int siteType,
                                      int microStationStatus,
                                      int days) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pkWeizhan", pkMicroStation);
        params.put("pkCompanyDepartment", pkCompanyDepartment);
        // Unlike the status request, postpone also sends the department key and the current
        // weizhanStatus alongside days.
        params.put("PKWeizhanDepartment", pkMicroStationDepartment);
        params.put("siteType", siteType);
        params.put("weizhanStatus", microStationStatus);
        params.put("days", days);
        params.put("dalvedorUserID", dalvedorUserId);
        CompanyApiService.Companion.getInstance(getMContext())
                .postponeMicroStation(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(@NotNull Object data) {
                        dismissLoading();
                        refresh();
                    }

                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        showToast(e.getMessage());
                        dismissLoading();
                    }
                });
    }

    //3、处理小程序启用、禁用
    private void handleSmallProgramStatus(@NotNull String pkMicroStation,
                                          @NotNull String pkCompanyDepartment,
                                          int siteType,
                                          int opType) {
        // Builds the same parameters as handleMicroStationStatus but sends them to the
        // small-program status endpoint.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pkWeizhan", pkMicroStation);
        params.put("pkCompanyDepartment", pkCompanyDepartment);
        params.put("siteType", siteType);
        params.put("opType", opType);
        params.put("dalvedorUserID", dalvedorUserId);
        CompanyApiService.Companion.getInstance(getMContext())
                .handleSmallProgramStatus(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(@NotNull Object data) {
                        dismissLoading();
                        // Same reload-on-success flow as the micro-station requests, so the list
                        // reflects the server's new small-program state.
                        refresh();
                    }

                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        showToast(e.getMessage());
                        dismissLoading();
                    }
                });
    }

    //4、小程序延期
    private void postponeSmallProgram(@NotNull String pkMicroStation,
                                      @NotNull String pkCompanyDepartment,
                                      @NotNull String pkMicroStationDepartment,
                                      int siteType,
                                      int smallProgramStatus,
                                      int days) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pkWeizhan", pkMicroStation);
        params.put("pkCompanyDepartment", pkCompanyDepartment);
        params.put("PKWeizhanDepartment", pkMicroStationDepartment);
        params.put("siteType", siteType);
        // The status goes under miniprogramStatus here instead of weizhanStatus; every other key
        // matches postponeMicroStation.
        params.put("miniprogramStatus", smallProgramStatus);
        params.put("days", days);
        params.put("dalvedorUserID", dalvedorUserId);
        CompanyApiService.Companion.getInstance(getMContext())
                .postponeSmallProgram(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(@NotNull Object data) {
                        dismissLoading();
                        refresh();
                    }

                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        showToast(e.getMessage());
                        dismissLoading();
                    }
                });
    }

    /**********************************************
     * static
     **********************************************/
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";

    /**
     * Static holder exposing newInstance in the style of a Kotlin companion object; its private
     * constructor makes this field the only instance.
     */
    public static final Companion Companion = new Companion();

    public final static class Companion {
        private Companion() {

        }

        /**
         * Puts pkCompany into the arguments Bundle under EXTRA_PK_COMPANY, which initData later
         * requires; fragment arguments are kept when the framework recreates the fragment.
         */
        public MicroStationUserFragment newInstance(@NotNull String pkCompany) {
            MicroStationUserFragment fragment = new MicroStationUserFragment();
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_PK_COMPANY, pkCompany);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
