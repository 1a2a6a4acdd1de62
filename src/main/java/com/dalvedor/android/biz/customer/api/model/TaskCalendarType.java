/*
 * Integer codes for calendar types, numbered consecutively from 17 to 21 as compile-time constants
 * on a single-instance class.
 */
package com.dalvedor.android.biz.customer.api.model;

/**
 * 日历类型
 */
public  final  class TaskCalendarType {

    public final static TaskCalendarType INSTANCE = new TaskCalendarType();

    /**
     * Private, so INSTANCE is the only object.
     */
    private TaskCalendarType(){}

    public final static int CLUE        = 17; // 线索

    public final static int EMPTY       = 18;

    public final static int KA          = 19; // 加入KA

    public final static int PRE_SALE    = 20; // 售前信息

    public final static int TASK        = 21; //客户任务
    
}
