package com.dalvedor.android.biz.office.express.list.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u000b\u0018\u00002\u00020\u0001:\u0001\u0010B\u001b\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005\u00a2\u0006\u0002\u0010\u0007R \u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0011", d2 = {"Lcom/dalvedor/android/biz/office/express/list/model/ExpressList;", "Lcom/dalvedor/android/base/http/Model;", "TotalCount", "", "ExpressList", "", "Lcom/dalvedor/android/biz/office/express/list/model/ExpressList$ExpressListModel;", "(ILjava/util/List;)V", "getExpressList", "()Ljava/util/List;", "setExpressList", "(Ljava/util/List;)V", "getTotalCount", "()I", "setTotalCount", "(I)V", "ExpressListModel", "module-biz-office_release"}, xi = 48)
public final class ExpressList extends Model {
    private int TotalCount;
    private List<ExpressListModel> ExpressList;

    public ExpressList(int totalCount, List<ExpressListModel> list) {
        super();
        Intrinsics.checkNotNullParameter(list, "ExpressList");
        this.TotalCount = totalCount;
        this.ExpressList = list;
    }

    public final int getTotalCount() {
        return TotalCount;
    }

    public final void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public final List<ExpressListModel> getExpressList() {
        return ExpressList;
    }

    public final void setExpressList(List<ExpressListModel> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        ExpressList = list;
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b#\u0018\u00002\u00020\u0001B]\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0003\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\u0007\u0012\u0006\u0010\t\u001a\u00020\u0007\u0012\u0006\u0010\n\u001a\u00020\u0007\u0012\u0006\u0010\u000b\u001a\u00020\u0007\u0012\u0006\u0010\f\u001a\u00020\u0007\u0012\u0006\u0010\r\u001a\u00020\u0007\u0012\u0006\u0010\u000e\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u000fR\u001a\u0010\n\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001a\u0010\u000b\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0011\"\u0004\b\u0015\u0010\u0013R\u001a\u0010\f\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0011\"\u0004\b\u0017\u0010\u0013R\u001a\u0010\r\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0011\"\u0004\b\u0019\u0010\u0013R\u001a\u0010\b\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u0011\"\u0004\b\u001b\u0010\u0013R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u001d\"\u0004\b\u001e\u0010\u001fR\u001a\u0010\u0006\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010\u0011\"\u0004\b!\u0010\u0013R\u001a\u0010\u0005\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010\u001d\"\u0004\b#\u0010\u001fR\u001a\u0010\u0004\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b$\u0010\u001d\"\u0004\b%\u0010\u001fR\u001a\u0010\t\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010\u0011\"\u0004\b'\u0010\u0013R\u001a\u0010\u000e\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010\u001d\"\u0004\b)\u0010\u001f\u00a8\u0006*", d2 = {"Lcom/dalvedor/android/biz/office/express/list/model/ExpressList$ExpressListModel;", "Lcom/dalvedor/android/base/http/Model;", "ExpressGoodsID", "", "ExpressOrderID", "ExpressGoodsTypeID", "ExpressGoodsName", "", "ExpressGoodsCode", "PKCompany", "Company", "Consignee", "ConsigneePhone", "CreateTime", "Status", "(IIILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V", "getCompany", "()Ljava/lang/String;", "setCompany", "(Ljava/lang/String;)V", "getConsignee", "setConsignee", "getConsigneePhone", "setConsigneePhone", "getCreateTime", "setCreateTime", "getExpressGoodsCode", "setExpressGoodsCode", "getExpressGoodsID", "()I", "setExpressGoodsID", "(I)V", "getExpressGoodsName", "setExpressGoodsName", "getExpressGoodsTypeID", "setExpressGoodsTypeID", "getExpressOrderID", "setExpressOrderID", "getPKCompany", "setPKCompany", "getStatus", "setStatus", "module-biz-office_release"}, xi = 48)
    public static final class ExpressListModel extends Model {
        private int ExpressGoodsID;
        private int ExpressOrderID;
        private int ExpressGoodsTypeID;
        private String ExpressGoodsName;
        private String ExpressGoodsCode;
        private String PKCompany;
        private String Company;
        private String Consignee;
        private String ConsigneePhone;
        private String CreateTime;
        private int Status;

        public ExpressListModel(int expressGoodsID, int expressOrderID, int expressGoodsTypeID, String expressGoodsName, String expressGoodsCode, String pKCompany, String company, String consignee, String consigneePhone, String createTime, int status) {
            super();
            Intrinsics.checkNotNullParameter(expressGoodsName, "ExpressGoodsName");
            Intrinsics.checkNotNullParameter(expressGoodsCode, "ExpressGoodsCode");
            Intrinsics.checkNotNullParameter(pKCompany, "PKCompany");
            Intrinsics.checkNotNullParameter(company, "Company");
            Intrinsics.checkNotNullParameter(consignee, "Consignee");
            Intrinsics.checkNotNullParameter(consigneePhone, "ConsigneePhone");
            Intrinsics.checkNotNullParameter(createTime, "CreateTime");
            this.ExpressGoodsID = expressGoodsID;
            this.ExpressOrderID = expressOrderID;
            this.ExpressGoodsTypeID = expressGoodsTypeID;
            this.ExpressGoodsName = expressGoodsName;
            this.ExpressGoodsCode = expressGoodsCode;
            this.PKCompany = pKCompany;
            this.Company = company;
            this.Consignee = consignee;
            this.ConsigneePhone = consigneePhone;
            this.CreateTime = createTime;
            this.Status = status;
        }

        public final int getExpressGoodsID() {
            return ExpressGoodsID;
        }

        public final void setExpressGoodsID(int n) {
            ExpressGoodsID = n;
        }

        public final int getExpressOrderID() {
            return ExpressOrderID;
        }

        public final void setExpressOrderID(int n) {
            ExpressOrderID = n;
        }

        public final int getExpressGoodsTypeID() {
            return ExpressGoodsTypeID;
        }

        public final void setExpressGoodsTypeID(int n) {
            ExpressGoodsTypeID = n;
        }

        public final String getExpressGoodsName() {
            return ExpressGoodsName;
        }

        public final void setExpressGoodsName(String string) {
            Intrinsics.checkNotNullParameter(string, "<set-?>");
            ExpressGoodsName = string;
        }

        public final String getExpressGoodsCode() {
            return ExpressGoodsCode;
        }

        public final void setExpressGoodsCode(String string) {
            Intrinsics.checkNotNullParameter(string, "<set-?>");
            ExpressGoodsCode = string;
        }

        public final String getPKCompany() {
            return PKCompany;
        }

        public final void setPKCompany(String string) {
            Intrinsics.checkNotNullParameter(string, "<set-?>");
            PKCompany = string;
        }

        public final String getCompany() {
            return Company;
        }

        public final void setCompany(String string) {
            Intrinsics.checkNotNullParameter(string, "<set-?>");
            Company = string;
        }

        public final String getConsignee() {
            return Consignee;
        }

        public final void setConsignee(String string) {
            Intrinsics.checkNotNullParameter(string, "<set-?>");
            Consignee = string;
        }

        public final String getConsigneePhone() {
            return ConsigneePhone;
        }

        public final void setConsigneePhone(String string) {
            Intrinsics.checkNotNullParameter(string, "<set-?>");
            ConsigneePhone = string;
        }

        public final String getCreateTime() {
            return CreateTime;
        }

        public final void setCreateTime(String string) {
            Intrinsics.checkNotNullParameter(string, "<set-?>");
            CreateTime = string;
        }

        public final int getStatus() {
            return Status;
        }

        public final void setStatus(int n) {
            Status = n;
        }
    }
}
