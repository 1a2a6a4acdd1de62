/*
 * Lists lives page by page and lets the user resume one or create a new one. Every onResume resets
 * to page 1 and reloads, so returning from a live or from creation refreshes the list. The
 * load-more module calls the same load() for later pages, and both paths share pageIndex, which
 * advances only on success. A row opens the live screen only if the live is on air and its
 * lecturer is the current user; the menu opens LiveCreateActivity.
 */
package com.dalvedor.android.biz.live.livemanagement.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.base.android.BaseActivity;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.live.R;
import com.dalvedor.android.biz.live.api.LiveApiService;
import com.dalvedor.android.biz.live.create.activity.LiveCreateActivity;
import com.dalvedor.android.biz.live.live.thiz.activity.LiveActivity;
import com.dalvedor.android.biz.live.livemanagement.model.LiveList;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * 直播管理：直播列表（进行中的本人直播可继续），创建直播
 */
public class LiveManagementActivity extends BaseActivity {
    /** LiveList.LiveModel status of a live still on air. */
    static final int STATUS_LIVE = 1;
    private final LiveAdapter adapter = new LiveAdapter();
    private LoadingView loadingView;
    /**
     * Next page to request, counted from 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_live_activity_live_management);
        TitleBar titleBar = findViewById(R.id.mTitleBar);
        titleBar.setOnMenuClickListener(() -> {
            startActivity(LiveCreateActivity.createIntent(this));
            return Unit.INSTANCE;
        });
        RecyclerView list = findViewById(R.id.mRvLive);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        loadingView = findViewById(R.id.mLoadingView);
        loadingView.setEmptyDataContent("暂无直播");
        adapter.setOnItemClickListener((a, view, position) -> {
            LiveList.LiveModel live = adapter.getItem(position);
            // The lecturer ID is compared with the cached user ID of this device.
            if (live.getStatus() == STATUS_LIVE && live.getLecturer() == UserCache.getUserID(this)) {
                // Passes the live and null parameters, so the presenter starts it without creating
                // a new one.
                startActivity(LiveActivity.Companion.createIntent(this, null, live));
            } else {
                // Picks the message: on air but someone else's, or already over.
                ToastUtils.show(live.getStatus() == STATUS_LIVE ? "只有主播可以进入直播" : "直播已结束");
            }
        });
        // Later pages reuse load() with the advanced pageIndex.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::load);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageIndex = 1;
        // The full-screen loading view appears only for the first-page refresh.
        loadingView.showType(LoadingView.LOADING);
        load();
    }

    private void load() {
        LiveApiService.Companion.getInstance(this).getLiveList(pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<LiveList>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<LiveList>() {
                    @Override
                    public void onSuccess(LiveList data) {
                        // Page 1 replaces the list; later pages append.
                        if (pageIndex == 1) {
                            adapter.setList(data.getList());
                        } else {
                            adapter.addData(data.getList());
                        }
                        // With a total of 25, a first page of 20 calls loadMoreComplete and a
                        // second reaching 25 ends paging. When everything fits on page 1, true
                        // hides the "no more" footer.
                        if (adapter.getData().size() >= data.getTotalCount()) {
                            adapter.getLoadMoreModule().loadMoreEnd(pageIndex == 1);
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // Advanced only on success, so a failed page is requested again.
                        pageIndex++;
                        // The empty view shows only when nothing has loaded at all.
                        if (adapter.getData().isEmpty()) {
                            loadingView.showType(LoadingView.EMPTY_DATA);
                        } else {
                            loadingView.hide();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Lets the footer retry the same page; only a failed first page replaces
                        // the list with the error view.
                        adapter.getLoadMoreModule().loadMoreFail();
                        if (pageIndex == 1) {
                            loadingView.showType(LoadingView.ERROR);
                        }
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Implementing LoadMoreModule is what enables getLoadMoreModule() on this adapter.
     */
    static final class LiveAdapter extends BaseQuickAdapter<LiveList.LiveModel, BaseViewHolder> implements LoadMoreModule {
        LiveAdapter() {
            // Starts without data; rows come from setList and addData.
            super(R.layout.biz_live_item_live, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, LiveList.LiveModel item) {
            ((TextView) holder.getView(R.id.mTvLiveTitle)).setText(item.getTitle());
            holder.setText(R.id.mTvLiveLecturer, item.getLecturerName());
            holder.setText(R.id.mTvLiveStartTime, item.getStartTime());
            holder.setText(R.id.mTvLiveStatus, item.getStatus() == STATUS_LIVE ? "直播中" : "已结束");
        }
    }
}
