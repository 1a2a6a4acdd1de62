package com.dalvedor.android.biz.office.workorder.duty;

import com.dalvedor.android.base.http.Model;

/**
 * A colleague on duty for work orders of a category, who can take one over.
 */
public final class WorkDuty extends Model {
    private int DalvedorUserID;
    private String DalvedorUserName;
    private String Category;

    public int getDalvedorUserID() {
        return DalvedorUserID;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }

    public String getCategory() {
        return Category;
    }
}
