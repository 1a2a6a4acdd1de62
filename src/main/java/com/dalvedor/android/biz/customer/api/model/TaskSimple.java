package com.dalvedor.android.biz.customer.api.model;

import com.dalvedor.android.base.http.Model;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b%\u0018\u00002\u00020\u0001B]\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0003\u0012\u0006\u0010\u0007\u001a\u00020\u0003\u0012\u0006\u0010\b\u001a\u00020\u0003\u0012\u0006\u0010\t\u001a\u00020\u0003\u0012\u0006\u0010\n\u001a\u00020\u0003\u0012\u0006\u0010\u000b\u001a\u00020\u0003\u0012\u0006\u0010\f\u001a\u00020\u0005\u0012\u0006\u0010\r\u001a\u00020\u0003\u0012\u0006\u0010\u000e\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u000fR\u001a\u0010\n\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001a\u0010\t\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0011\"\u0004\b\u0015\u0010\u0013R\u001a\u0010\u000b\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0011\"\u0004\b\u0017\u0010\u0013R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u001a\u0010\u0006\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u0011\"\u0004\b\u001d\u0010\u0013R\u001a\u0010\b\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u0011\"\u0004\b\u001f\u0010\u0013R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010\u0011\"\u0004\b!\u0010\u0013R\u001a\u0010\f\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010\u0019\"\u0004\b#\u0010\u001bR\u001a\u0010\u0007\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b$\u0010\u0011\"\u0004\b%\u0010\u0013R\u001a\u0010\r\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010\u0011\"\u0004\b'\u0010\u0013R\u001a\u0010\u000e\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010\u0011\"\u0004\b)\u0010\u0013\u00a8\u0006*", d2 = {
        "Lcom/dalvedor/android/biz/customer/api/model/TaskSimple;",
        "Lcom/dalvedor/android/base/http/Model;",
        "PKTask",
        "",
        "DalvedorUserID",
        "",
        "DalvedorUserName",
        "TodoTime",
        "PKCompany",
        "Contactor",
        "Cellphone",
        "Description",
        "Status",
        "avatar",
        "department",
        "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V",
        "getCellphone",
        "()Ljava/lang/String;",
        "setCellphone",
        "(Ljava/lang/String;)V",
        "getContactor",
        "setContactor",
        "getDescription",
        "setDescription",
        "getDalvedorUserID",
        "()I",
        "setDalvedorUserID",
        "(I)V",
        "getDalvedorUserName",
        "setDalvedorUserName",
        "getPKCompany",
        "setPKCompany",
        "getPKTask",
        "setPKTask",
        "getStatus",
        "setStatus",
        "getTodoTime",
        "setTodoTime",
        "getAvatar",
        "setAvatar",
        "getDepartment",
        "setDepartment",
        "module-biz-customer-api_release"
}, xi = 48)
public final class TaskSimple extends Model {
    private String Cellphone;
    private String Contactor;
    private String Description;
    private int DalvedorUserID;
    private String DalvedorUserName;
    private String PKCompany;
    private String PKTask;
    private int Status;
    private String TodoTime;
    private String avatar;
    private String department;

    public final String getPKTask() {
        return this.PKTask;
    }

    public final void setPKTask(String pkTask) {
        Intrinsics.checkNotNullParameter(pkTask, "<set-?>");
        this.PKTask = pkTask;
    }

    public final int getDalvedorUserID() {
        return this.DalvedorUserID;
    }

    public final void setDalvedorUserID(int dalvedorUserID) {
        this.DalvedorUserID = dalvedorUserID;
    }

    public final String getDalvedorUserName() {
        return this.DalvedorUserName;
    }

    public final void setDalvedorUserName(String dalvedorUserName) {
        Intrinsics.checkNotNullParameter(dalvedorUserName, "<set-?>");
        this.DalvedorUserName = dalvedorUserName;
    }

    public final String getTodoTime() {
        return this.TodoTime;
    }

    public final void setTodoTime(String todoTime) {
        Intrinsics.checkNotNullParameter(todoTime, "<set-?>");
        this.TodoTime = todoTime;
    }

    public final String getPKCompany() {
        return this.PKCompany;
    }

    public final void setPKCompany(String pkCompany) {
        Intrinsics.checkNotNullParameter(pkCompany, "<set-?>");
        this.PKCompany = pkCompany;
    }

    public final String getContactor() {
        return this.Contactor;
    }

    public final void setContactor(String contactor) {
        Intrinsics.checkNotNullParameter(contactor, "<set-?>");
        this.Contactor = contactor;
    }

    public final String getCellphone() {
        return this.Cellphone;
    }

    public final void setCellphone(String cellphone) {
        Intrinsics.checkNotNullParameter(cellphone, "<set-?>");
        this.Cellphone = cellphone;
    }

    public final String getDescription() {
        return this.Description;
    }

    public final void setDescription(String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.Description = description;
    }

    public final int getStatus() {
        return this.Status;
    }

    public final void setStatus(int status) {
        this.Status = status;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(String avatar) {
        Intrinsics.checkNotNullParameter(avatar, "<set-?>");
        this.avatar = avatar;
    }

    public final String getDepartment() {
        return this.department;
    }

    public final void setDepartment(String department) {
        Intrinsics.checkNotNullParameter(department, "<set-?>");
        this.department = department;
    }

    public TaskSimple(String pkTask, int dalvedorUserID, String dalvedorUserName, String todoTime, String pkCompany, String contactor, String cellphone, String description, int status, String avatar, String department) {
        Intrinsics.checkNotNullParameter(pkTask, "PKTask");
        Intrinsics.checkNotNullParameter(dalvedorUserName, "DalvedorUserName");
        Intrinsics.checkNotNullParameter(todoTime, "TodoTime");
        Intrinsics.checkNotNullParameter(pkCompany, "PKCompany");
        Intrinsics.checkNotNullParameter(contactor, "Contactor");
        Intrinsics.checkNotNullParameter(cellphone, "Cellphone");
        Intrinsics.checkNotNullParameter(description, "Description");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        Intrinsics.checkNotNullParameter(department, "department");
        this.PKTask = pkTask;
        this.DalvedorUserID = dalvedorUserID;
        this.DalvedorUserName = dalvedorUserName;
        this.TodoTime = todoTime;
        this.PKCompany = pkCompany;
        this.Contactor = contactor;
        this.Cellphone = cellphone;
        this.Description = description;
        this.Status = status;
        this.avatar = avatar;
        this.department = department;
    }
}
