/*
 * Response model the store-manage fragment hands straight to its adapter: one flat list of rows,
 * each a certified gateway with its registered store, approval and authentication details and the
 * key of the physical store it is linked to.
 */
package com.dalvedor.android.biz.customer.gateway.companycertification.storemange;

import com.dalvedor.android.base.http.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A company's certified gateways by registered store, with the physical store each is linked to.
 */
public final class CompanyGatewayStoreManage extends Model {
    private List<CompanyGatewayStoreManageModel> list = new ArrayList<>();

    public List<CompanyGatewayStoreManageModel> getList() {
        // A null list reads as a new empty list, so the fragment's setList call and its emptiness
        // check after it never see null.
        return list == null ? new ArrayList<>() : list;
    }

    public static final class CompanyGatewayStoreManageModel extends Model {
        private String storeName = "";
        private String approveDalvedorUserName = "";
        private String departmentName = "";
        private String gatewayMac = "";
        private String authenticationTime = "";
        private int authenticationType;
        private String pkRealCompanyStore = "";

        public String getStoreName() {
            return storeName;
        }

        public String getApproveDalvedorUserName() {
            return approveDalvedorUserName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getGatewayMac() {
            return gatewayMac;
        }

        public String getAuthenticationTime() {
            return authenticationTime;
        }

        public int getAuthenticationType() {
            return authenticationType;
        }

        public String getPkRealCompanyStore() {
            return pkRealCompanyStore;
        }
    }
}
