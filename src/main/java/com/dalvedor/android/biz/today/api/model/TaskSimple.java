/*
 * Carries one task's summary: its key, the assigned employee's ID, name, avatar and department, a
 * to-do time, a related company, the contact person and phone, a description and a status code.
 * The constructor fills all eleven fields at once. Each field then has a getter and setter that
 * store values as given, with no checks, so null or out-of-range values pass through.
 */
package com.dalvedor.android.biz.today.api.model;

import com.dalvedor.android.base.http.Model;

public final class TaskSimple extends Model {
    /**
     * Field names keep their capitalized spelling; callers go through the getters and setters
     * instead of these names.
     */
    private String PKTask;

    /**
     * The employee ID is a number, while the task and company keys are strings.
     */
    private int DalvedorUserID;

    private String DalvedorUserName;

    /**
     * The time is held as a string; nothing here parses it or checks its format.
     */
    private String TodoTime;

    private String PKCompany;

    private String Contactor;

    private String Cellphone;

    private String Description;

    /**
     * A bare int with no range check, so nothing here ties it to the codes in BusinessStatus2.
     */
    private int Status;

    private String avatar;

    private String department;

    public TaskSimple(
            String pKTask,
            int dalvedorUserID,
            String dalvedorUserName,
            String todoTime,
            String pKCompany,
            String contactor,
            String cellphone,
            String description,
            int status,
            String avatar,
            String department
    ) {
        // The capitalized fields differ from their parameters only by letter case, so plain
        // assignment reaches the field without this.
        PKTask = pKTask;
        DalvedorUserID = dalvedorUserID;
        DalvedorUserName = dalvedorUserName;
        TodoTime = todoTime;
        PKCompany = pKCompany;
        Contactor = contactor;
        Cellphone = cellphone;
        Description = description;
        Status = status;
        // These two lowercase fields share their parameters' names, so this is needed; without it,
        // the parameter would be assigned to itself and the field left null.
        this.avatar = avatar;
        this.department = department;
    }

    /**
     * task's primary key
     */
    public String getPKTask() {
        return PKTask;
    }

    public void setPKTask(String value) {
        this.PKTask = value;
    }

    /**
     * employee id
     */
    public int getDalvedorUserID() {
        return DalvedorUserID;
    }

    public void setDalvedorUserID(int value) {
        this.DalvedorUserID = value;
    }

    /**
     * employee's name
     */
    public String getDalvedorUserName() {
        return DalvedorUserName;
    }

    public void setDalvedorUserName(String value) {
        this.DalvedorUserName = value;
    }

    /**
     * todo time
     */
    public String getTodoTime() {
        return TodoTime;
    }

    public void setTodoTime(String value) {
        this.TodoTime = value;
    }

    /**
     * related company
     */
    public String getPKCompany() {
        return PKCompany;
    }

    public void setPKCompany(String value) {
        this.PKCompany = value;
    }

    /**
     * related person
     */
    public String getContactor() {
        return Contactor;
    }

    public void setContactor(String value) {
        this.Contactor = value;
    }

    /**
     * related person cellphone
     */
    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String value) {
        this.Cellphone = value;
    }

    /**
     * task's description
     */
    public String getDescription() {
        return Description;
    }

    public void setDescription(String value) {
        this.Description = value;
    }

    /**
     * task's status
     */
    public int getStatus() {
        return Status;
    }

    /**
     * Any int is accepted, including values outside the known status codes.
     */
    public void setStatus(int value) {
        this.Status = value;
    }

    /**
     * head image path
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * department name
     */
    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
