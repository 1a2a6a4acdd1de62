/*
 * Holds one page of applications and its total count, read through getters only. getList never
 * returns null: a missing list gives a fresh empty one each call, which is not stored, so the list
 * fragment can size and iterate it without a check. The inner model carries the fields the list
 * fragment sends on refusal and to the store-linking screen.
 */
package com.dalvedor.android.biz.customer.gateway.certificationlist.certification.model;

import com.dalvedor.android.base.http.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of gateway (or device) certification applications, with the total count.
 */
public final class GatewayCertificationApply extends Model {
    /**
     * The list fragment compares its loaded row count with this value to decide whether to request
     * another page.
     */
    private int totalCount;
    private List<GatewayCertificationApplyModel> list = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public List<GatewayCertificationApplyModel> getList() {
        // On null, each call returns a new empty list, so anything added to it is lost.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * An application: who applied from which company store for which gateway (macType 1) or
     * machine, and its status (0 pending, 1 approved, 2 refused).
     */
    public static final class GatewayCertificationApplyModel extends Model {
        /**
         * Sent as ObjectID on refusal and passed to the store-linking screen on approval.
         */
        private int gatewayID;
        /**
         * The company key opens company details on a row tap and goes to the store-linking screen.
         */
        private String pkCompany = "";
        private String pkDepartment = "";
        private String city = "";
        private String company = "";
        private String departmentName = "";
        private String dalvedorUserInfo = "";
        /**
         * The applicant's key, passed to the store-linking screen.
         */
        private String applyPkUser = "";
        private String applyUserName = "";
        private String authenticationEmail = "";
        private int macType;
        private String mac = "";
        /**
         * Sent with a refusal and passed to the store-linking screen.
         */
        private String operationType = "";
        private String createTime = "";
        private String dealTime = "";
        /**
         * An int; 0 when the field is never set.
         */
        private int status;

        public int getGatewayID() {
            return gatewayID;
        }

        public String getPkCompany() {
            return pkCompany;
        }

        public String getPkDepartment() {
            return pkDepartment;
        }

        public String getCity() {
            return city;
        }

        public String getCompany() {
            return company;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getDalvedorUserInfo() {
            return dalvedorUserInfo;
        }

        public String getApplyPkUser() {
            return applyPkUser;
        }

        public String getApplyUserName() {
            return applyUserName;
        }

        public String getAuthenticationEmail() {
            return authenticationEmail;
        }

        public int getMacType() {
            return macType;
        }

        public String getMac() {
            return mac;
        }

        public String getOperationType() {
            return operationType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDealTime() {
            return dealTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
