package com.dalvedor.android.biz.model;

import java.io.Serializable;

/**
 * A colleague of the address book: a row of Contacts with the organisation (team) the user belongs to,
 * read from the local database by {@link com.dalvedor.android.biz.common.contacts.ContactsHelper#getContactsQuery()}.
 */
public class AddressBook implements Serializable {
    private static final long serialVersionUID = 1L;
    private int DalvedorUserID;
    private String DalvedorUserName;
    private String Title;
    private String WorkPhone;
    private String PrivatePhone;
    private String HeadUrl;
    private String ContactPinyin;
    private String ContactPinyinAbbr;
    private int OrganizationID;
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
