/*
 * Read-only pair of a contact's name and mobile number. With no setters or constructor, the fields
 * are filled only by deserialisation or reflection.
 */
package com.dalvedor.android.biz.business.contacts.model;

import com.dalvedor.android.base.http.Model;

/** 档案联系人 */
public class Contact extends Model {
    private String ContactName;
    private String Cellphone;

    public String getContactName() {
        return ContactName;
    }

    public String getCellphone() {
        return Cellphone;
    }
}
