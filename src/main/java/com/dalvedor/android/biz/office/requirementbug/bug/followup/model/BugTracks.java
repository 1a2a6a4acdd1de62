/*
 * A read-only holder for one follow-up entry: its text, the author's name and the creation time,
 * all as strings, which is how the bug follow-up list shows them.
 */
package com.dalvedor.android.biz.office.requirementbug.bug.followup.model;

import com.dalvedor.android.base.http.Model;

/**
 * One entry of a bug's time line.
 */
public final class BugTracks extends Model {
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
