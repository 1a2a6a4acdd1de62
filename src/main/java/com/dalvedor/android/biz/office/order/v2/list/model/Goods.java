package com.dalvedor.android.biz.office.order.v2.list.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.common.utils.DecimalUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单商品
 */
@Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0006\n\u0002\b\b\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010%\n\u0002\u0010\0\n\u0002\b\u001b\n\u0002\u0010\u0002\n\u0002\b\u000f\u0018\u00002\u00020\u00012\u00020\u0002:\u000eGHIJKLMNOPQRSTB\u0005\u00a2\u0006\u0002\u0010\u0003J\u0006\u0010E\u001a\u00020FR \u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u0011\u0010\u0011\u001a\u00020\u00128F\u00a2\u0006\u0006\u001a\u0004\b\u0013\u0010\u0014R\u001a\u0010\u0015\u001a\u00020\u0016X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001aR\u001a\u0010\u001b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u000e\"\u0004\b\u001d\u0010\u0010R\u001a\u0010\u001e\u001a\u00020\u001fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#R \u0010$\u001a\b\u0012\u0004\u0012\u00020%0\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010\b\"\u0004\b'\u0010\nR&\u0010(\u001a\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020*0)X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b+\u0010,\"\u0004\b-\u0010.R\u001a\u0010/\u001a\u00020\u001fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b0\u0010!\"\u0004\b1\u0010#R\u001a\u00102\u001a\u00020\u001fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b3\u0010!\"\u0004\b4\u0010#R\u001a\u00105\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b6\u0010\u0014\"\u0004\b7\u00108R\u001a\u00109\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b:\u0010\u0014\"\u0004\b;\u00108R\u001a\u0010<\u001a\u00020\u001fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b=\u0010!\"\u0004\b>\u0010#R\u001a\u0010?\u001a\u00020\u001fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b@\u0010!\"\u0004\bA\u0010#R\u001a\u0010B\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bC\u0010\u0014\"\u0004\bD\u00108\u00a8\u0006U"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "()V", "concessionals", "", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$Concessional;", "getConcessionals", "()Ljava/util/List;", "setConcessionals", "(Ljava/util/List;)V", "createTime", "", "getCreateTime", "()Ljava/lang/String;", "setCreateTime", "(Ljava/lang/String;)V", "customDiscountAmount", "Ljava/math/BigDecimal;", "getCustomDiscountAmount", "()Ljava/math/BigDecimal;", "customDividePercent", "", "getCustomDividePercent", "()D", "setCustomDividePercent", "(D)V", "customDalvedorGoodsItemName", "getCustomDalvedorGoodsItemName", "setCustomDalvedorGoodsItemName", "customOrderItemID", "", "getCustomOrderItemID", "()I", "setCustomOrderItemID", "(I)V", "divides", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$Divide;", "getDivides", "setDivides", "extra", "", "", "getExtra", "()Ljava/util/Map;", "setExtra", "(Ljava/util/Map;)V", "dalvedorGoodsID", "getDalvedorGoodsID", "setDalvedorGoodsID", "dalvedorGoodsItemID", "getDalvedorGoodsItemID", "setDalvedorGoodsItemID", "goodsAmount", "getGoodsAmount", "setGoodsAmount", "(Ljava/math/BigDecimal;)V", "payAmount", "getPayAmount", "setPayAmount", "priceType", "getPriceType", "setPriceType", "quantity", "getQuantity", "setQuantity", "unitPrice", "getUnitPrice", "setUnitPrice", "clearCustomExtra", "", "AccompanyRun", "AiMixedCutting", "Concessional", "CorporateWebsites", "Divide", "Douyin", "DouyinClue", "ERPSms", "DalvedorUniversityCourse", "GoodsExtra", "LiveMap", "Member", "VRService", "VirtualPhoneExtra", "module-biz-office_release"}, xi = 48)
public final class Goods extends Model implements Serializable {
    private int customOrderItemID;
    private int priceType;
    private double customDividePercent;
    private int dalvedorGoodsID;
    private int dalvedorGoodsItemID;
    private int quantity = 12;
    private Map<String, Object> extra;
    private List<Concessional> concessionals;
    private List<Divide> divides;
    private String createTime;
    private String customDalvedorGoodsItemName;
    private BigDecimal unitPrice;
    private BigDecimal goodsAmount;
    private BigDecimal payAmount;

