/*
 * Holds the approval type codes used across the approve screens and maps each code to its display
 * label. The activity compares approveType with BUSINESS_WORK_ORDER to choose its endpoint, so
 * that code must keep matching the value the server sends.
 */
package com.dalvedor.android.biz.today.approve.labels;

public final class ApproveTypeNames {

    public static final ApproveTypeNames INSTANCE = new ApproveTypeNames();
    public static final int PACKAGE_DISCOUNT = 1;
    public static final int STORE_VISIT_LEAVE_STORE_APPLY = 2;
    public static final int BUSINESS_OPPORTUNITY_END = 3;
    public static final int RIGHTS_AND_INTERESTS_CHANGE = 4;
    public static final int SINGLE_BUSINESS = 5;
    public static final int SPECIAL_CANCEL = 6;
    public static final int ORDER_DISCOUNT = 7;
    public static final int MEMBER_TRANSFER = 8;
    public static final int VISIT_PLAN_LEAVE_STORE_APPLY = 9;
    public static final int COURSE_MODIFICATION = 11;
    public static final int BUSINESS_WORK_ORDER = 14;
    public static final int GO_OUT_REPORT = 20;
    public static final int NORMAL_VIP = 21;
    public static final int NORMAL_VIP_ACCOUNT_ADD = 22;
    public static final int CANCEL_TASK_NEW = 23;
    public static final int KP_VISIT_CHECK = 24;
    public static final int DELAY_DOUYIN = 25;
    public static final int CREATE_OPPORTUNITY = 26;
    public static final int CUSTOMER_REPORT = 27;
    /**
     * These three codes are private, but getApproveTextByApprovalType still maps 15, 16 and 17 to
     * labels.
     */
    private static final int DELAY_VIP = 15;
    private static final int CLUE_TO_BUSINESS_OPPORTUNITY = 16;
    private static final int CANCEL_TASK = 17;

    public final String getApproveTextByApprovalType(int type) {
        String approveText;
        // The case labels are literal numbers, not the constants above, so changing a constant's
        // value does not move its label.
        switch (type) {
            case 1:
                approveText = "套餐优惠";
                break;
            // Store-visit and visit-plan leave-store requests, codes 2 and 9, share the same
            // label.
            case 2:
            case 9:
                approveText = "离店补卡";
                break;
            case 3:
                approveText = "结束商机";
                break;
            case 4:
                approveText = "权益变更";
                break;
            case 5:
                approveText = "单开业务";
                break;
            case 6:
                approveText = "取消专项";
                break;
            case 7:
                approveText = "订单优惠";
                break;
            case 8:
                approveText = "转会员";
                break;
            case 11:
                approveText = "课程修改";
                break;
            case 14:
                approveText = "业务工单";
                break;
            case 15:
                approveText = "会员延期";
                break;
            case 16:
                approveText = "转商机";
                break;
            case 17:
                approveText = "取消任务";
                break;
            case 20:
                approveText = "外出报备";
                break;
            case 21:
                approveText = "普及版会员";
                break;
            case 22:
                approveText = "普及版增号";
                break;
            case 23:
                approveText = "取消任务（新）";
                break;
            case 24:
                approveText = "KP拜访申诉";
                break;
            case 25:
                approveText = "抖音延期";
                break;
            case 26:
                approveText = "创建商机";
                break;
            case 27:
                approveText = "客户报备";
                break;
            // Codes with no case, such as 0, 10, 12, 13, 18 and 19, return an empty string rather
            // than throwing.
            default:
                approveText = "";
                break;
        }
        return approveText;
    }

    private ApproveTypeNames() {
    }
}
