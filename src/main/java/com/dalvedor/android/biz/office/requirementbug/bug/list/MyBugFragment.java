package com.dalvedor.android.biz.office.requirementbug.bug.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.requirementbug.api.RequirementBugApiService;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.activity.BugEditActivity;
import com.dalvedor.android.biz.office.requirementbug.bug.list.adapter.MyBugAdapter;
import com.dalvedor.android.biz.office.requirementbug.bug.list.event.UpdateBugEvent;
import com.dalvedor.android.biz.office.requirementbug.bug.list.model.MyBug;
import com.dalvedor.android.biz.office.requirementbug.search.activity.RequirementBugSearchActivity;
import com.dalvedor.android.biz.office.requirementbug.search.event.RequirementBugSearchEvent;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.Observer;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 %2\u00020\u0001:\u0001%B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0010\u001a\u00020\u0011H\u0002J\u0010\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u0013\u001a\u00020\u0014H\u0002J\u001e\u0010\u0015\u001a\u00020\u00112\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00180\u00172\u0006\u0010\u0007\u001a\u00020\bH\u0002J\b\u0010\u0019\u001a\u00020\u0011H\u0016J\b\u0010\u001a\u001a\u00020\u0011H\u0016J\u001c\u0010\u001b\u001a\u00020\u00112\b\u0010\u001c\u001a\u0004\u0018\u00010\u001d2\b\u0010\u001e\u001a\u0004\u0018\u00010\u001fH\u0016J\b\u0010 \u001a\u00020\u0011H\u0016J\u0010\u0010!\u001a\u00020\u00112\u0006\u0010\"\u001a\u00020#H\u0007J\b\u0010$\u001a\u00020\u0011H\u0002J\u000e\u0010$\u001a\u00020\u00112\u0006\u0010\u0007\u001a\u00020\bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\t\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\n\u0010\u000bR\u000e\u0010\f\u001a\u00020\rX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006&", d2 = {"Lcom/dalvedor/android/biz/office/requirementbug/bug/list/MyBugFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "dalvedorUserId", "", "isSupportSearch", "", "keyword", "", "layoutId", "getLayoutId", "()I", "mAdBug", "Lcom/dalvedor/android/biz/office/requirementbug/bug/list/adapter/MyBugAdapter;", "pageIndex", "pageSize", "getBugData", "", "handleFailureData", "e", "Lcom/dalvedor/android/base/http/exception/RespException;", "handleRequirementData", "data", "", "Lcom/dalvedor/android/biz/office/requirementbug/bug/list/model/MyBug;", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onDestroy", "onEvent", "event", "Lcom/dalvedor/android/biz/office/requirementbug/bug/list/event/UpdateBugEvent;", "refresh", "Companion", "module-biz-office_release"}, xi = 48)
public final class MyBugFragment extends BizFragment {
  private static final String IS_SUPPORT_SEARCH = "isSupportSearch";
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
  private MyBugAdapter mAdBug;
  private int dalvedorUserId;
  private boolean isSupportSearch;
  private int pageIndex;
  private final int pageSize;
  private String keyword;
  private int requestSeq;

  public MyBugFragment() {
    this.pageIndex = 1;
    this.pageSize = 10;
    this.keyword = "";
  }

  @Override
  public int getLayoutId() {
    return R.layout.biz_office_fragment_requirement_bug;
  }

