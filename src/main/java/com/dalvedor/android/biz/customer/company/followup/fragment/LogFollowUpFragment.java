/*
 * Shows a company's follow-up records as a paged list with pull-to-refresh and load-more.
 * FragmentFactory.newInstance stores the company key in the arguments, and initData reads it and
 * posts a refresh. refresh resets to page one and calls requestPage, which fetches a page through
 * CompanyApiService on an io thread and hands the main-thread result to handleFollowUpLogData or
 * handleFailureData. pageIndex, pageIndexBeforeRefresh and requestSerial are shared by these
 * steps, and the swipe layout's refreshing flag tells the handlers whether a reply belongs to a
 * refresh or a load-more. The adapter built in initView must exist before initEvent or any handler
 * runs.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.company.followup.fragment.adapter.LogFollowUpAdapter;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.TracksLog;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 跟进记录列表界面 fragment
 */
public final class LogFollowUpFragment extends BizFragment {
   /**
    * Holds the same text as the literal key used in newInstance and initData; both literals must
    * stay equal for the argument to be found.
    */
   private static final String ARG_PK_COMPANY = "pkCompany";
   public static final FragmentFactory Companion = new FragmentFactory((DefaultConstructorMarker)null);
   /**
    * Company key sent with every page request; it is replaced by the argument value in initData
    * before the first request.
    */
   private String pkCompany = "";
   private LogFollowUpAdapter adapter;
   /**
    * Pages are numbered from 1; this is the page the next request asks for, and it only advances
    * after a full page arrives.
    */
   private int pageIndex = 1;
   /**
    * Saved by refresh so a failed refresh can restore paging. For example, after two full pages
    * pageIndex is 3, refresh sets it to 1, and a failure puts it back to 3 so load-more asks for
    * page 3 again.
    */
   private int pageIndexBeforeRefresh = 1;
   /**
    * Raised by each refresh; a reply carrying an older value is dropped, so a load-more still in
    * flight when a refresh starts cannot append to the new list.
    */
   private int requestSerial;
   /**
    * A reply with at least this many rows counts as a full page, meaning more may follow.
    */
   private final int pageSize = 10;

   @Override
   public int getLayoutId() {
      return R.layout.biz_customer_fragment_company_follow_up_content;
   }

