/*
 * Holds one organisation row: level, role, name, property, manager and vice-manager user ids,
 * parent id, status, description, deletion and city-management flags, and a code. The class is
 * plain data, with a getter and a setter for each column and no logic of its own.
 */
package com.dalvedor.android.biz.model;

/** greenDAO entity of table "DalvedorOrganization", key OrganizationID. */
public class DalvedorOrganization {
    /**
     * Only the key is a boxed Long. Every other number is a primitive int that reads 0 when unset,
     * so a 0 cannot be told apart from a missing value.
     */
    private Long OrganizationID;
    private int OrganizationLevel;
    private int RoleID;
    private String Name;
    private int Property;
    /**
     * The manager ids are int while Contacts keys users by Long, so matching a manager to a
     * contact needs a conversion such as Long.valueOf(id).
     */
    private int ManageDalvedorUserID;
    private int ViceManageDalvedorUserID;
    private int ParentID;
    private int Status;
    private String Description;
    private int IsDeleted;
    private int CityManagement;
    private String Code;

    /**
     * All thirteen arguments are positional and assigned in order. Many ints sit side by side, so
     * swapping ManageDalvedorUserID and ViceManageDalvedorUserID at a call site still compiles.
     */
    public DalvedorOrganization(Long OrganizationID, int OrganizationLevel, int RoleID, String Name, int Property, int ManageDalvedorUserID, int ViceManageDalvedorUserID, int ParentID, int Status, String Description, int IsDeleted, int CityManagement, String Code) {
        this.OrganizationID = OrganizationID;
        this.OrganizationLevel = OrganizationLevel;
        this.RoleID = RoleID;
        this.Name = Name;
        this.Property = Property;
        this.ManageDalvedorUserID = ManageDalvedorUserID;
        this.ViceManageDalvedorUserID = ViceManageDalvedorUserID;
        this.ParentID = ParentID;
        this.Status = Status;
        this.Description = Description;
        this.IsDeleted = IsDeleted;
        this.CityManagement = CityManagement;
        this.Code = Code;
    }

    /**
     * The no-argument constructor leaves the key and the Strings null and every int at 0.
     */
    public DalvedorOrganization() {
    }

    public Long getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(Long OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public int getOrganizationLevel() {
        return OrganizationLevel;
    }

    public void setOrganizationLevel(int OrganizationLevel) {
        this.OrganizationLevel = OrganizationLevel;
    }

    public int getRoleID() {
        return RoleID;
    }

    public void setRoleID(int RoleID) {
        this.RoleID = RoleID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getProperty() {
        return Property;
    }

    public void setProperty(int Property) {
        this.Property = Property;
    }

    public int getManageDalvedorUserID() {
        return ManageDalvedorUserID;
    }

    public void setManageDalvedorUserID(int ManageDalvedorUserID) {
        this.ManageDalvedorUserID = ManageDalvedorUserID;
    }

    public int getViceManageDalvedorUserID() {
        return ViceManageDalvedorUserID;
    }

    public void setViceManageDalvedorUserID(int ViceManageDalvedorUserID) {
        this.ViceManageDalvedorUserID = ViceManageDalvedorUserID;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int ParentID) {
        this.ParentID = ParentID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public int getCityManagement() {
        return CityManagement;
    }

    public void setCityManagement(int CityManagement) {
        this.CityManagement = CityManagement;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }
}
