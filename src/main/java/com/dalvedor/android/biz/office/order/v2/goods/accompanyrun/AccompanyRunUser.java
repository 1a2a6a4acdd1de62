/*
 * Serializable model pairing a user key with a user name. The constructor sets both fields, and
 * the setters can later change either one on its own. It extends Model and implements
 * Serializable, so an instance can be passed wherever either type is expected.
 */
package com.dalvedor.android.biz.office.order.v2.goods.accompanyrun;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public final class AccompanyRunUser extends Model implements Serializable {

    private String pkUser;

    private String userName;

    public AccompanyRunUser(String pkUser, String userName) {
        this.pkUser = pkUser;
        this.userName = userName;
    }

    public final String getPkUser() {
        return this.pkUser;
    }

    public final void setPkUser(String pkUser) {
        this.pkUser = pkUser;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }
}
