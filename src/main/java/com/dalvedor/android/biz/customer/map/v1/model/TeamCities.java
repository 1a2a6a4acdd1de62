/*
 * Plain holder pairing a string ID, an int TeamID and a PKCity key, with unchecked getters and
 * setters; TeamID reads 0 when unset.
 */
package com.dalvedor.android.biz.customer.map.v1.model;

import com.dalvedor.android.base.http.Model;

public class TeamCities extends Model {

    private String ID;
    private int TeamID;
    private String PKCity;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getTeamID() {
        return TeamID;
    }

    public void setTeamID(int TeamID) {
        this.TeamID = TeamID;
    }

    public String getPKCity() {
        return PKCity;
    }

    public void setPKCity(String PKCity) {
        this.PKCity = PKCity;
    }
}
