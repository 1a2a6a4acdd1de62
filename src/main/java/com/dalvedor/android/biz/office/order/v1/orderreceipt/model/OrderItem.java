package com.dalvedor.android.biz.office.order.v1.orderreceipt.model;

import java.io.Serializable;

/**
 * A product line of a legacy order: its id, icon, name and the screen that configures it (none for
 * lines configured in place); the order made for it (none yet: null) and, in a package, whether it
 * is taken and how (itemType).
 */
public class OrderItem implements Serializable {
    private int id;
    private int businessIcon;
    private String businessName;
    private Class<?> cls;
    private Order order;
    private int itemType;
    private boolean isSelect;
    /** What the line carries beside its order, e.g. the name of the store picked for it. */
    private Object tag;

    public OrderItem(int id, int businessIcon, String businessName) {
        this(id, businessIcon, businessName, (Class<?>) null);
    }

    public OrderItem(int id, int businessIcon, String businessName, Class<?> cls) {
        this.id = id;
        this.businessIcon = businessIcon;
        this.businessName = businessName;
        this.cls = cls;
    }

    /** A line that comes with its order already made (a fixed package's services), taken. */
    public OrderItem(int id, int businessIcon, String businessName, Order order) {
        this(id, businessIcon, businessName, (Class<?>) null);
        this.order = order;
        this.isSelect = true;
    }

    public int getId() {
        return id;
    }

    public int getBusinessIcon() {
        return businessIcon;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public Class<?> getCls() {
        return cls;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