   @Override
   public void initView(Bundle savedInstanceState, View view) {
      this.setSupportLazyLoad();
      View root = this.getView();
      // A null root view makes this cast yield null, and the next call would then throw.
      RecyclerView mRvFollowUpRecords = (RecyclerView)(root == null ? null : root.findViewById(R.id.mRvFollowUpRecords));
      mRvFollowUpRecords.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this.getMContext())));
      this.adapter = new LogFollowUpAdapter();
      LogFollowUpAdapter followUpAdapter = this.adapter;
      // The adapter was assigned just above, so this check cannot fire here; the same guard is
      // repeated before every later adapter use.
      if(followUpAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdLogFollowUp");
      }

      mRvFollowUpRecords.setAdapter((RecyclerView.Adapter)followUpAdapter);
   }

   private static final void onSwipeRefresh(final LogFollowUpFragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      fragment.refresh();
   }

   private static final void onLoadMoreRequested(final LogFollowUpFragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      fragment.requestPage();
   }

   @Override
   public void initEvent() {
      View root = this.getView();
      ((DalvedorSwipeRefreshLayout)(root == null ? null : root.findViewById(R.id.mSwipeRefreshLayout))).setOnRefreshListener(() ->
      onSwipeRefresh(this));
      root = this.getView();
      ((LoadingView)(root == null ? null : root.findViewById(R.id.mLoadingView))).setOnEmptyLayoutClickListener((Function1)(new Function1() {
         // The click argument is ignored; any click on the empty or error layout starts a refresh.
         public final void onEmptyLayoutClick(int it) {
            LogFollowUpFragment.this.refresh();
         }

         @Override
         public Object invoke(Object value) {
            // Bridges the generic callback to the typed method, unboxing the number and returning
            // Unit as the callback type requires.
            this.onEmptyLayoutClick(((Number)value).intValue());
            return Unit.INSTANCE;
         }
      }));
      LogFollowUpAdapter followUpAdapter = this.adapter;
      if(followUpAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdLogFollowUp");
      }

      // Load-more asks for the page in pageIndex without raising requestSerial, so a later refresh
      // makes its reply stale.
      followUpAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
         onLoadMoreRequested(this);
      });
   }

   @Override
   public void initData() {
      Bundle arguments = this.getArguments();
      // Missing arguments or a missing company key throw here, so the fragment must be created
      // through newInstance.
      Intrinsics.checkNotNull(arguments);
      String argPkCompany = arguments.getString("pkCompany");
      Intrinsics.checkNotNull(argPkCompany);
      Intrinsics.checkNotNullExpressionValue(argPkCompany, "arguments!!.getString(PK_COMPANY)!!");
      this.pkCompany = argPkCompany;
      View root = this.getView();
      // Posting the refresh to the swipe layout lets it run after the view is attached, so the
      // refreshing spinner it turns on can show.
      View swipeRefreshLayout = root == null ? null : root.findViewById(R.id.mSwipeRefreshLayout);
      ((DalvedorSwipeRefreshLayout)swipeRefreshLayout).post(() ->
      refreshDeferred(this));
   }

   private static final void refreshDeferred(final LogFollowUpFragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      fragment.refresh();
   }

   /**
    * Restarts paging from the first page; hide clears any earlier empty or error status
    * before the request, and the spinner flag set next is what marks the result as a refresh.
    */
   private final void refresh() {
      this.pageIndexBeforeRefresh = this.pageIndex;
      this.pageIndex = 1;
      View root = this.getView();
      ((LoadingView)(root == null ? null : root.findViewById(R.id.mLoadingView))).hide();
      root = this.getView();
      ((DalvedorSwipeRefreshLayout)(root == null ? null : root.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(true);
      ++this.requestSerial;
      this.requestPage();
   }

   private final void requestPage() {
      // Captures the serial current when the request starts; the handlers compare it with the
      // field when the reply arrives.
      final int serial = this.requestSerial;
      // bindUntilEvent ends the subscription when the view is destroyed, so neither handler
      // touches views after that.
      CompanyApiService.Companion.getInstance(this.getMContext()).getCompanyTrackingLogList(this.pkCompany, this.pageIndex).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<List<TracksLog>>() {
         @Override
         public void onSuccess(List<TracksLog> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            if (serial != LogFollowUpFragment.this.requestSerial) {
               return;
            }
            LogFollowUpFragment.this.handleFollowUpLogData(data);
         }

         @Override
         public void onFailure(ApiException e) {
            Intrinsics.checkNotNullParameter(e, "e");
            if (serial != LogFollowUpFragment.this.requestSerial) {
               return;
            }
            LogFollowUpFragment.this.handleFailureData(e);
         }
      });
   }

   private final void handleFollowUpLogData(List<TracksLog> data) {
      View root = this.getView();
      LogFollowUpAdapter adapter;
      // The refreshing flag set by refresh marks this reply as page one: it replaces the list and
      // scrolls to the top; otherwise the rows are appended.
      if(((DalvedorSwipeRefreshLayout)(root == null ? null : root.findViewById(R.id.mSwipeRefreshLayout))).isRefreshing()) {
         adapter = this.adapter;
         if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdLogFollowUp");
         }

         adapter.setList((Collection)data);
         root = this.getView();
         ((RecyclerView)(root == null ? null : root.findViewById(R.id.mRvFollowUpRecords))).scrollToPosition(0);
         root = this.getView();
         ((DalvedorSwipeRefreshLayout)(root == null ? null : root.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(false);
      } else {
         adapter = this.adapter;
         if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdLogFollowUp");
         }

         adapter.addData((Collection)data);
      }

      // A full page means more records may follow
      if(data.size() >= this.pageSize) {
         adapter = this.adapter;
         if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdLogFollowUp");
         }

         adapter.getLoadMoreModule().loadMoreComplete();
         ++this.pageIndex;
      } else {
         adapter = this.adapter;
         if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdLogFollowUp");
         }

         com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
         LogFollowUpAdapter currentAdapter = this.adapter;
         if(currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdLogFollowUp");
         }

         boolean lessThanPage;
         // lessThanPage is true only when the whole list is shorter than one page. For example, a
         // first page of 4 rows passes true, while 10 rows followed by 3 (13 in total) passes
         // false.
         if(currentAdapter.getData().size() < this.pageSize) {
            lessThanPage = true;
         } else {
            lessThanPage = false;
         }

         loadMoreModule.loadMoreEnd(lessThanPage);
      }

      adapter = this.adapter;
      if(adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdLogFollowUp");
      }

      // Uses the adapter's full list rather than this reply, so an empty load-more page after
      // earlier rows still hides the status view.
      if(!((Collection)adapter.getData()).isEmpty()) {
         root = this.getView();
         ((LoadingView)(root == null ? null : root.findViewById(R.id.mLoadingView))).hide();
      } else {
         root = this.getView();
         ((LoadingView)(root == null ? null : root.findViewById(R.id.mLoadingView))).showType(LoadingView.EMPTY_DATA);
      }

   }

   private final void handleFailureData(ApiException it) {
      View root = this.getView();
      // A refresh failure stops the spinner and goes back to the page the listed rows reached; a
      // load-more failure goes to the adapter's k() module instead.
      if(((DalvedorSwipeRefreshLayout)(root == null ? null : root.findViewById(R.id.mSwipeRefreshLayout))).isRefreshing()) {
         // Only a refresh failure rolls paging back; a load-more failure leaves pageIndex
         // unchanged, so a retry asks for the same page.
         this.pageIndex = this.pageIndexBeforeRefresh;
         root = this.getView();
         ((DalvedorSwipeRefreshLayout)(root == null ? null : root.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(false);
      } else {
         LogFollowUpAdapter pendingAdapter = this.adapter;
         if(pendingAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdLogFollowUp");
         }

         pendingAdapter.getLoadMoreModule().loadMoreFail();
      }

      LogFollowUpAdapter currentAdapter = this.adapter;
      if(currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mAdLogFollowUp");
      }

      // The error view appears only when no rows are listed; when earlier rows exist they stay
      // visible and only the toast reports the failure.
      if(currentAdapter.getData().isEmpty()) {
         root = this.getView();
         ((LoadingView)(root == null ? null : root.findViewById(R.id.mLoadingView))).showType(LoadingView.ERROR);
      }

      // The API error message is shown in a toast for every failure that is not dropped as stale.
      this.showToast(it.getMessage());
   }

   @Override
   public void _$_clearFindViewByIdCache() {
   }

   /**
    * Builds the fragment with its company argument; it is reached through the static Companion
    * field.
    */
   public static final class FragmentFactory {
      private FragmentFactory() {
      }

      public final LogFollowUpFragment newInstance(String pkCompany) {
         Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
         LogFollowUpFragment fragment = new LogFollowUpFragment();
         Bundle bundle = new Bundle();
         // This key must match the one initData reads, or initData throws on the missing value.
         bundle.putString("pkCompany", pkCompany);
         fragment.setArguments(bundle);
         return fragment;
      }

      /**
       * Only delegates to the private constructor; its marker argument is unused and Companion
       * passes null.
       */
      public FragmentFactory(DefaultConstructorMarker marker) {
         this();
      }
   }
}
