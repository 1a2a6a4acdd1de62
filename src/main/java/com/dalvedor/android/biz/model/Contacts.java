/*
 * Holds one stored colleague row: id, name, title, phones and other contact fields, head image
 * URL, status, pinyin spellings and a finance value, each with a getter and a setter. getTarget
 * hands the name to the index-pinyin base, so contact lists sort and group by it.
 */
package com.dalvedor.android.biz.model;

import com.dalvedor.android.biz.widget.bar.model.BaseIndexPinyin;
import java.io.Serializable;

/** greenDAO entity of table "Contacts", key DalvedorUserID. */
public class Contacts extends BaseIndexPinyin implements Serializable {
    /**
     * A fixed serial version keeps serialized copies readable across builds that add fields.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The key is a boxed Long and can be null on a new object; Status and FinanceBelonging are
     * ints that read 0 when unset.
     */
    private Long DalvedorUserID;
    private String DalvedorUserName;
    private String Title;
    private String WorkPhone;
    private String WorkQQ;
    private String PrivatePhone;
    private String PrivateQQ;
    private String HeadUrl;
    private int Status;
    /**
     * ContactPinyin and ContactPinyinAbbr are stored as given, and this class computes neither, so
     * whoever builds the row must fill them.
     */
    private String ContactPinyin;
    private String ContactPinyinAbbr;
    private int FinanceBelonging;

    /**
     * All twelve arguments are positional and assigned in order. Several Strings sit side by side,
     * so swapping, for example, WorkPhone and PrivatePhone at a call site still compiles.
     */
    public Contacts(Long DalvedorUserID, String DalvedorUserName, String Title, String WorkPhone, String WorkQQ, String PrivatePhone, String PrivateQQ, String HeadUrl, int Status, String ContactPinyin, String ContactPinyinAbbr, int FinanceBelonging) {
        this.DalvedorUserID = DalvedorUserID;
        this.DalvedorUserName = DalvedorUserName;
        this.Title = Title;
        this.WorkPhone = WorkPhone;
        this.WorkQQ = WorkQQ;
        this.PrivatePhone = PrivatePhone;
        this.PrivateQQ = PrivateQQ;
        this.HeadUrl = HeadUrl;
        this.Status = Status;
        this.ContactPinyin = ContactPinyin;
        this.ContactPinyinAbbr = ContactPinyinAbbr;
        this.FinanceBelonging = FinanceBelonging;
    }

    /**
     * The no-argument constructor leaves the key and every String null and both ints at 0.
     */
    public Contacts() {
    }

    public Long getDalvedorUserID() {
        return DalvedorUserID;
    }

    public void setDalvedorUserID(Long DalvedorUserID) {
        this.DalvedorUserID = DalvedorUserID;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }

    public void setDalvedorUserName(String DalvedorUserName) {
        this.DalvedorUserName = DalvedorUserName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getWorkPhone() {
        return WorkPhone;
    }

    public void setWorkPhone(String WorkPhone) {
        this.WorkPhone = WorkPhone;
    }

    public String getWorkQQ() {
        return WorkQQ;
    }

    public void setWorkQQ(String WorkQQ) {
        this.WorkQQ = WorkQQ;
    }

    public String getPrivatePhone() {
        return PrivatePhone;
    }

    public void setPrivatePhone(String PrivatePhone) {
        this.PrivatePhone = PrivatePhone;
    }

    public String getPrivateQQ() {
        return PrivateQQ;
    }

    public void setPrivateQQ(String PrivateQQ) {
        this.PrivateQQ = PrivateQQ;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String HeadUrl) {
        this.HeadUrl = HeadUrl;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getContactPinyin() {
        return ContactPinyin;
    }

    public void setContactPinyin(String ContactPinyin) {
        this.ContactPinyin = ContactPinyin;
    }

    public String getContactPinyinAbbr() {
        return ContactPinyinAbbr;
    }

    public void setContactPinyinAbbr(String ContactPinyinAbbr) {
        this.ContactPinyinAbbr = ContactPinyinAbbr;
    }

    public int getFinanceBelonging() {
        return FinanceBelonging;
    }

    public void setFinanceBelonging(int FinanceBelonging) {
        this.FinanceBelonging = FinanceBelonging;
    }

    /**
     * The name is the index target, the same choice AddressBook makes.
     */
    @Override
    public String getTarget() {
        return DalvedorUserName;
    }
}
