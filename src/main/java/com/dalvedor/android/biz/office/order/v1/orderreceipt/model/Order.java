/*
 * Gathers everything one purchase line needs: product and rank ids, selected user and department
 * ids, pricing as BigDecimal amounts, service length, quotas, discounts, revenue split entries and
 * per-user deduction entries. It is Serializable, so whole orders can move between components, and
 * the nested DivideOrder and DeductionUser types are Serializable too. Apart from taskType, which
 * starts at -1, every field starts at its Java default: 0, false or null. Setters store references
 * without copying or validating them.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Order extends Model implements Serializable {

    private static final long serialVersionUID = 2869469682953773021L;

    private String PKOrder;

    private int taskType = -1;//如果taskType等于-1表示不需要关心taskType，否则需要加入参数taskType

    /**
     * 选中的用户ID
     */
    private String[] PKUsers;

    /**
     * 选中的部门ID
     */
    private String[] PKDepartments;

    /**
     * Defaults to 0 until set, so an order that skips this setter carries product id 0.
     */
    private int DalvedorProductID;

    private int DalvedorProductVipRankID;

    /**
     * BigDecimal amounts start null rather than zero, so arithmetic on an unset price throws a
     * NullPointerException.
     */
    private BigDecimal SellPrice;

    /**
     * Stored as a double, so fractional service lengths such as 0.5 can be held.
     */
    private double Year;

    private int GiveDays;

    /**
     * A plain int with no accessor-side limits; any value set is kept.
     */
    private int BuyOff;

    private int IsBatch;//是否批量处理

    private int IsAddQuota;//(添加名额0否1是)

    private int AddQuota;//购买名额数

    /**
     * Two accessor pairs share this field: setRealPrice and setOriginalPrice both write it, and
     * getRealPrice and getOriginalPrice both read it.
     */
    private BigDecimal OriginalPrice;//实际单价(批量情况下)

    private int DepartmentCount;

    private int ActivityType;

    private int DiscountTicketID;

    private BigDecimal DiscountAmount;//优惠券金额

    /**
     * Null until setDivides is called, so iterating it without a null check can fail.
     */
    private List<DivideOrder> Divides;

    //用于拆分
    private BigDecimal unitPrice;

    /**
     * A double fraction stored as given; nothing here checks that it sums or scales with other
     * orders.
     */
    private double orderPercent;

    private int orderItemID;

    private String openedPackageName;//已享有的套餐名称

    /**
     * 抵扣的金额
     */
    private BigDecimal DeductionPrice;

    /**
     * Both this list and MealUsers use the same DeductionUser element type, pairing a user id with
     * an end time string.
     */
    private List<DeductionUser> DeductionUsers;//选中的抵扣到期时间

    private List<DeductionUser> MealUsers;//选中需要补缴餐费的用户

    private BigDecimal discountPriceTotal;//折扣总价

    private BigDecimal virtualDeductionPrice;//折扣抵扣金额

    private int endTimeDays;//用于计算续费价格 结束时间和选择的服务期限（年数）时间差

    private int buyCount;

    private int AddInvoice;

    private int AddSpecialTask;

    private String packageName;

    private int IsPartner;

    /**
     * Defaults to false.
     */
    private boolean namedEnabled;

    /**
     * One revenue split entry pairing a user id with a percentage held as a double. It has only
     * the two-argument constructor, so code that needs a no-arg constructor cannot build it.
     */
    public static class DivideOrder extends Model implements Serializable {

        private static final long serialVersionUID = 2112726487042630583L;

        private int DalvedorUserID;
        private double Percent;

        /**
         * Both values are required at construction; setters allow later changes.
         */
        public DivideOrder(int dalvedorUserID, double percent) {
            DalvedorUserID = dalvedorUserID;
            Percent = percent;
        }

        public int getDalvedorUserID() {
            return DalvedorUserID;
        }

        public void setDalvedorUserID(int dalvedorUserID) {
            DalvedorUserID = dalvedorUserID;
        }

        public double getPercent() {
            return Percent;
        }

        public void setPercent(double percent) {
            Percent = percent;
        }
    }

    /**
     * A user id paired with an end time string, used for both deduction entries and meal entries.
     * Like DivideOrder, it can only be built through its two-argument constructor.
     */
    public static class DeductionUser extends Model implements Serializable {
        private String PKUser;
        private String EndTime;

        public DeductionUser(String PKUser, String endTime) {
            this.PKUser = PKUser;
            EndTime = endTime;
        }

        public String getPKUser() {
            return PKUser;
        }

        public void setPKUser(String PKUser) {
            this.PKUser = PKUser;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }
    }

    /**
     * Returns the stored array itself, so writing into it changes this order's selection.
     */
    public String[] getPKUsers() {
        return PKUsers;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through here.
     */
    public void setPKUsers(String[] PKUsers) {
        this.PKUsers = PKUsers;
    }

    public String[] getPKDepartments() {
        return PKDepartments;
    }

    public void setPKDepartments(String[] PKDepartments) {
        this.PKDepartments = PKDepartments;
    }

    public int getDalvedorProductID() {
        return DalvedorProductID;
    }

    public void setDalvedorProductID(int dalvedorProductID) {
        DalvedorProductID = dalvedorProductID;
    }

    public int getDalvedorProductVipRankID() {
        return DalvedorProductVipRankID;
    }

    public void setDalvedorProductVipRankID(int dalvedorProductVipRankID) {
        DalvedorProductVipRankID = dalvedorProductVipRankID;
    }

    public BigDecimal getSellPrice() {
        return SellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        SellPrice = sellPrice;
    }

    public double getYear() {
        return Year;
    }

    public void setYear(double year) {
        Year = year;
    }

    public int getGiveDays() {
        return GiveDays;
    }

    public void setGiveDays(int giveDays) {
        GiveDays = giveDays;
    }

    public int getBuyOff() {
        return BuyOff;
    }

    public void setBuyOff(int buyOff) {
        BuyOff = buyOff;
    }

    /**
     * Writes the same field as setOriginalPrice, so whichever setter runs last wins; for example,
     * setRealPrice(10) followed by setOriginalPrice(12) leaves both getters returning 12.
     */
    public void setRealPrice(BigDecimal realPrice) {
        OriginalPrice = realPrice;
    }

    /**
     * Reads the same field as getOriginalPrice.
     */
    public BigDecimal getRealPrice() {
        return OriginalPrice;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public BigDecimal getDiscountPriceTotal() {
        return discountPriceTotal;
    }

    public void setDiscountPriceTotal(BigDecimal discountPriceTotal) {
        this.discountPriceTotal = discountPriceTotal;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getDepartmentCount() {
        return DepartmentCount;
    }

    public void setDepartmentCount(int departmentCount) {
        DepartmentCount = departmentCount;
    }

    public int getActivityType() {
        return ActivityType;
    }

    public void setActivityType(int activityType) {
        ActivityType = activityType;
    }

    public int getDiscountTicketID() {
        return DiscountTicketID;
    }

    public void setDiscountTicketID(int discountTicketID) {
        DiscountTicketID = discountTicketID;
    }

    public BigDecimal getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        DiscountAmount = discountAmount;
    }

    /**
     * Returns the live list, so adding to it changes this order's split entries directly.
     */
    public List<DivideOrder> getDivides() {
        return Divides;
    }

    public void setDivides(List<DivideOrder> divides) {
        Divides = divides;
    }

    public String getPKOrder() {
        return PKOrder;
    }

    public void setPKOrder(String PKOrder) {
        this.PKOrder = PKOrder;
    }

    public int getIsBatch() {
        return IsBatch;
    }

    public void setIsBatch(int isBatch) {
        IsBatch = isBatch;
    }

    public int getIsAddQuota() {
        return IsAddQuota;
    }

    public void setIsAddQuota(int isAddQuota) {
        IsAddQuota = isAddQuota;
    }

    public int getAddQuota() {
        return AddQuota;
    }

    public void setAddQuota(int addQuota) {
        AddQuota = addQuota;
    }

    public BigDecimal getOriginalPrice() {
        return OriginalPrice;
    }

    /**
     * Shares storage with setRealPrice.
     */
    public void setOriginalPrice(BigDecimal originalPrice) {
        OriginalPrice = originalPrice;
    }

    public double getOrderPercent() {
        return orderPercent;
    }

    public void setOrderPercent(double orderPercent) {
        this.orderPercent = orderPercent;
    }

    public int getOrderItemID() {
        return orderItemID;
    }

    public void setOrderItemID(int orderItemID) {
        this.orderItemID = orderItemID;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getDeductionPrice() {
        return DeductionPrice;
    }

    public void setDeductionPrice(BigDecimal deductionPrice) {
        DeductionPrice = deductionPrice;
    }

    /**
     * Returns the live list with no copy, and it may be null if never set.
     */
    public List<DeductionUser> getDeductionUsers() {
        return DeductionUsers;
    }

    public void setDeductionUsers(List<DeductionUser> deductionUsers) {
        DeductionUsers = deductionUsers;
    }

    public int getEndTimeDays() {
        return endTimeDays;
    }

    public void setEndTimeDays(int endTimeDays) {
        this.endTimeDays = endTimeDays;
    }

    public List<DeductionUser> getMealUsers() {
        return MealUsers;
    }

    public void setMealUsers(List<DeductionUser> mealUsers) {
        MealUsers = mealUsers;
    }

    public int getAddInvoice() {
        return AddInvoice;
    }

    public void setAddInvoice(int addInvoice) {
        AddInvoice = addInvoice;
    }

    public int getAddSpecialTask() {
        return AddSpecialTask;
    }

    public void setAddSpecialTask(int addSpecialTask) {
        AddSpecialTask = addSpecialTask;
    }

    public BigDecimal getVirtualDeductionPrice() {
        return virtualDeductionPrice;
    }

    public void setVirtualDeductionPrice(BigDecimal virtualDeductionPrice) {
        this.virtualDeductionPrice = virtualDeductionPrice;
    }

    public int getIsPartner() {
        return IsPartner;
    }

    public void setIsPartner(int isPartner) {
        IsPartner = isPartner;
    }

    public boolean isNamedEnabled() {
        return namedEnabled;
    }

    public void setNamedEnabled(boolean namedEnabled) {
        this.namedEnabled = namedEnabled;
    }

    public String getOpenedPackageName() {
        return openedPackageName;
    }

    public void setOpenedPackageName(String openedPackageName) {
        this.openedPackageName = openedPackageName;
    }

    public int getTaskType() {
        return taskType;
    }

    /**
     * No check is made, so any int, including -1, can be stored.
     */
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
