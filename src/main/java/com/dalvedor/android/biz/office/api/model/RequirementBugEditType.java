/*
 * Three int codes, 17 to 19, for adding, displaying and editing a bug-change request, compared
 * directly by callers.
 */
package com.dalvedor.android.biz.office.api.model;

/**
 * 提需求与提改bug状态
 */
public final class RequirementBugEditType {
    public static final RequirementBugEditType instance = new RequirementBugEditType();

    private RequirementBugEditType() {}

    public static final int ADD = 17;  //添加提改bug
    public static final int DISPLAY = 18;  //展示提改bug
    public static final int EDIT = 19;  //编辑提改bug
}
