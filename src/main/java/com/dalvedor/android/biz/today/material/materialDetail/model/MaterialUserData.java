/*
 * Holds one viewer of a material as one row of MaterialUserList, read by MaterialDetailAdapter to
 * fill a list row. Every String field is non-null. The constructor and each String setter check
 * their argument before storing it.
 */
package com.dalvedor.android.biz.today.material.materialDetail.model;

import com.dalvedor.android.base.http.Model;

import kotlin.jvm.internal.Intrinsics;

public final class MaterialUserData extends Model {
    private String userID;
    private String userName;
    private String userAvatar;
    /**
     * Kept as text and placed directly into the row's view-count label, so it is never parsed as a
     * number.
     */
    private String viewCount;
    /**
     * Passed boxed to DateUtils.formatDuration by the adapter and shown after the total prefix.
     */
    private long totalDuration;
    private String pkCompany;
    private String pkUser;
    //客户标签（1：客户和访客，2：客户，3：访客， 4：同事）
    private int dalvedorUserType;
    /**
     * The adapter turns each slash in this value into a dash before calling DateUtils.formatDate.
     */
    private String lastViewTime;

    /**
     * A null String argument throws at once. totalDuration and dalvedorUserType are not checked, so
     * any value is accepted.
     */
    public MaterialUserData(final String userID, final String userName, final String userAvatar, final String viewCount, final long totalDuration, final String pkCompany, final String pkUser, final int dalvedorUserType, final String lastViewTime) {
        Intrinsics.checkNotNullParameter(userID, "userID");
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(userAvatar, "userAvatar");
        Intrinsics.checkNotNullParameter(viewCount, "viewCount");
        Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        Intrinsics.checkNotNullParameter(pkUser, "pkUser");
        Intrinsics.checkNotNullParameter(lastViewTime, "lastViewTime");
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.viewCount = viewCount;
        this.totalDuration = totalDuration;
        this.pkCompany = pkCompany;
        this.pkUser = pkUser;
        this.dalvedorUserType = dalvedorUserType;
        this.lastViewTime = lastViewTime;
    }

    public final String getUserID() {
        return userID;
    }

    public final void setUserID(final String userID) {
        // The "<set-?>" name appears in the error raised when a null is passed.
        Intrinsics.checkNotNullParameter(userID, "<set-?>");
        this.userID = userID;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(final String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }

    public final String getUserAvatar() {
        return userAvatar;
    }

    public final void setUserAvatar(final String userAvatar) {
        Intrinsics.checkNotNullParameter(userAvatar, "<set-?>");
        this.userAvatar = userAvatar;
    }

    public final String getViewCount() {
        return viewCount;
    }

    public final void setViewCount(final String viewCount) {
        Intrinsics.checkNotNullParameter(viewCount, "<set-?>");
        this.viewCount = viewCount;
    }

    public final long getTotalDuration() {
        return totalDuration;
    }

    public final void setTotalDuration(final long totalDuration) {
        // Any long is accepted, including zero or negative values.
        this.totalDuration = totalDuration;
    }

    public final String getPkCompany() {
        return pkCompany;
    }

    public final void setPkCompany(final String pkCompany) {
        Intrinsics.checkNotNullParameter(pkCompany, "<set-?>");
        this.pkCompany = pkCompany;
    }

    public final String getPkUser() {
        return pkUser;
    }

    public final void setPkUser(final String pkUser) {
        Intrinsics.checkNotNullParameter(pkUser, "<set-?>");
        this.pkUser = pkUser;
    }

    public final int getDalvedorUserType() {
        return dalvedorUserType;
    }

    public final void setDalvedorUserType(final int dalvedorUserType) {
        // No range check is made, and the adapter shows the customer tag only for value 1.
        this.dalvedorUserType = dalvedorUserType;
    }

    public final String getLastViewTime() {
        return lastViewTime;
    }

    public final void setLastViewTime(final String lastViewTime) {
        Intrinsics.checkNotNullParameter(lastViewTime, "<set-?>");
        this.lastViewTime = lastViewTime;

    }
}
