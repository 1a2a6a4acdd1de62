package com.dalvedor.android.biz.customer.oldcustomer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 老客户列表：一页老客户与总数
 */
public class OldCustomer implements Serializable {
    private List<OldCustomerModel> customerList = new ArrayList<>();
    private int totalCount;

    public List<OldCustomerModel> getCustomerList() {
        return customerList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public static class OldCustomerModel implements Serializable {
    }
}
