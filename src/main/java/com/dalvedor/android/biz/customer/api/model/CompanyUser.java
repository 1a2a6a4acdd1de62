package com.dalvedor.android.biz.customer.api.model;

import com.dalvedor.android.biz.widget.bar.model.BaseIndexPinyin;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

@Metadata(
        k = 1, mv = {1, 5, 1}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\n\n\u0002\u0010\b\n\u0002\b'\n\u0002\u0010\0\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u001f\b\u0016\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bB{\u0012\u0006\u0010\t\u001a\u00020\u0004\u0012\u0006\u0010\n\u001a\u00020\u0004\u0012\u0006\u0010\u000b\u001a\u00020\u0004\u0012\u0006\u0010\f\u001a\u00020\u0004\u0012\u0006\u0010\r\u001a\u00020\u0004\u0012\u0006\u0010\u000e\u001a\u00020\u0004\u0012\u0006\u0010\u000f\u001a\u00020\u0004\u0012\u0006\u0010\u0010\u001a\u00020\u0004\u0012\u0006\u0010\u0011\u001a\u00020\u0012\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\u0013\u001a\u00020\u0007\u0012\b\b\u0002\u0010\u0014\u001a\u00020\u0007\u0012\b\b\u0002\u0010\u0015\u001a\u00020\u0004\u0012\b\b\u0002\u0010\u0016\u001a\u00020\u0012\u00a2\u0006\u0002\u0010\u0017J\u0013\u00108\u001a\u00020\u00072\b\u00109\u001a\u0004\u0018\u00010:H\u0096\u0002J\b\u0010;\u001a\u00020\u0004H\u0016R\u001a\u0010\u0011\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u001a\u0010\f\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u001d\"\u0004\b\u001e\u0010\u001fR\u001a\u0010\u0016\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010\u0019\"\u0004\b!\u0010\u001bR\u001a\u0010\u000e\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010\u001d\"\u0004\b#\u0010\u001fR\u001a\u0010\n\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b$\u0010\u001d\"\u0004\b%\u0010\u001fR\u001a\u0010\u0015\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010\u001d\"\u0004\b'\u0010\u001fR\u001a\u0010\u0013\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010)\"\u0004\b*\u0010+R\u001a\u0010\t\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b,\u0010\u001d\"\u0004\b-\u0010\u001fR\u001a\u0010\u0010\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b.\u0010\u001d\"\u0004\b/\u0010\u001fR\u001a\u0010\r\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b0\u0010\u001d\"\u0004\b1\u0010\u001fR\u001a\u0010\u000f\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b2\u0010\u001d\"\u0004\b3\u0010\u001fR\u001a\u0010\u000b\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b4\u0010\u001d\"\u0004\b5\u0010\u001fR\u001a\u0010\u0006\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010)\"\u0004\b6\u0010+R\u001a\u0010\u0014\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010)\"\u0004\b7\u0010+\u00a8\u0006<", d2 = {
        "Lcom/dalvedor/android/biz/customer/api/model/CompanyUser;",
        "Lcom/dalvedor/android/biz/widget/bar/model/BaseIndexPinyin;",
        "Ljava/io/Serializable;",
        "pkUser",
        "",
        "userName",
        "isSelect",
        "",
        "(Ljava/lang/String;Ljava/lang/String;Z)V",
        "PKUser",
        "Email",
        "UserName",
        "Cellphone",
        "QQ",
        "DepartmentName",
        "RoleName",
        "PhotoPath",
        "AdvancedVipStatus",
        "",
        "MemberSelect",
        "isTryMember",
        "LastActiveTime",
        "DeleteStatus",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IZZZLjava/lang/String;I)V",
        "getAdvancedVipStatus",
        "()I",
        "setAdvancedVipStatus",
        "(I)V",
        "getCellphone",
        "()Ljava/lang/String;",
        "setCellphone",
        "(Ljava/lang/String;)V",
        "getDeleteStatus",
        "setDeleteStatus",
        "getDepartmentName",
        "setDepartmentName",
        "getEmail",
        "setEmail",
        "getLastActiveTime",
        "setLastActiveTime",
        "getMemberSelect",
        "()Z",
        "setMemberSelect",
        "(Z)V",
        "getPKUser",
        "setPKUser",
        "getPhotoPath",
        "setPhotoPath",
        "getQQ",
        "setQQ",
        "getRoleName",
        "setRoleName",
        "getUserName",
        "setUserName",
        "setSelect",
        "setTryMember",
        "equals",
        "other",
        "",
        "getTarget",
        "module-biz-customer-api_release"
}, xi = 48)
public final class CompanyUser extends BaseIndexPinyin implements Serializable {
    private int AdvancedVipStatus;
    private String Cellphone;
    private int DeleteStatus;
    private String DepartmentName;
    private String Email;
    private boolean MemberSelect;
    private String PKUser;
    private String PhotoPath;
    private String QQ;
    private String RoleName;
    private String UserName;
    private String LastActiveTime;
    private boolean isSelect;
    private boolean isTryMember;

    public final String getPKUser() {
        return this.PKUser;
    }

    public final void setPKUser(String pkUser) {
        Intrinsics.checkNotNullParameter(pkUser, "<set-?>");
        this.PKUser = pkUser;
    }

