/*
 * Shows the visit plans for one selected day as a paged, pull-to-refresh list, and turns taps on
 * rows and date controls into presenter requests, activity launches or event-bus posts. The
 * selected day is one shared Calendar: the previous-day and next-day buttons shift it by one day,
 * and a date-picker result overwrites it. Each change redraws the date title and calls refresh.
 * refresh resets paging to page 1, shows the swipe spinner and requests that day's plans, while
 * the adapter's load-more callback requests the current page without the spinner. setData and
 * onFailure check whether the spinner is showing to tell a fresh first page from an appended one.
 */
package com.dalvedor.android.biz.today.visitplan.plan.list.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.visitplan.details.activity.VisitCustomerDetailsActivity;
import com.dalvedor.android.biz.today.visitplan.edit.thiz.activity.VisitPlanEditActivity;
import com.dalvedor.android.biz.today.visitplan.event.CancelPlanEvent;
import com.dalvedor.android.biz.today.visitplan.event.MapNavigationEvent;
import com.dalvedor.android.biz.today.visitplan.event.VisitPlanLeaveStoreEvent;
import com.dalvedor.android.biz.today.visitplan.event.VisitPlanSignInEvent;
import com.dalvedor.android.biz.today.visitplan.plan.list.adapter.VisitPlanListAdapter;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanSignIn;
import com.dalvedor.android.biz.today.visitplan.plan.list.event.IVisitPlanListEventListener;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

/**
 * Fetch requests go out through getPresenter(); setData, onFailure and
 * updateNextStoreDistanceDuration are the entry points through which results come back into the
 * list.
 */
public final class VisitPlanListViewImpl extends DalvedorMvpView<IVisitPlanListEventListener> implements IVisitPlanListView {
   public static final VisitPlanListViewImpl.Companion Companion = new VisitPlanListViewImpl.Companion();
   /**
    * The same code is passed to the date picker's startForResult and checked in onActivityResult,
    * so both must use this constant.
    */
   private static final int REQUEST_CODE_CALENDAR = 16;
   private final Activity activity;
   private final View rootView;
   private final DalvedorSwipeRefreshLayout swipeRefreshLayout;
   private final RecyclerView recyclerView;
   private final LoadingView loadingView;
   private final AppCompatImageButton beforeDayButton;
   private final AppCompatTextView timeTextView;
   private final AppCompatImageButton afterDayButton;
   /**
    * Starts at the current time and is changed in place, never replaced. The title, the request
    * date and the picker's preselected day are all read from it.
    */
   private final Calendar selectedCalendar;
   /**
    * Title format for days in the current year; titleYMDFormat adds the year for other years.
    */
   private final SimpleDateFormat titleMDFormat;
   private final SimpleDateFormat titleYMDFormat;
   private final VisitPlanListAdapter adapter;
   /**
    * One-based page number of the next request. refresh resets it to 1, and setData advances it
    * only after a page arrives with more still to come. A failed load leaves it unchanged, so a
    * retry asks for the same page.
    */
   private int pageIndex;
   // Incremented on every refresh; the presenter ignores responses of earlier requests.
   private int requestSeq;

