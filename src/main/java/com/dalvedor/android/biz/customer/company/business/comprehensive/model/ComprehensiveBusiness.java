package com.dalvedor.android.biz.customer.company.business.comprehensive.model;

import com.dalvedor.android.base.http.Model;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0011\u0018\u00002\u00020\u0001:\u0003\u0016\u0017\u0018B'\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u0007\u00a2\u0006\u0002\u0010\tR \u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u001c\u0010\u0002\u001a\u0004\u0018\u00010\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001c\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015\u00a8\u0006\u0019", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness;", "Lcom/dalvedor/android/base/http/Model;", "SoftCustomize", "Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$SoftwareNamedAccount;", "Website", "Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$CorporateWebsitesAccount;", "ComprehensiveOrderList", "", "Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$Order;", "(Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$SoftwareNamedAccount;Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$CorporateWebsitesAccount;Ljava/util/List;)V", "getComprehensiveOrderList", "()Ljava/util/List;", "setComprehensiveOrderList", "(Ljava/util/List;)V", "getSoftCustomize", "()Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$SoftwareNamedAccount;", "setSoftCustomize", "(Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$SoftwareNamedAccount;)V", "getWebsite", "()Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$CorporateWebsitesAccount;", "setWebsite", "(Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$CorporateWebsitesAccount;)V", "CorporateWebsitesAccount", "Order", "SoftwareNamedAccount", "module-biz-customer_release"}, xi = 48)
public final class ComprehensiveBusiness extends Model {
    private SoftwareNamedAccount SoftCustomize;
    private CorporateWebsitesAccount Website;
    private List<Order> ComprehensiveOrderList;

    public final SoftwareNamedAccount getSoftCustomize() {
        return this.SoftCustomize;
    }

    public final void setSoftCustomize(SoftwareNamedAccount softwareNamedAccount) {
        this.SoftCustomize = softwareNamedAccount;
    }

    public final CorporateWebsitesAccount getWebsite() {
        return this.Website;
    }

    public final void setWebsite(CorporateWebsitesAccount corporateWebsitesAccount) {
        this.Website = corporateWebsitesAccount;
    }

    public final List<Order> getComprehensiveOrderList() {
        return this.ComprehensiveOrderList;
    }

    public final void setComprehensiveOrderList(List<Order> comprehensiveOrderList) {
        Intrinsics.checkNotNullParameter(comprehensiveOrderList, "<set-?>");
        this.ComprehensiveOrderList = comprehensiveOrderList;
    }

