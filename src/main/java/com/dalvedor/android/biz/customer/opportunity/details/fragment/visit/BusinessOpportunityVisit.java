package com.dalvedor.android.biz.customer.opportunity.details.fragment.visit;

import com.dalvedor.android.base.http.Model;

import d.ah;
import d.l.b.ak;

import java.io.Serializable;

@ah(a = 1, b = {1, 5, 1}, d = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b'\u0018\u00002\u00020\u00012\u00020\u0002Be\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u0012\u0006\u0010\u0006\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\u0004\u0012\u0006\u0010\b\u001a\u00020\u0004\u0012\u0006\u0010\t\u001a\u00020\u0004\u0012\u0006\u0010\n\u001a\u00020\u0004\u0012\u0006\u0010\u000b\u001a\u00020\u0004\u0012\u0006\u0010\f\u001a\u00020\u0004\u0012\u0006\u0010\r\u001a\u00020\u0004\u0012\u0006\u0010\u000e\u001a\u00020\u0004\u0012\u0006\u0010\u000f\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0010R\u001a\u0010\u000e\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001a\u0010\u0005\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0012\"\u0004\b\u0016\u0010\u0014R\u001a\u0010\r\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0012\"\u0004\b\u0018\u0010\u0014R\u001a\u0010\u0006\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u0012\"\u0004\b\u001a\u0010\u0014R\u001a\u0010\u0007\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0012\"\u0004\b\u001c\u0010\u0014R\u001a\u0010\t\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001d\u0010\u0012\"\u0004\b\u001e\u0010\u0014R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010\u0012\"\u0004\b \u0010\u0014R\u001a\u0010\b\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\u0012\"\u0004\b\"\u0010\u0014R\u001a\u0010\u000b\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010\u0012\"\u0004\b$\u0010\u0014R\u001a\u0010\n\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010\u0012\"\u0004\b&\u0010\u0014R\u001a\u0010\f\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b'\u0010\u0012\"\u0004\b(\u0010\u0014R\u001a\u0010\u000f\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b)\u0010\u0012\"\u0004\b*\u0010\u0014\u00a8\u0006+", e = {"Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/visit/BusinessOpportunityVisit;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "pkRealCompanyStoreVisit", "", "city", "district", "pkRealCompany", "realCompanyName", "pkRealCompanyStore", "storeName", "storeAddress", "visitTime", "contactor", "cellphone", "visitor", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "getCellphone", "()Ljava/lang/String;", "setCellphone", "(Ljava/lang/String;)V", "getCity", "setCity", "getContactor", "setContactor", "getDistrict", "setDistrict", "getPkRealCompany", "setPkRealCompany", "getPkRealCompanyStore", "setPkRealCompanyStore", "getPkRealCompanyStoreVisit", "setPkRealCompanyStoreVisit", "getRealCompanyName", "setRealCompanyName", "getStoreAddress", "setStoreAddress", "getStoreName", "setStoreName", "getVisitTime", "setVisitTime", "getVisitor", "setVisitor", "module-biz-customer_release"}, h = 48)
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
        ak.g(pkRealCompanyStoreVisit, "pkRealCompanyStoreVisit");
        ak.g(city, "city");
        ak.g(district, "district");
        ak.g(pkRealCompany, "pkRealCompany");
        ak.g(realCompanyName, "realCompanyName");
        ak.g(pkRealCompanyStore, "pkRealCompanyStore");
        ak.g(storeName, "storeName");
        ak.g(storeAddress, "storeAddress");
        ak.g(visitTime, "visitTime");
        ak.g(contactor, "contactor");
        ak.g(cellphone, "cellphone");
        ak.g(visitor, "visitor");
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
        ak.g(pkRealCompanyStoreVisit, "<set-?>");
        this.pkRealCompanyStoreVisit = pkRealCompanyStoreVisit;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCity(String city) {
        ak.g(city, "<set-?>");
        this.city = city;
    }

    public final String getDistrict() {
        return this.district;
    }

    public final void setDistrict(String district) {
        ak.g(district, "<set-?>");
        this.district = district;
    }

    public final String getPkRealCompany() {
        return this.pkRealCompany;
    }

    public final void setPkRealCompany(String pkRealCompany) {
        ak.g(pkRealCompany, "<set-?>");
        this.pkRealCompany = pkRealCompany;
    }

    public final String getRealCompanyName() {
        return this.realCompanyName;
    }

    public final void setRealCompanyName(String realCompanyName) {
        ak.g(realCompanyName, "<set-?>");
        this.realCompanyName = realCompanyName;
    }

    public final String getPkRealCompanyStore() {
        return this.pkRealCompanyStore;
    }

    public final void setPkRealCompanyStore(String pkRealCompanyStore) {
        ak.g(pkRealCompanyStore, "<set-?>");
        this.pkRealCompanyStore = pkRealCompanyStore;
    }

    public final String getStoreName() {
        return this.storeName;
    }

    public final void setStoreName(String storeName) {
        ak.g(storeName, "<set-?>");
        this.storeName = storeName;
    }

    public final String getStoreAddress() {
        return this.storeAddress;
    }

    public final void setStoreAddress(String storeAddress) {
        ak.g(storeAddress, "<set-?>");
        this.storeAddress = storeAddress;
    }

    public final String getVisitTime() {
        return this.visitTime;
    }

    public final void setVisitTime(String visitTime) {
        ak.g(visitTime, "<set-?>");
        this.visitTime = visitTime;
    }

    public final String getContactor() {
        return this.contactor;
    }

    public final void setContactor(String contactor) {
        ak.g(contactor, "<set-?>");
        this.contactor = contactor;
    }

    public final String getCellphone() {
        return this.cellphone;
    }

    public final void setCellphone(String cellphone) {
        ak.g(cellphone, "<set-?>");
        this.cellphone = cellphone;
    }

    public final String getVisitor() {
        return this.visitor;
    }

    public final void setVisitor(String visitor) {
        ak.g(visitor, "<set-?>");
        this.visitor = visitor;
    }
}
