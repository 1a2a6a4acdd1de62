/*
 * Holds one call record: the user, the work phone, the ImplicitPhone number and the customer
 * phone, with the creation time kept as text. toString prints the record on one line, in the order
 * the call passes through the three numbers.
 */
package com.dalvedor.android.biz.model;

/** greenDAO entity of table "ImplicitCallRecords", key id (column _id). */
public class ImplicitCallRecords {
    /**
     * Boxed so that a record built before insertion can carry a null key.
     */
    private Long id;
    private int DalvedorUserID;
    private String WorkPhone;
    private String ImplicitPhone;
    private String CustomerPhone;
    /**
     * Kept as a String, so ordering or comparing records by this field depends on the text format
     * callers write into it.
     */
    private String CreateTime;

    public ImplicitCallRecords(Long id, int DalvedorUserID, String WorkPhone, String ImplicitPhone, String CustomerPhone, String CreateTime) {
        this.id = id;
        this.DalvedorUserID = DalvedorUserID;
        this.WorkPhone = WorkPhone;
        this.ImplicitPhone = ImplicitPhone;
        this.CustomerPhone = CustomerPhone;
        this.CreateTime = CreateTime;
    }

    public ImplicitCallRecords() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDalvedorUserID() {
        return DalvedorUserID;
    }

    public void setDalvedorUserID(int DalvedorUserID) {
        this.DalvedorUserID = DalvedorUserID;
    }

    public String getWorkPhone() {
        return WorkPhone;
    }

    public void setWorkPhone(String WorkPhone) {
        this.WorkPhone = WorkPhone;
    }

    public String getImplicitPhone() {
        return ImplicitPhone;
    }

    public void setImplicitPhone(String ImplicitPhone) {
        this.ImplicitPhone = ImplicitPhone;
    }

    public String getCustomerPhone() {
        return CustomerPhone;
    }

    public void setCustomerPhone(String CustomerPhone) {
        this.CustomerPhone = CustomerPhone;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    @Override
    public String toString() {
        // Joins the fields with one space after the time and arrows between numbers: time "t" and
        // phones "a", "b", "c" give "t a->b->c". A null field prints as the text null, as string
        // concatenation does.
        return CreateTime + " " + WorkPhone + "->" + ImplicitPhone + "->" + CustomerPhone;
    }
}
