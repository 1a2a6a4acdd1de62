/*
 * Implements ILiveView on the live activity's own views: a preparing panel, a count-down, the
 * on-air layout with title, viewer count and chat list, and an end panel. User actions reach the
 * presenter through getPresenter(): the end button, the preparing panel's callbacks and Back. The
 * constructor registers on the EventBus so image links in messages can be opened, and onDestroy
 * unregisters. The activity therefore has to forward onBackPressed and onDestroy here.
 */
package com.dalvedor.android.biz.live.live.thiz.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.live.R;
import com.dalvedor.android.biz.live.live.config.StreamingConfig;
import com.dalvedor.android.biz.live.live.event.OpenUrlEvent;
import com.dalvedor.android.biz.live.live.model.LiveEnd;
import com.dalvedor.android.biz.live.live.view.LiveEndView;
import com.dalvedor.android.biz.live.live.view.LivePreparingView;
import com.dalvedor.android.biz.live.live.view.LiveStartCountDownView;
import com.dalvedor.android.biz.live.live.view.shadow.ShadowItemDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 直播页面：开播准备、倒计时、直播中（观看人数、消息）和直播结束
 */
public final class LiveViewImpl extends DalvedorMvpView<ILiveView.Listener> implements ILiveView {
    /**
     * Shown on the preparing panel together with liveType.
     */
    private final String title;
    private final int liveType;
    private final LivePreparingView preparingView;
    private final LiveStartCountDownView countDownView;
    private final LiveEndView endView;
    private final View livingLayout;
    private final TextView userCountText;
    private final RecyclerView messageList;
    /**
     * One row per message. LinkMovementMethod lets any ClickableSpan inside the text respond to
     * taps.
     */
    private final BaseQuickAdapter<CharSequence, BaseViewHolder> messageAdapter =
            new BaseQuickAdapter<CharSequence, BaseViewHolder>(R.layout.biz_live_item_live_message) {
                @Override
                protected void convert(BaseViewHolder holder, CharSequence item) {
                    TextView text = holder.getView(R.id.mTvMessage);
                    text.setText(item);
                    text.setMovementMethod(LinkMovementMethod.getInstance());
                }
            };

    /**
     * The views are looked up in the activity, so its content view must be set before this is
     * built.
     */
    public LiveViewImpl(Activity activity, String title, int liveType) {
        super(activity);
        this.title = title;
        this.liveType = liveType;
        preparingView = activity.findViewById(R.id.mLivePreparingView);
        countDownView = activity.findViewById(R.id.mLiveStartCountDownView);
        endView = activity.findViewById(R.id.mLiveEndView);
        livingLayout = activity.findViewById(R.id.mLayoutLiving);
        userCountText = activity.findViewById(R.id.mTvLiveUserCount);
        messageList = activity.findViewById(R.id.mRvLiveMessage);
        messageList.setLayoutManager(new LinearLayoutManager(activity));
        // 40f is the fade height given to the edge-shadow decoration.
        messageList.addItemDecoration(new ShadowItemDecoration(40f));
        messageList.setAdapter(messageAdapter);
        // The button only reports the tap; the presenter decides what ending means.
        activity.findViewById(R.id.mBtnEndLive).setOnClickListener(v -> getPresenter().onEndLive());
        EventBusUtils.register(this);
    }

    @Override
    public void showPreparing(StreamingConfig config) {
        // Both start callbacks lead to onStartLive, where the presenter chooses between creating
        // and starting.
        preparingView.init(config, title, liveType, new LivePreparingView.OnLivePreParingListener() {
            @Override
            public void onStart() {
                getPresenter().onStartLive();
            }

            @Override
            public void onCreateLiveData() {
                getPresenter().onStartLive();
            }

            @Override
            public void onFaceBeautyClick() {
                // Flips whatever state the manager reports now.
                boolean on = !config.getMediaStreamingManager().isFaceBeautyEnabled();
                config.getMediaStreamingManager().setFaceBeautyEnabled(on);
                showToast(on ? "美颜已开启" : "美颜已关闭");
            }
        });
    }

    @Override
    public void showLiveStart(String liveTitle) {
        // The preparing panel gives way to the on-air layout before the count-down runs.
        preparingView.setVisibility(View.GONE);
        livingLayout.setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.mTvLiveTitle)).setText(liveTitle);
        countDownView.start();
    }

    @Override
    public void showUserCount(int count) {
        userCountText.setText(String.valueOf(count));
    }

    @Override
    public void addMessages(List<CharSequence> messages) {
        // Most polls bring nothing new; those skip the append and the scroll.
        if (messages.isEmpty()) {
            return;
        }
        messageAdapter.addData(messages);
        // Jumps to the newest message: with 3 rows shown and 2 added, it scrolls to position 4.
        messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    @Override
    public void showLiveEnd(LiveEnd data, String startTime) {
        // Hides the on-air layout and passes the statistics to the end panel.
        livingLayout.setVisibility(View.GONE);
        endView.liveEnd(data, startTime);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    /**
     * Main thread, because it starts an activity for the link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenUrl(OpenUrlEvent event) {
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.getUrl())));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Once the end panel is visible, Back only closes the screen; otherwise the presenter ends the
     * live or closes a live that never started.
     */
    public void onBackPressed() {
        if (endView.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            getPresenter().onBack();
        }
    }

    /**
     * Pairs with the register call in the constructor.
     */
    public void onDestroy() {
        EventBusUtils.unregister(this);
    }
}
