/*
 * Wires the list, the pull-to-refresh layout, the loading view and the player from the activity's
 * layout, and routes user gestures to the presenter. A pull or a tap on the empty layout calls
 * refresh, and reaching the list's end calls loadMore. The presenter answers through showRecords
 * or showFailure, each told whether the result is the first page, so the view can replace or
 * append rows and set the paging footer. A tap on a row child marks that row as playing and starts
 * it in the single player. onPause and onDestroy forward the host's lifecycle to the player.
 */
package com.dalvedor.android.biz.mine.recording.view;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.recording.adapter.TrainingCompanyRecordAdapter;
import com.dalvedor.android.biz.mine.recording.model.TrainingCompanyRecord;
import com.dalvedor.android.biz.mine.recording.presenter.TrainingCompanyRecordPresenterImpl;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.recording.RecordingMediaView;

import kotlin.Unit;

/**
 * 到店录音 list: city, district, company, colleague, length and time of each recording; pull to
 * refresh, paging, and tapping a recording's icon plays it in the player below the list.
 */
public final class TrainingCompanyRecordViewImpl extends DalvedorMvpView<TrainingCompanyRecordPresenterImpl> {
    /**
     * Every paging, empty-state and playing-flag decision below reads adapter.getData(), so the
     * adapter's rows are what counts as shown.
     */
    private final TrainingCompanyRecordAdapter adapter = new TrainingCompanyRecordAdapter();
    private final SwipeRefreshLayout refreshLayout;
    private final LoadingView loadingView;
    private final RecordingMediaView player;

    public TrainingCompanyRecordViewImpl(Activity activity) {
        super(activity);
        RecyclerView list = activity.findViewById(R.id.mRvTrainingCompanyRecord);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        refreshLayout = activity.findViewById(R.id.mSwipeRefreshLayout);
        loadingView = activity.findViewById(R.id.mLoadingView);
        player = activity.findViewById(R.id.mRecordingMediaView);
        refreshLayout.setOnRefreshListener(() -> getPresenter().refresh());
        loadingView.setOnEmptyLayoutClickListener(it -> {
            getPresenter().refresh();
            return Unit.INSTANCE;
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> getPresenter().loadMore());
        // Any child click of a row plays that row; the clicked view itself is not checked.
        adapter.setOnItemChildClickListener((a, view, position) -> play(position));
        // The loading state stays until the first showRecords or showFailure replaces it.
        loadingView.showType(LoadingView.LOADING);
    }

    public void showRecords(TrainingCompanyRecord record, boolean firstPage) {
        refreshLayout.setRefreshing(false);
        if (firstPage) {
            // setList replaces every row, so a refresh drops all earlier pages.
            adapter.setList(record.getRecordList());
        } else if (record.getRecordList() != null) {
            adapter.addData(record.getRecordList());
        }
        // Paging goes on while the rows held are fewer than the server's total. For example, 20 of
        // 45 keeps the footer ready for more, and 45 of 45 ends it. Passing firstPage to
        // loadMoreEnd hides the end footer when everything fit on page one.
        if (adapter.getData().size() < record.getTotalCount()) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd(firstPage);
        }
        // An empty result shows the empty layout, whose tap calls refresh again.
        if (adapter.getData().isEmpty()) {
            loadingView.showType(LoadingView.EMPTY_DATA);
        } else {
            loadingView.hide();
        }
    }

    public void showFailure(String message, boolean firstPage) {
        refreshLayout.setRefreshing(false);
        // A failed later page only marks the footer as failed and keeps the rows. A failed first
        // page shows the error state only when nothing is shown yet, so a failed refresh keeps the
        // old rows. The message is toasted in every case.
        if (!firstPage) {
            adapter.getLoadMoreModule().loadMoreFail();
        } else if (adapter.getData().isEmpty()) {
            loadingView.showType(LoadingView.ERROR);
        }
        showToast(message);
    }

    private void play(int position) {
        TrainingCompanyRecord.TrainingCompanyRecordModel item = adapter.getItem(position);
        // A row with no URL only gets a toast, and the playing flags stay as they were.
        if (item.getRecordingUrl() == null || item.getRecordingUrl().isEmpty()) {
            showToast("暂无录音文件");
            return;
        }
        // Flags are set by identity, so exactly one row is marked as playing; the full notify then
        // redraws every row.
        for (TrainingCompanyRecord.TrainingCompanyRecordModel other : adapter.getData()) {
            other.setPlaying(other == item);
        }
        adapter.notifyDataSetChanged();
        // The player is made visible on play and is not hidden anywhere in this class.
        player.setVisibility(View.VISIBLE);
        player.play(GlideUtils.resolveUrl(item.getRecordingUrl()));
    }

    public void onPause() {
        player.pause();
    }

    public void onDestroy() {
        player.onDetach();
    }
}
