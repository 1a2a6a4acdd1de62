/*
 * Voucher data read from the introduction-data reply and exposed only through getters. The
 * activity shows the course name, introduction, customer name and expiry time, and uses the share
 * URL, title and introduction to build the shared link.
 */
package com.dalvedor.android.biz.message.course.model;

import com.dalvedor.android.base.http.Model;

/**
 * 课程介绍体验券：课程、体验券说明、有效期和分享链接
 */
public final class CourseIntroducesExperienceVoucher extends Model {
    private int remindMessageID;
    private String courseName;
    private String introduction;
    private String customerName;
    private String expireTime;
    private String shareUrl;
    /**
     * Shown as 未转发 when 0 and as 已转发 for any other value.
     */
    private int shareStatus;

    public int getRemindMessageID() {
        return remindMessageID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShareStatus() {
        return shareStatus;
    }
}
