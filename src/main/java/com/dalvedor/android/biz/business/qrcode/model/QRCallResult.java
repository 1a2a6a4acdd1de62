/*
 * Holds a cellphone number, user name and company as a serializable HTTP model, filled through the
 * constructor and changed or read through the accessors.
 */
package com.dalvedor.android.biz.business.qrcode.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class QRCallResult extends Model implements Serializable {
    private String Cellphone;
    private String UserName;
    private String Company;

    public QRCallResult(String cellphone, String userName, String company) {
        this.Cellphone = cellphone;
        this.UserName = userName;
        this.Company = company;
    }

    public final String getCellphone() {
        return this.Cellphone;
    }

    public final void setCellphone(String cellphone) {
        // A null argument throws here before the field is assigned, while the constructor stores
        // whatever it is given, including null.
        Intrinsics.checkNotNullParameter(cellphone, "<set-?>");
        this.Cellphone = cellphone;
    }

    public final String getUserName() {
        return this.UserName;
    }

    public final void setUserName(String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.UserName = userName;
    }

    public final String getCompany() {
        return this.Company;
    }

    public final void setCompany(String company) {
        // Unlike the cellphone and user name setters, this one accepts null without a check.
        this.Company = company;
    }
}
