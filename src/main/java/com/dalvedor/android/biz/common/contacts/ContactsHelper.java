package com.dalvedor.android.biz.common.contacts;

import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.model.AddressBook;
import com.dalvedor.android.biz.model.DalvedorOrganization;
import com.dalvedor.android.biz.model.Department;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The company address book in the local database: colleagues on staff with their teams, grouped by department.
 */
public final class ContactsHelper {
    /** Key of the group holding every contact. */
    public static final int ALL = -1;

    private ContactsHelper() {
    }

    /** Colleagues on staff (Status 0), one row per team they belong to, as {@link AddressBook} columns. */
    public static String getContactsQuery() {
        return CONTACTS_SELECT + " WHERE c.Status = 0 ORDER BY c.ContactPinyin";
    }

    /** One colleague on staff, as {@link #getContactsQuery()} reads them; its one argument is the DalvedorUserID. */
    public static String buildEmployeeQuery() {
        return CONTACTS_SELECT + " WHERE c.Status = 0 AND c.DalvedorUserID = ?";
    }

    /** Contacts with their team (and the team above), QQs and the user's own pin and note for them. */
    private static final String CONTACTS_SELECT = "SELECT c.DalvedorUserID, c.DalvedorUserName, c.Title, c.WorkPhone, c.PrivatePhone, c.HeadUrl,"
            + " c.ContactPinyin, c.ContactPinyinAbbr, uo.OrganizationID, c.WorkQQ, c.PrivateQQ,"
            + " o.Name AS OrganizationName, po.Name AS ParentOrganizationName,"
            + " cs.TopStatus AS SettingTopStatus, cs.Description AS SettingDescription, cs.UpdateTime AS SettingUpdateTime"
            + " FROM Contacts c LEFT JOIN DalvedorUserOrganization uo ON uo.DalvedorUserID = c.DalvedorUserID"
            + " LEFT JOIN DalvedorOrganization o ON o.OrganizationID = uo.OrganizationID"
            + " LEFT JOIN DalvedorOrganization po ON po.OrganizationID = o.ParentID"
            + " LEFT JOIN ContactSetting cs ON cs.PartnerID = c.DalvedorUserID";

    /**
     * The contacts under the department that their team belongs to (climbing the organisation tree), by
     * department id; every department has a list, empty when nobody is in it. With all, every contact
     * also stands under {@link #ALL}, once.
     */
    public static Map<Integer, List<AddressBook>> groupByDepartment(List<Department> departments, List<AddressBook> contacts, boolean all) {
        Map<Integer, List<AddressBook>> groups = new LinkedHashMap<>();
        for (Department department : departments) {
            groups.put(department.getOrganizationID(), new ArrayList<>());
        }
        Map<Integer, Integer> parents = new HashMap<>();
        for (DalvedorOrganization o : DaoManager.getInstance().getDaoSession().getDalvedorOrganizationDao().loadAll()) {
            parents.put(o.getOrganizationID().intValue(), o.getParentID());
        }
        List<AddressBook> everyone = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (AddressBook contact : contacts) {
            Integer id = contact.getOrganizationID();
            for (int depth = 0; id != null && !groups.containsKey(id) && depth < 32; depth++) {
                id = parents.get(id);
            }
            if (id != null && groups.containsKey(id)) {
                groups.get(id).add(contact);
            }
            if (!seen.contains(contact.getDalvedorUserID())) {
                seen.add(contact.getDalvedorUserID());
                everyone.add(contact);
            }
        }
        if (all) {
            groups.put(ALL, everyone);
        }
        return groups;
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
