/*
 * Groups the integer codes for QR code types. Codes 1 to 5 are consecutive, and the package order
 * code stands apart at 100.
 */
package com.dalvedor.android.biz.business.qrcode.util;

/** 二维码类型声明 */
public final class QRCodeType {

    /**
     * The constructor is private and every member is static, so this single instance has no state
     * of its own.
     */
    public static final QRCodeType INSTANCE = new QRCodeType();

    private QRCodeType() {
    }

    public static final int APPROVAL = 1;

    public static final int COURSE_INTRODUCES_EXPERIENCE_VOUCHER = 2;

    public static final int DALVEDOR_UNIVERSITY_CARD_TICKET = 3;

    public static final int IMPLICIT_CALL_NUMBER = 4;

    public static final int IMPLICIT_CALL_NUMBER_V2 = 5;

    /** 套餐订单 */
    public static final int PACKAGE_ORDER = 100;
}
