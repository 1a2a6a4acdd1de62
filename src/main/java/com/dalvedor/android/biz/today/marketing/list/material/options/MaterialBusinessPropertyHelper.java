/*
 * Works out the current user's business property ID and caches it in a lazily created singleton.
 * Callers reach the instance through getInstance() or Companion.getInstance(). The first
 * getBusinessPropertyID() call scans the organization correspondence cache for entries of the
 * current organization and maps the matched department to 3–6, or to 0 if there is no department
 * match. reset() clears the cached value.
 */
package com.dalvedor.android.biz.today.marketing.list.material.options;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.organization.OrganizationConfig;
import com.dalvedor.android.biz.common.organization.OrganizationCorrespondenceCache;
import com.dalvedor.android.biz.common.organization.model.OrganizationCorrespondence;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

/**
 * 维护用户的业务角色
 */
public final class MaterialBusinessPropertyHelper {

    //业务属性ID：-1-尚未计算，0-未匹配，3-电销，4-销售部，5-客户成功，6-KA客户
    private int businessPropertyID = -1;

    private MaterialBusinessPropertyHelper() {}

    private static class SingletonHolder {
        private static final SingletonHolder INSTANCE = new SingletonHolder();

        private static final MaterialBusinessPropertyHelper holder = new MaterialBusinessPropertyHelper();

        public final MaterialBusinessPropertyHelper getHolder() {
            return holder;
        }

    }

    /**
     * Companion gives callers such as MaterialData a second way to the same instance. Its
     * getInstance() only delegates to the static getInstance().
     */
    public static final Companion Companion = new Companion(null);


    public static final class Companion {

        private Companion() {
        }

        public final MaterialBusinessPropertyHelper getInstance() {
            return MaterialBusinessPropertyHelper.getInstance();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public static final MaterialBusinessPropertyHelper getInstance() {
        // The JVM initializes SingletonHolder on first access only, so the single helper instance
        // is created lazily and exactly once.
        return SingletonHolder.INSTANCE.getHolder();
    }

    public final int getBusinessPropertyID() {
        // Only -1 triggers a scan. Both 0 and matched IDs are served from the field until reset().
        // If no correspondence has the current organization id, the field stays -1 and every call
        // scans again.
        if (businessPropertyID != -1) {
            return businessPropertyID;
        }
        getBusinessPropertyIDByOrganizationID(OrganizationCorrespondenceCache.INSTANCE.getCorrespondences());
        return businessPropertyID;
    }

    private final void getBusinessPropertyIDByOrganizationID(List<OrganizationCorrespondence> organizationCorrespondenceList) {

        int currentOrganizationId = AppSettings.getOrganizationId();

        for (OrganizationCorrespondence organizationCorrespondence : organizationCorrespondenceList) {
            if (organizationCorrespondence.getCurOrganizationID() != currentOrganizationId) {
                continue;
            }

            int organizationID = organizationCorrespondence.getOrganizationID();

            // An entry for the current organization whose department is none of the four leaves 0.
            // The loop then keeps going, so a later entry for the same organization can still set
            // a department.
            businessPropertyID = 0;

            if (organizationID == OrganizationConfig.INSTANCE.getTelesalesDepartmentID()) {
                businessPropertyID = 3;
            } else if (organizationID == OrganizationConfig.INSTANCE.getFirstBusinessDepartmentID()) {
                businessPropertyID = 4;
            } else if (organizationID == OrganizationConfig.INSTANCE.getCustomerSuccessOrganizationID()) {
                businessPropertyID = 5;
            } else if (organizationID == OrganizationConfig.INSTANCE.getKADepartmentID()) {
                businessPropertyID = 6;
            }

            // The first entry that maps to a department wins. For example, entries (cur 7,
            // telesales) then (cur 7, KA) with organization 7 give 3.
            if (businessPropertyID > 0) {
                return;
            }

        }

    }

    /**
     * After this, the next getBusinessPropertyID() scans again with the organization id and
     * correspondence list current at that moment.
     */
    public final void reset() {
        businessPropertyID = -1;
    }

}
