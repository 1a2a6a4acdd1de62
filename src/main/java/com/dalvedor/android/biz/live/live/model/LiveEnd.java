/*
 * Returned by the end-live call. LivePresenterImpl hands it, together with the live's start time,
 * to the end panel.
 */
package com.dalvedor.android.biz.live.live.model;

import com.dalvedor.android.base.http.Model;

/**
 * 直播结束的统计：观看人数、总观看秒数、消息数
 */
public final class LiveEnd extends Model {
    private int userCount;
    private int totalWatchSecond;
    private int messageCount;

    public int getUserCount() {
        return userCount;
    }

    public int getTotalWatchSecond() {
        return totalWatchSecond;
    }

    public int getMessageCount() {
        return messageCount;
    }
}
