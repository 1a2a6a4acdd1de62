/*
 * Holds one related company an employee has been linked to: its business status, its registration
 * and last-active times, and the accounts inside it as a list of EmployeesInfo. Both classes
 * expose getters only, so nothing in them changes a field after it is set.
 */
package com.dalvedor.android.biz.customer.company.trajectory;

import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;
import java.util.ArrayList;
import java.util.List;

/**
 * 员工轨迹：员工去过的一家关联公司（业务状态、注册与最近活跃时间），及其中的账号
 */
public class EmployeesTrajectory {
    private String RelatedCompany;
    private CompanyBusinessStatus BusinessData;
    private String RegisterTime;
    private String LastActiveTime;

    public String getRelatedCompany() {
        return RelatedCompany;
    }

    public CompanyBusinessStatus getBusinessData() {
        return BusinessData;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public String getLastActiveTime() {
        return LastActiveTime;
    }
    /**
     * Starts as an empty list, not null. The getter returns this same list, so a caller that adds
     * or removes items changes this object.
     */
    private List<EmployeesInfo> UserTrackings = new ArrayList<>();
    public List<EmployeesInfo> getUserTrackings() { return UserTrackings; }

    /**
     * One account under the related company. It carries the related role and user names beside its
     * own role and user names, with its own registration and last-active times.
     */
    public static class EmployeesInfo {
        private String RelatedRoleName;
        private String RelatedUserName;
        private String RoleName;
        private String UserName;
        private String RegisterTime;
        private String LastActiveTime;

        public String getRelatedRoleName() {
            return RelatedRoleName;
        }

        public String getRelatedUserName() {
            return RelatedUserName;
        }

        public String getRoleName() {
            return RoleName;
        }

        public String getUserName() {
            return UserName;
        }

        public String getRegisterTime() {
            return RegisterTime;
        }

        public String getLastActiveTime() {
            return LastActiveTime;
        }
    }
}
