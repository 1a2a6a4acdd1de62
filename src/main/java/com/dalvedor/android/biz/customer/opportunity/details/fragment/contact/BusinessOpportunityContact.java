/*
 * Plain mutable data holder for one contact shown on a business opportunity. It holds the name,
 * role, department, email, cellphone, a numeric source code, a count, a user key, and the latest
 * WeChat record's description and author name. BusinessOpportunityContactAdapter reads most of
 * these fields to build a row, and it uses the source code to decide whether the WeChat status
 * line appears. No field is validated or defaulted, so any String may be null or empty, and the
 * adapter's own checks decide how that renders.
 */
package com.dalvedor.android.biz.customer.opportunity.details.fragment.contact;

import com.dalvedor.android.base.http.Model;

public final class BusinessOpportunityContact extends Model {
    private String cellphone;
    /**
     * The adapter treats 2 as the only value that shows the WeChat status group; every other value
     * hides it.
     */
    private int contactSource;
    /**
     * When non-empty, the adapter appends this in full-width parentheses after the email on the
     * same line.
     */
    private String departmentName;
    private String email;
    /**
     * Shown as the start of the WeChat status text when contactSource is 2.
     */
    private String lastWeixinRecordDescription;
    /**
     * Appended in full-width parentheses after the description, and only when it is non-empty.
     */
    private String lastWeixinRecordDalvedorUserName;
    private String pkUser;
    private String roleName;
    private String userName;
    private int weChatDalvedorUserCount;

    /**
     * Parameter order differs from field declaration order, so positional calls must follow this
     * list: source, department, role, name, email, cellphone, count, user key, description, author
     * name.
     */
    public BusinessOpportunityContact(int contactSource, String departmentName, String roleName, String userName, String email, String cellphone, int weChatDalvedorUserCount, String pkUser, String lastWeixinRecordDescription, String lastWeixinRecordDalvedorUserName) {
        this.contactSource = contactSource;
        this.departmentName = departmentName;
        this.roleName = roleName;
        this.userName = userName;
        this.email = email;
        this.cellphone = cellphone;
        this.weChatDalvedorUserCount = weChatDalvedorUserCount;
        this.pkUser = pkUser;
        this.lastWeixinRecordDescription = lastWeixinRecordDescription;
        this.lastWeixinRecordDalvedorUserName = lastWeixinRecordDalvedorUserName;
    }

    public final int getContactSource() {
        return this.contactSource;
    }

    public final void setContactSource(int contactSource) {
        this.contactSource = contactSource;
    }

    public final String getDepartmentName() {
        return this.departmentName;
    }

    public final void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public final String getRoleName() {
        return this.roleName;
    }

    public final void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getCellphone() {
        return this.cellphone;
    }

    public final void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public final int getWeChatDalvedorUserCount() {
        return this.weChatDalvedorUserCount;
    }

    public final void setWeChatDalvedorUserCount(int weChatDalvedorUserCount) {
        this.weChatDalvedorUserCount = weChatDalvedorUserCount;
    }

    public final String getPkUser() {
        return this.pkUser;
    }

    public final void setPkUser(String pkUser) {
        this.pkUser = pkUser;
    }

    public final String getLastWeixinRecordDescription() {
        return this.lastWeixinRecordDescription;
    }

    public final void setLastWeixinRecordDescription(String lastWeixinRecordDescription) {
        this.lastWeixinRecordDescription = lastWeixinRecordDescription;
    }

    public final String getLastWeixinRecordDalvedorUserName() {
        return this.lastWeixinRecordDalvedorUserName;
    }

    public final void setLastWeixinRecordDalvedorUserName(String lastWeixinRecordDalvedorUserName) {
        this.lastWeixinRecordDalvedorUserName = lastWeixinRecordDalvedorUserName;
    }
}
