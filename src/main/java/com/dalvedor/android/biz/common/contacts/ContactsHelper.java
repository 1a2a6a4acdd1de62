package com.dalvedor.android.biz.common.contacts;

/**
 * The company address book in the local database.
 */
public final class ContactsHelper {
    private ContactsHelper() {
    }

    /**
     * Colleagues on staff in the organisation or the teams directly under it, as {@link com.dalvedor.android.biz.model.Contacts}
     * columns; the organisation id is bound twice.
     */
    public static String getContactsSqlByParentId(int parentId) {
        return "SELECT DISTINCT c.* FROM Contacts c JOIN DalvedorUserOrganization uo ON uo.DalvedorUserID = c.DalvedorUserID"
                + " LEFT JOIN DalvedorOrganization o ON o.OrganizationID = uo.OrganizationID"
                + " WHERE c.Status = 0 AND (uo.OrganizationID = ? OR o.ParentID = ?) ORDER BY c.ContactPinyin";
    }
}
