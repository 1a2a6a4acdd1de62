package com.dalvedor.android.biz.today.cluesales.model;

import com.dalvedor.android.base.http.Model;

/**
 * List-row summary of a clue-sales record. The person in charge is held as DalvedorUserName here,
 * while the detail model's nested ClueSales holds it as DealUserName.
 */
public class ClueSales extends Model {
    //id
    private int ID;
    //电话号码
    private String TelPhone;
    //客户名称
    private String CustomerName;
    //负责人
    private String DalvedorUserName;
    //标题
    private String Title;
    //渠道
    private String ChannelName;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTelPhone() {
        return TelPhone;
    }

    public void setTelPhone(String telPhone) {
        TelPhone = telPhone;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }

    public void setDalvedorUserName(String dalvedorUserName) {
        DalvedorUserName = dalvedorUserName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }
}
