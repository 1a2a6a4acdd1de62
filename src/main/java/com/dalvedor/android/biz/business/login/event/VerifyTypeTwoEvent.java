package com.dalvedor.android.biz.business.login.event;

/**
 * 手机号验证成功（VerifySmsCodeActivity 类型 2，修改绑定手机号）. EventBus also delivers it to the
 * MotifyBindCellphoneEvent subscribers (SettingActivity), since it is one.
 */
public final class VerifyTypeTwoEvent extends MotifyBindCellphoneEvent {
}
