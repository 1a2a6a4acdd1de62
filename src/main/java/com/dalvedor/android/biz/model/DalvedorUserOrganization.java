/*
 * Holds one row of the DalvedorUserOrganization table, linking a DalvedorUserID to an
 * OrganizationID under its own key.
 */
package com.dalvedor.android.biz.model;

/** greenDAO entity of table "DalvedorUserOrganization", key DalvedorUserOrganizationID. */
public class DalvedorUserOrganization {
    /**
     * A boxed Long rather than a long, so it can be null; greenDAO treats a null key on insert as
     * "let SQLite assign it".
     */
    private Long DalvedorUserOrganizationID;
    /**
     * Primitive ints start at 0, never null, so a row built with the empty constructor refers to
     * user 0 and organization 0 until the setters run.
     */
    private int DalvedorUserID;
    private int OrganizationID;

    /**
     * The caller passes the key too; pass null for a row that has not been inserted yet.
     */
    public DalvedorUserOrganization(Long DalvedorUserOrganizationID, int DalvedorUserID, int OrganizationID) {
        this.DalvedorUserOrganizationID = DalvedorUserOrganizationID;
        this.DalvedorUserID = DalvedorUserID;
        this.OrganizationID = OrganizationID;
    }

    public DalvedorUserOrganization() {
    }

    public Long getDalvedorUserOrganizationID() {
        return DalvedorUserOrganizationID;
    }

    public void setDalvedorUserOrganizationID(Long DalvedorUserOrganizationID) {
        this.DalvedorUserOrganizationID = DalvedorUserOrganizationID;
    }

    public int getDalvedorUserID() {
        return DalvedorUserID;
    }

    public void setDalvedorUserID(int DalvedorUserID) {
        this.DalvedorUserID = DalvedorUserID;
    }

    public int getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(int OrganizationID) {
        this.OrganizationID = OrganizationID;
    }
}
