/*
 * Router-registered entry that opens the voucher screen for a reminder message ID. init does
 * nothing, and startActivity builds its intent through the activity's createIntent so the extra
 * key matches.
 */
package com.dalvedor.android.biz.message.course.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xingzhi.android.biz.message.api.router.CourseIntroducesExperienceVoucherLauncher;

@Route(path = CourseIntroducesExperienceVoucherLauncher.COURSE_INTRODUCES_EXPERIENCE_VOUCHER_LAUNCHER)
public class CourseIntroducesExperienceVoucherLauncherImpl implements CourseIntroducesExperienceVoucherLauncher {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int remindMessageID) {
        context.startActivity(CourseIntroducesExperienceVoucherActivity.createIntent(context, remindMessageID));
    }
}
