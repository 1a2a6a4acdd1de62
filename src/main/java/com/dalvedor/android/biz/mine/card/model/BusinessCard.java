/*
 * Holds one business card: a title, two QQ numbers, a company name and a company address each
 * paired with an int ID, and a WeChat QR code title and URL. The constructor sets all nine fields
 * at once, and each field has its own plain getter and setter, so an instance can be changed after
 * it is built. Extending Model and implementing Serializable let it go wherever either type is
 * expected; every field is a String or an int, so Java serialization covers them all.
 */
package com.dalvedor.android.biz.mine.card.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public final class BusinessCard extends Model implements Serializable {

    private String title;
    private String QQ;
    private String kefuQQ;
    /**
     * Kept apart from companyName, and nothing here keeps the ID and the name in step: changing
     * one through its setter leaves the other as it was.
     */
    private int companyNameID;
    private String companyName;
    /**
     * Paired with companyAddress in the same loose way as the name ID: the two are set and read
     * independently.
     */
    private int companyAddressID;
    private String companyAddress;
    private String weixinQRCodeTitle;
    private String weixinQRCodeUrl;

    /**
     * Seven of the nine parameters are Strings, so the compiler will not catch two of them
     * swapped; callers must follow this exact order.
     */
    public BusinessCard(String title, String QQ, String kefuQQ,
                        int companyNameID, String companyName, int companyAddressID,
                        String companyAddress, String weixinQRCodeTitle, String weixinQRCodeUrl) {
        this.title = title;
        this.QQ = QQ;
        this.kefuQQ = kefuQQ;
        this.companyNameID = companyNameID;
        this.companyName = companyName;
        this.companyAddressID = companyAddressID;
        this.companyAddress = companyAddress;
        this.weixinQRCodeTitle = weixinQRCodeTitle;
        this.weixinQRCodeUrl = weixinQRCodeUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getKefuQQ() {
        return kefuQQ;
    }

    public void setKefuQQ(String kefuQQ) {
        this.kefuQQ = kefuQQ;
    }

    public int getCompanyNameID() {
        return companyNameID;
    }

    public void setCompanyNameID(int companyNameID) {
        this.companyNameID = companyNameID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getCompanyAddressID() {
        return companyAddressID;
    }

    public void setCompanyAddressID(int companyAddressID) {
        this.companyAddressID = companyAddressID;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getWeixinQRCodeTitle() {
        return weixinQRCodeTitle;
    }

    public void setWeixinQRCodeTitle(String weixinQRCodeTitle) {
        this.weixinQRCodeTitle = weixinQRCodeTitle;
    }

    public String getWeixinQRCodeUrl() {
        return weixinQRCodeUrl;
    }

    public void setWeixinQRCodeUrl(String weixinQRCodeUrl) {
        this.weixinQRCodeUrl = weixinQRCodeUrl;
    }
}
