/*
 * Lists the thumbs-up records fetched for the cached user ID, with pull-to-refresh, an empty state
 * and an error state. initData defers the first load until the SwipeRefreshLayout is ready, so the
 * spinner shows during it. Avatar URLs are added off the main thread before the adapter gets the
 * list. The close button posts a RankEvent before finishing, so a CallRankActivity registered for
 * that event also closes.
 */
package com.dalvedor.android.biz.today.rank.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.AvatarUtils;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.adapter.LikeRecordAdapter;
import com.dalvedor.android.biz.today.rank.api.RankRepository;
import com.dalvedor.android.biz.today.rank.event.RankEvent;
import com.dalvedor.android.biz.today.rank.model.LikeRecord;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import java.util.List;

public class LikeRecordActivity extends BizActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LikeRecordAdapter adapter;
    private LoadingView loadingView;

    /**
     * Set from the user cache in initData; every load requests the records for this ID.
     */
    private int userId;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_like_record;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.rv_like_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LikeRecordAdapter();
        recyclerView.setAdapter(adapter);
        loadingView = findViewById(R.id.loading_view);
        // Replaces the default text shown when there are no records.
        loadingView.setEmptyDataContent("感谢你为公司作出的贡献，其实我们都懂你。");
    }

    @Override
    public void initEvent() {
        findViewById(R.id.ll_close_page).setOnClickListener(this::onCloseClick);
        swipeRefreshLayout.setOnRefreshListener(this::loadLikeRecords);
        // Tapping the empty or error layout loads again.
        loadingView.setOnEmptyLayoutClickListener(retry -> onEmptyRetry(retry));
    }

    private void onCloseClick(View view) {
        // Posted before finishing, so the rank screen closes too and the user lands past it.
        EventBusUtils.post(new RankEvent());
        finish();
    }

    private Unit onEmptyRetry(Integer retry) {
        loadLikeRecords();
        return Unit.INSTANCE;
    }

    @Override
    public void initData() {
        userId = UserCache.getUserID(mContext);
        // Posting waits until the view is laid out, so setting the refreshing state then actually
        // shows the spinner.
        swipeRefreshLayout.post(this::refreshAndLoad);
    }

    private void refreshAndLoad() {
        swipeRefreshLayout.setRefreshing(true);
        loadLikeRecords();
    }

    private void loadLikeRecords() {
        RankRepository.getInstance(mContext)
                .getThumbsUpRecords(userId)
                .map(LikeRecordActivity::fillAvatarUrls)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<LikeRecord>>() {
                    @Override
                    public void onSuccess(List<LikeRecord> value) {
                        // An empty result shows the empty state and does not clear rows already in
                        // the adapter.
                        if (value.size() > 0) {
                            adapter.setList(value);
                            loadingView.hide();
                        } else {
                            loadingView.showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        // The error page appears only when there is no list yet; a failed refresh
                        // keeps the old records visible.
                        if (adapter.getData().isEmpty()) {
                            loadingView.showType(LoadingView.ERROR);
                        }
                        showToast(exception.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Sets each record's avatar URL from its user ID and returns the same list, changed in place.
     */
    private static List<LikeRecord> fillAvatarUrls(List<LikeRecord> likeRecords) throws Exception {
        for (LikeRecord callRankModel : likeRecords) {
            callRankModel.setAvatarUrl(AvatarUtils.getAvatarUrl(callRankModel.getDalvedorUserID()));
        }
        return likeRecords;
    }

}
