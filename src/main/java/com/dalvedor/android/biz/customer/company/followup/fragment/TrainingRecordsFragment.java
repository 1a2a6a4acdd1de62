/*
 * Shows a company's training task list in a swipe-to-refresh RecyclerView, and opens a task's
 * details when its view-details control is tapped. Companion.newInstance stores the company key in
 * the arguments. initData reads that key back and queues the first refresh, and both the swipe
 * gesture and a tap on the loading view's empty layout call refresh again. refresh hides the
 * loading view, starts the spinner and calls getCompanyTrackingLogList. The response handler then
 * fills the adapter or switches the loading view to its empty or error state, and stops the
 * spinner in onFinish. The adapter is created in initView and used by initEvent and the response
 * handler, so initView has to run before either.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.company.followup.fragment.adapter.TrainingRecordsAdapter;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.TrainingRecords;
import com.dalvedor.android.biz.today.api.router.TrainingTaskDetailsLauncher;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Objects;

public final class TrainingRecordsFragment extends BizFragment {

    /**
     * Argument key shared by newInstance, which writes the company key, and initData, which reads
     * it back.
     */
    private static final String PK_COMPANY = "pkCompany";

    public static final Companion Companion = new Companion();

    /**
     * Company key sent with each list request; it stays empty until initData copies it from the
     * arguments.
     */
    private String pkCompany = "";
    /**
     * Created in initView; a successful non-empty load replaces its whole item list.
     */
    private TrainingRecordsAdapter mAdTrainingRecords;

    @Override
    public int getLayoutId() {
        return com.dalvedor.android.biz.customer.R.layout.biz_customer_fragment_company_follow_up_content;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        setSupportLazyLoad();
        View rootView = getView();
        RecyclerView mRvFollowUpRecords = (rootView == null ? null : rootView.findViewById(
                com.dalvedor.android.biz.customer.R.id.mRvFollowUpRecords));
        mRvFollowUpRecords.setLayoutManager(new LinearLayoutManager(getMContext()));
        
        mAdTrainingRecords = new TrainingRecordsAdapter();
        mRvFollowUpRecords.setAdapter(mAdTrainingRecords);
    }

    @Override
    public void initEvent() {
        View rootView = getView();
        DalvedorSwipeRefreshLayout dalvedorSwipeRefreshLayout = (rootView == null ? null :
                rootView.findViewById(com.dalvedor.android.biz.customer.R.id.mSwipeRefreshLayout));
        // Pulling down reloads the whole list through refresh.
        dalvedorSwipeRefreshLayout.setOnRefreshListener(TrainingRecordsFragment.this::refresh);
        rootView = getView();
        LoadingView mLoadingView = (rootView == null ? null :
                rootView.findViewById(com.dalvedor.android.biz.customer.R.id.mLoadingView));
        // Tapping the loading view's empty layout retries the load; the Integer it passes is not
        // used.
        mLoadingView.setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer it) {
                refresh();
                return Unit.INSTANCE;
            }
        });
        // Only taps on the view-details text are handled. The row's TrainingRecords supplies the
        // task ID for the details screen, and navigation happens only when Launcher.check()
        // returns true.
        mAdTrainingRecords.setOnItemChildClickListener((OnItemChildClickListener) (adapter, view, position) -> {
            TrainingRecords item = mAdTrainingRecords.getItem(position);
            if (view.getId() == com.dalvedor.android.biz.customer.R.id.mTvViewDetails) {
                if (Launcher.check()) {
                    Launcher.navigation(TrainingTaskDetailsLauncher.class)
                            .startActivity(getMContext(), item.getTrainingTaskID());
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // requireNonNull makes a missing key fail here with a NullPointerException, so the
        // fragment has to be built through Companion.newInstance or otherwise given this argument.
        this.pkCompany = Objects.requireNonNull(arguments.getString(PK_COMPANY));
        View rootView = getView();
        DalvedorSwipeRefreshLayout dalvedorSwipeRefreshLayout = (rootView == null ? null :
                rootView.findViewById(com.dalvedor.android.biz.customer.R.id.mSwipeRefreshLayout));
        // Posting defers the first refresh to the view's message queue, so it runs on the UI
        // thread after the current setup call returns rather than inside it.
        dalvedorSwipeRefreshLayout.post(TrainingRecordsFragment.this::refresh);
    }

    /**
     * Clears any empty or error state before the spinner starts, so a retry from either state
     * shows only the refresh indicator while loading.
     */
    private void refresh() {
        View rootView = getView();
        LoadingView mLoadingView = (rootView == null ? null :
                rootView.findViewById(com.dalvedor.android.biz.customer.R.id.mLoadingView));
        mLoadingView.hide();
        
        rootView = getView();
        DalvedorSwipeRefreshLayout dalvedorSwipeRefreshLayout = (rootView == null ? null :
                rootView.findViewById(com.dalvedor.android.biz.customer.R.id.mSwipeRefreshLayout));
        dalvedorSwipeRefreshLayout.setRefreshing(true);
        getCompanyTrackingLogList();
    }

    private void getCompanyTrackingLogList() {
        CompanyApiService companyApiService = CompanyApiService.Companion.getInstance(getMContext());
        // The request runs on the IO scheduler and results arrive on the main thread, because the
        // handlers touch views. Binding until DESTROY_VIEW disposes the subscription when the view
        // is torn down, so no callback runs against a destroyed view.
        companyApiService.getTrainingTaskList(pkCompany)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<List<TrainingRecords>>() {
                    @Override
                    public void onSuccess(List<TrainingRecords> data) {
                        // A non-empty list replaces the adapter contents and hides the loading
                        // view. An empty list leaves the adapter's previous rows unchanged and
                        // switches the loading view to EMPTY_DATA.
                        if (!data.isEmpty()) {
                            mAdTrainingRecords.setList(data);
                            View rootView = TrainingRecordsFragment.this.getView();
                            LoadingView mLoadingView = (rootView == null ? null :
                                    rootView.findViewById(com.dalvedor.android.biz.customer.R.id.mLoadingView));
                            mLoadingView.hide();
                        } else {
                            View rootView = TrainingRecordsFragment.this.getView();
                            LoadingView mLoadingView = (rootView == null ? null :
                                    rootView.findViewById(com.dalvedor.android.biz.customer.R.id.mLoadingView));
                            mLoadingView.showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFinish() {
                        View rootView = TrainingRecordsFragment.this.getView();
                        DalvedorSwipeRefreshLayout dalvedorSwipeRefreshLayout = (rootView == null ? null :
                                rootView.findViewById(com.dalvedor.android.biz.customer.R.id.mSwipeRefreshLayout));
                        // Stops the spinner that refresh started.
                        dalvedorSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Shows the exception message as a toast and puts the loading view in its
                        // ERROR state; the adapter keeps whatever rows it already had.
                        showToast(e.getMessage());
                        View rootView = TrainingRecordsFragment.this.getView();
                        LoadingView mLoadingView = (rootView == null ? null :
                                rootView.findViewById(com.dalvedor.android.biz.customer.R.id.mLoadingView));
                        mLoadingView.showType(LoadingView.ERROR);
                    }
                });
    }

    /**
     * Holder for the factory method; the private constructor leaves the static Companion field as
     * its only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Wraps pkCompany in the arguments Bundle under PK_COMPANY; passing null here makes
         * initData throw later.
         */
        public TrainingRecordsFragment newInstance(String pkCompany) {
            TrainingRecordsFragment fragment = new TrainingRecordsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(PK_COMPANY, pkCompany);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