    public final int getDalvedorGoodsID() {
        return this.dalvedorGoodsID;
    }

    public final void setDalvedorGoodsID(int dalvedorGoodsID) {
        this.dalvedorGoodsID = dalvedorGoodsID;
    }

    public final int getDalvedorGoodsItemID() {
        return this.dalvedorGoodsItemID;
    }

    public final void setDalvedorGoodsItemID(int dalvedorGoodsItemID) {
        this.dalvedorGoodsItemID = dalvedorGoodsItemID;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final int getPriceType() {
        return this.priceType;
    }

    public final void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public final BigDecimal getUnitPrice() {
        return this.unitPrice;
    }

    public final void setUnitPrice(BigDecimal unitPrice) {
        Intrinsics.checkNotNullParameter(unitPrice, "<set-?>");
        this.unitPrice = unitPrice;
    }

    public final BigDecimal getGoodsAmount() {
        return this.goodsAmount;
    }

    public final void setGoodsAmount(BigDecimal goodsAmount) {
        Intrinsics.checkNotNullParameter(goodsAmount, "<set-?>");
        this.goodsAmount = goodsAmount;
    }

    public final BigDecimal getPayAmount() {
        return this.payAmount;
    }

    public final void setPayAmount(BigDecimal payAmount) {
        Intrinsics.checkNotNullParameter(payAmount, "<set-?>");
        this.payAmount = payAmount;
    }

    public final Map<String, Object> getExtra() {
        return this.extra;
    }

    public final void setExtra(Map<String, Object> extra) {
        Intrinsics.checkNotNullParameter(extra, "<set-?>");
        this.extra = extra;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(String createTime) {
        Intrinsics.checkNotNullParameter(createTime, "<set-?>");
        this.createTime = createTime;
    }

    public final List<Concessional> getConcessionals() {
        return this.concessionals;
    }

    public final void setConcessionals(List<Concessional> concessionals) {
        Intrinsics.checkNotNullParameter(concessionals, "<set-?>");
        this.concessionals = concessionals;
    }

    public final List<Divide> getDivides() {
        return this.divides;
    }

    public final void setDivides(List<Divide> divides) {
        Intrinsics.checkNotNullParameter(divides, "<set-?>");
        this.divides = divides;
    }

    public final double getCustomDividePercent() {
        return this.customDividePercent;
    }

    public final void setCustomDividePercent(double customDividePercent) {
        this.customDividePercent = customDividePercent;
    }

    public final String getCustomDalvedorGoodsItemName() {
        return this.customDalvedorGoodsItemName;
    }

    public final void setCustomDalvedorGoodsItemName(String customDalvedorGoodsItemName) {
        Intrinsics.checkNotNullParameter(customDalvedorGoodsItemName, "<set-?>");
        this.customDalvedorGoodsItemName = customDalvedorGoodsItemName;
    }

    public final int getCustomOrderItemID() {
        return this.customOrderItemID;
    }

    public final void setCustomOrderItemID(int customOrderItemID) {
        this.customOrderItemID = customOrderItemID;
    }

    public final BigDecimal getCustomDiscountAmount() {
        BigDecimal roundDecimal = DecimalUtils.roundDecimal(this.goodsAmount.subtract(this.payAmount), 2);
        Intrinsics.checkNotNullExpressionValue(roundDecimal, "toDecimal(goodsAmount.subtract(payAmount), 2)");
        return roundDecimal;
    }

    public Goods() {
        BigDecimal unitPriceDefault = DecimalUtils.scaleDouble(0.0d, 2);
        Intrinsics.checkNotNullExpressionValue(unitPriceDefault, "toDecimal(0.00, 2)");
        this.unitPrice = unitPriceDefault;
        BigDecimal goodsAmountDefault = DecimalUtils.scaleDouble(0.0d, 2);
        Intrinsics.checkNotNullExpressionValue(goodsAmountDefault, "toDecimal(0.00, 2)");
        this.goodsAmount = goodsAmountDefault;
        BigDecimal payAmountDefault = DecimalUtils.scaleDouble(0.0d, 2);
        Intrinsics.checkNotNullExpressionValue(payAmountDefault, "toDecimal(0.00, 2)");
        this.payAmount = payAmountDefault;
        this.extra = new LinkedHashMap();
        this.createTime = "";
        this.concessionals = new ArrayList();
        this.divides = new ArrayList();
        this.customDalvedorGoodsItemName = "";
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\u00020\u00012\u00020\u0002B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0010"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$Concessional;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "concessionalType", "", "concessionalAmount", "Ljava/math/BigDecimal;", "(ILjava/math/BigDecimal;)V", "getConcessionalAmount", "()Ljava/math/BigDecimal;", "setConcessionalAmount", "(Ljava/math/BigDecimal;)V", "getConcessionalType", "()I", "setConcessionalType", "(I)V", "module-biz-office_release"}, xi = 48)
    public static final class Concessional extends Model implements Serializable {
        private BigDecimal concessionalAmount;
        private int concessionalType;

        public final int getConcessionalType() {
            return this.concessionalType;
        }

        public final void setConcessionalType(int concessionalType) {
            this.concessionalType = concessionalType;
        }

        public final BigDecimal getConcessionalAmount() {
            return this.concessionalAmount;
        }

        public final void setConcessionalAmount(BigDecimal concessionalAmount) {
            Intrinsics.checkNotNullParameter(concessionalAmount, "<set-?>");
            this.concessionalAmount = concessionalAmount;
        }

        public Concessional(int concessionalType, BigDecimal concessionalAmount) {
            Intrinsics.checkNotNullParameter(concessionalAmount, "concessionalAmount");
            this.concessionalType = concessionalType;
            this.concessionalAmount = concessionalAmount;
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\u00020\u00012\u00020\u0002B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0010"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$Divide;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "dalvedorUserID", "", "divideAmount", "Ljava/math/BigDecimal;", "(ILjava/math/BigDecimal;)V", "getDivideAmount", "()Ljava/math/BigDecimal;", "setDivideAmount", "(Ljava/math/BigDecimal;)V", "getDalvedorUserID", "()I", "setDalvedorUserID", "(I)V", "module-biz-office_release"}, xi = 48)
    public static final class Divide extends Model implements Serializable {
        private BigDecimal divideAmount;
        private int dalvedorUserID;

        public final int getDalvedorUserID() {
            return this.dalvedorUserID;
        }

        public final void setDalvedorUserID(int dalvedorUserID) {
            this.dalvedorUserID = dalvedorUserID;
        }

        public final BigDecimal getDivideAmount() {
            return this.divideAmount;
        }

        public final void setDivideAmount(BigDecimal divideAmount) {
            Intrinsics.checkNotNullParameter(divideAmount, "<set-?>");
            this.divideAmount = divideAmount;
        }

        public Divide(int dalvedorUserID, BigDecimal divideAmount) {
            Intrinsics.checkNotNullParameter(divideAmount, "divideAmount");
            this.dalvedorUserID = dalvedorUserID;
            this.divideAmount = divideAmount;
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0016\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0004"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "()V", "module-biz-office_release"}, xi = 48)
    public static class GoodsExtra extends Model implements Serializable {
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00042\u00020\u00012\u00020\u0002:\u0001\u0004B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$DouyinClue;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Ljava/io/Serializable;", "()V", "Companion", "module-biz-office_release"}, xi = 48)
    public static final class DouyinClue extends GoodsExtra implements Serializable {
        public static final DouyinClueCompanion Companion = new DouyinClueCompanion((DefaultConstructorMarker) null);
        public static final String BUSINESS_TYPE = "businessType";
        public static final String END_TIME = "endTime";
        public static final String GIVE_DAYS = "giveDays";
        public static final String NUMBER_COUNT = "numberCount";
        public static final String QUOTA = "quota";
        public static final String START_TIME = "startTime";
        public static final String VIP_RANK = "vipRank";

        @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$DouyinClue$Companion;", "", "()V", "BUSINESS_TYPE", "", "END_TIME", "GIVE_DAYS", "NUMBER_COUNT", "QUOTA", "START_TIME", "VIP_RANK", "module-biz-office_release"}, xi = 48)
        public static final class DouyinClueCompanion {
            private DouyinClueCompanion() {
            }

            public DouyinClueCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00042\u00020\u00012\u00020\u0002:\u0001\u0004B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$AiMixedCutting;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Ljava/io/Serializable;", "()V", "Companion", "module-biz-office_release"}, xi = 48)
    public static final class AiMixedCutting extends GoodsExtra implements Serializable {
        public static final AiMixedCuttingCompanion Companion = new AiMixedCuttingCompanion((DefaultConstructorMarker) null);
        public static final String GIVE_DAYS = "giveDays";
        public static final String USERS = "users";

        @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$AiMixedCutting$Companion;", "", "()V", "GIVE_DAYS", "", "USERS", "module-biz-office_release"}, xi = 48)
        public static final class AiMixedCuttingCompanion {
            private AiMixedCuttingCompanion() {
            }

            public AiMixedCuttingCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00042\u00020\u00012\u00020\u0002:\u0001\u0004B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$LiveMap;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Ljava/io/Serializable;", "()V", "Companion", "module-biz-office_release"}, xi = 48)
    public static final class LiveMap extends GoodsExtra implements Serializable {
        public static final LiveMapCompanion Companion = new LiveMapCompanion((DefaultConstructorMarker) null);
        public static final String GIVE_DAYS = "giveDays";

        @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$LiveMap$Companion;", "", "()V", "GIVE_DAYS", "", "module-biz-office_release"}, xi = 48)
        public static final class LiveMapCompanion {
            private LiveMapCompanion() {
            }

            public LiveMapCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00042\u00020\u00012\u00020\u0002:\u0001\u0004B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$Douyin;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Ljava/io/Serializable;", "()V", "Companion", "module-biz-office_release"}, xi = 48)
    public static final class Douyin extends GoodsExtra implements Serializable {
        public static final DouyinCompanion Companion = new DouyinCompanion((DefaultConstructorMarker) null);
        public static final String BUSINESS_TYPE = "businessType";
        public static final String CUSTOM_DISCOUNT_UNIT_PRICE = "discountUnitPrice";
        public static final String CUSTOM_INCREASE_NUMBER_UNIT_PRICE = "increaseNumberUnitPrice";
        public static final String END_TIME = "endTime";
        public static final String GIVE_DAYS = "giveDays";
        public static final String QUOTA = "quota";
        public static final String START_TIME = "startTime";
        public static final String VIP_RANK = "vipRank";

        @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\b\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\f"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$Douyin$Companion;", "", "()V", "BUSINESS_TYPE", "", "CUSTOM_DISCOUNT_UNIT_PRICE", "CUSTOM_INCREASE_NUMBER_UNIT_PRICE", "END_TIME", "GIVE_DAYS", "QUOTA", "START_TIME", "VIP_RANK", "module-biz-office_release"}, xi = 48)
        public static final class DouyinCompanion {
            private DouyinCompanion() {
            }

            public DouyinCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00042\u00020\u00012\u00020\u0002:\u0001\u0004B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$Member;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Ljava/io/Serializable;", "()V", "Companion", "module-biz-office_release"}, xi = 48)
    public static final class Member extends GoodsExtra implements Serializable {
        public static final MemberCompanion Companion = new MemberCompanion((DefaultConstructorMarker) null);
        public static final String BUSINESS_TYPE = "businessType";
        public static final String CUSTOM_DISCOUNT_UNIT_PRICE = "discountUnitPrice";
        public static final String CUSTOM_EXISTS_SPECIAL_TASK = "existsSpecialTask";
        public static final String CUSTOM_INCREASE_NUMBER_UNIT_PRICE = "increaseNumberUnitPrice";
        public static final String END_TIME = "endTime";
        public static final String GIVE_DAYS = "giveDays";
        public static final String QUOTA = "quota";
        public static final String START_TIME = "startTime";
        public static final String VIP_RANK = "vipRank";

        @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\t\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\r"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$Member$Companion;", "", "()V", "BUSINESS_TYPE", "", "CUSTOM_DISCOUNT_UNIT_PRICE", "CUSTOM_EXISTS_SPECIAL_TASK", "CUSTOM_INCREASE_NUMBER_UNIT_PRICE", "END_TIME", "GIVE_DAYS", "QUOTA", "START_TIME", "VIP_RANK", "module-biz-office_release"}, xi = 48)
        public static final class MemberCompanion {
            private MemberCompanion() {
            }

            public MemberCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00042\u00020\u00012\u00020\u0002:\u0001\u0004B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$VRService;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Ljava/io/Serializable;", "()V", "Companion", "module-biz-office_release"}, xi = 48)
    public static final class VRService extends GoodsExtra implements Serializable {
        public static final VRServiceCompanion Companion = new VRServiceCompanion((DefaultConstructorMarker) null);
        public static final String CUSTOM_END_TIME = "customerEndTime";
        public static final String END_TIME = "endTime";
        public static final String GIVE_DAYS = "giveDays";
        public static final String START_TIME = "startTime";

        @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\b"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$VRService$Companion;", "", "()V", "CUSTOM_END_TIME", "", "END_TIME", "GIVE_DAYS", "START_TIME", "module-biz-office_release"}, xi = 48)
        public static final class VRServiceCompanion {
            private VRServiceCompanion() {
            }

            public VRServiceCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00042\u00020\u00012\u00020\u0002:\u0001\u0004B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$CorporateWebsites;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Ljava/io/Serializable;", "()V", "Companion", "module-biz-office_release"}, xi = 48)
    public static final class CorporateWebsites extends GoodsExtra implements Serializable {
        public static final CorporateWebsitesCompanion Companion = new CorporateWebsitesCompanion((DefaultConstructorMarker) null);
        public static final String CUSTOM_END_TIME = "customerEndTime";
        public static final String END_TIME = "endTime";
        public static final String GIVE_DAYS = "giveDays";
        public static final String QUOTA = "quota";
        public static final String START_TIME = "startTime";
        public static final String VIP_RANK = "vipRank";

        @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\n"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$CorporateWebsites$Companion;", "", "()V", "CUSTOM_END_TIME", "", "END_TIME", "GIVE_DAYS", "QUOTA", "START_TIME", "VIP_RANK", "module-biz-office_release"}, xi = 48)
        public static final class CorporateWebsitesCompanion {
            private CorporateWebsitesCompanion() {
            }

            public CorporateWebsitesCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00042\u00020\u00012\u00020\u0002:\u0001\u0004B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$DalvedorUniversityCourse;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Ljava/io/Serializable;", "()V", "Companion", "module-biz-office_release"}, xi = 48)
    public static final class DalvedorUniversityCourse extends GoodsExtra implements Serializable {
        public static final DalvedorUniversityCourseCompanion Companion = new DalvedorUniversityCourseCompanion((DefaultConstructorMarker) null);
        public static final String CURRENCY_CAST = "currencyCast";
        public static final String OBJECT_ID = "objectID";
        public static final String OBJECT_NAME = "objectName";
        public static final String OBJECT_TYPE = "objectType";
        public static final String PAYMENT_METHOD = "paymentMethod";
        public static final String USERS = "users";

        @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\n"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$DalvedorUniversityCourse$Companion;", "", "()V", "CURRENCY_CAST", "", "OBJECT_ID", "OBJECT_NAME", "OBJECT_TYPE", "PAYMENT_METHOD", "USERS", "module-biz-office_release"}, xi = 48)
        public static final class DalvedorUniversityCourseCompanion {
            private DalvedorUniversityCourseCompanion() {
            }

            public DalvedorUniversityCourseCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00042\u00020\u00012\u00020\u0002:\u0001\u0004B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$ERPSms;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Ljava/io/Serializable;", "()V", "Companion", "module-biz-office_release"}, xi = 48)
    public static final class ERPSms extends GoodsExtra implements Serializable {
        public static final ERPSmsCompanion Companion = new ERPSmsCompanion((DefaultConstructorMarker) null);
        public static final String SMS_COUNT = "smsCount";

        @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$ERPSms$Companion;", "", "()V", "SMS_COUNT", "", "module-biz-office_release"}, xi = 48)
        public static final class ERPSmsCompanion {
            private ERPSmsCompanion() {
            }

            public ERPSmsCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00042\u00020\u00012\u00020\u0002:\u0001\u0004B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$AccompanyRun;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Ljava/io/Serializable;", "()V", "Companion", "module-biz-office_release"}, xi = 48)
    public static final class AccompanyRun extends GoodsExtra implements Serializable {
        public static final AccompanyRunCompanion Companion = new AccompanyRunCompanion((DefaultConstructorMarker) null);
        public static final String QUOTA = "quota";
        public static final String USERS = "users";

        @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$AccompanyRun$Companion;", "", "()V", "QUOTA", "", "USERS", "module-biz-office_release"}, xi = 48)
        public static final class AccompanyRunCompanion {
            private AccompanyRunCompanion() {
            }

            public AccompanyRunCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00042\u00020\u00012\u00020\u0002:\u0001\u0004B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0005"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$VirtualPhoneExtra;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$GoodsExtra;", "Ljava/io/Serializable;", "()V", "Companion", "module-biz-office_release"}, xi = 48)
    public static final class VirtualPhoneExtra extends GoodsExtra implements Serializable {
        public static final VirtualPhoneExtraCompanion Companion = new VirtualPhoneExtraCompanion((DefaultConstructorMarker) null);
        public static final String ACCOUNT_TYPE = "accountType";
        public static final String AMOUNT = "amount";
        public static final String AMOUNT_GIFT = "amountGift";
        public static final String EFFECTIVE_TIME = "effectiveTime";
        public static final String PACKAGE_ID = "packageID";
        public static final String PKOBJECT = "pkObject";
        public static final String PURCHASS_TYPE = "purchaseType";

        @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b"}, d2 = {"Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods$VirtualPhoneExtra$Companion;", "", "()V", "ACCOUNT_TYPE", "", "AMOUNT", "AMOUNT_GIFT", "EFFECTIVE_TIME", "PACKAGE_ID", "PKOBJECT", "PURCHASS_TYPE", "module-biz-office_release"}, xi = 48)
        public static final class VirtualPhoneExtraCompanion {
            private VirtualPhoneExtraCompanion() {
            }

            public VirtualPhoneExtraCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    // Removes the client-side custom entries from extra.
    public final void clearCustomExtra() {
        try {
            if (this.extra.containsKey(Member.CUSTOM_EXISTS_SPECIAL_TASK)) {
                this.extra.remove(Member.CUSTOM_EXISTS_SPECIAL_TASK);
            }
            if (this.extra.containsKey(Member.CUSTOM_DISCOUNT_UNIT_PRICE)) {
                this.extra.remove(Member.CUSTOM_DISCOUNT_UNIT_PRICE);
            }
            if (this.extra.containsKey(Member.CUSTOM_INCREASE_NUMBER_UNIT_PRICE)) {
                this.extra.remove(Member.CUSTOM_INCREASE_NUMBER_UNIT_PRICE);
            }
            if (this.extra.containsKey(VRService.CUSTOM_END_TIME)) {
                this.extra.remove(VRService.CUSTOM_END_TIME);
            }
            if (this.extra.containsKey(VRService.CUSTOM_END_TIME)) {
                this.extra.remove(VRService.CUSTOM_END_TIME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
