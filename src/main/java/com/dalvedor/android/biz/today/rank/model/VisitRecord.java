/*
 * Carries one store visit for the day's timeline and footprint map. It holds the server fields
 * plus two client-only visibility flags for the line segments above and below a row's marker.
 * Latitude and longitude have setters, so they can be replaced after loading.
 */
package com.dalvedor.android.biz.today.rank.model;

import android.view.View;

import com.dalvedor.android.base.http.Model;

/**
 * One store visit of a salesperson's day, with the store's position.
 */
public class VisitRecord extends Model {
    private String PKRealCompanyStore;
    private String RealCompanyName;
    private String City;
    private String District;
    private String CreateTime;
    private String LeaveStoreTime;
    /** 0 unregistered, 1 registered not open, 2 registered and opened (VisitStatusStyle). */
    private int BusinessStatus;
    private boolean ReceivedMoney;
    private String CompanyRegisterTime;
    private double Latitude;
    private double Longitude;
    /**
     * transient keeps both flags out of serialization. Each holds a View visibility constant and
     * starts as View.VISIBLE, so both segments show until a caller sets another value.
     */
    private transient int timeLineUpVisibility = View.VISIBLE;
    private transient int timeLineDownVisibility = View.VISIBLE;

    public String getPKRealCompanyStore() { return PKRealCompanyStore; }
    public String getRealCompanyName() { return RealCompanyName; }
    public String getCity() { return City; }
    public String getDistrict() { return District; }
    public String getCreateTime() { return CreateTime; }
    public String getLeaveStoreTime() { return LeaveStoreTime; }
    /**
     * Holds a status value of the kind that VisitCompanyStoreView.setData takes to pick its dot
     * colour.
     */
    public int getBusinessStatus() { return BusinessStatus; }
    public boolean getReceivedMoney() { return ReceivedMoney; }
    public String getCompanyRegisterTime() { return CompanyRegisterTime; }
    public double getLatitude() { return Latitude; }
    /**
     * Unlike the other server fields, the coordinates are writable, so a caller can replace them
     * after the record is created.
     */
    public void setLatitude(double latitude) { Latitude = latitude; }
    public double getLongitude() { return Longitude; }
    public void setLongitude(double longitude) { Longitude = longitude; }
    public int getTimeLineUpVisibility() { return timeLineUpVisibility; }
    public void setTimeLineUpVisibility(int v) { timeLineUpVisibility = v; }
    public int getTimeLineDownVisibility() { return timeLineDownVisibility; }
    public void setTimeLineDownVisibility(int v) { timeLineDownVisibility = v; }
}
