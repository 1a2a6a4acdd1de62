/*
 * Model that pairs a department name with the AddressBook contacts belonging to it, so a contact
 * list can be grouped by department and passed around as a Serializable object.
 */
package com.dalvedor.android.biz.email.write.entity;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.model.AddressBook;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义实体类
 */
public class NewAddressBook extends Model implements Serializable {

    private static final long serialVersionUID = 4054397541763183421L;
    private String department;
    private List<AddressBook> contactsList;

    /**
     * The given list is stored as it is, not copied, so later changes the caller makes to it show
     * through getContactsList.
     */
    public NewAddressBook(String department, List<AddressBook> empList) {
        this.department = department;
        this.contactsList = empList;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public List<AddressBook> getContactsList() {
        return contactsList;
    }

    public void setContactsList(List<AddressBook> list) {
        this.contactsList = list;
    }

    @Override
    public String toString() {
        // Builds a debug string from the department and the list's own toString output.
        return "NewAddressBookEntity{" +
                "department='" + department + '\'' +
                ", contactsList=" + contactsList +
                '}';
    }
}
