package com.dalvedor.android.biz.business.login.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 登录时手机号验证成功（VerifySmsCodeActivity 类型 1）：登录页绑定工作手机号后重新登录
 */
public final class LoginEvent extends Event {
}
