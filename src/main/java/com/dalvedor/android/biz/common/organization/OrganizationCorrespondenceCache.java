package com.dalvedor.android.biz.common.organization;

import com.dalvedor.android.biz.common.organization.model.OrganizationCorrespondence;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.model.DalvedorOrganization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every organization of the local database paired with itself and each of its ancestors, built
 * from the stored organization tree on first use and again on refresh().
 */
public final class OrganizationCorrespondenceCache {
    public static final OrganizationCorrespondenceCache INSTANCE = new OrganizationCorrespondenceCache();
    private List<OrganizationCorrespondence> correspondences;

    private OrganizationCorrespondenceCache() {
    }

    public synchronized List<OrganizationCorrespondence> getCorrespondences() {
        if (correspondences == null) {
            correspondences = load();
        }
        return correspondences;
    }

    /**
     * Rebuilds the pairs from the organizations stored now.
     */
    /** The root organization above the given one (itself when it has no stored parent). */
    public synchronized int getTopOrganizationId(int organizationID) {
        int top = organizationID;
        for (OrganizationCorrespondence c : getCorrespondences()) {
            if (c.getCurOrganizationID() == organizationID) {
                top = c.getOrganizationID();
            }
        }
        return top;
    }

    public synchronized void refresh() {
        correspondences = load();
    }

    private static List<OrganizationCorrespondence> load() {
        List<DalvedorOrganization> organizations =
                DaoManager.getInstance().getDaoSession().getDalvedorOrganizationDao().loadAll();
        Map<Integer, Integer> parents = new HashMap<>();
        for (DalvedorOrganization organization : organizations) {
            parents.put(organization.getOrganizationID().intValue(), organization.getParentID());
        }
        List<OrganizationCorrespondence> list = new ArrayList<>();
        for (Integer id : parents.keySet()) {
            Set<Integer> seen = new HashSet<>();
            Integer cur = id;
            // Up the parent chain until the root (parent 0) or an organization not stored.
            while (cur != null && cur != 0 && seen.add(cur)) {
                list.add(new OrganizationCorrespondence(id, cur));
                cur = parents.get(cur);
            }
        }
        return list;
    }
}