    public ComprehensiveBusiness(SoftwareNamedAccount softwareNamedAccount, CorporateWebsitesAccount corporateWebsitesAccount, List<Order> comprehensiveOrderList) {
        Intrinsics.checkNotNullParameter(comprehensiveOrderList, "ComprehensiveOrderList");
        this.SoftCustomize = softwareNamedAccount;
        this.Website = corporateWebsitesAccount;
        this.ComprehensiveOrderList = comprehensiveOrderList;
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u001b\u0018\u00002\u00020\u0001BE\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\u0006\u0012\u0006\u0010\b\u001a\u00020\u0006\u0012\u0006\u0010\t\u001a\u00020\u0006\u0012\u0006\u0010\n\u001a\u00020\u0003\u0012\u0006\u0010\u000b\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\fR\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\t\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u000e\"\u0004\b\u0012\u0010\u0010R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001a\u0010\u0004\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0014\"\u0004\b\u0018\u0010\u0016R\u001a\u0010\u0007\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u000e\"\u0004\b\u001a\u0010\u0010R\u001a\u0010\b\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u000e\"\u0004\b\u001c\u0010\u0010R\u001a\u0010\n\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001d\u0010\u0014\"\u0004\b\u001e\u0010\u0016R\u001a\u0010\u000b\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010\u000e\"\u0004\b \u0010\u0010\u00a8\u0006!", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$SoftwareNamedAccount;", "Lcom/dalvedor/android/base/http/Model;", "ID", "", "PartnerID", "Company", "", "StartPage", "StartTime", "EndTime", "Status", "StatusText", "(IILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)V", "getCompany", "()Ljava/lang/String;", "setCompany", "(Ljava/lang/String;)V", "getEndTime", "setEndTime", "getID", "()I", "setID", "(I)V", "getPartnerID", "setPartnerID", "getStartPage", "setStartPage", "getStartTime", "setStartTime", "getStatus", "setStatus", "getStatusText", "setStatusText", "module-biz-customer_release"}, xi = 48)
    public static final class SoftwareNamedAccount extends Model {
        private int ID;
        private int PartnerID;
        private String Company;
        private String StartPage;
        private String StartTime;
        private String EndTime;
        private int Status;
        private String StatusText;

        public final int getID() {
            return this.ID;
        }

        public final void setID(int id) {
            this.ID = id;
        }

        public final int getPartnerID() {
            return this.PartnerID;
        }

        public final void setPartnerID(int partnerID) {
            this.PartnerID = partnerID;
        }

        public final String getCompany() {
            return this.Company;
        }

        public final void setCompany(String company) {
            Intrinsics.checkNotNullParameter(company, "<set-?>");
            this.Company = company;
        }

        public final String getStartPage() {
            return this.StartPage;
        }

        public final void setStartPage(String startPage) {
            Intrinsics.checkNotNullParameter(startPage, "<set-?>");
            this.StartPage = startPage;
        }

        public final String getStartTime() {
            return this.StartTime;
        }

        public final void setStartTime(String startTime) {
            Intrinsics.checkNotNullParameter(startTime, "<set-?>");
            this.StartTime = startTime;
        }

        public final String getEndTime() {
            return this.EndTime;
        }

        public final void setEndTime(String endTime) {
            Intrinsics.checkNotNullParameter(endTime, "<set-?>");
            this.EndTime = endTime;
        }

        public final int getStatus() {
            return this.Status;
        }

        public final void setStatus(int status) {
            this.Status = status;
        }

        public final String getStatusText() {
            return this.StatusText;
        }

        public final void setStatusText(String statusText) {
            Intrinsics.checkNotNullParameter(statusText, "<set-?>");
            this.StatusText = statusText;
        }

        public SoftwareNamedAccount(int id, int partnerId, String company, String startPage, String startTime, String endTime, int status, String statusText) {
            Intrinsics.checkNotNullParameter(company, "Company");
            Intrinsics.checkNotNullParameter(startPage, "StartPage");
            Intrinsics.checkNotNullParameter(startTime, "StartTime");
            Intrinsics.checkNotNullParameter(endTime, "EndTime");
            Intrinsics.checkNotNullParameter(statusText, "StatusText");
            this.ID = id;
            this.PartnerID = partnerId;
            this.Company = company;
            this.StartPage = startPage;
            this.StartTime = startTime;
            this.EndTime = endTime;
            this.Status = status;
            this.StatusText = statusText;
        }
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u001f\u0018\u00002\u00020\u0001BM\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0003\u0012\u0006\u0010\u0007\u001a\u00020\u0003\u0012\u0006\u0010\b\u001a\u00020\u0003\u0012\u0006\u0010\t\u001a\u00020\u0005\u0012\u0006\u0010\n\u001a\u00020\u0003\u0012\u0006\u0010\u000b\u001a\u00020\u0005\u0012\u0006\u0010\f\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\rR\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001a\u0010\b\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u000f\"\u0004\b\u0013\u0010\u0011R\u001a\u0010\t\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u001a\u0010\n\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u000f\"\u0004\b\u0019\u0010\u0011R\u001a\u0010\u0007\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u000f\"\u0004\b\u001b\u0010\u0011R\u001a\u0010\u000b\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u0015\"\u0004\b\u001d\u0010\u0017R\u001a\u0010\f\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u000f\"\u0004\b\u001f\u0010\u0011R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010\u0015\"\u0004\b!\u0010\u0017R\u001a\u0010\u0006\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010\u000f\"\u0004\b#\u0010\u0011\u00a8\u0006$", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$CorporateWebsitesAccount;", "Lcom/dalvedor/android/base/http/Model;", "Company", "", "Version", "", "VersionText", "StartTime", "EndTime", "RateOfProgress", "RateOfProgressName", "Status", "StatusText", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;ILjava/lang/String;)V", "getCompany", "()Ljava/lang/String;", "setCompany", "(Ljava/lang/String;)V", "getEndTime", "setEndTime", "getRateOfProgress", "()I", "setRateOfProgress", "(I)V", "getRateOfProgressName", "setRateOfProgressName", "getStartTime", "setStartTime", "getStatus", "setStatus", "getStatusText", "setStatusText", "getVersion", "setVersion", "getVersionText", "setVersionText", "module-biz-customer_release"}, xi = 48)
    public static final class CorporateWebsitesAccount extends Model {
        private String Company;
        private int Version;
        private String VersionText;
        private String StartTime;
        private String EndTime;
        private int RateOfProgress;
        private String RateOfProgressName;
        private int Status;
        private String StatusText;

