/*
 * Holds one row of the Provinces table, pairing an int ProvinceID with the province's name.
 */
package com.dalvedor.android.biz.model;

/** greenDAO entity of table "Provinces" (no key). */
public class Provinces {
    private int ProvinceID;
    private String Province;

    public Provinces(int ProvinceID, String Province) {
        this.ProvinceID = ProvinceID;
        this.Province = Province;
    }

    /**
     * Leaves ProvinceID 0 and Province null until the setters fill them.
     */
    public Provinces() {
    }

    public int getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(int ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }
}
