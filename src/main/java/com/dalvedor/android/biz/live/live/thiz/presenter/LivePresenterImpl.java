/*
 * Runs one live session. init shows the preparing view. onStartLive reuses an existing live or
 * creates one from the parameters first, then startLive begins pushing and polls the viewer count
 * and new messages together. onEndLive stops the poll and the stream, reports the end and shows
 * the returned statistics, and onBack takes the same path. The living flag tells a session that
 * went on air from one that never did. The StreamingConfig owned here is destroyed only in
 * onDetach.
 */
package com.dalvedor.android.biz.live.live.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.live.create.model.LiveCreateParams;
import com.dalvedor.android.biz.live.live.config.StreamingConfig;
import com.dalvedor.android.biz.live.live.model.LiveEnd;
import com.dalvedor.android.biz.live.live.thiz.model.ILiveModel;
import com.dalvedor.android.biz.live.live.thiz.view.ILiveView;
import com.dalvedor.android.biz.live.livemanagement.model.LiveList;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 直播：创建直播数据、推流、轮询观看人数和消息、结束直播
 */
public final class LivePresenterImpl extends DalvedorMvpPresenter<ILiveModel, ILiveView>
        implements ILivePresenter, ILiveView.Listener {
    /** Seconds between two reads of the viewer count and the new messages. */
    static final int POLL_SECONDS = 5;
    /**
     * Handed to the view in showPreparing, so the preview and the push share one manager.
     */
    private final StreamingConfig streamingConfig = new StreamingConfig();
    private LiveCreateParams createParams;
    /**
     * Stays null until an existing live is passed in or creation succeeds.
     */
    private LiveList.LiveModel live;
    /**
     * Kept so onEndLive can stop the poll early; it is also registered with the presenter's
     * disposables.
     */
    private Disposable polling;
    /**
     * True from startLive until the first onEndLive.
     */
    private boolean living;

    @Override
    public void init(LiveCreateParams createParams, LiveList.LiveModel live) {
        this.createParams = createParams;
        this.live = live;
        ILiveView view = getView(ILiveView.class);
        view.setModel(this);
        view.showPreparing(streamingConfig);
    }

    @Override
    public void onStartLive() {
        // A live resumed from the management list skips creation.
        if (live != null) {
            startLive();
            return;
        }
        if (createParams == null) {
            getView(ILiveView.class).showToast("没有直播数据");
            return;
        }
        getView(ILiveView.class).showLoading();
        // On failure live stays null, so pressing Start again retries the creation.
        getModel().liveCreate(createParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespHandler<LiveList.LiveModel>() {
                    @Override
                    public void onSuccess(LiveList.LiveModel data) {
                        getView(ILiveView.class).hideLoading();
                        // Stored so that the end call later uses the server's live ID.
                        live = data;
                        startLive();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        getView(ILiveView.class).hideLoading();
                        getView(ILiveView.class).showToast(e.getMessage());
                    }
                });
    }

    private void startLive() {
        living = true;
        streamingConfig.startStreaming(live.getPushUrl());
        getView(ILiveView.class).showLiveStart(live.getTitle());
        int id = live.getDalvedorLiveID();
        // Ticks at once, then every 5 s (0, 5, 10 s…). Each tick waits for both requests. An error
        // in either one turns that tick into nothing through onErrorResumeNext, so the interval
        // keeps running. The count and the messages travel packed in an Object array.
        polling = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
                .flatMap(tick -> Observable.zip(getModel().getLiveUserCount(id), getModel().getLiveMessage(id),
                        (count, messages) -> new Object[]{count, messages}).onErrorResumeNext(Observable.empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPoll, Throwable::printStackTrace);
        addDisposable(polling);
    }

    /**
     * Index 0 holds the Integer count and index 1 the message list, as packed in startLive.
     */
    @SuppressWarnings("unchecked")
    private void showPoll(Object[] result) {
        ILiveView view = getView(ILiveView.class);
        // A tick can land after the view has gone.
        if (view == null) {
            return;
        }
        view.showUserCount((Integer) result[0]);
        view.addMessages((List<CharSequence>) result[1]);
    }

    @Override
    public void onEndLive() {
        // Never went on air: the screen just closes and no end call is sent.
        if (!living) {
            getView(ILiveView.class).finish();
            return;
        }
        // Cleared first: after End, a later Back finds living false and only closes the screen.
        living = false;
        if (polling != null) {
            polling.dispose();
        }
        // The push stops before the server is told.
        streamingConfig.getMediaStreamingManager().stopStreaming();
        getModel().liveEnd(live.getDalvedorLiveID(), UserCache.getUserID(BizApplication.Companion.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespHandler<LiveEnd>() {
                    @Override
                    public void onSuccess(LiveEnd data) {
                        // The start time comes from the live model, not from the server's answer.
                        getView(ILiveView.class).showLiveEnd(data, live.getStartTime());
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // On failure the session stays ended locally, so the next End or Back
                        // closes the screen.
                        getView(ILiveView.class).showToast(e.getMessage());
                    }
                });
    }

    @Override
    public void onBack() {
        // Back is treated as End.
        onEndLive();
    }

    @Override
    protected void onDetach() {
        // Destroys the streaming manager when the presenter detaches.
        streamingConfig.release();
    }
}