   public VisitPlanListViewImpl(Activity mActivity) {
      super(mActivity);
      this.activity = mActivity;
      // Inflated with no parent; the caller obtains this tree through getView.
      this.rootView = LayoutInflater.from(mActivity).inflate(R.layout.biz_today_layout_visit_plan_list, null);
      this.swipeRefreshLayout = (DalvedorSwipeRefreshLayout)this.rootView.findViewById(R.id.mSwipeRefreshLayout);
      this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.mRvVisitPlanList);
      this.loadingView = (LoadingView)this.rootView.findViewById(R.id.mLoadingView);
      this.beforeDayButton = (AppCompatImageButton)this.rootView.findViewById(R.id.mIbBeforeDay);
      this.timeTextView = (AppCompatTextView)this.rootView.findViewById(R.id.mTvTime);
      this.afterDayButton = (AppCompatImageButton)this.rootView.findViewById(R.id.mIbAfterDay);
      this.selectedCalendar = Calendar.getInstance();
      this.titleMDFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
      this.titleYMDFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
      this.pageIndex = 1;
      RecyclerView list = this.recyclerView;
      list.setLayoutManager(new LinearLayoutManager(this.activity));
      this.adapter = new VisitPlanListAdapter();
      list.setAdapter(this.adapter);
      // The adapter is attached before its listeners are registered, so child clicks and load-more
      // both act on the adapter the RecyclerView shows.
      final VisitPlanListAdapter listAdapter = this.adapter;
      listAdapter.setOnItemChildClickListener((OnItemChildClickListener)(quickAdapter, view, position) -> onItemChildClick(this, quickAdapter, view, position));
      // load the next page when the list is scrolled to its end
      listAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore(this));
      this.beforeDayButton.setOnClickListener(view -> onPreviousDayClick(this, view));
      this.timeTextView.setOnClickListener(view -> onDateTimeClick(this, view));
      this.afterDayButton.setOnClickListener(view -> onNextDayClick(this, view));
      this.swipeRefreshLayout.setOnRefreshListener(() -> onRefresh(this));
      // Function1 returning Unit lets LoadingView accept the listener. Tapping the empty or error
      // layout retries through refresh, and the type argument is ignored.
      Function1<Integer, Unit> emptyLayoutClickListener = new Function1<Integer, Unit>() {
         public final void onEmptyLayoutClick(int type) {
            refresh();
         }

         @Override
         public Unit invoke(Integer type) {
            this.onEmptyLayoutClick(type);
            return Unit.INSTANCE;
         }
      };
      this.loadingView.setOnEmptyLayoutClickListener(emptyLayoutClickListener);
      // Runs last so both title formats and the selected day already exist; with the initial day
      // being today, the title shows the fixed today label.
      this.updateSelectedTimeView();
   }

   /**
    * Looks up the row by adapter position and dispatches on the id of the tapped child view. Four
    * of the branches only post an event on the event bus for a subscriber elsewhere. Any other
    * child id does nothing.
    */
   private static final void onItemChildClick(VisitPlanListViewImpl viewImpl, BaseQuickAdapter quickAdapter, View view, int position) {
      VisitPlan.VisitPlanModel model = (VisitPlan.VisitPlanModel)viewImpl.adapter.getItem(position);
      int viewId = view.getId();
      if (viewId == R.id.mTvCompany) {
         // The company page opens only when Launcher.check() passes; otherwise the tap is ignored.
         if (Launcher.check()) {
            Launcher.navigation(CompanyDetailsLauncher.class).startActivity(viewImpl.activity, model.getPkCompany(), model.getCompany());
         }
      } else if (viewId == R.id.mTvContactCellphone) {
         AppUtils.callPhone(viewImpl.activity, model.getUserPhone());
      } else if (viewId == R.id.mTvAddress) {
         EventBusUtils.post(new MapNavigationEvent(model.getLatitude(), model.getLongitude(), model.getAddress()));
      } else if (viewId == R.id.mTvPlanDetails) {
         viewImpl.activity.startActivity(VisitCustomerDetailsActivity.Companion.createIntent(viewImpl.activity, model.getPlanID()));
      } else if (viewId == R.id.mTvCancelPlan) {
         EventBusUtils.post(new CancelPlanEvent(model.getPlanID()));
      } else if (viewId == R.id.mTvModifyPlan) {
         viewImpl.activity.startActivity(VisitPlanEditActivity.PlanEditNavigator.createIntent(viewImpl.activity, model));
      } else if (viewId == R.id.mTvSignIn) {
         // The sign-in event carries a new VisitPlanSignIn built from five fields of the row, not
         // the row model itself.
         VisitPlanSignIn signIn = new VisitPlanSignIn();
         signIn.setPlanID(model.getPlanID());
         signIn.setCompany(model.getCompany());
         signIn.setUserName(model.getUserName());
         signIn.setCellphone(model.getUserPhone());
         signIn.setVisitDalvedorUserType(model.getVisitDalvedorUserType());
         EventBusUtils.post(new VisitPlanSignInEvent(signIn));
      } else if (viewId == R.id.mTvLeaveStore) {
         EventBusUtils.post(new VisitPlanLeaveStoreEvent(model));
      }

   }

   private static final void onLoadMore(VisitPlanListViewImpl viewImpl) {
      viewImpl.fetchData();
   }

   private static final void onRefresh(VisitPlanListViewImpl viewImpl) {
      viewImpl.refresh();
   }

   /**
    * Three cases: the same calendar day as now gives the fixed today label; another day of this
    * year gives month and day; a day in any other year also gets the year.
    */
   private final void updateSelectedTimeView() {
      Calendar today = Calendar.getInstance();
      if (org.apache.commons.lang3.time.DateUtils.isSameDay(this.selectedCalendar, today)) {
         this.timeTextView.setText("今日");
      } else {
         long timeInMillis = this.selectedCalendar.getTimeInMillis();
         SimpleDateFormat format = this.titleMDFormat;
         // Only the year is compared with today, so any day outside the
         // current year gets the year-month-day title.
         if (this.selectedCalendar.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            format = this.titleYMDFormat;
         }

         this.timeTextView.setText(DateUtils.format(timeInMillis, format));
      }

   }

   @Override
   public View getView() {
      return this.rootView;
   }

   @Override
   public void fetchData() {
      // The presenter receives the day as a string in DateUtils.DATE_FORMAT, together with the
      // current page number.
      String date = DateUtils.format(this.selectedCalendar.getTimeInMillis(), DateUtils.DATE_FORMAT);
      IVisitPlanListEventListener presenter = this.getPresenter();
      presenter.fetchCompanyVisitPlanListEvent(date, this.pageIndex);
   }

   @Override
   public void refresh() {
      this.pageIndex = 1;
      ++this.requestSeq;
      // Posting defers the spinner and the fetch to the layout's message queue. By the time
      // setData or onFailure runs, isRefreshing() reports refresh mode.
      this.swipeRefreshLayout.post(() -> refreshWithSpinner(this));
   }

   @Override
   public int getRequestSeq() {
      return this.requestSeq;
   }

   /**
    * The loading view is hidden first so the swipe spinner is the only progress shown. The spinner
    * is set before fetchData because setData relies on it to choose replace over append.
    */
   private static final void refreshWithSpinner(VisitPlanListViewImpl viewImpl) {
      viewImpl.loadingView.hide();
      viewImpl.swipeRefreshLayout.setRefreshing(true);
      viewImpl.fetchData();
   }

   @Override
   public void setData(VisitPlan data) {
      if (this.swipeRefreshLayout.isRefreshing()) {
         // pull-to-refresh: replace the list with the first page
         this.adapter.setList(data.getList());
         this.recyclerView.scrollToPosition(0);
         this.swipeRefreshLayout.setRefreshing(false);
      } else {
         // load more: append the next page
         this.adapter.addData(data.getList());
      }

      // Example: a total of 25 in pages of 10. After refresh the list holds 10 and 10 < 25, so
      // pageIndex becomes 2. Then 20 < 25 gives pageIndex 3. The last 5 bring it to 25, which ends
      // loading and leaves pageIndex at 3.
      if (this.adapter.getData().size() < data.getTotalCount()) {
         // more pages remain
         this.adapter.getLoadMoreModule().loadMoreComplete();
         ++this.pageIndex;
      } else {
         // everything has been loaded
         this.adapter.getLoadMoreModule().loadMoreEnd(data.getTotalCount() <= 5);
      }

      // The empty state is chosen from the adapter's whole list, not just the latest page.
      if (!this.adapter.getData().isEmpty()) {
         this.loadingView.hide();
      } else {
         this.loadingView.showType(LoadingView.EMPTY_DATA);
      }

   }

   @Override
   public void onFailure(ApiException e) {
      // A failed refresh stops the spinner but keeps the rows already shown.
      if (this.swipeRefreshLayout.isRefreshing()) {
         this.swipeRefreshLayout.setRefreshing(false);
      } else {
         // mark the failed page load
         this.adapter.getLoadMoreModule().loadMoreFail();
      }

      // The error layout appears only when nothing is listed; the message is shown in every case.
      if (this.adapter.getData().isEmpty()) {
         this.loadingView.showType(LoadingView.ERROR);
      }

      this.showMessage(e.getMessage());
   }

   @Override
   public void updateNextStoreDistanceDuration(VisitPlan.VisitPlanModel data) {
      // position counts alongside the iterator so it matches the adapter index of each row.
      int position = 0;

      for(Iterator iterator = this.adapter.getData().iterator(); iterator.hasNext(); ++position) {
         VisitPlan.VisitPlanModel model = (VisitPlan.VisitPlanModel)iterator.next();
         // Rows are matched by planID. Only the first match is redrawn, and nothing happens when
         // no row matches. The row is rebound from the adapter's own model, not from the passed
         // object.
         if (model.getPlanID() == data.getPlanID()) {
            this.adapter.notifyItemChanged(position);
            break;
         }
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Other request codes and cancelled or empty results leave the date unchanged.
      if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_CALENDAR) {
         com.haibin.calendarview.Calendar selected = CalendarSelectorLauncher.getSelectedCalendar(data);
         // Only the instant is copied from the picker, so the Calendar object stays the same one
         // shared by the other methods.
         this.selectedCalendar.setTimeInMillis(selected.getTimeInMillis());
         this.updateSelectedTimeView();
         this.refresh();
      }

   }

   private static final void onPreviousDayClick(VisitPlanListViewImpl viewImpl, View view) {
      // add() rolls into the previous month and year. One
      // day before 1 January is 31 December of the year before, which then shows with its year.
      viewImpl.selectedCalendar.add(Calendar.DAY_OF_MONTH, -1);
      viewImpl.updateSelectedTimeView();
      viewImpl.refresh();
   }

   private static final void onDateTimeClick(VisitPlanListViewImpl viewImpl, View view) {
      com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
      calendar.setYear(viewImpl.selectedCalendar.get(Calendar.YEAR));
      // Calendar.MONTH is zero-based, so one is added to give 1 for January through 12 for
      // December.
      calendar.setMonth(viewImpl.selectedCalendar.get(Calendar.MONTH) + 1);
      calendar.setDay(viewImpl.selectedCalendar.get(Calendar.DAY_OF_MONTH));
      CalendarSelectorLauncher.forActivity(viewImpl.activity).setSelectedCalendar(calendar).startForResult(REQUEST_CODE_CALENDAR);
   }

   private static final void onNextDayClick(VisitPlanListViewImpl viewImpl, View view) {
      // Like the previous-day button, add() carries into the next month and year, so 31 December
      // moves to 1 January of the following year.
      viewImpl.selectedCalendar.add(Calendar.DAY_OF_MONTH, 1);
      viewImpl.updateSelectedTimeView();
      viewImpl.refresh();
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
