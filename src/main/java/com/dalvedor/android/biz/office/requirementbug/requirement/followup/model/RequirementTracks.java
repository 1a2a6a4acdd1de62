/*
 * Holds one time-line entry of a requirement: its content, the author's user name and its creation
 * time, all as strings. There are only getters, so the values come from outside this class.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.followup.model;

import com.dalvedor.android.base.http.Model;

/**
 * One entry of a requirement's time line.
 */
public final class RequirementTracks extends Model {
    private String Content;
    private String DalvedorUserName;
    private String CreateTime;

    public String getContent() {
        return Content;
    }

    public String getDalvedorUserName() {
        return DalvedorUserName;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
