/*
 * Holds the integer codes 1 to 8 for business statuses as static constants. The private
 * constructor blocks other instances, so INSTANCE is the only object of this class.
 */
package com.dalvedor.android.biz.today.api.model;

/**
 * Business status.
 */
public final class BusinessStatus2 {

    private BusinessStatus2() {

    }

    public static final BusinessStatus2 INSTANCE = new BusinessStatus2();

    /**
     * 待审批
     */
    public static final int APPROVAL = 1;

    /**
     * 已评价
     */
    public static final int EVALUATED = 2;

    /**
     * 作废
     */
    public static final int INVALID = 3;

    /**
     * 驳回
     */
    public static final int OVERRULED = 4;

    /**
     * Code 5 is the only status here without a label.
     */
    public static final int OVERRULING = 5;

    /**
     * 待下单
     */
    public static final int PENDING_ORDER = 6;

    /**
     * 已回复
     */
    public static final int RESPONDED = 7;

    /**
     * 已解决
     */
    public static final int SOLVED = 8;

}
