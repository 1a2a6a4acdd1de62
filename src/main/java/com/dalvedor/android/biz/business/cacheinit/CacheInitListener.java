/*
 * Callbacks for the start, progress percent and end of cache initialisation.
 */
package com.dalvedor.android.biz.business.cacheinit;

/**
 * <pre>
 *     describe   : 缓存初始化监听器
 *
 *
 * </pre>
 */
public interface CacheInitListener {

    void onStart();

    void onProgress(int progress);

    void onFinish();
}
