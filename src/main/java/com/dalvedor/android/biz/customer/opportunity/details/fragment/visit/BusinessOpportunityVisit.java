package com.dalvedor.android.biz.customer.opportunity.details.fragment.visit;

import com.dalvedor.android.base.http.Model;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b'\u0018\u00002\u00020\u00012\u00020\u0002Be\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u0012\u0006\u0010\u0006\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\u0004\u0012\u0006\u0010\b\u001a\u00020\u0004\u0012\u0006\u0010\t\u001a\u00020\u0004\u0012\u0006\u0010\n\u001a\u00020\u0004\u0012\u0006\u0010\u000b\u001a\u00020\u0004\u0012\u0006\u0010\f\u001a\u00020\u0004\u0012\u0006\u0010\r\u001a\u00020\u0004\u0012\u0006\u0010\u000e\u001a\u00020\u0004\u0012\u0006\u0010\u000f\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0010R\u001a\u0010\u000e\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001a\u0010\u0005\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0012\"\u0004\b\u0016\u0010\u0014R\u001a\u0010\r\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0012\"\u0004\b\u0018\u0010\u0014R\u001a\u0010\u0006\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u0012\"\u0004\b\u001a\u0010\u0014R\u001a\u0010\u0007\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0012\"\u0004\b\u001c\u0010\u0014R\u001a\u0010\t\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001d\u0010\u0012\"\u0004\b\u001e\u0010\u0014R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010\u0012\"\u0004\b \u0010\u0014R\u001a\u0010\b\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\u0012\"\u0004\b\"\u0010\u0014R\u001a\u0010\u000b\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010\u0012\"\u0004\b$\u0010\u0014R\u001a\u0010\n\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010\u0012\"\u0004\b&\u0010\u0014R\u001a\u0010\f\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b'\u0010\u0012\"\u0004\b(\u0010\u0014R\u001a\u0010\u000f\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b)\u0010\u0012\"\u0004\b*\u0010\u0014\u00a8\u0006+", d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/visit/BusinessOpportunityVisit;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "pkRealCompanyStoreVisit", "", "city", "district", "pkRealCompany", "realCompanyName", "pkRealCompanyStore", "storeName", "storeAddress", "visitTime", "contactor", "cellphone", "visitor", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "getCellphone", "()Ljava/lang/String;", "setCellphone", "(Ljava/lang/String;)V", "getCity", "setCity", "getContactor", "setContactor", "getDistrict", "setDistrict", "getPkRealCompany", "setPkRealCompany", "getPkRealCompanyStore", "setPkRealCompanyStore", "getPkRealCompanyStoreVisit", "setPkRealCompanyStoreVisit", "getRealCompanyName", "setRealCompanyName", "getStoreAddress", "setStoreAddress", "getStoreName", "setStoreName", "getVisitTime", "setVisitTime", "getVisitor", "setVisitor", "module-biz-customer_release"}, xi = 48)
public final class BusinessOpportunityVisit extends Model implements Serializable {
    private String pkRealCompanyStoreVisit;
    private String city;
    private String district;
    private String pkRealCompany;
    private String realCompanyName;
    private String pkRealCompanyStore;
    private String storeName;
    private String storeAddress;
    private String visitTime;
    private String contactor;
    private String cellphone;
    private String visitor;

    public BusinessOpportunityVisit(String pkRealCompanyStoreVisit, String city, String district, String pkRealCompany, String realCompanyName, String pkRealCompanyStore, String storeName, String storeAddress, String visitTime, String contactor, String cellphone, String visitor) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStoreVisit, "pkRealCompanyStoreVisit");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(district, "district");
        Intrinsics.checkNotNullParameter(pkRealCompany, "pkRealCompany");
        Intrinsics.checkNotNullParameter(realCompanyName, "realCompanyName");
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
        Intrinsics.checkNotNullParameter(storeName, "storeName");
        Intrinsics.checkNotNullParameter(storeAddress, "storeAddress");
        Intrinsics.checkNotNullParameter(visitTime, "visitTime");
        Intrinsics.checkNotNullParameter(contactor, "contactor");
        Intrinsics.checkNotNullParameter(cellphone, "cellphone");
        Intrinsics.checkNotNullParameter(visitor, "visitor");
        this.pkRealCompanyStoreVisit = pkRealCompanyStoreVisit;
        this.city = city;
        this.district = district;
        this.pkRealCompany = pkRealCompany;
        this.realCompanyName = realCompanyName;
        this.pkRealCompanyStore = pkRealCompanyStore;
        this.storeName = storeName;
        this.storeAddress = storeAddress;
        this.visitTime = visitTime;
        this.contactor = contactor;
        this.cellphone = cellphone;
        this.visitor = visitor;
    }

    public final String getPkRealCompanyStoreVisit() {
        return this.pkRealCompanyStoreVisit;
    }

    public final void setPkRealCompanyStoreVisit(String pkRealCompanyStoreVisit) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStoreVisit, "<set-?>");
        this.pkRealCompanyStoreVisit = pkRealCompanyStoreVisit;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCity(String city) {
        Intrinsics.checkNotNullParameter(city, "<set-?>");
        this.city = city;
    }

    public final String getDistrict() {
        return this.district;
    }

    public final void setDistrict(String district) {
        Intrinsics.checkNotNullParameter(district, "<set-?>");
        this.district = district;
    }

    public final String getPkRealCompany() {
        return this.pkRealCompany;
    }

    public final void setPkRealCompany(String pkRealCompany) {
        Intrinsics.checkNotNullParameter(pkRealCompany, "<set-?>");
        this.pkRealCompany = pkRealCompany;
    }

    public final String getRealCompanyName() {
        return this.realCompanyName;
    }

    public final void setRealCompanyName(String realCompanyName) {
        Intrinsics.checkNotNullParameter(realCompanyName, "<set-?>");
        this.realCompanyName = realCompanyName;
    }

    public final String getPkRealCompanyStore() {
        return this.pkRealCompanyStore;
    }

    public final void setPkRealCompanyStore(String pkRealCompanyStore) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "<set-?>");
        this.pkRealCompanyStore = pkRealCompanyStore;
    }

    public final String getStoreName() {
        return this.storeName;
    }

    public final void setStoreName(String storeName) {
        Intrinsics.checkNotNullParameter(storeName, "<set-?>");
        this.storeName = storeName;
    }

    public final String getStoreAddress() {
        return this.storeAddress;
    }

    public final void setStoreAddress(String storeAddress) {
        Intrinsics.checkNotNullParameter(storeAddress, "<set-?>");
        this.storeAddress = storeAddress;
    }

    public final String getVisitTime() {
        return this.visitTime;
    }

    public final void setVisitTime(String visitTime) {
        Intrinsics.checkNotNullParameter(visitTime, "<set-?>");
        this.visitTime = visitTime;
    }

    public final String getContactor() {
        return this.contactor;
    }

    public final void setContactor(String contactor) {
        Intrinsics.checkNotNullParameter(contactor, "<set-?>");
        this.contactor = contactor;
    }

    public final String getCellphone() {
        return this.cellphone;
    }

    public final void setCellphone(String cellphone) {
        Intrinsics.checkNotNullParameter(cellphone, "<set-?>");
        this.cellphone = cellphone;
    }

    public final String getVisitor() {
        return this.visitor;
    }

    public final void setVisitor(String visitor) {
        Intrinsics.checkNotNullParameter(visitor, "<set-?>");
        this.visitor = visitor;
    }
}
