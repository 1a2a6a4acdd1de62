/*
 * Response model for choosing a physical store: the key of the physical company already linked,
 * that company's gateway count and the candidate stores. Candidates are read-only except for a
 * local select flag with a setter.
 */
package com.dalvedor.android.biz.customer.gateway.physicalcompany.associated;

import com.dalvedor.android.base.http.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The physical stores a gateway application may be linked to: those of the physical company the
 * registered store is already linked to (pkRealCompany, with how many gateways it has), or none.
 */
public final class GatewayPhysicalStoreAssociated extends Model {
    private String pkRealCompany = "";
    private int storeMacCount;
    private List<GatewayPhysicalStoreAssociatedModel> list = new ArrayList<>();

    public String getPkRealCompany() {
        // A null key reads as an empty string, so the no-linked-company case is an empty string
        // rather than null.
        return pkRealCompany == null ? "" : pkRealCompany;
    }

    public int getStoreMacCount() {
        return storeMacCount;
    }

    public List<GatewayPhysicalStoreAssociatedModel> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static final class GatewayPhysicalStoreAssociatedModel extends Model {
        private String pkRealCompany = "";
        private String realCompanyName = "";
        private String pkRealCompanyStore = "";
        private String storeName = "";
        private String city = "";
        private String district = "";
        /**
         * Starts false on each new instance; the transient modifier keeps it out of serialized
         * forms that honour it, such as Java serialization and Gson's defaults, so the selection
         * stays local to the list.
         */
        private transient boolean select;

        public String getPkRealCompany() {
            return pkRealCompany;
        }

        public String getRealCompanyName() {
            return realCompanyName;
        }

        public String getPkRealCompanyStore() {
            return pkRealCompanyStore;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
