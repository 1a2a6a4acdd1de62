/*
 * Adapts the initializer library's Task so that subclasses implement onRun, which run calls with
 * the same Context it receives.
 */
package com.dalvedor.android.biz.common.task;

import android.content.Context;

import com.chrnie.initializer.Task;

public abstract class BaseTask extends Task {
    public BaseTask(String name) {
        super(name);
    }

    @Override
    public void run(Context context) {
        onRun(context);
    }

    protected abstract void onRun(Context context);
}
