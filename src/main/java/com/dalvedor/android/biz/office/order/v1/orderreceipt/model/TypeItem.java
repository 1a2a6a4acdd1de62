package com.dalvedor.android.biz.office.order.v1.orderreceipt.model;

/** One choice of a small list (a discount rate ...): its label, its value and whether it is picked. */
public class TypeItem {
    private final String name;
    private final String values;
    private boolean select;

    public TypeItem(String name, String values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public String getValues() {
        return values;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
