/*
 * Gson-mapped record of one company event: each SerializedName maps a camelCase JSON key onto a
 * capitalised field, read and written through plain getters and setters. The activity uses the
 * event id, company id and name, and SMS text; the adapter uses city, company, content, creation
 * time, executor name and the SMS record id. It is Serializable, and toString dumps the fields as
 * text.
 */
package com.dalvedor.android.biz.today.event.model;

import com.dalvedor.android.base.http.Model;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class TodayEvent extends Model implements Serializable {
    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = -8979218142686478792L;

    // 城市
    @SerializedName("city")
    private String City;
    // 公司事件 ID
    @SerializedName("companyEventID")
    private int CompanyEventID;
    // 公司ID
    @SerializedName("pkCompany")
    private UUID PKCompany;
    // 事件内容
    @SerializedName("eventContent")
    private String EventContent;
    // 事件链接
    @SerializedName("link")
    private String Link;
    // 短信记录ID
    @SerializedName("smsRecordID")
    private int SmsRecordID;
    // 短信内容
    @SerializedName("smsContent")
    private String SmsContent;
    // 用户姓名
    @SerializedName("dalvedorUserName")
    private String DalvedorUserName;
    //操作执行人
    @SerializedName("executeDalvedorUserName")
    private String executeDalvedorUserName;
    // 任务id
    @SerializedName("taskID")
    private int TaskID;
    // 创建时间
    @SerializedName("createTime")
    private String CreateTime;
    // 所属公司
    @SerializedName("company")
    private String Company;

    @Override
    public String toString() {
        // Includes every field except executeDalvedorUserName.
        return "TodayEventEntity{" +
                "City='" + City + '\'' +
                ", CompanyEventID=" + CompanyEventID +
                ", PKCompany=" + PKCompany +
                ", EventContent='" + EventContent + '\'' +
                ", Link='" + Link + '\'' +
                ", SmsRecordID='" + SmsRecordID + '\'' +
                ", SmsContent='" + SmsContent + '\'' +
                ", DalvedorUserName='" + DalvedorUserName + '\'' +
                ", TaskID=" + TaskID +
                ", CreateTime='" + CreateTime + '\'' +
                ", Company='" + Company + '\'' +
                '}';
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    /**
     * Sent back as CompanyEventID when the user handles the event.
     */
    public int getCompanyEventID() {
        return CompanyEventID;
    }

    public void setCompanyEventID(int companyEventID) {
        CompanyEventID = companyEventID;
    }

    /**
     * Parsed by Gson from the JSON string; the activity calls toString on it when opening company
     * details, so it must be present for a row to open.
     */
    public UUID getPKCompany() {
        return PKCompany;
    }

    public void setPKCompany(UUID PKCompany) {
        this.PKCompany = PKCompany;
    }

    public String getEventContent() {
        return EventContent;
    }

    public void setEventContent(String eventContent) {
        EventContent = eventContent;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    /**
     * The adapter hides the SMS button when this is -1.
     */
    public int getSmsRecordID() {
        return SmsRecordID;
    }

    public void setSmsRecordID(int smsRecordID) {
        SmsRecordID = smsRecordID;
    }

    /**
     * Shown as the message of the activity's reminder dialog.
     */
    public String getSmsContent() {
        return SmsContent;
    }

    public void setSmsContent(String smsContent) {
        SmsContent = smsContent;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }

    public void setDalvedorUserName(String dalvedorUserName) {
        DalvedorUserName = dalvedorUserName;
    }

    public int getTaskID() {
        return TaskID;
    }

    public void setTaskID(int taskID) {
        TaskID = taskID;
    }

    /**
     * Kept as the server's text and shown unchanged in the row.
     */
    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Shown in the row and passed with the company id when opening company details.
     */
    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public void setExecuteDalvedorUserName(String executeDalvedorUserName) {
        this.executeDalvedorUserName = executeDalvedorUserName;
    }

    /**
     * Shown in the row's executor field.
     */
    public String getExecuteDalvedorUserName() {
        return executeDalvedorUserName;
    }
}
