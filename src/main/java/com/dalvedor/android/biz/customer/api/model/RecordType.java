/*
 * Integer codes for the two check-in record types, kept as static constants on a class with a
 * single instance.
 */
package com.dalvedor.android.biz.customer.api.model;

/**
 * 签到类型
 */

public final class RecordType {

    public final static RecordType INSTANCE = new RecordType();

    /**
     * Private, so only INSTANCE exists; the codes are plain ints, 2 and 1.
     */
    private RecordType(){
    }

    /**
     * 客户门店签到
     */
    public final static int STORE_UNREGISTER = 2;

    /**
     * 关联客户签到
     */
    public final static int REGISTER_COMPANY = 1;

}
