/*
 * Shows one company's comprehensive business records as a single scrolling list of section titles
 * and section rows. The company key arrives as a fragment argument: initData reads it and posts
 * the first refresh, and the swipe gesture and the empty-layout tap also call refresh. refresh
 * clears the loading state, starts the spinner and requests the data. The reply is flattened into
 * titled sections for the adapter that initView built, so initView must run before any reply
 * arrives.
 */
package com.dalvedor.android.biz.customer.company.business.comprehensive;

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
import com.dalvedor.android.biz.customer.company.business.comprehensive.adapter.ComprehensiveOrderViewBinder;
import com.dalvedor.android.biz.customer.company.business.comprehensive.adapter.CorporateWebsitesAccountViewBinder;
import com.dalvedor.android.biz.customer.company.business.comprehensive.adapter.SoftwareNamedAccountViewBinder;
import com.dalvedor.android.biz.customer.company.business.comprehensive.model.ComprehensiveBusiness;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class ComprehensiveBusinessFragment extends BizFragment {
    /**
     * Single holder of the factory method; callers create the fragment through
     * Companion.newInstance so the company key is in its arguments.
     */
    public static final ComprehensiveBusinessFragment.Companion Companion = new ComprehensiveBusinessFragment.Companion();
    /**
     * Same text as the literal key that newInstance writes and initData reads.
     */
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    /**
     * Created in initView and filled again by handleComprehensiveBusinessData on every successful
     * load.
     */
    private MultiTypeAdapter mAdapter;
    /**
     * Company key, empty until initData copies it from the arguments; it is the only parameter of
     * the request.
     */
    private String pkCompany = "";
    /**
     * Read from UserCache for the current context during initData.
     */
    private int dalvedorUserId;

    // No view cache is kept, so there is nothing to clear
    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_customer_business;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        this.setSupportLazyLoad();
        View rootView = this.getView();
        RecyclerView recyclerView;
        if (rootView == null) {
            recyclerView = null;
        } else {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.mRvCustomerBusiness);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getMContext()));
        // Each registered class selects the binder for rows of that class; String is registered to
        // the title binder, so the section headings placed in the item list draw as titles, and
        // any new item class added to that list needs its own register call here.
        this.mAdapter = new MultiTypeAdapter();
        MultiTypeAdapter adapter = this.mAdapter;

        adapter.register(ComprehensiveBusiness.SoftwareNamedAccount.class, new SoftwareNamedAccountViewBinder());
        adapter.register(ComprehensiveBusiness.CorporateWebsitesAccount.class, new CorporateWebsitesAccountViewBinder());
        adapter.register(String.class, new BusinessTitleViewBinder());
        adapter.register(ComprehensiveBusiness.Order.class, new ComprehensiveOrderViewBinder());

        recyclerView.setAdapter(this.mAdapter);
    }

    @Override
    public void initEvent() {
        View rootView = this.getView();
        // Tapping the empty layout reloads the data
        ((LoadingView) rootView.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener((Function1<Integer, Unit>) it -> {
            ComprehensiveBusinessFragment.this.refresh();
            return Unit.INSTANCE;
        });
        rootView = this.getView();
        ((DalvedorSwipeRefreshLayout) rootView.findViewById(R.id.mSwipeRefreshLayout)).setOnRefreshListener(() -> ComprehensiveBusinessFragment.this.refresh());
    }

    @Override
    public void initData() {
        Bundle arguments = this.getArguments();
        // requireNonNull throws if the key argument is absent, so creating the fragment without
        // newInstance fails here.
        String extraPkCompany = Objects.requireNonNull(arguments.getString("extraPkCompany"));
        this.pkCompany = extraPkCompany;
        this.dalvedorUserId = UserCache.getUserID(this.getMContext());
        // The first refresh is queued on the swipe layout instead of running directly, so the
        // spinner is set on a later main-thread pass.
        View rootView = this.getView();
        ((DalvedorSwipeRefreshLayout) rootView.findViewById(R.id.mSwipeRefreshLayout)).post(() -> ComprehensiveBusinessFragment.this.refresh());
    }

    /**
     * Shared by the first load, pull-to-refresh and the empty-layout tap; hiding the LoadingView
     * first removes any error or empty state left from the previous attempt.
     */
    private final void refresh() {
        View rootView = this.getView();
        ((LoadingView) rootView.findViewById(R.id.mLoadingView)).hide();
        rootView = this.getView();
        ((DalvedorSwipeRefreshLayout) rootView.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
        this.getComprehensiveBusinessData();
    }

    private final void getComprehensiveBusinessData() {
        // The request runs on the IO scheduler and delivers to the main thread so the callbacks
        // can touch views; bindUntilEvent(DESTROY_VIEW) drops the subscription when the view is
        // destroyed, so callbacks do not reach findViewById on a view that is gone.
        CompanyApiService.Companion.getInstance(this.getMContext()).getComprehensiveUserInfo(this.pkCompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<ComprehensiveBusiness>() {
            @Override
            public void onSuccess(ComprehensiveBusiness data) {
                ComprehensiveBusinessFragment.this.handleComprehensiveBusinessData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                // The server message is shown as a toast and the LoadingView switches to its error
                // state, which keeps any rows from an earlier success underneath.
                ComprehensiveBusinessFragment.this.showToast(e.getMessage());
                View rootView = ComprehensiveBusinessFragment.this.getView();
                ((LoadingView) rootView.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
            }

            @Override
            public void onFinish() {
                // Stops the spinner that refresh turned on.
                View rootView = ComprehensiveBusinessFragment.this.getView();
                ((DalvedorSwipeRefreshLayout) rootView.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
            }
        });
    }

    /**
     * Each present section adds its title string followed by its rows, and an absent section adds
     * neither; for example a software account, no website and two orders give title, account,
     * title, order, order, five items. The order list is called with isEmpty, so the reply must
     * carry a list there, possibly empty.
     */
    private final void handleComprehensiveBusinessData(ComprehensiveBusiness data) {
        ArrayList mComprehensiveBusinessList = new ArrayList();
        if (data.getSoftCustomize() != null) {
            mComprehensiveBusinessList.add("软件冠名");
            ComprehensiveBusiness.SoftwareNamedAccount health = data.getSoftCustomize();
            mComprehensiveBusinessList.add(health);
        }

        if (data.getWebsite() != null) {
            mComprehensiveBusinessList.add("企业网站");
            ComprehensiveBusiness.CorporateWebsitesAccount websitesAccount = data.getWebsite();
            mComprehensiveBusinessList.add(websitesAccount);
        }

        if (!data.getComprehensiveOrderList().isEmpty()) {
            mComprehensiveBusinessList.add("综合业务订单");
            mComprehensiveBusinessList.addAll((Collection) data.getComprehensiveOrderList());
        }

        MultiTypeAdapter adapter = this.mAdapter;
        // setItems replaces the whole list, and notifyDataSetChanged then rebinds every visible
        // row.
        adapter.setItems((List) mComprehensiveBusinessList);
        adapter = this.mAdapter;
        adapter.notifyDataSetChanged();
        // An empty list shows the LoadingView's EMPTY_DATA state; otherwise the LoadingView is hidden
        // so the rows are visible.
        if (!mComprehensiveBusinessList.isEmpty()) {
            View rootView = this.getView();
            ((LoadingView) rootView.findViewById(R.id.mLoadingView)).hide();
        } else {
            View rootView = this.getView();
            ((LoadingView) rootView.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        }

    }

    public static final class Companion {
        /**
         * Stores the key in a new Bundle under the name initData reads it from.
         */
        public final ComprehensiveBusinessFragment newInstance(String pkCompany) {
            ComprehensiveBusinessFragment comprehensiveBusinessFragment = new ComprehensiveBusinessFragment();
            Bundle bundle = new Bundle();
            bundle.putString("extraPkCompany", pkCompany);
            comprehensiveBusinessFragment.setArguments(bundle);
            return comprehensiveBusinessFragment;
        }

        /**
         * The private constructor leaves the static Companion field as the only instance.
         */
        private Companion() {
        }

    }
}
