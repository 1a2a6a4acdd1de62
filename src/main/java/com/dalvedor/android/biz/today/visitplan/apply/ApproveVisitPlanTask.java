/*
 * Carries a request to leave from afar: the plan, the customer, the visit and leave times, two
 * locations, their distance, a reason and image addresses. It is a plain bean with getters and
 * setters, and Location values cannot change once built.
 */
package com.dalvedor.android.biz.today.visitplan.apply;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * 离店申请（超距离离店）：计划、客户和离店的位置、距离、理由和照片；作为审批的源数据提交。
 */
public class ApproveVisitPlanTask extends Model {
    private int planID;
    private String pkCompany;
    private String company;
    /**
     * city and district have getters but no setters, so nothing outside this class can set them
     * except by reflection; they stay null when not filled.
     */
    private String city;
    private String district;
    private String visitTime;
    private String leaveTime;
    private Location customerLocation;
    private Location leaveLocation;
    /**
     * Stored as an int, so any fraction is dropped before it is set; defaults to 0.
     */
    private int distance;
    private String description;
    private List<String> imageList;

    public int getPlanID() { return planID; }
    public void setPlanID(int planID) { this.planID = planID; }
    public String getPkCompany() { return pkCompany; }
    public void setPkCompany(String pkCompany) { this.pkCompany = pkCompany; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getVisitTime() { return visitTime; }
    public void setVisitTime(String visitTime) { this.visitTime = visitTime; }
    public String getLeaveTime() { return leaveTime; }
    public void setLeaveTime(String leaveTime) { this.leaveTime = leaveTime; }
    public Location getCustomerLocation() { return customerLocation; }
    public void setCustomerLocation(Location customerLocation) { this.customerLocation = customerLocation; }
    public Location getLeaveLocation() { return leaveLocation; }
    public void setLeaveLocation(Location leaveLocation) { this.leaveLocation = leaveLocation; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /**
     * Returns the stored list itself, so changes by the caller show in this object; null until
     * set.
     */
    public List<String> getImageList() { return imageList; }
    public void setImageList(List<String> imageList) { this.imageList = imageList; }

    /** A place: latitude, longitude and address. */
    public static class Location extends Model {
        /**
         * All three fields are final and set only by the constructor, so a location never changes;
         * there is no no-argument constructor.
         */
        private final double latitude;
        private final double longitude;
        private final String address;

        public Location(double latitude, double longitude, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }

        public double getLatitude() { return latitude; }
        public double getLongitude() { return longitude; }
        public String getAddress() { return address; }
    }
}
