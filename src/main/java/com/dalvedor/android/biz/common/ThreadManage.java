package com.dalvedor.android.biz.common;

import com.dalvedor.android.biz.common.utils.HandlerUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nJ\u000e\u0010\u000b\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nJ\u000e\u0010\f\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nJ\u000e\u0010\r\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", d2 = {"Lcom/dalvedor/android/biz/common/ThreadManage;",
        "", "()V", "EXECUTORS_INSTANCE", "Ljava/util/concurrent/ExecutorService;", "getExecutor",
        "Ljava/util/concurrent/Executor;", "runOnIOThread", "", "runnable", "Ljava/lang/Runnable;", "runOnIOThreadRx",
        "runOnMainThread", "runOnMainThreadRx", "module-base_release"}, xi = 48)
public final class ThreadManage {
    private static volatile ExecutorService executor;
    public static final ThreadManage INSTANCE = new ThreadManage();

    private ThreadManage() {
    }

    public final void runOnMainThread(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        HandlerUtils.getMainHandler().post(runnable);
    }

    public final void runOnIOThread(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        Executor executor = getExecutor();
        if (executor != null) {
            executor.execute(runnable);
        }
    }

    public final void runOnMainThreadRx(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        AndroidSchedulers.mainThread().createWorker().schedule(runnable);
    }

    public final void runOnIOThreadRx(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        Schedulers.io().scheduleDirect(runnable);
    }

    // Lazily creates the shared fixed-size pool (double-checked locking).
    public final Executor getExecutor() {
        if (executor == null) {
            Class<ThreadManage> cls = ThreadManage.class;
            synchronized (cls) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(6);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        return (Executor) executor;
    }
}
