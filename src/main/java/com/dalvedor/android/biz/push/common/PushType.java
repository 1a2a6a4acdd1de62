/*
 * Defines integer codes for push message types as constants and has no behaviour of its own. Codes
 * 2001 to 2010 run consecutively, and the two special task types start a separate block at 2101.
 * Because the constructor is private, INSTANCE is the only object of this class.
 */
package com.dalvedor.android.biz.push.common;

/**
 * Description: 推送类型
 */
public final class PushType {
    public static final int CLUE_NOTICE_TYPE = 2001;

    public static final int CMS_ARTICLE_TYPE = 2002;

    public static final int HOUSE_TRIAL_TYPE = 2003;

    public static final int IMPLICIT_CALL_TYPE = 2004;

    public static final int MARKETING_MATERIAL_TYPE = 2005;

    public static final int MICRO_STATION_TRIAL_TYPE = 2006;

    public static final int ORDER_DETAILS_TYPE = 2007;

    public static final int PENDING_ORDER_TYPE = 2008;

    public static final int REGISTER_COMPANY_TYPE = 2009;

    public static final int REMIND_MESSAGE_TYPE = 2010;

    public static final int SPECIAL_TASK_NOTICE_TYPE = 2101;

    public static final int SPECIAL_TASK_TYPE = 2102;

    public static final PushType INSTANCE = new PushType();

    private PushType() {
    }
}
