package com.dalvedor.android.biz.business.boottask.task;

import android.content.Context;

/**
 * 启动任务：由宿主页面按自身生命周期驱动
 */
public interface AbstractBootTask {

    void init(Context context);

    void onStart();

    void onResume();

    void onDestroy();
}
