/*
 * Builds from the local database a list that pairs each organization membership with the manager
 * that member reports to, and keeps it in this singleton. getReports builds the list on first use,
 * and init rebuilds it. Both are synchronized, and reports is assigned only once the list is
 * complete, so a reader never sees a partial list.
 */
package com.dalvedor.android.biz.common.contacts.report;

import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.DaoSession;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.model.DalvedorOrganization;
import com.dalvedor.android.biz.model.DalvedorUserOrganization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Whom each colleague reports to, from the local database: the manager of the colleague's
 * organization, or of the organization above it when the colleague manages their own.
 */
public final class ContactsReportInit {
    public static final ContactsReportInit INSTANCE = new ContactsReportInit();
    private List<DalvedorUserReport> reports;

    private ContactsReportInit() {
    }

    public synchronized List<DalvedorUserReport> getReports() {
        if (reports == null) {
            init();
        }
        return reports;
    }

    public synchronized void init() {
        DaoSession session = DaoManager.getInstance().getDaoSession();
        Map<Integer, DalvedorOrganization> organizations = new HashMap<>();
        for (DalvedorOrganization organization : session.getDalvedorOrganizationDao().loadAll()) {
            organizations.put(organization.getOrganizationID().intValue(), organization);
        }
        Map<Integer, String> names = new HashMap<>();
        for (Contacts contact : session.getContactsDao().loadAll()) {
            names.put(contact.getDalvedorUserID().intValue(), contact.getDalvedorUserName());
        }
        List<DalvedorUserReport> list = new ArrayList<>();
        for (DalvedorUserOrganization member : session.getDalvedorUserOrganizationDao().loadAll()) {
            DalvedorOrganization organization = organizations.get(member.getOrganizationID());
            // 0 means no manager; it is used when the member's organization is not in the table.
            int manager = organization == null ? 0 : organization.getManageDalvedorUserID();
            // A member who manages their own organization reports to the manager of its parent.
            // For example, user 7 manages organization 3, whose parent 1 is managed by user 2, so
            // user 7 reports to user 2.
            if (manager == member.getDalvedorUserID() && organization != null) {
                DalvedorOrganization parent = organizations.get(organization.getParentID());
                manager = parent == null ? 0 : parent.getManageDalvedorUserID();
            }
            // No entry is made when no manager was found or the manager is the member; a member in
            // two organizations can get two entries.
            if (manager != 0 && manager != member.getDalvedorUserID()) {
                // names.get returns null when the manager has no Contacts row.
                list.add(new DalvedorUserReport(member.getDalvedorUserID(), manager, names.get(manager)));
            }
        }
        reports = list;
    }
}
