/*
 * Shows the follow-up records of one training task in a list, taking the task ID from an intent
 * built by Companion.createIntent. initView attaches the adapter, initEvent sends pull-to-refresh
 * and taps on the empty layout to refresh, and initData reads the ID and then posts the first
 * refresh. Each refresh hides the loading overlay, turns on the swipe spinner and requests the
 * list. The response either fills the adapter or shows the empty or error state, and onFinish
 * turns the spinner off.
 */
package com.dalvedor.android.biz.today.trainingtask.details.followup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trainingtask.api.TrainingTaskApiService;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;

/**
 * Description: 培训跟进
 */
public final class TrainingFollowUpActivity extends BizActivity {

    /**
     * Key shared by createIntent, which writes the task ID, and initData, which reads it back.
     */
    private static final String EXTRA_TRAINING_TASK_ID = "extraTrainingTaskID";

    /**
     * Lets callers reach createIntent through a Companion instance as well as through the nested
     * class.
     */
    public static final Companion Companion = new Companion();

    /**
     * Set in initData and sent with every follow-up list request; it stays 0 when the launching
     * intent has no ID extra.
     */
    private int trainingTaskId;//培训任务ID

    private TrainingFollowUpAdapter mAdTrainingFollowUp;


//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////// 一、界面布局
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static final class Companion {

        private Companion() {
        }

        /**
         * Builds the launch intent for this screen, putting the task ID under the key that
         * initData reads.
         */
        public static Intent createIntent(Context context, int trainingTaskID) {
            Intent intent = new Intent(context, TrainingFollowUpActivity.class);
            intent.putExtra(EXTRA_TRAINING_TASK_ID, trainingTaskID);
            return intent;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_training_follow_up;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {

        RecyclerView recyclerView = findViewById(R.id.mRvTrainingFollowUp);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));

        mAdTrainingFollowUp = new TrainingFollowUpAdapter();
        recyclerView.setAdapter(mAdTrainingFollowUp);
    }

    @Override
    public void initEvent() {
        DalvedorSwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);

        // A pull gesture goes through the same refresh path as the first load.
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);

        LoadingView mLoadingView = findViewById(R.id.mLoadingView);
        // A tap on the empty layout retries the load. The listener must return Unit.INSTANCE
        // because it is a Kotlin function type.
        mLoadingView.setOnEmptyLayoutClickListener(it -> {
            refresh();
            return Unit.INSTANCE;
        });
    }


    @Override
    public void initData() {

        // The ID must be read before the first refresh is posted, because loadFollowUps sends it
        // with the request.
        trainingTaskId = getIntent().getIntExtra(EXTRA_TRAINING_TASK_ID, 0);

        DalvedorSwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        // post queues the first refresh on the view's message queue, so it runs after the current
        // setup finishes rather than inside initData.
        mSwipeRefreshLayout.post(this::refresh);
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////// 二、功能逻辑
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void refresh() {

        LoadingView mLoadingView = findViewById(R.id.mLoadingView);
        // Hides any earlier empty or error state so only the swipe spinner shows while the request
        // is pending.
        mLoadingView.hide();

        DalvedorSwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setRefreshing(true);

        loadFollowUps();
    }

    /**
     * Fetches the list on the io scheduler and delivers the result on the main thread. The
     * subscription is bound to DESTROY, so no callback touches views after the activity is
     * destroyed.
     */
    private void loadFollowUps() {

        TrainingTaskApiService.Companion.getInstance(getMContext())
                .getTrainingFollowUpList(trainingTaskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<TrainingFollowUp>>() {
                    @Override
                    public void onSuccess(List<TrainingFollowUp> data) {

                        // A non-empty list replaces the adapter's rows. An empty list shows
                        // EMPTY_DATA, and tapping that state calls refresh again.
                        if (!data.isEmpty()) {
                            mAdTrainingFollowUp.setList(data);

                            LoadingView mLoadingView = findViewById(R.id.mLoadingView);
                            mLoadingView.hide();

                        } else {
                            LoadingView mLoadingView = findViewById(R.id.mLoadingView);
                            mLoadingView.showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Shows the error message as a toast, then switches the overlay to the
                        // ERROR state.
                        showToast(e.getMessage());

                        LoadingView mLoadingView = findViewById(R.id.mLoadingView);
                        mLoadingView.showType(LoadingView.ERROR);
                    }

                    @Override
                    public void onFinish() {
                        // Stops the spinner that refresh started.
                        DalvedorSwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

    }
}
