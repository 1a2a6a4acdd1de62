/*
 * Holds one row of the TeamDistrict table: a district's code, the code of its city and the
 * district's name, all as strings.
 */
package com.dalvedor.android.biz.model;

/** greenDAO entity of table "TeamDistrict" (no key). */
public class TeamDistrict {
    private String PKDistrict;
    /**
     * Holds the city's code as text, so matching a district to its city compares strings, not
     * numbers.
     */
    private String PKCity;
    private String District;

    public TeamDistrict(String PKDistrict, String PKCity, String District) {
        this.PKDistrict = PKDistrict;
        this.PKCity = PKCity;
        this.District = District;
    }

    /**
     * Leaves all three strings null until the setters run.
     */
    public TeamDistrict() {
    }

    public String getPKDistrict() {
        return PKDistrict;
    }

    public void setPKDistrict(String PKDistrict) {
        this.PKDistrict = PKDistrict;
    }

    public String getPKCity() {
        return PKCity;
    }

    public void setPKCity(String PKCity) {
        this.PKCity = PKCity;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String District) {
        this.District = District;
    }
}
