/*
 * Holds one response as received: a total count and a list of store rows, each row carrying its
 * own list of gateway entries with a MAC and a status. The nested types expose only getters, so
 * data moves one way, from the response to whatever reads it. String fields start as empty strings
 * on a new instance.
 */
package com.dalvedor.android.biz.customer.gateway.certificationlist.share;

import com.dalvedor.android.base.http.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of company stores whose account is suspected of being shared, each with the gateways
 * it was seen on.
 */
public final class GatewaySuspectedShare extends Model {
    private int totalCount;
    private List<GatewaySuspectedContractModel> list = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public List<GatewaySuspectedContractModel> getList() {
        // A null list from the response yields a new empty list on every call; that list is not
        // stored, so adding to it does not change this object.
        return list == null ? new ArrayList<>() : list;
    }

    public static final class GatewaySuspectedContractModel extends Model {
        private String pkCompany = "";
        private String city = "";
        private String company = "";
        private String departmentName = "";
        private String dalvedorUserInfo = "";
        private List<MacInfo> macInfo = new ArrayList<>();

        public String getPkCompany() {
            return pkCompany;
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

        public List<MacInfo> getMacInfo() {
            // Same null guard as getList, applied to each row's gateway entries.
            return macInfo == null ? new ArrayList<>() : macInfo;
        }

        /** A gateway the store was seen on; status 1 marks the certified one. */
        public static final class MacInfo extends Model {
            private String gatewayMac = "";
            private int status;

            public String getGatewayMac() {
                return gatewayMac;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
