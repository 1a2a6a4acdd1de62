package com.dalvedor.android.biz.office.api.model;

import com.dalvedor.android.base.http.Model;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0012\u0018\u00002\u00020\u00012\u00020\u0002B-\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u0012\u0006\u0010\u0006\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\u0004\u0012\u0006\u0010\b\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\tR\u001a\u0010\u0007\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u001a\u0010\u0005\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000b\"\u0004\b\u000f\u0010\rR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u000b\"\u0004\b\u0011\u0010\rR\u001a\u0010\b\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u000b\"\u0004\b\u0013\u0010\rR\u001a\u0010\u0006\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u000b\"\u0004\b\u0015\u0010\r\u00a8\u0006\u0016", d2 = {"Lcom/dalvedor/android/biz/office/api/model/SpecialTaskCreateParams;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "pkCompany", "", "pkCity", "userName", "cellphone", "pkUser", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "getCellphone", "()Ljava/lang/String;", "setCellphone", "(Ljava/lang/String;)V", "getPkCity", "setPkCity", "getPkCompany", "setPkCompany", "getPkUser", "setPkUser", "getUserName", "setUserName", "module-biz-office-api_release"}, xi = 48)
public final class SpecialTaskCreateParams extends Model implements Serializable {

    private String pkCompany;

    private String pkCity;

    private String userName;

    private String cellphone;

    private String pkUser;

    public SpecialTaskCreateParams(String pkCompany, String pkCity, String userName, String cellphone, String pkUser) {
        Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        Intrinsics.checkNotNullParameter(pkCity, "pkCity");
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(cellphone, "cellphone");
        Intrinsics.checkNotNullParameter(pkUser, "pkUser");
        this.pkCompany = pkCompany;
        this.pkCity = pkCity;
        this.userName = userName;
        this.cellphone = cellphone;
        this.pkUser = pkUser;
    }

    public final String getPkCompany() {
        return this.pkCompany;
    }

    public final void setPkCompany(String pkCompany) {
        Intrinsics.checkNotNullParameter(pkCompany, "<set-?>");
        this.pkCompany = pkCompany;
    }

    public final String getPkCity() {
        return this.pkCity;
    }

    public final void setPkCity(String pkCity) {
        Intrinsics.checkNotNullParameter(pkCity, "<set-?>");
        this.pkCity = pkCity;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }

    public final String getCellphone() {
        return this.cellphone;
    }

    public final void setCellphone(String cellphone) {
        Intrinsics.checkNotNullParameter(cellphone, "<set-?>");
        this.cellphone = cellphone;
    }

    public final String getPkUser() {
        return this.pkUser;
    }

    public final void setPkUser(String pkUser) {
        Intrinsics.checkNotNullParameter(pkUser, "<set-?>");
        this.pkUser = pkUser;
    }
}
