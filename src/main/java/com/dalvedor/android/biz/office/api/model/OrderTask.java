package com.dalvedor.android.biz.office.api.model;

import com.dalvedor.android.base.http.Model;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.math.BigDecimal;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b'\u0018\u00002\u00020\u00012\u00020\u0002Bm\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\u0004\u0012\u0006\u0010\b\u001a\u00020\u0004\u0012\u0006\u0010\t\u001a\u00020\u0006\u0012\u0006\u0010\n\u001a\u00020\u0006\u0012\u0006\u0010\u000b\u001a\u00020\u0006\u0012\u0006\u0010\f\u001a\u00020\r\u0012\u0006\u0010\u000e\u001a\u00020\u0006\u0012\u0006\u0010\u000f\u001a\u00020\u0006\u0012\u0006\u0010\u0010\u001a\u00020\u0006\u0012\u0006\u0010\u0011\u001a\u00020\u0006\u0012\u0006\u0010\u0012\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0013R\u001a\u0010\u000e\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u001a\u0010\t\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0015\"\u0004\b\u0019\u0010\u0017R\u001a\u0010\n\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u0015\"\u0004\b\u001b\u0010\u0017R\u001a\u0010\u0010\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u0015\"\u0004\b\u001d\u0010\u0017R\u001a\u0010\u000f\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u0015\"\u0004\b\u001f\u0010\u0017R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010\u0015\"\u0004\b!\u0010\u0017R\u001a\u0010\b\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010#\"\u0004\b$\u0010%R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010#\"\u0004\b'\u0010%R\u001a\u0010\u0007\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010#\"\u0004\b)\u0010%R\u001a\u0010\f\u001a\u00020\rX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b*\u0010+\"\u0004\b,\u0010-R\u001a\u0010\u0011\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b.\u0010\u0015\"\u0004\b/\u0010\u0017R\u001a\u0010\u000b\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b0\u0010\u0015\"\u0004\b1\u0010\u0017R\u001a\u0010\u0012\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b2\u0010\u0015\"\u0004\b3\u0010\u0017\u00a8\u00064", d2 = {"Lcom/dalvedor/android/biz/office/api/model/OrderTask;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "PKOrder", "", "OrderType", "", "PKUser", "PKDepartment", "DalvedorProductID", "DalvedorProductVipRankID", "Year", "SellPrice", "Ljava/math/BigDecimal;", "Buyoff", "IsRenewal", "IsBatch", "UserType", "orderItemID", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;IIILjava/math/BigDecimal;IIIII)V", "getBuyoff", "()I", "setBuyoff", "(I)V", "getDalvedorProductID", "setDalvedorProductID", "getDalvedorProductVipRankID", "setDalvedorProductVipRankID", "getIsBatch", "setIsBatch", "getIsRenewal", "setIsRenewal", "getOrderType", "setOrderType", "getPKDepartment", "()Ljava/lang/String;", "setPKDepartment", "(Ljava/lang/String;)V", "getPKOrder", "setPKOrder", "getPKUser", "setPKUser", "getSellPrice", "()Ljava/math/BigDecimal;", "setSellPrice", "(Ljava/math/BigDecimal;)V", "getUserType", "setUserType", "getYear", "setYear", "getOrderItemID", "setOrderItemID", "module-biz-office-api_release"}, xi = 48)
public final class OrderTask extends Model implements Serializable {
    private String PKOrder;
    private int OrderType;
    private String PKUser;
    private String PKDepartment;
    private int DalvedorProductID;
    private int DalvedorProductVipRankID;
    private int Year;

    private BigDecimal SellPrice;
    private int Buyoff;
    private int IsRenewal;
    private int IsBatch;
    private int UserType;
    private int orderItemID;

    public OrderTask(String pkOrder, int orderType, String pkUser, String pkDepartment, int dalvedorProductID, int dalvedorProductVipRankID, int year, BigDecimal sellPrice, int buyoff, int isRenewal, int isBatch, int userType, int orderItemID) {
        Intrinsics.checkNotNullParameter(pkOrder, "PKOrder");
        Intrinsics.checkNotNullParameter(pkUser, "PKUser");
        Intrinsics.checkNotNullParameter(pkDepartment, "PKDepartment");
        Intrinsics.checkNotNullParameter(sellPrice, "SellPrice");
        this.PKOrder = pkOrder;
        this.OrderType = orderType;
        this.PKUser = pkUser;
        this.PKDepartment = pkDepartment;
        this.DalvedorProductID = dalvedorProductID;
        this.DalvedorProductVipRankID = dalvedorProductVipRankID;
        this.Year = year;
        this.SellPrice = sellPrice;
        this.Buyoff = buyoff;
        this.IsRenewal = isRenewal;
        this.IsBatch = isBatch;
        this.UserType = userType;
        this.orderItemID = orderItemID;
    }

    public final String getPKOrder() {
        return this.PKOrder;
    }

    public final void setPKOrder(String pkOrder) {
        Intrinsics.checkNotNullParameter(pkOrder, "<set-?>");
        this.PKOrder = pkOrder;
    }

    public final int getOrderType() {
        return this.OrderType;
    }

    public final void setOrderType(int orderType) {
        this.OrderType = orderType;
    }

    public final String getPKUser() {
        return this.PKUser;
    }

    public final void setPKUser(String pkUser) {
        Intrinsics.checkNotNullParameter(pkUser, "<set-?>");
        this.PKUser = pkUser;
    }

    public final String getPKDepartment() {
        return this.PKDepartment;
    }

    public final void setPKDepartment(String pkDepartment) {
        Intrinsics.checkNotNullParameter(pkDepartment, "<set-?>");
        this.PKDepartment = pkDepartment;
    }

    public final int getDalvedorProductID() {
        return this.DalvedorProductID;
    }

    public final void setDalvedorProductID(int dalvedorProductID) {
        this.DalvedorProductID = dalvedorProductID;
    }

    public final int getDalvedorProductVipRankID() {
        return this.DalvedorProductVipRankID;
    }

    public final void setDalvedorProductVipRankID(int dalvedorProductVipRankID) {
        this.DalvedorProductVipRankID = dalvedorProductVipRankID;
    }

    public final int getYear() {
        return this.Year;
    }

    public final void setYear(int year) {
        this.Year = year;
    }

    public final BigDecimal getSellPrice() {
        return this.SellPrice;
    }

    public final void setSellPrice(BigDecimal sellPrice) {
        Intrinsics.checkNotNullParameter(sellPrice, "<set-?>");
        this.SellPrice = sellPrice;
    }

    public final int getBuyoff() {
        return this.Buyoff;
    }

    public final void setBuyoff(int buyoff) {
        this.Buyoff = buyoff;
    }

    public final int getIsRenewal() {
        return this.IsRenewal;
    }

    public final void setIsRenewal(int isRenewal) {
        this.IsRenewal = isRenewal;
    }

    public final int getIsBatch() {
        return this.IsBatch;
    }

    public final void setIsBatch(int isBatch) {
        this.IsBatch = isBatch;
    }

    public final int getUserType() {
        return this.UserType;
    }

    public final void setUserType(int userType) {
        this.UserType = userType;
    }

    public final int getOrderItemID() {
        return this.orderItemID;
    }

    public final void setOrderItemID(int orderItemID) {
        this.orderItemID = orderItemID;
    }
}
