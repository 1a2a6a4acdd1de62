/*
 * Holds one city row with its ids, pinyin forms and domain, plus a selection flag for pickers.
 * getTarget returns the city name, so the index bar sorts and groups cities by it.
 */
package com.dalvedor.android.biz.model;

import com.dalvedor.android.biz.widget.bar.model.BaseIndexPinyin;
import java.io.Serializable;
import java.util.UUID;

/** greenDAO entity of table "Cities" (no key); isSelect is not stored. */
public class Cities extends BaseIndexPinyin implements Serializable {
    /**
     * A fixed serial version keeps serialized copies readable across builds that add fields.
     */
    private static final long serialVersionUID = 1L;
    private String City;
    private int CityID;
    private String CityPinyin;
    private String CityPinyinAbbr;
    private UUID PKCity;
    private String Domain;
    private int IsTest;
    private boolean isSelect;

    /**
     * The full constructor takes every stored column but not isSelect, which stays false. The
     * empty constructor leaves the Strings and PKCity null and the ints 0.
     */
    public Cities(String City, int CityID, String CityPinyin, String CityPinyinAbbr, UUID PKCity, String Domain, int IsTest) {
        this.City = City;
        this.CityID = CityID;
        this.CityPinyin = CityPinyin;
        this.CityPinyinAbbr = CityPinyinAbbr;
        this.PKCity = PKCity;
        this.Domain = Domain;
        this.IsTest = IsTest;
    }

    public Cities() {
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int CityID) {
        this.CityID = CityID;
    }

    public String getCityPinyin() {
        return CityPinyin;
    }

    public void setCityPinyin(String CityPinyin) {
        this.CityPinyin = CityPinyin;
    }

    public String getCityPinyinAbbr() {
        return CityPinyinAbbr;
    }

    public void setCityPinyinAbbr(String CityPinyinAbbr) {
        this.CityPinyinAbbr = CityPinyinAbbr;
    }

    public UUID getPKCity() {
        return PKCity;
    }

    public void setPKCity(UUID PKCity) {
        this.PKCity = PKCity;
    }

    public String getDomain() {
        return Domain;
    }

    public void setDomain(String Domain) {
        this.Domain = Domain;
    }

    public int getIsTest() {
        return IsTest;
    }

    public void setIsTest(int IsTest) {
        this.IsTest = IsTest;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public String getTarget() {
        // Returns null when City was never set.
        return City;
    }
}
