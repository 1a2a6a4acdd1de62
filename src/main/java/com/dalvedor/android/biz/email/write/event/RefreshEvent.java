package com.dalvedor.android.biz.email.write.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 刷新事件
 */
public class RefreshEvent extends Event {
}
