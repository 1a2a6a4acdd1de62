/*
 * Carries the enrollment status that UniversitySignInApi.getTrainingEnrollStatus returns, which is
 * requested by a card ticket ID and a course training ID. The constructor sets every value at
 * once, and plain accessors read or replace them afterwards. No field is checked or derived, so
 * nulls and any int values pass through unchanged.
 */
package com.dalvedor.android.biz.office.university.model;

import com.dalvedor.android.base.http.Model;

/**
 * 培训报名状态Model
 */
public final class TrainingEnrollStatus extends Model {

    private int courseTrainingID;
    private String courseTrainingName;
    private String pkCompany;
    private String company;
    private String userName;
    private String cardTicketNo;
    private int cardTicketID;
    /**
     * Kept as an int rather than a boolean, and nothing here assigns a meaning to its values.
     */
    private int isValid;
    private int isOpen;
    private String city;

    /**
     * Arguments must follow the field order exactly; several neighbours share a type, such as the
     * run of Strings and the isValid/isOpen int pair, so swapping them still compiles.
     */
    public TrainingEnrollStatus(int courseTrainingID, String courseTrainingName, String pkCompany, String company, String userName, String cardTicketNo, int cardTicketID, int isValid, int isOpen, String city) {
        this.courseTrainingID = courseTrainingID;
        this.courseTrainingName = courseTrainingName;
        this.pkCompany = pkCompany;
        this.company = company;
        this.userName = userName;
        this.cardTicketNo = cardTicketNo;
        this.cardTicketID = cardTicketID;
        this.isValid = isValid;
        this.isOpen = isOpen;
        this.city = city;
    }

    public int getCourseTrainingID() {
        return courseTrainingID;
    }

    public void setCourseTrainingID(int courseTrainingID) {
        this.courseTrainingID = courseTrainingID;
    }

    public String getCourseTrainingName() {
        return courseTrainingName;
    }

    public void setCourseTrainingName(String courseTrainingName) {
        this.courseTrainingName = courseTrainingName;
    }

    public String getPkCompany() {
        return pkCompany;
    }

    public void setPkCompany(String pkCompany) {
        this.pkCompany = pkCompany;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardTicketNo() {
        return cardTicketNo;
    }

    public void setCardTicketNo(String cardTicketNo) {
        this.cardTicketNo = cardTicketNo;
    }

    public int getCardTicketID() {
        return cardTicketID;
    }

    public void setCardTicketID(int cardTicketID) {
        this.cardTicketID = cardTicketID;
    }

    /**
     * Despite the is prefix, this returns the raw int without any conversion to boolean.
     */
    public int isValid() {
        return isValid;
    }

    /**
     * The setter name drops the is prefix and overwrites the flag with any int, negatives
     * included.
     */
    public void setValid(int valid) {
        isValid = valid;
    }

    /**
     * Returns the stored int as is, in the same way as isValid().
     */
    public int isOpen() {
        return isOpen;
    }

    public void setOpen(int open) {
        isOpen = open;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
