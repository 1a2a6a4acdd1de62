package com.dalvedor.android.biz.event;

/**
 * 事件基类
 */
public abstract class Event {

}
