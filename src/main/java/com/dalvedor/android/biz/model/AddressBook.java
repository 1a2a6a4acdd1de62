/*
 * Carries one colleague row together with the team and the signed-in user's setting for that
 * colleague, in the shape the address book lists and the index bar use. Most fields are read-only.
 * Setters exist only for the name, select, the work status and the setting fields, so those are
 * the only values a caller can change after loading.
 */
package com.dalvedor.android.biz.model;

import java.io.Serializable;

/**
 * A colleague of the address book: a row of Contacts with the organisation (team) the user belongs to,
 * read from the local database by {@link com.dalvedor.android.biz.common.contacts.ContactsHelper#getContactsQuery()}.
 */
public class AddressBook extends com.dalvedor.android.biz.widget.bar.model.BaseIndexPinyin implements Serializable {
    /**
     * A fixed serial version keeps serialized copies readable across builds that add fields.
     */
    private static final long serialVersionUID = 1L;
    private int DalvedorUserID;
    private String DalvedorUserName;
    private String Title;
    private String WorkPhone;
    private String PrivatePhone;
    private String HeadUrl;
    private String ContactPinyin;
    private String ContactPinyinAbbr;
    /**
     * The team's name and its parent's name travel in OrganizationName and ParentOrganizationName,
     * so showing them needs no extra lookup by OrganizationID.
     */
    private int OrganizationID;
    private boolean select;
    private String WorkQQ;
    private String PrivateQQ;
    private String OrganizationName;
    private String ParentOrganizationName;
    /** Today's attendance: 1 at work, 2 out, 3 on leave (from the work-status list). */
    private int WorkStatus;
    /** The signed-in user's own setting for this colleague: pinned (1), private note, when changed. */
    private int SettingTopStatus;
    private String SettingDescription;
    private String SettingUpdateTime;

    public int getDalvedorUserID() {
        return DalvedorUserID;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }

    public void setDalvedorUserName(String dalvedorUserName) {
        DalvedorUserName = dalvedorUserName;
    }

    public String getTitle() {
        return Title;
    }

    public String getWorkPhone() {
        return WorkPhone;
    }

    public String getPrivatePhone() {
        return PrivatePhone;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public String getContactPinyin() {
        return ContactPinyin;
    }

    public String getContactPinyinAbbr() {
        return ContactPinyinAbbr;
    }

    public int getOrganizationID() {
        return OrganizationID;
    }

    /**
     * select starts false and changes only through setSelect.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** The index bar sorts and tags colleagues by name. */
    @Override
    public String getTarget() {
        return DalvedorUserName;
    }

    public String getWorkQQ() {
        return WorkQQ;
    }

    public String getPrivateQQ() {
        return PrivateQQ;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public String getParentOrganizationName() {
        return ParentOrganizationName;
    }

    public int getWorkStatus() {
        return WorkStatus;
    }

    public void setWorkStatus(int workStatus) {
        WorkStatus = workStatus;
    }

    public int getSettingTopStatus() {
        return SettingTopStatus;
    }

    public void setSettingTopStatus(int settingTopStatus) {
        SettingTopStatus = settingTopStatus;
    }

    public String getSettingDescription() {
        return SettingDescription;
    }

    public void setSettingDescription(String settingDescription) {
        SettingDescription = settingDescription;
    }

    public void setSettingUpdateTime(String settingUpdateTime) {
        SettingUpdateTime = settingUpdateTime;
    }
}
