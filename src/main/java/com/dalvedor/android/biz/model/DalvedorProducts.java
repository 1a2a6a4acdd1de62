/*
 * Holds one row of the DalvedorProducts table, pairing a product id with its name; it uses the
 * same DalvedorProductID field name as DalvedorProductVipRanks.
 */
package com.dalvedor.android.biz.model;

/** greenDAO entity of table "DalvedorProducts" (no key). */
public class DalvedorProducts {
    private int DalvedorProductID;
    private String ProductName;

    public DalvedorProducts(int DalvedorProductID, String ProductName) {
        this.DalvedorProductID = DalvedorProductID;
        this.ProductName = ProductName;
    }

    /**
     * Leaves the id 0 and ProductName null until the setters fill them.
     */
    public DalvedorProducts() {
    }

    public int getDalvedorProductID() {
        return DalvedorProductID;
    }

    public void setDalvedorProductID(int DalvedorProductID) {
        this.DalvedorProductID = DalvedorProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }
}
