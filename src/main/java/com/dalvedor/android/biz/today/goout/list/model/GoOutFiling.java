package com.dalvedor.android.biz.today.goout.list.model;

import com.dalvedor.android.base.http.Model;

/** A go-out report in the list: its name, who filed it, its period, how many companies, its state. */
public final class GoOutFiling extends Model {
    private int id;
    private String name;
    private String dalvedorUserName;
    private int companyCount;
    private String startTime;
    private String endTime;
    /** 1 pending approval, 2 to complete, 3 done. */
    private int status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDalvedorUserName() {
        return dalvedorUserName;
    }

    public int getCompanyCount() {
        return companyCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
}
