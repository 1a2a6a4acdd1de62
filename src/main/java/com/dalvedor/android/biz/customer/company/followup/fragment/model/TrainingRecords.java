/*
 * Holds one training record: the training task's numeric ID, the time, the title and the trainer's
 * name. The time, name and title fill the adapter row.
 */
package com.dalvedor.android.biz.customer.company.followup.fragment.model;

/**
 * 公司的一条培训任务记录
 */
public class TrainingRecords {
    private int TrainingTaskID;
    private String TrainingTime;
    private String Title;
    private String DalvedorUserName;

    public int getTrainingTaskID() {
        return TrainingTaskID;
    }

    public String getTrainingTime() {
        return TrainingTime;
    }

    public String getTitle() {
        return Title;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }
}
