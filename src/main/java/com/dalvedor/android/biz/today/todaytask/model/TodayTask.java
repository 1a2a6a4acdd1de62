/*
 * Holds the data for one task: text fields for company, contact, description, times, city, tag,
 * user name, district and keys, plus a business-status object and an int status. Each field has a
 * getter and a setter that read or write it directly with no checks or conversion.
 */
package com.dalvedor.android.biz.today.todaytask.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;

public class TodayTask extends Model {
    /**
     * Text fields start as null and no setter checks its input, so code that reads them must
     * handle null.
     */
    private String Company;
    private String Contactor;
    private String Cellphone;
    private String Description;
    /**
     * Times are kept as the strings they were given; nothing here parses or checks their format.
     */
    private String CreateTime;
    private String TodoTime;
    private String LastOnlineTime;
    private String City;
    /**
     * TaskTagID and TaskTag are stored separately with no link between them, so setting one leaves
     * the other unchanged.
     */
    private String TaskTagID;
    private String TaskTag;
    private String DalvedorUserName;
    private String PKCompany;
    private String PKTask;
    private String RegistDistrict;
    /**
     * The getter returns and the setter stores this same object reference, so a change made
     * through either is seen by the other.
     */
    private CompanyBusinessStatus BusinessStatus;
    /**
     * Unlike the other fields this is a primitive int, so it reads 0 until set and can never be
     * null.
     */
    private int CustomStatus;

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getContactor() {
        return Contactor;
    }

    public void setContactor(String contactor) {
        Contactor = contactor;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String cellphone) {
        Cellphone = cellphone;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getTodoTime() {
        return TodoTime;
    }

    public void setTodoTime(String todoTime) {
        TodoTime = todoTime;
    }

    public String getLastOnlineTime() {
        return LastOnlineTime;
    }

    public void setLastOnlineTime(String lastOnlineTime) {
        LastOnlineTime = lastOnlineTime;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getTaskTagID() {
        return TaskTagID;
    }

    public void setTaskTagID(String taskTagID) {
        TaskTagID = taskTagID;
    }

    public String getTaskTag() {
        return TaskTag;
    }

    public void setTaskTag(String taskTag) {
        TaskTag = taskTag;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }

    public void setDalvedorUserName(String dalvedorUserName) {
        DalvedorUserName = dalvedorUserName;
    }

    public String getPKCompany() {
        return PKCompany;
    }

    public void setPKCompany(String pkCompany) {
        PKCompany = pkCompany;
    }

    public String getPKTask() {
        return PKTask;
    }

    public void setPKTask(String pkTask) {
        PKTask = pkTask;
    }

    public String getRegistDistrict() {
        return RegistDistrict;
    }

    public void setRegistDistrict(String registDistrict) {
        RegistDistrict = registDistrict;
    }

    public CompanyBusinessStatus getBusinessStatus() {
        return BusinessStatus;
    }

    public void setBusinessStatus(CompanyBusinessStatus businessStatus) {
        BusinessStatus = businessStatus;
    }

    public int getCustomStatus() {
        return CustomStatus;
    }

    public void setCustomStatus(int customStatus) {
        CustomStatus = customStatus;
    }
}
