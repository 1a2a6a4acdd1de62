/*
 * Holds one row of the DalvedorProductVipRanks table: a rank of the product named by
 * DalvedorProductID, with its price, renewal price, count range, description and the add-quota and
 * custom prices. The ten-argument constructor fills every column, and the empty one leaves them
 * for the setters. isSelect sits beside the columns as in-memory state that the constructors never
 * set.
 */
package com.dalvedor.android.biz.model;

/** greenDAO entity of table "DalvedorProductVipRanks" (no key); isSelect is not stored. */
public class DalvedorProductVipRanks {
    private int DalvedorProductVipRankID;
    private int DalvedorProductID;
    private int Price;
    private int RenewalPrice;
    /**
     * No code here checks MinCount against MaxCount, and the setters accept any pair, so a reader
     * of the range cannot assume MinCount is at most MaxCount.
     */
    private int MinCount;
    private int MaxCount;
    private String Description;
    private int AddQuotaPrice;
    private int CustomPrice;
    private int CustomAddQuotaPrice;
    /**
     * Starts false on every new object, whichever constructor runs, because neither one assigns
     * it; only setSelect changes it.
     */
    private boolean isSelect;

    /**
     * Takes every field except isSelect, in declaration order, and copies each argument as given
     * without checks, so a null Description stays null.
     */
    public DalvedorProductVipRanks(int DalvedorProductVipRankID, int DalvedorProductID, int Price, int RenewalPrice, int MinCount, int MaxCount, String Description, int AddQuotaPrice, int CustomPrice, int CustomAddQuotaPrice) {
        this.DalvedorProductVipRankID = DalvedorProductVipRankID;
        this.DalvedorProductID = DalvedorProductID;
        this.Price = Price;
        this.RenewalPrice = RenewalPrice;
        this.MinCount = MinCount;
        this.MaxCount = MaxCount;
        this.Description = Description;
        this.AddQuotaPrice = AddQuotaPrice;
        this.CustomPrice = CustomPrice;
        this.CustomAddQuotaPrice = CustomAddQuotaPrice;
    }

    /**
     * Leaves every int at 0, Description null and isSelect false until the setters fill them.
     */
    public DalvedorProductVipRanks() {
    }

    public int getDalvedorProductVipRankID() {
        return DalvedorProductVipRankID;
    }

    public void setDalvedorProductVipRankID(int DalvedorProductVipRankID) {
        this.DalvedorProductVipRankID = DalvedorProductVipRankID;
    }

    public int getDalvedorProductID() {
        return DalvedorProductID;
    }

    public void setDalvedorProductID(int DalvedorProductID) {
        this.DalvedorProductID = DalvedorProductID;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

    public int getRenewalPrice() {
        return RenewalPrice;
    }

    public void setRenewalPrice(int RenewalPrice) {
        this.RenewalPrice = RenewalPrice;
    }

    public int getMinCount() {
        return MinCount;
    }

    public void setMinCount(int MinCount) {
        this.MinCount = MinCount;
    }

    public int getMaxCount() {
        return MaxCount;
    }

    public void setMaxCount(int MaxCount) {
        this.MaxCount = MaxCount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getAddQuotaPrice() {
        return AddQuotaPrice;
    }

    public void setAddQuotaPrice(int AddQuotaPrice) {
        this.AddQuotaPrice = AddQuotaPrice;
    }

    public int getCustomPrice() {
        return CustomPrice;
    }

    public void setCustomPrice(int CustomPrice) {
        this.CustomPrice = CustomPrice;
    }

    public int getCustomAddQuotaPrice() {
        return CustomAddQuotaPrice;
    }

    public void setCustomAddQuotaPrice(int CustomAddQuotaPrice) {
        this.CustomAddQuotaPrice = CustomAddQuotaPrice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Flips only the in-memory mark; none of the other ten fields change.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
