/*
 * Holds one task belonging to a customer clue: a task id, an execution time and content, the
 * creator's numeric user id and a user name. The three String fields reject null in both the
 * constructor and their setters, because Intrinsics.checkNotNullParameter throws on a null
 * argument. The int fields accept any value. The task list screen receives these objects as a list
 * and reads the task id back when a row is tapped.
 */
package com.dalvedor.android.biz.customer.clue.details.task;

import com.dalvedor.android.base.http.Model;

import kotlin.jvm.internal.Intrinsics;

public final class CustomerClueTask extends Model{
    /**
     * This id is passed to the edit screen when its row is clicked in the list.
     */
    private int clueTaskID;
    private String executeTime;
    private String executeContent;
    private int createDalvedorUserID;
    private String dalvedorUserName;

    public final int getClueTaskID() {
        return this.clueTaskID;
    }

    public final void setClueTaskID(int clueTaskID) {
        this.clueTaskID = clueTaskID;
    }

    public final String getExecuteTime() {
        return this.executeTime;
    }

    public final void setExecuteTime(String executeTime) {
        // "<set-?>" is only the parameter label shown in the exception message; a null here leaves
        // the old value in place.
        Intrinsics.checkNotNullParameter(executeTime, "<set-?>");
        this.executeTime = executeTime;
    }

    public final String getExecuteContent() {
        return this.executeContent;
    }

    public final void setExecuteContent(String executeContent) {
        Intrinsics.checkNotNullParameter(executeContent, "<set-?>");
        this.executeContent = executeContent;
    }

    public final int getCreateDalvedorUserID() {
        return this.createDalvedorUserID;
    }

    public final void setCreateDalvedorUserID(int createDalvedorUserID) {
        this.createDalvedorUserID = createDalvedorUserID;
    }

    public final String getDalvedorUserName() {
        return this.dalvedorUserName;
    }

    public final void setDalvedorUserName(String dalvedorUserName) {
        Intrinsics.checkNotNullParameter(dalvedorUserName, "<set-?>");
        this.dalvedorUserName = dalvedorUserName;
    }

    /**
     * All three String arguments are checked before any field is written, so a null argument
     * throws before the object is populated.
     */
    public CustomerClueTask(int clueTaskID, String executeTime, String executeContent, int createDalvedorUserID, String dalvedorUserName) {
        super();
        Intrinsics.checkNotNullParameter(executeTime, "executeTime");
        Intrinsics.checkNotNullParameter(executeContent, "executeContent");
        Intrinsics.checkNotNullParameter(dalvedorUserName, "dalvedorUserName");
        this.clueTaskID = clueTaskID;
        this.executeTime = executeTime;
        this.executeContent = executeContent;
        this.createDalvedorUserID = createDalvedorUserID;
        this.dalvedorUserName = dalvedorUserName;
    }
}
