/*
 * Immutable event holding one int type, set once in the constructor.
 */
package com.dalvedor.android.biz.common.frontback;

/**
 * 应用前后台切换事件：type 17 回到前台，18 退到后台
 */
public final class AppFrontBackEvent {
    public final int type;

    public AppFrontBackEvent(int type) {
        this.type = type;
    }
}
