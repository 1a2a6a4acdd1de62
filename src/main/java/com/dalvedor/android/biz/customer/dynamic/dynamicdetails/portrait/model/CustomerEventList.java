package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model;

import kotlin.Metadata;

import java.util.ArrayList;

/**
 * 客户事件集合
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u0012\u0012\u0004\u0012\u00020\u00020\u0001j\b\u0012\u0004\u0012\u00020\u0002`\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/portrait/model/CustomerEventList;", "Ljava/util/ArrayList;", "Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/portrait/model/CustomerEvent;", "Lkotlin/collections/ArrayList;", "()V", "module-biz-customer_release"}, xi = 48)
public final class CustomerEventList extends ArrayList<CustomerEvent> {
    public int getSize() {
        return super.size();
    }

    public CustomerEvent removeAt(int i) {
        return super.remove(i);
    }

    public boolean containsEvent(CustomerEvent customerEvent) {
        return super.contains(customerEvent);
    }

    public int indexOfEvent(CustomerEvent customerEvent) {
        return super.indexOf(customerEvent);
    }

    // 移除并返回指定位置的事件
    public final CustomerEvent getEvent(int i) {
        return removeAt(i);
    }

    public int lastIndexOfEvent(CustomerEvent customerEvent) {
        return super.lastIndexOf(customerEvent);
    }

    @Override
    public final boolean contains(Object element) {
        return !(element instanceof CustomerEvent) ? false : containsEvent((CustomerEvent) element);
    }

    public boolean removeEvent(CustomerEvent customerEvent) {
        return super.remove(customerEvent);
    }

    @Override
    public final int indexOf(Object element) {
        return !(element instanceof CustomerEvent) ? -1 : indexOfEvent((CustomerEvent) element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        return !(element instanceof CustomerEvent) ? -1 : lastIndexOfEvent((CustomerEvent) element);
    }

    @Override
    public final boolean remove(Object element) {
        return !(element instanceof CustomerEvent) ? false : removeEvent((CustomerEvent) element);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
