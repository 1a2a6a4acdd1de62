/*
 * EventBus payload that LiveViewImpl opens with an ACTION_VIEW intent on the main thread.
 */
package com.dalvedor.android.biz.live.live.event;

/**
 * 打开直播消息中的图片
 */
public final class OpenUrlEvent {
    private final String url;

    public OpenUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
