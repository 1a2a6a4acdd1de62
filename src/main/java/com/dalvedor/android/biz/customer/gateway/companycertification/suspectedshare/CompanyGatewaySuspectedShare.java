/*
 * Response model for the company-level suspected-share screen: a list of rows, each naming a
 * department and holding the gateway entries seen for it, and each entry pairing a gateway MAC and
 * status with the account's user name and email. Both list getters turn a null field into a new
 * empty list per call, so callers can iterate without checking; that list is not stored back, so
 * adding to it changes nothing here.
 */
package com.dalvedor.android.biz.customer.gateway.companycertification.suspectedshare;

import com.dalvedor.android.base.http.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A company's stores suspected of sharing an account, each with the gateways and accounts seen.
 */
public final class CompanyGatewaySuspectedShare extends Model {
    private List<CompanyGatewaySuspectedShareModel> gateWayCertificationApplyData = new ArrayList<>();

    public List<CompanyGatewaySuspectedShareModel> getGateWayCertificationApplyData() {
        return gateWayCertificationApplyData == null ? new ArrayList<>() : gateWayCertificationApplyData;
    }

    public static final class CompanyGatewaySuspectedShareModel extends Model {
        private String departmentName = "";
        private List<MacInfo> macInfo = new ArrayList<>();

        public String getDepartmentName() {
            return departmentName;
        }

        public List<MacInfo> getMacInfo() {
            return macInfo == null ? new ArrayList<>() : macInfo;
        }

        public static final class MacInfo extends Model {
            private String userName = "";
            private String email = "";
            private String gatewayMac = "";
            private int status;

            public String getUserName() {
                return userName;
            }

            public String getEmail() {
                return email;
            }

            public String getGatewayMac() {
                return gatewayMac;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
