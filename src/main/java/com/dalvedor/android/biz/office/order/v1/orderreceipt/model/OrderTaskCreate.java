/*
 * Wraps a batch of Order entries under a company id, description, user id and task type, forming
 * the body for creating one task over several orders. Fields start at Java defaults and setters
 * store references unchanged. Unlike Order, this class is not Serializable.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

public class OrderTaskCreate extends Model {

    private String PKCompany;

    private String Description;

    /**
     * Holds the caller's list reference directly, and it stays null until setOrders runs.
     */
    private List<Order> Orders;

    private int DalvedorUserID;

    /**
     * Defaults to 0 here, unlike Order.taskType, which starts at -1.
     */
    private int TaskType;

    public String getPKCompany() {
        return PKCompany;
    }

    public void setPKCompany(String PKCompany) {
        this.PKCompany = PKCompany;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public List<Order> getOrders() {
        return Orders;
    }

    public void setOrders(List<Order> orders) {
        Orders = orders;
    }

    public int getDalvedorUserID() {
        return DalvedorUserID;
    }

    public void setDalvedorUserID(int dalvedorUserID) {
        DalvedorUserID = dalvedorUserID;
    }

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int taskType) {
        TaskType = taskType;
    }
}
