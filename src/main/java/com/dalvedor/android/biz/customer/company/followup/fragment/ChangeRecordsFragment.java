/*
 * Shows a company's change records as a paged list with pull-to-refresh, load-more, and empty or
 * error overlays. The company key arrives in the arguments Bundle written by newInstance and is
 * read in initData, which posts the first refresh. Refresh and load-more both call
 * getCompanyTrackingLogList, which requests page pageIndex on an IO thread and delivers the result
 * on the main thread. The swipe layout's refreshing flag is the shared state that tells the
 * handlers whether to replace the list or append to it. requestSeq tags each request so that
 * responses from before the latest refresh are dropped.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.company.followup.fragment.adapter.ChangeRecordsAdapter;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.ChangeRecords;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChangeRecordsFragment extends BizFragment {

    public static final Companion Companion = new Companion(null);
    /**
     * Bundle key written by newInstance and read back by initData.
     */
    private static final String PK_COMPANY = "pkCompany";
    /**
     * Records per page; a page shorter than this ends paging.
     */
    private final int pageSize = 10;
    private ChangeRecordsAdapter mAdChangeRecordsFollowUp;
    /**
     * Stays empty until initData copies it from the arguments.
     */
    private String pkCompany = "";
    /**
     * 1-based page to request next; refresh resets it to 1, and it advances only after a full
     * page.
     */
    private int pageIndex = 1;
    // Incremented on every refresh; responses of earlier requests are ignored.
    private int requestSeq;

    /**
     * Public static forwarders give the anonymous listener and RespHandler a way to reach this
     * fragment's private methods.
     */
    public static final void reloadFragment(ChangeRecordsFragment fragment) {
        fragment.refresh();
    }

    public static final void handleFailureOf(ChangeRecordsFragment fragment, RespException respException) {
        fragment.handleFailureData(respException);
    }

    public static final void handleFollowUpLogOf(ChangeRecordsFragment fragment, List<ChangeRecords> data) {
        fragment.handleFollowUpLogData(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_company_follow_up_content;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        final ChangeRecordsFragment changeRecordsFragment = this;
        setSupportLazyLoad();

        View view1 = changeRecordsFragment.getView();
        ((RecyclerView) (view1 == null ? null : view1.findViewById(R.id.mRvFollowUpRecords))).setLayoutManager(new LinearLayoutManager(changeRecordsFragment.getMContext()));
        // The adapter is created here, and initEvent and both result handlers dereference it, so
        // initView must run before them or they throw an uninitialized-property exception.
        mAdChangeRecordsFollowUp = new ChangeRecordsAdapter();
        View view2 = changeRecordsFragment.getView();
        ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRvFollowUpRecords))).setAdapter(mAdChangeRecordsFollowUp);
    }

    @Override
    public void initEvent() {
        final ChangeRecordsFragment changeRecordsFragment = this;
        // A swipe gesture runs a full refresh starting again from page 1.
        View view = changeRecordsFragment.getView();
        ((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout)))
                .setOnRefreshListener(() -> onSwipeRefresh(changeRecordsFragment));
        View view1 = changeRecordsFragment.getView();
        ((LoadingView) (view1 == null ? null : view1.findViewById(R.id.mLoadingView)))
                .setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer integer) {
                        // The Integer passed by the empty layout is ignored; any tap reloads from
                        // page 1.
                        onEmptyLayoutClick(integer.intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onEmptyLayoutClick(int it) {
                        ChangeRecordsFragment.reloadFragment(changeRecordsFragment);
                    }
                });
        ChangeRecordsAdapter changeRecordsAdapter = mAdChangeRecordsFollowUp;
        if (changeRecordsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdChangeRecordsFollowUp");
            changeRecordsAdapter = null;
        }
        // Load-more fetches the current pageIndex without changing requestSeq, so its result is
        // kept and appended unless a refresh starts first.
        changeRecordsAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore(changeRecordsFragment));
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // A fragment created without newInstance has no arguments, and these checks throw instead
        // of loading with an empty key.
        Intrinsics.checkNotNull(arguments);
        String string = arguments.getString(PK_COMPANY);
        Intrinsics.checkNotNull(string);
        Intrinsics.checkNotNullExpressionValue(string, "arguments!!.getString(PK_COMPANY)!!");
        this.pkCompany = string;
        // post queues the first refresh to run after the runnables already queued on the swipe
        // layout, instead of running it inside initData.
        View view = getView();
        ((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout)))
                .post(() -> onPostInit(this));
    }

    private final void refresh() {
        // Steps are ordered so the refreshing flag is set before the request goes out;
        // handleFollowUpLogData reads that flag to choose between replacing and appending the
        // list.
        pageIndex = 1;
        requestSeq++;
        View view = getView();
        ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).hide();
        View view1 = getView();
        ((DalvedorSwipeRefreshLayout) (view1 == null ? null : view1.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(true);
        getCompanyTrackingLogList();
    }

    private final void getCompanyTrackingLogList() {
        // The sequence number is captured per request so that each callback can compare it with
        // the field when the response arrives.
        final int seq = requestSeq;
        // Runs the request on an IO thread, delivers it on the main thread, and ends the
        // subscription when the fragment's view is destroyed, so callbacks do not run after the
        // views are gone.
        CompanyApiService.Companion.getInstance(getMContext())
                .getCompanyChangeRecords(pkCompany, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<List<ChangeRecords>>() {
                    @Override
                    public void onSuccess(List<ChangeRecords> data) {
                        // A refresh started after this request has changed requestSeq, so this
                        // stale page is dropped and does not overwrite the newer list.
                        if (seq != requestSeq) return;
                        handleData(data);
                    }

                    public void handleData(List<ChangeRecords> data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        handleFollowUpLogOf(ChangeRecordsFragment.this, data);
                    }

                    @Override // com.dalvedor.android.base.http.RespHandler
                    public void onFailure(RespException e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        // Stale failures are dropped for the same reason, so an old error cannot
                        // show an overlay or stop the spinner of a newer refresh.
                        if (seq != requestSeq) return;
                        handleFailureOf(ChangeRecordsFragment.this, e);
                    }
                });
    }


    private final void handleFollowUpLogData(List<ChangeRecords> data) {
        boolean z;
        ChangeRecordsAdapter changeRecordsAdapter;
        ChangeRecordsAdapter changeRecordsAdapter2;
        ChangeRecordsAdapter changeRecordsAdapter3;
        ChangeRecordsAdapter changeRecordsAdapter5;
        View view = getView();
        // While refreshing, the page replaces the whole list, scrolls to the top and stops the
        // spinner; otherwise it is a load-more page and is appended.
        if (((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).isRefreshing()) {
            ChangeRecordsAdapter changeRecordsAdapter7 = mAdChangeRecordsFollowUp;
            if (changeRecordsAdapter7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdChangeRecordsFollowUp");
                changeRecordsAdapter7 = null;
            }
            changeRecordsAdapter7.setList((Collection<? extends ChangeRecords>) data);
            View view2 = getView();
            ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRvFollowUpRecords))).scrollToPosition(0);
            View view3 = getView();
            z = false;
            ((DalvedorSwipeRefreshLayout) (view3 == null ? null : view3.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(false);
        } else {
            z = false;
            ChangeRecordsAdapter changeRecordsAdapter8 = mAdChangeRecordsFollowUp;
            if (changeRecordsAdapter8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdChangeRecordsFollowUp");
                changeRecordsAdapter8 = null;
            }
            changeRecordsAdapter8.addData((Collection<? extends ChangeRecords>) data);
        }
        // A full page means more may exist. For example, page 1 returns 10 rows, so loading
        // completes and pageIndex becomes 2; page 2 then returns 4 rows, so paging ends and
        // pageIndex stays at 2.
        if (data.size() >= pageSize) {
            ChangeRecordsAdapter changeRecordsAdapter9 = mAdChangeRecordsFollowUp;
            if (changeRecordsAdapter9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdChangeRecordsFollowUp");
                changeRecordsAdapter5 = null;
            } else {
                changeRecordsAdapter5 = changeRecordsAdapter9;
            }
            changeRecordsAdapter5.getLoadMoreModule().loadMoreComplete();
            this.pageIndex++;
        } else {
            ChangeRecordsAdapter changeRecordsAdapter10 = mAdChangeRecordsFollowUp;
            if (changeRecordsAdapter10 == null) {
                changeRecordsAdapter = null;
                Intrinsics.throwUninitializedPropertyAccessException("mAdChangeRecordsFollowUp");
            } else {
                changeRecordsAdapter = changeRecordsAdapter10;
            }
            com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreModule = changeRecordsAdapter.getLoadMoreModule();
            ChangeRecordsAdapter changeRecordsAdapter11 = mAdChangeRecordsFollowUp;
            if (changeRecordsAdapter11 == null) {
                changeRecordsAdapter2 = null;
                Intrinsics.throwUninitializedPropertyAccessException("mAdChangeRecordsFollowUp");
            } else {
                changeRecordsAdapter2 = changeRecordsAdapter11;
            }
            // The flag is true only when the whole list holds fewer than 10 rows. In the example
            // above it is false, because 14 rows are shown.
            loadMoreModule.loadMoreEnd(changeRecordsAdapter2.getData().size() < 10 ? true : z);
        }
        ChangeRecordsAdapter changeRecordsAdapter12 = mAdChangeRecordsFollowUp;
        if (changeRecordsAdapter12 == null) {
            changeRecordsAdapter3 = null;
            Intrinsics.throwUninitializedPropertyAccessException("mAdChangeRecordsFollowUp");
        } else {
            changeRecordsAdapter3 = changeRecordsAdapter12;
        }
        // The empty overlay depends on the adapter's total rows, not on this page, so an empty
        // later page still leaves the earlier rows visible.
        if (!((Collection) changeRecordsAdapter3.getData()).isEmpty()) {
            View view4 = getView();
            ((LoadingView) (view4 != null ? view4.findViewById(R.id.mLoadingView) : null)).hide();
            return;
        }
        View view5 = getView();
        LoadingView loadingView = (LoadingView) (view5 != null ? view5.findViewById(R.id.mLoadingView) : null);
        loadingView.showType(LoadingView.EMPTY_DATA);
    }

    private final void handleFailureData(RespException e) {
        View view = getView();
        LoadingView loadingView = null;
        // A failed refresh only stops the spinner, while a failed load-more marks the load-more
        // footer as failed; pageIndex is left unchanged, so a retry asks for the same page.
        if (((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).isRefreshing()) {
            View view2 = getView();
            ((DalvedorSwipeRefreshLayout) (view2 == null ? null : view2.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(false);
        } else {
            ChangeRecordsAdapter changeRecordsAdapter = mAdChangeRecordsFollowUp;
            if (changeRecordsAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdChangeRecordsFollowUp");
                changeRecordsAdapter = null;
            }
            changeRecordsAdapter.getLoadMoreModule().loadMoreFail();
        }
        ChangeRecordsAdapter changeRecordsAdapter2 = mAdChangeRecordsFollowUp;
        if (changeRecordsAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdChangeRecordsFollowUp");
            changeRecordsAdapter2 = null;
        }
        // The error overlay appears only when no rows are shown; with rows already on screen the
        // list stays and only the toast reports the error.
        if (changeRecordsAdapter2.getData().isEmpty()) {
            View view3 = getView();
            if (view3 != null) {
                loadingView = (LoadingView) view3.findViewById(R.id.mLoadingView);
            }
            loadingView.showType(LoadingView.ERROR);
        }
        showToast(e.getMessage());
    }


    /**
     * The swipe, load-more and posted-init callbacks pass the fragment in and call its private
     * methods through these static helpers.
     */
    private static final void onSwipeRefresh(ChangeRecordsFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.refresh();
    }

    private static final void onLoadMore(ChangeRecordsFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.getCompanyTrackingLogList();
    }

    private static final void onPostInit(ChangeRecordsFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.refresh();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The only shown way to set the pkCompany argument that initData requires; the key is
         * null-checked before it is stored.
         */
        public final ChangeRecordsFragment newInstance(String pkCompany) {
            Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");

            ChangeRecordsFragment fragment = new ChangeRecordsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(PK_COMPANY, pkCompany);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
