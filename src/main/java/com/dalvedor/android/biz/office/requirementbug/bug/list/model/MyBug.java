/*
 * Holds the fields that getBugList returns for each bug, read only through getters. Status is kept
 * as a bare int code and Closed as a separate flag; nothing here turns either into a label.
 */
package com.dalvedor.android.biz.office.requirementbug.bug.list.model;

import com.dalvedor.android.base.http.Model;

/**
 * One row of the personal bug list.
 */
public final class MyBug extends Model {
    private int BugID;
    private String Product;
    private String Title;
    private String CreatorName;
    private String UpdateTime;
    private int Status;
    private boolean Closed;

    public int getBugID() {
        return BugID;
    }

    public String getProduct() {
        return Product;
    }

    public String getTitle() {
        return Title;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public int getStatus() {
        return Status;
    }

    public boolean getClosed() {
        return Closed;
    }
}
