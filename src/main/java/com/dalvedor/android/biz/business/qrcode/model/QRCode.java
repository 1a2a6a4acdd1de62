/*
 * Pairs an integer type code with a payload of any type T. Both fields are mutable and unchecked,
 * so the payload may be null and the code may be any int.
 */
package com.dalvedor.android.biz.business.qrcode.model;

import com.dalvedor.android.base.http.Model;

/** 二维码数据 */
public final class QRCode<T> extends Model {

    /** 二维码类型 */
    private int qrCodeType;
    /** 二维码携带参数 */
    private T parameter;

    /**
     * Both values are stored as given, with no validation of the type code.
     */
    public QRCode(int qrCodeType, T parameter) {
        this.qrCodeType = qrCodeType;
        this.parameter = parameter;
    }

    public final int getQrCodeType() {
        return this.qrCodeType;
    }

    public final void setQrCodeType(int qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public final T getParameter() {
        return this.parameter;
    }

    public final void setParameter(T parameter) {
        this.parameter = parameter;
    }
}
