package com.dalvedor.android.biz.customer.kacm.details.thiz.model;

import java.io.Serializable;

/**
 * KA 客户详情
 */
public class KACustomerDetails implements Serializable {
}
