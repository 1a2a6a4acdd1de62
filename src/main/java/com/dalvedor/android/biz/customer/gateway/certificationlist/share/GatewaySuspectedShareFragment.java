/*
 * Shows a paged, city-filtered list of suspected contract shares with pull-to-refresh, load-more
 * and a loading/empty/error overlay. initView attaches the adapter, initEvent wires the city
 * picker, refresh gestures, retry, item clicks and load-more, and initData sets the default city
 * label and posts the first refresh. Every fetch goes through getGatewaySuspectedShareList, which
 * sends pageIndex and pkCity and uses a sequence counter to drop stale replies. Whether the swipe
 * layout is refreshing decides if a reply replaces or extends the list, and a picked city comes
 * back through onActivityResult and triggers a new refresh.
 */
package com.dalvedor.android.biz.customer.gateway.certificationlist.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher;
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.gateway.api.GatewayApiService;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GatewaySuspectedShareFragment extends BizFragment {

    public static final Companion Companion = new Companion();
    /**
     * Page sent with the next request; refresh sets it back to 1, and it advances only after a
     * successful reply when more items remain.
     */
    private int pageIndex = 1;

    private GatewaySuspectedShareAdapter mAdGatewaySuspectedShare;

    /**
     * Sent unchanged as the city filter with every request; only a city picked in onActivityResult
     * replaces it.
     */
    private String pkCity = "";

    /**
     * Identifies the city picker result in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_CITY = 0x10;

    /**
     * Bumped once per request; callbacks compare it with their captured value. Example: load-more
     * sends request 3, the user pulls to refresh and sends 4, and when 3's reply arrives 3 != 4,
     * so it is ignored.
     */
    private int mRequestSeq;

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_gateway_suspected_share;
    }

    @Override
    public void initView(Bundle savedInstanceState, View mContentView) {
        setSupportLazyLoad();
        RecyclerView mRvGatewaySuspectedShare = getView().findViewById(R.id.mRvGatewaySuspectedShare);
        mRvGatewaySuspectedShare.setLayoutManager(new LinearLayoutManager(getMContext()));
        mAdGatewaySuspectedShare = new GatewaySuspectedShareAdapter();
        mRvGatewaySuspectedShare.setAdapter(mAdGatewaySuspectedShare);
    }

    @Override
    public void initEvent() {
        AppCompatTextView mTvCity = getView().findViewById(R.id.mTvCity);
        // The picker is opened non-cancelable and returns its choice through onActivityResult.
        mTvCity.setOnClickListener(v -> {
            CitySelectorLauncher.of(this)
                    .setCancelable(false)
                    .startSelectorForResult(REQUEST_CODE_SELECT_CITY);
        });
        DalvedorSwipeRefreshLayout mSwipeRefreshLayout = getView().findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });

        LoadingView mLoadingView = getView().findViewById(R.id.mLoadingView);
        mLoadingView.setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                refresh();
                return Unit.INSTANCE;
            }
        });

        mAdGatewaySuspectedShare.setOnItemClickListener((adapter, view, position) -> {
            GatewaySuspectedShare.GatewaySuspectedContractModel item =
                    mAdGatewaySuspectedShare.getItem(position);
            // Navigation to company details happens only when Launcher.check() passes; otherwise
            // the tap does nothing.
            if (Launcher.check()){
                Launcher.navigation(CompanyDetailsLauncher.class).startActivity(getMContext(),item.getPkCompany(),item.getCompany());
            }
        });
        // Unlike refresh, this leaves pageIndex and the swipe state alone, so the reply is
        // appended to the list.
        mAdGatewaySuspectedShare.getLoadMoreModule().setOnLoadMoreListener(() -> {
            getGatewaySuspectedShareList();
        });


    }

    @Override
    public void initData() {
        AppCompatTextView mTvCity = getView().findViewById(R.id.mTvCity);
        mTvCity.setText("城市不限");
        DalvedorSwipeRefreshLayout mSwipeRefreshLayout = getView().findViewById(R.id.mSwipeRefreshLayout);
        // Posting runs the first refresh on a later main-thread pass instead of inside initData.
        mSwipeRefreshLayout.post(() -> refresh());
    }

    private void refresh() {
        pageIndex = 1;
        LoadingView mLoadingView = getView().findViewById(R.id.mLoadingView);
        mLoadingView.hide();
        DalvedorSwipeRefreshLayout mSwipeRefreshLayout = getView().findViewById(R.id.mSwipeRefreshLayout);
        // The refreshing flag is what the result handlers read to choose replace over append, so
        // it must be set before the request goes out.
        mSwipeRefreshLayout.setRefreshing(true);
        getGatewaySuspectedShareList();
    }

    private void getGatewaySuspectedShareList() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", pageIndex);
        // Fixed page size of 10.
        params.put("pageSize", 10);
        params.put("pkCity", pkCity);
        final int requestSeq = ++mRequestSeq;

        GatewayApiService.Companion.getInstance(getMContext()).getGatewaySuspectedContractList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<GatewaySuspectedShare>() {
                    @Override
                    public void onSuccess(GatewaySuspectedShare gatewaySuspectedShare) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        handleGatewaySuspectedContractData(gatewaySuspectedShare);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        handleFailureData(e);
                    }
                });
    }

    private void handleGatewaySuspectedContractData(GatewaySuspectedShare data) {

        DalvedorSwipeRefreshLayout mSwipeRefreshLayout = getView().findViewById(R.id.mSwipeRefreshLayout);
        // A refreshing layout means this reply is page 1: replace the list, scroll to the top and
        // stop the spinner; otherwise append.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mAdGatewaySuspectedShare.setList(data.getList());
            RecyclerView mRvGatewaySuspectedShare = getView().findViewById(R.id.mRvGatewaySuspectedShare);
            mRvGatewaySuspectedShare.scrollToPosition(0);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mAdGatewaySuspectedShare.addData(data.getList());
        }
        // More pages remain while loaded count is below totalCount. Example: totalCount 23 gives
        // 10 and 20 loaded, each advancing pageIndex; at 23 loadMoreEnd is called with false,
        // since 23 is not below 5.
        if (mAdGatewaySuspectedShare.getData().size() < data.getTotalCount()) {
            mAdGatewaySuspectedShare.getLoadMoreModule().loadMoreComplete();
            pageIndex++;
        } else {
            mAdGatewaySuspectedShare.getLoadMoreModule().loadMoreEnd(data.getTotalCount() < 5);
        }
        // Overlay follows the full adapter contents, not just this page.
        if (mAdGatewaySuspectedShare.getData().isEmpty()){
            LoadingView mLoadingView = getView().findViewById(R.id.mLoadingView);
            mLoadingView.showType(LoadingView.EMPTY_DATA);
        }else {
            LoadingView mLoadingView = getView().findViewById(R.id.mLoadingView);
            mLoadingView.hide();
        }
    }

    private void handleFailureData(RespException e) {
        DalvedorSwipeRefreshLayout mSwipeRefreshLayout = getView().findViewById(R.id.mSwipeRefreshLayout);
        // A failed refresh only stops the spinner; a failed load-more is marked failed, and since
        // pageIndex was not advanced, retrying asks for the same page.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mAdGatewaySuspectedShare.getLoadMoreModule().loadMoreFail();
        }
        // The error overlay appears only when nothing is loaded; otherwise existing rows stay and
        // only the toast reports the error.
        if (mAdGatewaySuspectedShare.getData().isEmpty()) {
            LoadingView mLoadingView = getView().findViewById(R.id.mLoadingView);
            mLoadingView.showType(LoadingView.ERROR);
        }
        showToast(e.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the current filter untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_CITY) {
            CityDistrict cityDistrict = CitySelectorLauncher.getSelectedDistrict(data);
            // Stores the picked city's key as text for the request and refreshes from page 1 so
            // the list matches the new filter.
            pkCity =
                    cityDistrict.getCity().getPKCity().toString();
            AppCompatTextView mTvCity = getView().findViewById(R.id.mTvCity);
            mTvCity.setText(cityDistrict.getCity().getCity());
            refresh();
        }
    }


    /**
     * Holds the factory; its private constructor means only the static Companion field creates
     * one.
     */
    public static final class Companion {
        /**
         * @description 新建实例
         */
        public final GatewaySuspectedShareFragment newInstance() {
            return new GatewaySuspectedShareFragment();
        }

        private Companion() {
        }
    }

}
