package com.dalvedor.android.biz.business.role.model;

/**
 * One team of the user, a row of RoleHelper's query (fields named as its column aliases).
 */
public final class RoleSwitch {
    private int dalvedorUserOrganizationID;
    private int organizationID;
    private String teamName;
    private String roleName;
    private String departmentName;

    public int getDalvedorUserOrganizationID() {
        return dalvedorUserOrganizationID;
    }

    public int getOrganizationID() {
        return organizationID;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getDepartmentName() {
        return departmentName;
    }
}