        public final String getCompany() {
            return this.Company;
        }

        public final void setCompany(String company) {
            Intrinsics.checkNotNullParameter(company, "<set-?>");
            this.Company = company;
        }

        public final int getVersion() {
            return this.Version;
        }

        public final void setVersion(int version) {
            this.Version = version;
        }

        public final String getVersionText() {
            return this.VersionText;
        }

        public final void setVersionText(String versionText) {
            Intrinsics.checkNotNullParameter(versionText, "<set-?>");
            this.VersionText = versionText;
        }

        public final String getStartTime() {
            return this.StartTime;
        }

        public final void setStartTime(String startTime) {
            Intrinsics.checkNotNullParameter(startTime, "<set-?>");
            this.StartTime = startTime;
        }

        public final String getEndTime() {
            return this.EndTime;
        }

        public final void setEndTime(String endTime) {
            Intrinsics.checkNotNullParameter(endTime, "<set-?>");
            this.EndTime = endTime;
        }

        public final int getRateOfProgress() {
            return this.RateOfProgress;
        }

        public final void setRateOfProgress(int rateOfProgress) {
            this.RateOfProgress = rateOfProgress;
        }

        public final String getRateOfProgressName() {
            return this.RateOfProgressName;
        }

        public final void setRateOfProgressName(String rateOfProgressName) {
            Intrinsics.checkNotNullParameter(rateOfProgressName, "<set-?>");
            this.RateOfProgressName = rateOfProgressName;
        }

        public final int getStatus() {
            return this.Status;
        }

        public final void setStatus(int status) {
            this.Status = status;
        }

        public final String getStatusText() {
            return this.StatusText;
        }

        public final void setStatusText(String statusText) {
            Intrinsics.checkNotNullParameter(statusText, "<set-?>");
            this.StatusText = statusText;
        }

