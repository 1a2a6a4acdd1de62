package com.dalvedor.android.biz.business.login.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 修改绑定手机号成功：设置页刷新绑定手机号
 */
public class MotifyBindCellphoneEvent extends Event {
}
