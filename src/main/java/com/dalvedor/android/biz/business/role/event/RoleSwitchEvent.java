package com.dalvedor.android.biz.business.role.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 切换团队成功
 */
public final class RoleSwitchEvent extends Event {
}
