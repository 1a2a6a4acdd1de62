package com.dalvedor.android.biz.live.websocket;

import android.content.Context;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u0007\u001a\u00020\bJ\u0016\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eR\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/live/websocket/WebSocketClient;", "", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "client", "Lokhttp3/OkHttpClient;", "closeQuietly", "", "newWebSocket", "Lokhttp3/WebSocket;", "url", "", "listener", "Lokhttp3/WebSocketListener;", "module-biz-live_release"}, xi = 48)
public final class WebSocketClient {
    private final OkHttpClient client;

    public WebSocketClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.client = new OkHttpClient.Builder().readTimeout(200L, TimeUnit.SECONDS).build();
    }

    public final WebSocket newWebSocket(String url, WebSocketListener listener) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Request request = new Request.Builder().url(url).build();
        return this.client.newWebSocket(request, listener);
    }

    public final void closeQuietly() {
        try {
            this.client.dispatcher().executorService().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