        public CorporateWebsitesAccount(String company, int version, String versionText, String startTime, String endTime, int rateOfProgress, String rateOfProgressName, int status, String statusText) {
            Intrinsics.checkNotNullParameter(company, "Company");
            Intrinsics.checkNotNullParameter(versionText, "VersionText");
            Intrinsics.checkNotNullParameter(startTime, "StartTime");
            Intrinsics.checkNotNullParameter(endTime, "EndTime");
            Intrinsics.checkNotNullParameter(rateOfProgressName, "RateOfProgressName");
            Intrinsics.checkNotNullParameter(statusText, "StatusText");
            this.Company = company;
            this.Version = version;
            this.VersionText = versionText;
            this.StartTime = startTime;
            this.EndTime = endTime;
            this.RateOfProgress = rateOfProgress;
            this.RateOfProgressName = rateOfProgressName;
            this.Status = status;
            this.StatusText = statusText;
        }
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u001e\u0018\u00002\u00020\u0001BM\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0003\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u0003\u0012\u0006\u0010\u000b\u001a\u00020\u0003\u0012\u0006\u0010\f\u001a\u00020\t\u0012\u0006\u0010\r\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u000eR\u001a\u0010\u0006\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001a\u0010\u0005\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001a\u0010\b\u001a\u00020\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001aR\u001a\u0010\u0004\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0014\"\u0004\b\u001c\u0010\u0016R\u001a\u0010\f\u001a\u00020\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001d\u0010\u0018\"\u0004\b\u001e\u0010\u001aR\u001a\u0010\r\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010\u0014\"\u0004\b \u0010\u0016R\u001a\u0010\n\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\u0014\"\u0004\b\"\u0010\u0016R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010\u0014\"\u0004\b$\u0010\u0016R\u001a\u0010\u000b\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010\u0014\"\u0004\b&\u0010\u0016\u00a8\u0006'", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/comprehensive/model/ComprehensiveBusiness$Order;", "Lcom/dalvedor/android/base/http/Model;", "PKOrder", "", "OrderID", "DealTime", "Amount", "Ljava/math/BigDecimal;", "MonthCount", "", "OwnerName", "PayType", "OrderType", "OrderTypeText", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/math/BigDecimal;ILjava/lang/String;Ljava/lang/String;ILjava/lang/String;)V", "getAmount", "()Ljava/math/BigDecimal;", "setAmount", "(Ljava/math/BigDecimal;)V", "getDealTime", "()Ljava/lang/String;", "setDealTime", "(Ljava/lang/String;)V", "getMonthCount", "()I", "setMonthCount", "(I)V", "getOrderID", "setOrderID", "getOrderType", "setOrderType", "getOrderTypeText", "setOrderTypeText", "getOwnerName", "setOwnerName", "getPKOrder", "setPKOrder", "getPayType", "setPayType", "module-biz-customer_release"}, xi = 48)
    public static final class Order extends Model {
        private String PKOrder;
        private String OrderID;
        private String DealTime;
        private BigDecimal Amount;
        private int MonthCount;
        private String OwnerName;
        private String PayType;
        private int OrderType;
        private String OrderTypeText;

        public final String getPKOrder() {
            return this.PKOrder;
        }

        public final void setPKOrder(String pkOrder) {
            Intrinsics.checkNotNullParameter(pkOrder, "<set-?>");
            this.PKOrder = pkOrder;
        }

        public final String getOrderID() {
            return this.OrderID;
        }

        public final void setOrderID(String orderID) {
            Intrinsics.checkNotNullParameter(orderID, "<set-?>");
            this.OrderID = orderID;
        }

        public final String getDealTime() {
            return this.DealTime;
        }

        public final void setDealTime(String dealTime) {
            Intrinsics.checkNotNullParameter(dealTime, "<set-?>");
            this.DealTime = dealTime;
        }

        public final BigDecimal getAmount() {
            return this.Amount;
        }

        public final void setAmount(BigDecimal bigDecimal) {
            Intrinsics.checkNotNullParameter(bigDecimal, "<set-?>");
            this.Amount = bigDecimal;
        }

        public final int getMonthCount() {
            return this.MonthCount;
        }

        public final void setMonthCount(int monthCount) {
            this.MonthCount = monthCount;
        }

        public final String getOwnerName() {
            return this.OwnerName;
        }

        public final void setOwnerName(String ownerName) {
            Intrinsics.checkNotNullParameter(ownerName, "<set-?>");
            this.OwnerName = ownerName;
        }

        public final String getPayType() {
            return this.PayType;
        }

        public final void setPayType(String payType) {
            Intrinsics.checkNotNullParameter(payType, "<set-?>");
            this.PayType = payType;
        }

        public final int getOrderType() {
            return this.OrderType;
        }

        public final void setOrderType(int orderType) {
            this.OrderType = orderType;
        }

        public final String getOrderTypeText() {
            return this.OrderTypeText;
        }

        public final void setOrderTypeText(String orderTypeText) {
            Intrinsics.checkNotNullParameter(orderTypeText, "<set-?>");
            this.OrderTypeText = orderTypeText;
        }

        public Order(String pkOrder, String orderId, String dealTime, BigDecimal amount, int monthCount, String ownerName, String payType, int orderType, String orderTypeText) {
            Intrinsics.checkNotNullParameter(pkOrder, "PKOrder");
            Intrinsics.checkNotNullParameter(orderId, "OrderID");
            Intrinsics.checkNotNullParameter(dealTime, "DealTime");
            Intrinsics.checkNotNullParameter(amount, "Amount");
            Intrinsics.checkNotNullParameter(ownerName, "OwnerName");
            Intrinsics.checkNotNullParameter(payType, "PayType");
            Intrinsics.checkNotNullParameter(orderTypeText, "OrderTypeText");
            this.PKOrder = pkOrder;
            this.OrderID = orderId;
            this.DealTime = dealTime;
            this.Amount = amount;
            this.MonthCount = monthCount;
            this.OwnerName = ownerName;
            this.PayType = payType;
            this.OrderType = orderType;
            this.OrderTypeText = orderTypeText;
        }
    }
}
