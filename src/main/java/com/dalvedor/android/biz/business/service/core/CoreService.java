/*
 * Background service whose every start command recomputes department permissions on the IO
 * scheduler. A newer start disposes the previous run's subscription, and onDestroy disposes the
 * current one. Nothing binds to it; callers start it through Companion.startService.
 */
package com.dalvedor.android.biz.business.service.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dalvedor.android.biz.common.permission.PermissionHelper;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 核心后台服务：每次启动在后台刷新一次本地数据（部门权限）
 */
public class CoreService extends Service {

    /**
     * Lets callers write CoreService.Companion.startService(context), the same form a Kotlin
     * companion object gives.
     */
    public static final Companion Companion = new Companion();

    private Disposable refresh;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Drops the older refresh's subscription, so only the latest one is tracked and disposed
        // later.
        if (refresh != null) {
            refresh.dispose();
        }
        refresh = Completable.fromAction(PermissionHelper.INSTANCE::init)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Throwable::printStackTrace);
        // If the system kills the service, it is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (refresh != null) {
            refresh.dispose();
        }
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void startService(Context context) {
            context.startService(new Intent(context, CoreService.class));
        }
    }
}
