/*
 * Item-type codes that tell customer data rows (17) from the trailing add row (18).
 */
package com.dalvedor.android.biz.live.live.config;

/**
 * 用于区分新增客户和添加客户
 */
public final class LiveDataType {

    public static final LiveDataType INSTANCE;
    public static final int CREATED = 17;
    public static final int UNCREATED = 18;

    private LiveDataType() {
    }


    static {
        INSTANCE = new LiveDataType();
    }

}
