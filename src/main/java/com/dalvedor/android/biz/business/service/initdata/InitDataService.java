/*
 * Started service that hosts one InitDataWorker and passes it the listener given to start. The
 * listener sits in a static field because the system creates the service instance. onCreate reads
 * that field, so start must set it before calling startService.
 */
package com.dalvedor.android.biz.business.service.initdata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.service.initdata.listener.InitDataListener;
import com.dalvedor.android.biz.common.utils.AppUtils;

public class InitDataService extends Service {

    private static final String TAG = "InitDataService";

    private static InitDataListener listener;
    private InitDataWorker worker;

    public static void start(Context context, InitDataListener initDataListener) {
        listener = initDataListener;
        // When the app is in the background the service is not started, and the refusal is
        // reported through the listener's onError instead of being thrown.
        final boolean isAppForeground = AppUtils.isAppForeground(context);
        if (isAppForeground) {
            final Intent intent = new Intent(context, InitDataService.class);
            context.startService(intent);
        } else {
            if (listener != null) {
                listener.onError(new ApiException("InitDataService 只能在前台启动"));
            }
        }
    }

    public static void stop(Context context) {
        listener = null;
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(context, InitDataService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The worker keeps the listener that was current when it was created. A later start while
        // the service is still alive reuses this worker and its old listener.
        worker = new InitDataWorker(this, listener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command reruns the whole sync. Exceptions thrown while starting it are only
        // logged.
        try {
            worker.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (worker != null) {
            worker.stop();
            worker = null;
        }
        listener = null;
        Log.d(TAG, "InitDataService Stop");
    }

}
