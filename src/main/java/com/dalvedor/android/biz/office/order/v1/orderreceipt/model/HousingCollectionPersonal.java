/*
 * Holds one user's row for a selection list: user id, email, name and an end time kept as an
 * unparsed string, plus enabled and selected flags. The class is Serializable, so whole instances
 * can be handed between components. Each setter stores its argument unchanged, with no validation
 * or formatting.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public class HousingCollectionPersonal extends Model implements Serializable {

    /**
     * A fixed serial id keeps instances written earlier readable after a recompile, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -7037248745250441135L;

    private String PKUser;

    private String Email;

    private String EndTime;

    private String UserName;

    /**
     * Both flags start false until a caller sets them, so a freshly built row counts as neither
     * enabled nor selected.
     */
    private boolean isEnable;

    private boolean isSelect;

    public String getPKUser() {
        return PKUser;
    }

    public void setPKUser(String PKUser) {
        this.PKUser = PKUser;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
