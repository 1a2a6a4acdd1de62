/*
 * Builds the SQL that fetches one level of the organization tree, the direct children of a given
 * parent ID.
 */
package com.dalvedor.android.biz.widget.organizationgroup.query;

/**
 * 生成组织架构查询所需的 SQL
 */
public final class OrganizationGroupSql {
    public static final OrganizationGroupSql INSTANCE = new OrganizationGroupSql();

    private OrganizationGroupSql() {
    }

    public final String getOrganizationGroupSql(int parentID) {
        // hasChildren is 1 when any row names this row as its parent, and 0 otherwise.
        return "SELECT fo.OrganizationID AS organizationID,fo.Name AS name, CASE  WHEN EXISTS ( SELECT * FROM DalvedorOrganization A WHERE A.ParentID = fo.OrganizationID ) THEN 1 ELSE 0 END AS hasChildren " +
                "FROM DalvedorOrganization fo WHERE fo.ParentID = " + parentID + ";";
    }
}
