package com.dalvedor.android.biz.widget.organizationgroup.model;

/**
 * One organisation of a group list, as OrganizationGroupSql selects it (organizationID, name,
 * hasChildren 1 or 0), and whether it is the chosen one.
 */
public class OrganizationGroup {
    private int organizationID;
    private String name;
    private int hasChildren;
    private boolean select;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
