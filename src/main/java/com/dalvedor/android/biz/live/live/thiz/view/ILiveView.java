package com.dalvedor.android.biz.live.live.thiz.view;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.live.live.config.StreamingConfig;
import com.dalvedor.android.biz.live.live.model.LiveEnd;

import java.util.List;

/**
 * The live screen: preparing, the count down, the live (viewers, chat) and its end.
 */
public interface ILiveView extends IDalvedorMvpView<ILiveView.Listener> {

    void showPreparing(StreamingConfig config);

    void showLiveStart(String title);

    void showUserCount(int count);

    void addMessages(List<CharSequence> messages);

    void showLiveEnd(LiveEnd data, String startTime);

    void finish();

    interface Listener {
        /** Start pressed: the live starts (created first when it has no data yet). */
        void onStartLive();

        /** End pressed. */
        void onEndLive();

        /** Back pressed. */
        void onBack();
    }
}
