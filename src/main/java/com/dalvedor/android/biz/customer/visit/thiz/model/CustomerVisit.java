package com.dalvedor.android.biz.customer.visit.thiz.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.today.api.model.StoreUser;

import java.util.List;

/**
 * One page of store-visit records: the rows and the total count of all that match.
 */
public final class CustomerVisit extends Model {
    private int totalCount;
    private List<CustomerVisitModel> list;

    public int getTotalCount() {
        return totalCount;
    }

    public List<CustomerVisitModel> getList() {
        return list;
    }

    /**
     * One visit to a store: where, which company, who visited and when, and the store's contacts.
     */
    public static final class CustomerVisitModel extends Model {
        private String pkRealCompanyStoreVisit;
        private String pkCity;
        private String pkDistrict;
        private String city;
        private String district;
        private String realCompanyName;
        private String dalvedorUserName;
        private int isIntegrated;
        private String createTime;
        private List<StoreUser> realCompanyStoreUsers;

        public String getPkRealCompanyStoreVisit() {
            return pkRealCompanyStoreVisit;
        }

        public String getPkCity() {
            return pkCity;
        }

        public String getPkDistrict() {
            return pkDistrict;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getRealCompanyName() {
            return realCompanyName;
        }

        public String getDalvedorUserName() {
            return dalvedorUserName;
        }

        /** 1 when the store's information is complete; other values show the warning mark. */
        public int isIntegrated() {
            return isIntegrated;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<StoreUser> getRealCompanyStoreUsers() {
            return realCompanyStoreUsers;
        }
    }
}