    public final String getEmail() {
        return this.Email;
    }

    public final void setEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "<set-?>");
        this.Email = email;
    }

    public final String getUserName() {
        return this.UserName;
    }

    public final void setUserName(String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.UserName = userName;
    }

    public final String getCellphone() {
        return this.Cellphone;
    }

    public final void setCellphone(String cellphone) {
        Intrinsics.checkNotNullParameter(cellphone, "<set-?>");
        this.Cellphone = cellphone;
    }

    public final String getQQ() {
        return this.QQ;
    }

    public final void setQQ(String qq) {
        Intrinsics.checkNotNullParameter(qq, "<set-?>");
        this.QQ = qq;
    }

    public final String getDepartmentName() {
        return this.DepartmentName;
    }

    public final void setDepartmentName(String departmentName) {
        Intrinsics.checkNotNullParameter(departmentName, "<set-?>");
        this.DepartmentName = departmentName;
    }

    public final String getRoleName() {
        return this.RoleName;
    }

    public final void setRoleName(String roleName) {
        Intrinsics.checkNotNullParameter(roleName, "<set-?>");
        this.RoleName = roleName;
    }

    public final String getPhotoPath() {
        return this.PhotoPath;
    }

    public final void setPhotoPath(String photoPath) {
        Intrinsics.checkNotNullParameter(photoPath, "<set-?>");
        this.PhotoPath = photoPath;
    }

    public final int getAdvancedVipStatus() {
        return this.AdvancedVipStatus;
    }

    public final void setAdvancedVipStatus(int advancedVipStatus) {
        this.AdvancedVipStatus = advancedVipStatus;
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public final boolean getMemberSelect() {
        return this.MemberSelect;
    }

    public final void setMemberSelect(boolean memberSelect) {
        this.MemberSelect = memberSelect;
    }

    public final boolean isTryMember() {
        return this.isTryMember;
    }

    public final void setTryMember(boolean isTryMember) {
        this.isTryMember = isTryMember;
    }

    public final String getLastActiveTime() {
        return this.LastActiveTime;
    }

    public final void setLastActiveTime(String lastActiveTime) {
        Intrinsics.checkNotNullParameter(lastActiveTime, "<set-?>");
        this.LastActiveTime = lastActiveTime;
    }

    public final int getDeleteStatus() {
        return this.DeleteStatus;
    }

    public final void setDeleteStatus(int deleteStatus) {
        this.DeleteStatus = deleteStatus;
    }

    public CompanyUser(String pkUser, String email, String userName, String cellphone, String qq, String departmentName, String roleName, String photoPath, int advancedVipStatus, boolean isSelect, boolean memberSelect, boolean isTryMember, String lastActiveTime, int deleteStatus) {
        Intrinsics.checkNotNullParameter(pkUser, "PKUser");
        Intrinsics.checkNotNullParameter(email, "Email");
        Intrinsics.checkNotNullParameter(userName, "UserName");
        Intrinsics.checkNotNullParameter(cellphone, "Cellphone");
        Intrinsics.checkNotNullParameter(qq, "QQ");
        Intrinsics.checkNotNullParameter(departmentName, "DepartmentName");
        Intrinsics.checkNotNullParameter(roleName, "RoleName");
        Intrinsics.checkNotNullParameter(photoPath, "PhotoPath");
        Intrinsics.checkNotNullParameter(lastActiveTime, "LastActiveTime");
        this.PKUser = pkUser;
        this.Email = email;
        this.UserName = userName;
        this.Cellphone = cellphone;
        this.QQ = qq;
        this.DepartmentName = departmentName;
        this.RoleName = roleName;
        this.PhotoPath = photoPath;
        this.AdvancedVipStatus = advancedVipStatus;
        this.isSelect = isSelect;
        this.MemberSelect = memberSelect;
        this.isTryMember = isTryMember;
        this.LastActiveTime = lastActiveTime;
        this.DeleteStatus = deleteStatus;
    }

    // Bits in mask select defaults for isTryMember, LastActiveTime and DeleteStatus
    public CompanyUser(String pkUser, String email, String userName, String cellphone, String qq, String departmentName, String roleName, String photoPath, int advancedVipStatus, boolean isSelect, boolean memberSelect, boolean isTryMember, String lastActiveTime, int deleteStatus, int mask, DefaultConstructorMarker marker) {
        this(pkUser, email, userName, cellphone, qq, departmentName, roleName, photoPath, advancedVipStatus, isSelect, memberSelect, (mask & 2048) != 0 ? false : isTryMember, (mask & 4096) != 0 ? "" : lastActiveTime, (mask & 8192) != 0 ? 0 : deleteStatus);
    }

    public CompanyUser(String pkUser, String userName, boolean isSelect) {
        this(pkUser, "", userName, "", "", "", "", "", 0, isSelect, false, false, null, 0, 14336, null);
    }

    @Override // com.dalvedor.android.biz.widget.bar.model.BaseIndexPinyin
    public String getTarget() {
        return this.UserName;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CompanyUser ? Intrinsics.areEqual((Object) ((CompanyUser) obj).PKUser, (Object) this.PKUser) : super.equals(obj);
    }

    @Override
    public int hashCode() {
        return this.PKUser.hashCode();
    }
}
