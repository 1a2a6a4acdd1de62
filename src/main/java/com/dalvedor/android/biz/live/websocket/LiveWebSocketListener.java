package com.dalvedor.android.biz.live.websocket;

import okhttp3.WebSocketListener;

/**
 * 直播消息 WebSocket 的监听
 */
public abstract class LiveWebSocketListener extends WebSocketListener {
}
