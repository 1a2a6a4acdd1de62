/*
 * Holds one district's key, name and owning city key, and is Serializable so the district selector
 * can put the chosen district into its result Intent.
 */
package com.dalvedor.android.biz.business.citydistrict.district.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public class District extends Model implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -7455606378847806464L;
    
    private String PKDistrict;
    private String District;
    private String PKCity;
    public String getPKDistrict() {
        return PKDistrict;
    }

    public void setPKDistrict(String pKDistrict) {
        this.PKDistrict = pKDistrict;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        this.District = district;
    }

    public String getPKCity() {
        return PKCity;
    }

}
