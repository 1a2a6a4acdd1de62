/*
 * An event payload that pairs a department list with one index into it, both stored as given and
 * exposed through getters only.
 */
package com.dalvedor.android.biz.email.write.event;

import com.dalvedor.android.biz.email.write.entity.NewAddressBook;
import com.dalvedor.android.biz.event.Event;

import java.util.List;

public class DepartmentsEvent extends Event {

    /**
     * Index into departments; it is not range-checked here.
     */
    private int position;
    private List<NewAddressBook> departments;

    public DepartmentsEvent(int position, List<NewAddressBook> departments) {
        this.position = position;
        this.departments = departments;
    }

    public int getPosition() {
        return position;
    }

    public List<NewAddressBook> getDepartments() {
        return departments;
    }
}
