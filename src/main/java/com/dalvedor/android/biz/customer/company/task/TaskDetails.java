/*
 * Holds the data for one task's detail view as plain mutable objects. The outer type exposes
 * public fields for the business status, the task, the company info and an admin phone. The two
 * nested types keep private fields behind one getter and setter each. No method validates or
 * converts a value: setters store exactly what they are given and getters return it unchanged, so
 * a String field stays null until set.
 */
package com.dalvedor.android.biz.customer.company.task;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;

public class TaskDetails extends Model {

    public CompanyBusinessStatus BusinessData;//机会状态
    public Task TaskModel;
    /**
     * The field shares its name with its nested type, and where a bare TaskCompanyInfo could mean
     * either, Java takes it as the field, so write TaskDetails.TaskCompanyInfo when the type is
     * meant.
     */
    public TaskCompanyInfo TaskCompanyInfo;
    /**
     * Like the other outer fields it is public and unchecked and starts null, so callers must
     * check before dereferencing it or TaskModel.
     */
    public String AdminPhone;

    /**
     * Company contact and district values; all seven fields are Strings that start null, each with
     * a plain getter and setter.
     */
    public static class TaskCompanyInfo extends Model{

        private String RegistDistrict;
        private String DefaultDistrict;
        /**
         * The three numbered mark districts are separate fields, not a list, so adding a fourth
         * means another field and accessor pair.
         */
        private String MarkDistrict1;
        private String MarkDistrict2;
        private String MarkDistrict3;
        private String CompanyCellphone;
        private String CompanyContactor;

        public String getRegistDistrict() {
            return RegistDistrict;
        }

        public void setRegistDistrict(String RegistDistrict) {
            this.RegistDistrict = RegistDistrict;
        }

        public String getDefaultDistrict() {
            return DefaultDistrict;
        }

        public void setDefaultDistrict(String DefaultDistrict) {
            this.DefaultDistrict = DefaultDistrict;
        }

        public String getMarkDistrict1() {
            return MarkDistrict1;
        }

        public void setMarkDistrict1(String MarkDistrict1) {
            this.MarkDistrict1 = MarkDistrict1;
        }

        public String getMarkDistrict2() {
            return MarkDistrict2;
        }

        public void setMarkDistrict2(String MarkDistrict2) {
            this.MarkDistrict2 = MarkDistrict2;
        }

        public String getMarkDistrict3() {
            return MarkDistrict3;
        }

        public void setMarkDistrict3(String MarkDistrict3) {
            this.MarkDistrict3 = MarkDistrict3;
        }

        public String getCompanyCellphone() {
            return CompanyCellphone;
        }

        public void setCompanyCellphone(String CompanyCellphone) {
            this.CompanyCellphone = CompanyCellphone;
        }

        public String getCompanyContactor() {
            return CompanyContactor;
        }

        public void setCompanyContactor(String CompanyContactor) {
            this.CompanyContactor = CompanyContactor;
        }
    }

    /**
     * The int fields start at 0 and can never be null. A 0 in DalvedorUserID, TaskTagID, TaskType,
     * CustomStatus or TrackType therefore cannot be told apart from a value that was never set.
     */
    public static class Task extends Model {

        /**
         * Nothing here ties this PKCompany to the outer TaskCompanyInfo or to anything else, so
         * the two are set and read independently.
         */
        private String PKTask;
        private String PKCompany;
        private String Contactor;
        private String Cellphone;
        /**
         * DalvedorUserID and DalvedorUserName are separate fields and their setters do not keep
         * them in step.
         */
        private int DalvedorUserID;
        private String Description;
        /**
         * Kept as raw text with no format enforced or parsed here, so a caller that needs a date
         * must parse it and handle bad input itself.
         */
        private String TodoTime;
        private int TaskTagID;
        /**
         * No int setter checks its range, so negative or unexpected codes are stored as given.
         */
        private int TaskType;
        private int CustomStatus;
        private String WeizhanDescription;
        private String DalvedorUserName;
        /**
         * A freshly built Task returns 0 from getTrackType() but null from getTrackExtraContent(),
         * so the unset states of this pair differ by type.
         */
        private int TrackType;
        private String TrackExtraContent;

        public String getPKTask() {
            return PKTask;
        }

        public void setPKTask(String PKTask) {
            this.PKTask = PKTask;
        }

        public String getPKCompany() {
            return PKCompany;
        }

        public void setPKCompany(String PKCompany) {
            this.PKCompany = PKCompany;
        }

        public String getContactor() {
            return Contactor;
        }

        public void setContactor(String Contactor) {
            this.Contactor = Contactor;
        }

        public String getCellphone() {
            return Cellphone;
        }

        public void setCellphone(String Cellphone) {
            this.Cellphone = Cellphone;
        }

        public int getDalvedorUserID() {
            return DalvedorUserID;
        }

        public void setDalvedorUserID(int DalvedorUserID) {
            this.DalvedorUserID = DalvedorUserID;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getTodoTime() {
            return TodoTime;
        }

        public void setTodoTime(String TodoTime) {
            this.TodoTime = TodoTime;
        }

        public int getTaskTagID() {
            return TaskTagID;
        }

        public void setTaskTagID(int TaskTagID) {
            this.TaskTagID = TaskTagID;
        }

        public int getTaskType() {
            return TaskType;
        }

        public void setTaskType(int TaskType) {
            this.TaskType = TaskType;
        }

        public int getCustomStatus() {
            return CustomStatus;
        }

        public void setCustomStatus(int CustomStatus) {
            this.CustomStatus = CustomStatus;
        }

        public String getWeizhanDescription() {
            return WeizhanDescription;
        }

        public void setWeizhanDescription(String WeizhanDescription) {
            this.WeizhanDescription = WeizhanDescription;
        }

        public String getDalvedorUserName() {
            return DalvedorUserName;
        }

        public void setDalvedorUserName(String DalvedorUserName) {
            this.DalvedorUserName = DalvedorUserName;
        }

        public int getTrackType() {
            return TrackType;
        }

        public void setTrackType(int TrackType) {
            this.TrackType = TrackType;
        }

        public String getTrackExtraContent() {
            return TrackExtraContent;
        }

        public void setTrackExtraContent(String TrackExtraContent) {
            this.TrackExtraContent = TrackExtraContent;
        }
    }
}
