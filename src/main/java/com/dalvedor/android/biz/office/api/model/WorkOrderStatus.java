/*
 * Seven int status codes for work orders, numbered 1 to 7. The code defines no ordering,
 * transitions or checks between them, so callers compare raw values against these constants.
 */
package com.dalvedor.android.biz.office.api.model;

public final class WorkOrderStatus {
    public static final WorkOrderStatus instance = new WorkOrderStatus();

    private WorkOrderStatus() {}

    public static final int CLOSED = 1; //closed
    public static final int EVALUATED = 2; //已评价点评
    public static final int FOLLOWING_UP = 3; //跟进中
    public static final int NOT_SOLVE = 4; //未解决
    public static final int PENDING_ORDER = 5; //待接单
    public static final int RESPONDED = 6; //已回复
    public static final int SOLVED = 7; //已解决
}
