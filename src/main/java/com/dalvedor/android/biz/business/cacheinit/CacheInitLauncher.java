/*
 * A fluent launcher that creates a CacheInitTask, hands over the stored listener and starts the
 * task.
 */
package com.dalvedor.android.biz.business.cacheinit;

/**
 * <pre>
 *     describe   : 启动初始化
 *
 *
 * </pre>
 */
public class CacheInitLauncher {
    private CacheInitListener listener;

    public static CacheInitLauncher create() {
        return new CacheInitLauncher();
    }

    public CacheInitLauncher setListener(CacheInitListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call starts a new task, so calling it twice runs the initialisation twice.
     */
    public CacheInitLauncher execute() {
        CacheInitTask cacheInitTask = new CacheInitTask();
        cacheInitTask.setListener(listener);
        cacheInitTask.execute();
        return this;
    }
}
