/*
 * ARouter contract that opens the course-introduction voucher screen for one reminder message ID.
 */
package com.xingzhi.android.biz.message.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 课程介绍体验券（扫码类型 4，参数为提醒消息 ID）
 */
public interface CourseIntroducesExperienceVoucherLauncher extends IProvider {
    /**
     * The route path that callers look up.
     */
    String COURSE_INTRODUCES_EXPERIENCE_VOUCHER_LAUNCHER = "/message/course/CourseIntroducesExperienceVoucherActivity";

    void startActivity(Context context, int remindMessageID);
}
