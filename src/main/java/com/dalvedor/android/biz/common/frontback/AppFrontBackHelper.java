/*
 * Tracks whether any activity of the application is started by counting onActivityStarted against
 * onActivityStopped. One listener is told when the count rises to 1 (onFront) or falls to 0
 * (onBack). register replaces the listener and registers the callbacks again on each call, so it
 * belongs once per application.
 */
package com.dalvedor.android.biz.common.frontback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用前后台状态监听：按已启动的 Activity 数量判断
 */
public class AppFrontBackHelper {
    private OnAppStatusListener mOnAppStatusListener;
    /**
     * Counts activities that are started and not yet stopped. Moving from activity A to B gives 1,
     * 2, 1, because B starts before A stops, so no front or back event fires in between.
     */
    private int activityStartCount = 0;

    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            // 第一个 Activity 启动：从后台回到前台
            if (activityStartCount == 1 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            // 最后一个 Activity 停止：退到后台
            if (activityStartCount == 0 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
