package com.dalvedor.android.biz.customer.kacm.list.model;

import java.io.Serializable;

/**
 * KA 客户列表
 */
public class KACustomerManagement implements Serializable {
}
