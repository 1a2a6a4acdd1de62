package com.dalvedor.android.biz.live.websocket;

import android.content.Context;
import android.util.Log;

import com.dalvedor.android.biz.common.ThreadManage;
import com.dalvedor.android.biz.common.constant.User2;
import com.dalvedor.android.biz.live.live.model.LiveMessage;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\r\b\0\u0018\0 \u001e2\u00020\u0001:\u0002\u001d\u001eB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0011\u001a\u00020\u0012H\u0002J\b\u0010\u0013\u001a\u00020\u0012H\u0002J\u000e\u0010\u0014\u001a\u00020\u00122\u0006\u0010\r\u001a\u00020\u000eJ\u0018\u0010\u0014\u001a\u00020\u00122\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u0015\u001a\u00020\fH\u0002J\u0010\u0010\u0016\u001a\u00020\u00122\u0006\u0010\u0017\u001a\u00020\u000eH\u0002J\u0006\u0010\u0018\u001a\u00020\u0012J\u0010\u0010\u0019\u001a\u00020\u00122\u0006\u0010\u001a\u001a\u00020\u000eH\u0002J\u000e\u0010\u001b\u001a\u00020\u00122\u0006\u0010\u001c\u001a\u00020\u000eR\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f", d2 = {"Lcom/dalvedor/android/biz/live/websocket/LiveWebSocketHelper;", "", "context", "Landroid/content/Context;", "callback", "Lcom/dalvedor/android/biz/live/websocket/LiveWebSocketHelper$Callback;", "(Landroid/content/Context;Lcom/dalvedor/android/biz/live/websocket/LiveWebSocketHelper$Callback;)V", "client", "Lcom/dalvedor/android/biz/live/websocket/WebSocketClient;", "mCompositeDisposable", "Lio/reactivex/disposables/CompositeDisposable;", "tryTimes", "", "url", "", "webSocket", "Lokhttp3/WebSocket;", "close", "", "connect", "createWebSocket", "delay", "log", "message", "release", "retry", "errMsg", "send", "text", "Callback", "Companion", "module-biz-live_release"}, xi = 48)
public final class LiveWebSocketHelper {
    private static final String TAG = "LiveWebSocketHelper";
    private static final int MAX_RETRY_TIMES = 10;
    public static final Companion companion = new Companion(null);
    private WebSocket webSocket;
    private final Callback callback;
    private int tryTimes;
    private final WebSocketClient client;
    private String url;
    private final io.reactivex.disposables.CompositeDisposable mCompositeDisposable;

    public LiveWebSocketHelper(Context context, Callback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        this.tryTimes = 1;
        this.client = new WebSocketClient(context);
        this.url = "";
        this.mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    public final void connect(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        delay(url, 0);
    }

    private final void delay(String newUrl, int delaySeconds) {
        this.url = newUrl;
        this.mCompositeDisposable.add((io.reactivex.disposables.Disposable) Observable.timer(delaySeconds, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith((Observer) new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                connectAfterDelay(((Number) o).longValue());
            }

            public void connectAfterDelay(long l) {
                createWebSocket();
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
            }
        }));
    }

    private final void createWebSocket() {
        this.webSocket = client.newWebSocket(this.url, new LiveWebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                LiveWebSocketHelper.this.tryTimes = 1;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(text, "text");
                LiveWebSocketHelper.this.log(Intrinsics.stringPlus("onMessage ", text));
                ThreadManage threadManage = ThreadManage.INSTANCE;
                LiveWebSocketHelper helper = LiveWebSocketHelper.this;
                // the received text is only logged; the callback gets an empty list
                threadManage.runOnMainThreadRx(() -> helper.callback.onMessage(CollectionsKt.emptyList()));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable e, Response response) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(e, "e");
                LiveWebSocketHelper.this.log(Intrinsics.stringPlus("onFailure ", e.getMessage()));
                LiveWebSocketHelper helper = LiveWebSocketHelper.this;
                String message = e.getMessage();
                helper.retry(message == null ? "" : message);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(reason, "reason");
                LiveWebSocketHelper.this.log("onClosed");
                LiveWebSocketHelper.this.retry(reason);
            }
        });
    }

    // reconnects after a delay that grows with each attempt; reports the error once the attempts run out
    private final void retry(String errMsg) {
        int previousTryTimes = this.tryTimes;
        int delaySeconds = this.tryTimes = previousTryTimes + 1;
        if (previousTryTimes < MAX_RETRY_TIMES) {
            delay(this.url, delaySeconds);
            return;
        }
        LiveWebSocketHelper helper = this;
        ThreadManage.INSTANCE.runOnMainThreadRx(() -> helper.callback.onError(errMsg));
    }

    public final void send(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        log(Intrinsics.stringPlus("send ", text));
        WebSocket webSocket = this.webSocket;
        if (webSocket != null) {
            webSocket.send(text);
        }
    }

    private final void close() {
        WebSocket webSocket = this.webSocket;
        if (webSocket != null) {
            Intrinsics.checkNotNull(webSocket);
            log(Intrinsics.stringPlus("shutDownFlag ", Boolean.valueOf(webSocket.close(1000, "manual close"))));
            this.webSocket = null;
        }
    }

    public final void release() {
        close();
        this.mCompositeDisposable.dispose();
        this.client.closeQuietly();
    }

    private final void log(String message) {
        if (User2.INSTANCE.isTestAccount()) {
            Log.d("LiveWebSocketHelper", message);
        }
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0016\u0010\u0006\u001a\u00020\u00032\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bH&\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/live/websocket/LiveWebSocketHelper$Callback;", "", "onError", "", "errMsg", "", "onMessage", "messageList", "", "Lcom/dalvedor/android/biz/live/websocket/LiveMessage;", "module-biz-live_release"}, xi = 48)
    public interface Callback {
        void onError(String errMsg);

        void onMessage(List<LiveMessage> messageList);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/live/websocket/LiveWebSocketHelper$Companion;", "", "()V", "MAX_RETRY_TIMES", "", "TAG", "", "module-biz-live_release"}, xi = 48)
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
