/*
 * An AsyncTask runs the cache initialisers in a fixed order on a background thread. It reports the
 * percentage reached after each one. The listener's onStart, onProgress and onFinish are called on
 * the main thread through AsyncTask's pre, progress and post hooks. A null listener is allowed and
 * just skips the callbacks.
 */
package com.dalvedor.android.biz.business.cacheinit;

import android.os.AsyncTask;

import com.dalvedor.android.biz.common.base.BizApplication;

/**
 * <pre>
 *     describe   : 缓存初始化任务
 *
 *
 * </pre>
 */
public class CacheInitTask extends AsyncTask<Void, Integer, Void> {

    private CacheInitListener listener;

    public void setListener(CacheInitListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (null != listener) {
            listener.onStart();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The percentages rise 10, 20, 30, 50, 70, 80, 90, 100, each posted after the previous
        // step finishes. The order core, storage, cache, SDK, device, account is kept.
        publishProgress(10);
        CacheInitializer.initCore(BizApplication.Companion.getContext());
        publishProgress(20);
        CacheInitializer.initStorage(BizApplication.Companion.getContext());
        publishProgress(30);
        CacheInitializer.initCache(BizApplication.Companion.getContext());
        publishProgress(50);
        CacheInitializer.initSdk();
        publishProgress(70);
        CacheInitializer.initDevice();
        publishProgress(80);
        CacheInitializer.initAccount();
        publishProgress(90);

        // The task waits two seconds at 90% before finishing. An interrupt cuts the wait short and
        // is only printed.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CacheInitializer.finishInit();
        publishProgress(100);

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (null != listener) {
            // Each publishProgress call passes one value, so only the first element is read.
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (null != listener) {
            listener.onFinish();
        }
    }
}
