/*
 * Holds a description, a top status and an update time for one pair of user ids, with PartnerID as
 * the key. Each column has a plain getter and setter, and the class has no logic of its own.
 */
package com.dalvedor.android.biz.model;

/** greenDAO entity of table "ContactSetting", key PartnerID. */
public class ContactSetting {
    /**
     * The ids are boxed Long, so an unset id reads as null rather than 0, and unboxing it throws.
     */
    private Long DalvedorUserID;
    private Long PartnerID;
    private String Description;
    /**
     * TopStatus is a primitive int, so an unset value reads as 0.
     */
    private int TopStatus;
    private String UpdateTime;

    public ContactSetting(Long DalvedorUserID, Long PartnerID, String Description, int TopStatus, String UpdateTime) {
        this.DalvedorUserID = DalvedorUserID;
        this.PartnerID = PartnerID;
        this.Description = Description;
        this.TopStatus = TopStatus;
        this.UpdateTime = UpdateTime;
    }

    /**
     * The no-argument constructor leaves both ids and both Strings null and TopStatus at 0.
     */
    public ContactSetting() {
    }

    public Long getDalvedorUserID() {
        return DalvedorUserID;
    }

    public void setDalvedorUserID(Long DalvedorUserID) {
        this.DalvedorUserID = DalvedorUserID;
    }

    public Long getPartnerID() {
        return PartnerID;
    }

    public void setPartnerID(Long PartnerID) {
        this.PartnerID = PartnerID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getTopStatus() {
        return TopStatus;
    }

    public void setTopStatus(int TopStatus) {
        this.TopStatus = TopStatus;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
}