  @Override
  public void initView(Bundle savedInstanceState, View view) {
    View root = this.getView();
    RecyclerView rvBugs = (RecyclerView)(root != null ? root.findViewById(R.id.mRecyclerView) : null);
    rvBugs.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this.getMContext())));
    MyBugAdapter adapter = new MyBugAdapter();
    this.mAdBug = adapter;
    rvBugs.setAdapter((RecyclerView.Adapter)adapter);
  }

  @Override
  public void initEvent() {
    View root = this.getView();
    DalvedorSwipeRefreshLayout swipeRefreshLayout = (DalvedorSwipeRefreshLayout)(root != null ? root.findViewById(R.id.mSwipeRefreshLayout) : null);
    swipeRefreshLayout.setOnRefreshListener(() -> this.refresh());

    root = this.getView();
    LoadingView loadingView = (LoadingView)(root != null ? root.findViewById(R.id.mLoadingView) : null);
    // Kotlin function type; its int argument is not used here
    loadingView.setOnEmptyLayoutClickListener((Function1)(new Function1() {
      @Override
      public Object invoke(Object it) {
        MyBugFragment.this.refresh();
        return Unit.INSTANCE;
      }
    }));

    root = this.getView();
    SearchView searchView = (SearchView)(root != null ? root.findViewById(R.id.mSearchView) : null);
    searchView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        MyBugFragment fragment = MyBugFragment.this;
        fragment.startActivity(RequirementBugSearchActivity.Companion.createIntent(fragment.getMContext(), 18));
      }
    }));

    this.mAdBug.setOnItemClickListener((OnItemClickListener)(adapter, itemView, position) -> {
      MyBug bug = (MyBug)this.mAdBug.getItem(position);
      this.startActivity(BugEditActivity.Companion.createIntent(this.getMContext(), 19, bug.getBugID()));
    });

    this.mAdBug.getLoadMoreModule().setOnLoadMoreListener(() -> this.getBugData());
    EventBusUtils.register(this);
  }

  @Override
  public void initData() {
    this.dalvedorUserId = UserCache.getUserID(this.getMContext());
    Bundle arguments = this.getArguments();
    Intrinsics.checkNotNull(arguments);
    this.isSupportSearch = arguments.getBoolean("isSupportSearch");
    if (!this.isSupportSearch) {
      View root = this.getView();
      DalvedorSwipeRefreshLayout swipeRefreshLayout = (DalvedorSwipeRefreshLayout)(root != null ? root.findViewById(R.id.mSwipeRefreshLayout) : null);
      swipeRefreshLayout.post((Runnable)(new Runnable() {
        @Override
        public final void run() {
          MyBugFragment.this.refresh();
        }
      }));
    } else {
      View root = this.getView();
      DalvedorSwipeRefreshLayout swipeRefreshLayout = (DalvedorSwipeRefreshLayout)(root != null ? root.findViewById(R.id.mSwipeRefreshLayout) : null);
      swipeRefreshLayout.setEnabled(false);

      root = this.getView();
      SearchView searchView = (SearchView)(root != null ? root.findViewById(R.id.mSearchView) : null);
      searchView.setVisibility(View.GONE);
    }

  }

  private final void refresh() {
    this.refresh(this.keyword);
  }

  public final void refresh(String keyword) {
    this.keyword = keyword;
    this.pageIndex = 1;
    requestSeq++;
    View root = this.getView();
    DalvedorSwipeRefreshLayout swipeRefreshLayout = (DalvedorSwipeRefreshLayout)(root != null ? root.findViewById(R.id.mSwipeRefreshLayout) : null);
    swipeRefreshLayout.setRefreshing(true);
    this.getBugData();
  }

  private final void getBugData() {
    final int seq = requestSeq;
    RequirementBugApiService.Companion.getInstance(this.getMContext()).getBugList(this.dalvedorUserId, this.keyword, this.pageIndex).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose((io.reactivex.ObservableTransformer)this.bindUntilEvent(com.trello.rxlifecycle3.android.FragmentEvent.DESTROY_VIEW)).subscribe((Observer)(new RespHandler<List<MyBug>>() {
      @Override
      public void onSuccess(List<MyBug> data) {
        if (seq != requestSeq) return;
        MyBugFragment.this.handleRequirementData(data, MyBugFragment.this.keyword);
      }

      @Override
      public void onFailure(RespException e) {
        if (seq != requestSeq) return;
        MyBugFragment.this.handleFailureData(e);
      }
    }));
  }

  private final void handleRequirementData(List<MyBug> data, String keyword) {
    View root = this.getView();
    if (((DalvedorSwipeRefreshLayout)(root != null ? root.findViewById(R.id.mSwipeRefreshLayout) : null)).isRefreshing()) {
      this.mAdBug.setList((Collection)data);
      root = this.getView();
      RecyclerView rvBugs = (RecyclerView)(root != null ? root.findViewById(R.id.mRecyclerView) : null);
      rvBugs.scrollToPosition(0);
      root = this.getView();
      DalvedorSwipeRefreshLayout swipeRefreshLayout = (DalvedorSwipeRefreshLayout)(root != null ? root.findViewById(R.id.mSwipeRefreshLayout) : null);
      swipeRefreshLayout.setRefreshing(false);
    } else {
      this.mAdBug.addData((Collection)data);
    }

    if (data.size() >= this.pageSize) {
      this.mAdBug.getLoadMoreModule().loadMoreComplete();
      ++this.pageIndex;
    } else {
      com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreModule = this.mAdBug.getLoadMoreModule();
      loadMoreModule.loadMoreEnd(this.mAdBug.getData().size() < 7);
    }

    if (!((Collection)this.mAdBug.getData()).isEmpty()) {
      if (this.isSupportSearch) {
        EventBusUtils.post(new RequirementBugSearchEvent(18, keyword));
      }

      root = this.getView();
      LoadingView loadingView = (LoadingView)(root != null ? root.findViewById(R.id.mLoadingView) : null);
      loadingView.hide();
    } else {
      root = this.getView();
      LoadingView loadingView = (LoadingView)(root != null ? root.findViewById(R.id.mLoadingView) : null);
      loadingView.showType(LoadingView.EMPTY_DATA);
    }

  }

  private final void handleFailureData(RespException e) {
    View root = this.getView();
    if (((DalvedorSwipeRefreshLayout)(root != null ? root.findViewById(R.id.mSwipeRefreshLayout) : null)).isRefreshing()) {
      root = this.getView();
      DalvedorSwipeRefreshLayout swipeRefreshLayout = (DalvedorSwipeRefreshLayout)(root != null ? root.findViewById(R.id.mSwipeRefreshLayout) : null);
      swipeRefreshLayout.setRefreshing(false);
    } else {
      this.mAdBug.getLoadMoreModule().loadMoreFail();
    }

    if (this.mAdBug.getData().isEmpty()) {
      root = this.getView();
      LoadingView loadingView = (LoadingView)(root != null ? root.findViewById(R.id.mLoadingView) : null);
      loadingView.showType(LoadingView.ERROR);
    }

    this.showToast(e.getMessage());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(UpdateBugEvent event) {
    if (this.getView() == null) {
      return;
    }
    this.refresh();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  @Override
  public void _$_clearFindViewByIdCache() {
  }

    /** The companion's factory, as Kotlin callers call it. */
    public static MyBugFragment newInstance(boolean isSupportSearch) {
        return Companion.newInstance(isSupportSearch);
    }

  @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0005\u001a\u00020\u0006J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/office/requirementbug/bug/list/MyBugFragment$Companion;", "", "()V", "IS_SUPPORT_SEARCH", "", "newInstance", "Lcom/dalvedor/android/biz/office/requirementbug/bug/list/MyBugFragment;", "isSupportSearch", "", "module-biz-office_release"}, xi = 48)
  public static final class Companion {
    public final MyBugFragment newInstance() {
      return this.newInstance(false);
    }

    public final MyBugFragment newInstance(boolean isSupportSearch) {
      MyBugFragment fragment = new MyBugFragment();
      Bundle bundle = new Bundle();
      bundle.putBoolean("isSupportSearch", isSupportSearch);
      fragment.setArguments(bundle);
      return fragment;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
