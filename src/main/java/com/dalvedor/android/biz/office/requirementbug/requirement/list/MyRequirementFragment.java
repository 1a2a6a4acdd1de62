/*
 * Shows the current user's requirements as a paged list with swipe-to-refresh, load-more, and
 * empty and error states. Each reload goes through search: it stores the keyword, resets the page
 * to 1, bumps a request sequence and turns the refresh spinner on, then getRequirementData fetches
 * one page. The response reaches handleRequirementData or handleFailureData only if no newer
 * search started meanwhile. Those handlers read whether the spinner is on to decide between
 * replacing the list and appending to it. With the search flag set, the fragment hides its search
 * bar, disables swipe and loads nothing until search is called.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.requirementbug.api.RequirementBugApiService;
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.activity.RequirementEditActivity;
import com.dalvedor.android.biz.office.requirementbug.requirement.list.adapter.MyRequirementAdapter;
import com.dalvedor.android.biz.office.requirementbug.requirement.list.event.UpdateRequirementEvent;
import com.dalvedor.android.biz.office.requirementbug.requirement.list.model.MyRequirement;
import com.dalvedor.android.biz.office.requirementbug.search.activity.RequirementBugSearchActivity;
import com.dalvedor.android.biz.office.requirementbug.search.event.RequirementBugSearchEvent;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MyRequirementFragment extends BizFragment {
    /**
     * Argument key written by the companion factory and read back in initData.
     */
    private static final String IS_SUPPORT_SEARCH = "isSupportSearch";
    public static final Companion Companion = new Companion();
    private MyRequirementAdapter adapter;
    private boolean isSupportSearch;
    private int userId;
    /**
     * Next page to request, starting at 1. search resets it, and it advances only after a full
     * page arrives.
     */
    private int pageIndex = 1;
    /**
     * Not sent to the server. It is compared with each response's size to judge whether another
     * page exists.
     */
    private final int pageSize;
    /**
     * Starts empty. refresh reuses whatever keyword the last search stored.
     */
    private String keyword;
    /**
     * Bumped by every search. A response whose captured value differs is dropped. For example,
     * search "a" sends seq 1 and search "b" sends seq 2, so a late reply for "a" carries 1 ≠ 2 and
     * is ignored. A load-more still in flight when a search starts is dropped the same way.
     */
    private int requestSeq;

    /**
     * Kotlin Function1 wrapper of arity 1 handed to LoadingView. It ignores the status it receives
     * and reloads the list.
     */
    private final class EmptyLayoutClickListener extends Lambda<Unit> implements Function1<Integer, Unit> {
        public final void onEmptyClick(int status) {
            MyRequirementFragment.this.refresh();
        }

        @Override
        public Unit invoke(Integer status) {
            onEmptyClick(status);
            return Unit.INSTANCE;
        }

        EmptyLayoutClickListener() {
            super(1);
        }
    }

    /** The companion's factory, as Kotlin callers call it. */
    public static MyRequirementFragment newInstance(boolean isSupportSearch) {
        return Companion.newInstance(isSupportSearch);
    }

    public static final class Companion {
        private Companion() {
        }

        public final MyRequirementFragment newInstance() {
            return newInstance(false);
        }

        /**
         * The flag travels in the arguments Bundle so initData can read it back with getArguments.
         */
        public final MyRequirementFragment newInstance(boolean isSupportSearch) {
            MyRequirementFragment fragment = new MyRequirementFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(IS_SUPPORT_SEARCH, isSupportSearch);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public MyRequirementFragment() {
        this.pageSize = 10;
        this.keyword = "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_fragment_requirement_bug;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        View view2 = getView();
        RecyclerView recyclerView = (RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRecyclerView));
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        // initEvent dereferences this adapter, so initView must run before initEvent.
        this.adapter = new MyRequirementAdapter();
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void initEvent() {
        // Captured reference that the lambdas below pass to the static helper methods.
        final MyRequirementFragment myRequirementFragment = this;
        View view = getView();
        ((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).setOnRefreshListener(() -> refreshOnSwipe(myRequirementFragment));
        view = getView();
        ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).setOnEmptyLayoutClickListener(new EmptyLayoutClickListener());
        view = getView();
        ((SearchView) (view == null ? null : view.findViewById(R.id.mSearchView))).setOnClickListener(clickedView -> openSearch(myRequirementFragment, clickedView));
        // Opens the edit screen for the tapped row's requirement ID, passing 19 and an empty
        // string as given.
        this.adapter.setOnItemClickListener((OnItemClickListener) (baseQuickAdapter, itemView, position) -> openRequirement(myRequirementFragment, baseQuickAdapter, itemView, position));
        // Load-more calls getRequirementData directly without turning the spinner on, so the
        // handlers append the page instead of replacing the list.
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMoreRequirements(myRequirementFragment));
        // Registration is paired with the unregister in onDestroy.
        EventBusUtils.register(this);
    }

    private static final void refreshOnSwipe(MyRequirementFragment myRequirementFragment) {
        myRequirementFragment.refresh();
    }

    private static final void openSearch(MyRequirementFragment myRequirementFragment, View view) {
        // Opens the search screen with code 17, the same code carried by the
        // RequirementBugSearchEvent posted after a non-empty search.
        myRequirementFragment.startActivity(RequirementBugSearchActivity.Companion.createIntent(myRequirementFragment.getMContext(), 17));
    }

    private static final void openRequirement(MyRequirementFragment myRequirementFragment, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MyRequirement myRequirement = (MyRequirement) myRequirementFragment.adapter.getItem(position);
        myRequirementFragment.startActivity(RequirementEditActivity.companion.createIntent(myRequirementFragment.getMContext(), 19, myRequirement.getRequirementID(), ""));
    }

    private static final void loadMoreRequirements(MyRequirementFragment myRequirementFragment) {
        myRequirementFragment.getRequirementData();
    }

    @Override
    public void initData() {
        this.userId = UserCache.getUserID(getMContext());
        Bundle arguments = getArguments();
        // Both factory overloads set this argument, so the Bundle is present when the fragment
        // comes from them.
        this.isSupportSearch = arguments.getBoolean(IS_SUPPORT_SEARCH);
        final MyRequirementFragment myRequirementFragment = this;
        View view;
        if (!this.isSupportSearch) {
            view = getView();
            ((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).post(() -> refreshOnStart(myRequirementFragment));
            return;
        }
        view = getView();
        ((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).setEnabled(false);
        view = getView();
        ((SearchView) (view != null ? view.findViewById(R.id.mSearchView) : null)).setVisibility(View.GONE);
    }

    private static final void refreshOnStart(MyRequirementFragment myRequirementFragment) {
        myRequirementFragment.refresh();
    }

    private final void refresh() {
        // Refreshing keeps the keyword and reloads from page 1.
        search(this.keyword);
    }

    /**
     * The spinner must be on before the fetch, because handleRequirementData treats a running
     * spinner as "first page" and replaces the list.
     */
    public final void search(String keyword) {
        this.keyword = keyword;
        this.pageIndex = 1;
        requestSeq++;
        View view = getView();
        ((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(true);
        getRequirementData();
    }

    private final void getRequirementData() {
        RequirementBugApiService companion = RequirementBugApiService.Companion.getInstance(getMContext());
        // Captured before the request so the callbacks can tell whether a newer search has
        // superseded it.
        final int seq = requestSeq;
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // bindUntilEvent ends the stream when the view is destroyed, so callbacks do not arrive
        // after DESTROY_VIEW.
        companion.getRequirementList(this.userId, this.keyword, this.pageIndex).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<List<MyRequirement>>() {
            @Override
            public void onSuccess(List<MyRequirement> data) {
                if (seq != requestSeq) return;
                // The keyword field changes only in search, which also bumps the sequence, so once
                // the seq check passes the field still holds this request's keyword.
                handleRequirementData(data, MyRequirementFragment.this.keyword);
            }

            @Override
            public void onFailure(RespException e) {
                if (seq != requestSeq) return;
                handleFailureData(e);
            }
        });
    }

    private final void handleRequirementData(List<MyRequirement> list, String keyword) {
        View view = getView();
        boolean gone = false;
        // A running spinner means this is page 1: the list is replaced and scrolled to the top.
        // Otherwise the page is appended.
        if (((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).isRefreshing()) {
            this.adapter.setList((Collection) list);
            view = getView();
            ((RecyclerView) (view == null ? null : view.findViewById(R.id.mRecyclerView))).scrollToPosition(0);
            view = getView();
            ((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(false);
        } else {
            this.adapter.addData((Collection) list);
        }
        // A page of 10 marks load-more complete and moves pageIndex from 1 to 2. A shorter page
        // ends paging.
        if (list.size() >= this.pageSize) {
            this.adapter.getLoadMoreModule().loadMoreComplete();
            this.pageIndex++;
        } else {
            // Fewer items than a full page: no more data to load
            com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreModule = this.adapter.getLoadMoreModule();
            MyRequirementAdapter myRequirementAdapter = this.adapter;
            // The end footer is hidden while fewer than 7 items are loaded in total. A first page
            // of 5 hides it, while 10 plus a final page of 3 (13 items) keeps it showing.
            if (myRequirementAdapter.getData().size() < 7) {
                gone = true;
            }
            loadMoreModule.loadMoreEnd(gone);
        }
        // This checks the whole adapter list, not just this page, so an empty later page does not
        // show the empty state.
        if (this.adapter.getData().isEmpty()) {
            view = getView();
            ((LoadingView) (view != null ? view.findViewById(R.id.mLoadingView) : null)).showType(LoadingView.EMPTY_DATA);
        } else {
            if (this.isSupportSearch) {
                // The search event for this keyword is raised only once results are
                // non-empty. An empty or failed search raises none.
                EventBusUtils.post(new RequirementBugSearchEvent(17, keyword));
            }
            view = getView();
            ((LoadingView) (view != null ? view.findViewById(R.id.mLoadingView) : null)).hide();
        }
    }

    private final void handleFailureData(RespException respException) {
        View view = getView();
        // A running spinner means a page-1 load failed, so it is stopped. Otherwise the load-more
        // is marked failed so the footer can retry. pageIndex is unchanged, so a retry asks for
        // the same page.
        if (((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).isRefreshing()) {
            view = getView();
            ((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(false);
        } else {
            this.adapter.getLoadMoreModule().loadMoreFail();
        }
        // Existing rows stay visible; the error state shows only when nothing has been loaded.
        if (this.adapter.getData().isEmpty()) {
            view = getView();
            ((LoadingView) (view != null ? view.findViewById(R.id.mLoadingView) : null)).showType(LoadingView.ERROR);
        }
        // The toast appears for every failure that passes the sequence check, whether it was a
        // refresh or a load-more.
        showToast(respException.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateRequirementEvent updateRequirementEvent) {
        // While the view exists, any UpdateRequirementEvent reloads from page 1 with the current
        // keyword.
        if (getView() == null) {
            return;
        }
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy, not when the view is destroyed, so events can arrive
        // while getView is null; onEvent checks for that.
        EventBusUtils.unregister(this);
    }
}
