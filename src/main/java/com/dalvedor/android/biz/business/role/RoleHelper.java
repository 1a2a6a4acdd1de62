/*
 * Loads the current user's team memberships from the local database and maps each result row to a
 * RoleSwitch. The SQL uses a recursive CTE to walk each organization up its parent chain, which
 * lets each membership be matched to its ancestor directly under the root, and that ancestor's
 * name becomes the department. getRoleList runs this raw query through the DAO database and
 * returns every mapped row. On no rows or on any error it returns an empty list. A single instance
 * is built in the static initializer.
 */
package com.dalvedor.android.biz.business.role;

import android.database.Cursor;

import com.dalvedor.android.biz.business.role.model.RoleSwitch;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.db.DbUtil;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RoleHelper {
    public static final RoleHelper INSTANCE;

    private final String getRoleSql() {

        // TEMP pairs each organization with all of its ancestors, and the final WHERE keeps the
        // ancestor whose ParentID is 0. For example, with org 7 under 3 and 3 under 0, TEMP holds
        // (7,3,7) and (3,0,7), so a membership in 7 gets the department name of org 3. A
        // membership in a top-level org gets its own name as department. A membership whose chain
        // never reaches parent 0 yields no row.
        final String sql = "               \n            WITH TEMP (OrganizationID, ParentID, CurOrganizationID) AS (\n\t\t        SELECT OrganizationID, ParentID, OrganizationID AS CurOrganizationID\n\t\t        FROM DalvedorOrganization\n\t\t        UNION ALL\n\t\t        SELECT fo.OrganizationID, fo.ParentID, temp.CurOrganizationID AS CurOrganizationID\n\t\t        FROM TEMP temp\n\t\t\t        JOIN DalvedorOrganization fo ON temp.ParentID = fo.OrganizationID\n\t\t        WHERE fo.ParentID >= 0\n\t            ), \n\t        TEMP2 AS (\n                SELECT OrganizationID, ParentID, CurOrganizationID\n\t\t    FROM TEMP\n\t\t    WHERE ParentID = 0\n\t        )\n            SELECT fuo.DalvedorUserID as dalvedorUserID, fuo.DalvedorUserOrganizationID AS dalvedorUserOrganizationID, fuo.OrganizationID AS organizationID, fo.Name AS teamName, c.Title AS roleName, pfo.Name AS departmentName\n            FROM DalvedorUserOrganization fuo\n                LEFT JOIN DalvedorOrganization fo ON fo.OrganizationID = fuo.OrganizationID\n\t            LEFT JOIN TEMP temp ON fuo.OrganizationID = temp.CurOrganizationID\n\t            LEFT JOIN DalvedorOrganization pfo ON temp.OrganizationID = pfo.OrganizationID\n                LEFT JOIN Contacts c ON fuo.DalvedorUserID = c.DalvedorUserID\n            WHERE fuo.DalvedorUserID = "
                + UserCache.getUserID(BizApplication.Companion.getContext())
                + "\n\t            AND temp.ParentID = 0";

        // trimIndent drops the blank first line and the shared leading indentation before the
        // query runs.
        return StringsKt.trimIndent(sql);
    }

    public final List<RoleSwitch> getRoleList() {
        // Stays empty unless the query returns at least one row.
        List list =  (List) (new ArrayList());
        Cursor cursor = null;

        try {
            String sql = this.getRoleSql();
            cursor = DaoManager.getInstance().getDaoMaster().getDatabase().rawQuery(sql, null);
            // moveToFirst is false for an empty result, which leaves the list empty. When it is
            // true, the mapper gets the cursor already on its first row.
            if (cursor.moveToFirst()) {
                Collection entities = DbUtil.cursorToList(RoleSwitch.class, cursor);
                list.addAll(entities);
            }
        } catch (Exception e) {
            // Query and mapping errors are only printed, so a caller sees the same empty list as
            // when the user has no teams.
            e.printStackTrace();
        } finally {
            // The cursor is still null if rawQuery threw before returning.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    private RoleHelper() {
    }

    static {
        RoleHelper helper = new RoleHelper();
        INSTANCE = helper;
    }
}
