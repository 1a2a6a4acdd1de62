package com.dalvedor.android.biz.common.organization.model;

/**
 * One organization (curOrganizationID) paired with one of the organizations it belongs to
 * (organizationID): itself, its parent, and so on up to the root.
 */
public class OrganizationCorrespondence {
    private final int curOrganizationID;
    private final int organizationID;

    public OrganizationCorrespondence(int curOrganizationID, int organizationID) {
        this.curOrganizationID = curOrganizationID;
        this.organizationID = organizationID;
    }

    public int getCurOrganizationID() {
        return curOrganizationID;
    }

    public int getOrganizationID() {
        return organizationID;
    }
}
