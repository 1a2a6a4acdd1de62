/*
 * Loads the activity feed of one customer clue and shows it in six stacked section views, with a
 * shared loading view covering the no-data and error states. The clue id arrives as an Intent
 * extra built by the static launcher, is read once in initData, and is then reused by every
 * reload. A reload is started by the first data load, by a tap on the loading view's empty layout,
 * and by a ClueDynamicRefreshEvent. Each successful response goes through
 * renderCustomerClueDynamic, which decides which sections are visible and which one is marked as
 * first.
 */
package com.dalvedor.android.biz.customer.clue.details.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService;
import com.dalvedor.android.biz.customer.clue.details.dynamic.model.CustomerClueDynamic;
import com.dalvedor.android.biz.customer.clue.details.dynamic.view.ClueDynamicClueSaleView;
import com.dalvedor.android.biz.customer.clue.details.dynamic.view.ClueDynamicCompanyEventView;
import com.dalvedor.android.biz.customer.clue.details.dynamic.view.ClueDynamicFeedbackView;
import com.dalvedor.android.biz.customer.clue.details.dynamic.view.ClueDynamicHouseCollectionView;
import com.dalvedor.android.biz.customer.clue.details.dynamic.view.ClueDynamicMicroStationView;
import com.dalvedor.android.biz.customer.clue.details.dynamic.view.ClueDynamicOtherView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CustomerClueDynamicActivity extends com.dalvedor.android.biz.common.base.BizActivity {

    /**
     * Shared by createIntent, which writes the extra, and initData, which reads it; both sides
     * must keep using this constant.
     */
    private static final String extraClueIdKey = "extraClueID";
    /**
     * Stays 0 if the Intent has no extra, and that 0 is then sent to the API as is.
     */
    private int clueId;

    /**
     * The launcher's constructor is private, so this field is the only way callers get one.
     */
    public static final ClueDynamicLauncher launcher = new ClueDynamicLauncher();

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_customer_clue_dynamic;
    }


    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        ((com.dalvedor.android.biz.widget.load.LoadingView) findViewById(
                R.id.mLoadingView)).showType(LoadingView.LOADING);


        // Paired with the unregister in onDestroy, so the subscriber is dropped when the activity
        // is destroyed.
        com.dalvedor.android.biz.common.utils.EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        ((com.dalvedor.android.biz.widget.load.LoadingView) findViewById(R.id.mLoadingView))
                .setOnEmptyLayoutClickListener(
                new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer it){
                        // Retries the same request with the stored clueId; the return value only
                        // satisfies the Kotlin Function1 signature.
                        loadCustomerClueDynamic();
                        return Unit.INSTANCE;
                    }
                }
        );
    }

    @Override
    public void initData() {

        // Must run before the first loadCustomerClueDynamic call, because the request reads this
        // field.
        clueId = getIntent().getIntExtra(extraClueIdKey, 0);

        loadCustomerClueDynamic();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the subscriber would stay registered after the activity is gone.
        com.dalvedor.android.biz.common.utils.EventBusUtils.unregister(this);
    }


    /**
     * Delivered on the main thread, so the reload and its view updates start from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(com.dalvedor.android.biz.customer.clue.details.dynamic.event.ClueDynamicRefreshEvent event) {
        loadCustomerClueDynamic();
    }


    private final void loadCustomerClueDynamic() {
        // The request runs on the io scheduler and its result is handled on the main thread.
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so a late
        // response does not touch views that are gone.
        CustomerClueApiService.Companion.getInstance(getMContext())
                .getCompanyDynamics(clueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<CustomerClueDynamic>() {
                    @Override
                    public void onSuccess(CustomerClueDynamic data) {
                        renderCustomerClueDynamic(data);
                    }


                    @Override
                    public void onFailure(ApiException e) {
                        ((com.dalvedor.android.biz.widget.load.LoadingView) findViewById(
                                R.id.mLoadingView)).showType(LoadingView.ERROR);
                        // The error state is shown as well as the toast, and a tap on the empty
                        // layout can retry the request.
                        showToast(e.getMessage());
                    }
                });
    }


    private final void renderCustomerClueDynamic(CustomerClueDynamic res){
        // true only for the first section that becomes visible
        boolean show;
        // Counts the sections made visible so far. It drives both the first-section flag and the
        // final choice between hiding the loading view and showing the empty-data state.
        int count = 0;

        List<CustomerClueDynamic.Trial> vipHouseTrials = res.getVipHouseTrials();

        // A null list and an empty list are treated the same: the section is hidden and count is
        // unchanged. This first section always passes true because nothing can come before it.
        if (vipHouseTrials == null || vipHouseTrials.isEmpty()) {
            ((ClueDynamicHouseCollectionView) findViewById(R.id.mViewClueDynamicHouseCollection)).setVisibility(View.GONE);
        }else {
            ((ClueDynamicHouseCollectionView) findViewById(R.id.mViewClueDynamicHouseCollection))
                    .setData(true, res.getVipHouseTrials());
            ((ClueDynamicHouseCollectionView) findViewById(R.id.mViewClueDynamicHouseCollection)).setVisibility(View.VISIBLE);
            count++;
        }

        List<CustomerClueDynamic.Trial> weizhanTrials = res.getWeizhanTrials();

        if (weizhanTrials == null || weizhanTrials.isEmpty()) {
            ((ClueDynamicMicroStationView) findViewById(R.id.mViewClueDynamicMicroStation)).setVisibility(View.GONE);
        }else{
            // This is true only when no earlier section was shown. For example, if the house-trial
            // list is empty and the weizhan list is not, count is 0, so show is (0+1)==1, which is
            // true. If clueSales is also non-empty, count is now 1 and its show is false.
            // Reordering these blocks changes which section gets the flag.
            show = (count + 1) == 1;

            ((ClueDynamicMicroStationView)findViewById(R.id.mViewClueDynamicMicroStation)).setData(show, res.getWeizhanTrials());
            ((ClueDynamicMicroStationView)findViewById(R.id.mViewClueDynamicMicroStation)).setVisibility(View.VISIBLE);
            count++;
        }


        List<CustomerClueDynamic.ClueSale> clueSales = res.getClueSales();

        if (clueSales == null || clueSales.isEmpty()) {
            ((ClueDynamicClueSaleView) findViewById(R.id.mViewClueDynamicClueSale)).setVisibility(View.GONE);
        }else{
            show = (count + 1) == 1;

            ((ClueDynamicClueSaleView)findViewById(R.id.mViewClueDynamicClueSale)).setData(show, res.getClueSales());
            ((ClueDynamicClueSaleView)findViewById(R.id.mViewClueDynamicClueSale)).setVisibility(View.VISIBLE);
            count++;
        }



        List<CustomerClueDynamic.CompanyEvent> companyEvents = res.getCompanyEvents();

        if (companyEvents == null || companyEvents.isEmpty()) {
            ((ClueDynamicCompanyEventView) findViewById(R.id.mViewClueDynamicCompanyEvent)).setVisibility(View.GONE);
        }else{
            show = (count + 1) == 1;

            ((ClueDynamicCompanyEventView)findViewById(R.id.mViewClueDynamicCompanyEvent)).setData(show, res.getCompanyEvents());
            ((ClueDynamicCompanyEventView)findViewById(R.id.mViewClueDynamicCompanyEvent)).setVisibility(View.VISIBLE);
            count++;
        }



        List<CustomerClueDynamic.Feedback> feedbacks = res.getFeedbacks();

        if (feedbacks == null || feedbacks.isEmpty()) {
            ((ClueDynamicFeedbackView) findViewById(R.id.mViewClueDynamicFeedback)).setVisibility(View.GONE);
        }else{
            show = (count + 1) == 1;

            ((ClueDynamicFeedbackView)findViewById(R.id.mViewClueDynamicFeedback)).setData(show, res.getFeedbacks());
            ((ClueDynamicFeedbackView)findViewById(R.id.mViewClueDynamicFeedback)).setVisibility(View.VISIBLE);
            count++;
        }



        List<CustomerClueDynamic.ClueDynamic> clueDynamics = res.getClueDynamics();

        if (clueDynamics == null || clueDynamics.isEmpty()) {
            ((ClueDynamicOtherView) findViewById(R.id.mViewClueDynamicOther)).setVisibility(View.GONE);
        }else{
            show = (count + 1) == 1;

            ((ClueDynamicOtherView)findViewById(R.id.mViewClueDynamicOther)).setData(show, res.getClueDynamics());
            ((ClueDynamicOtherView)findViewById(R.id.mViewClueDynamicOther)).setVisibility(View.VISIBLE);
            count++;
        }



        // If all six lists were null or empty, count is 0 and the empty-data state replaces the
        // content.
        if (count > 0) {
            ((com.dalvedor.android.biz.widget.load.LoadingView) findViewById(
                    R.id.mLoadingView)).hide();
        }else{
            ((com.dalvedor.android.biz.widget.load.LoadingView) findViewById(
                    R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        }

    }



    public static final class ClueDynamicLauncher {
        private ClueDynamicLauncher() {
        }

        public final Intent createIntent(Context context, int clueId) {
            Intent intent = new Intent(context, CustomerClueDynamicActivity.class);
            // Stored under the same key that initData reads, with the int kept as an int extra.
            intent.putExtra(extraClueIdKey, clueId);
            return intent;
        }
    }
}
