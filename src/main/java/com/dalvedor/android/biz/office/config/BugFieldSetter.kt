package com.dalvedor.android.biz.office.config

import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.utils.PreferenceUtils
import com.dalvedor.android.biz.office.requirementbug.model.AssignedUserBug

/**
 * The status, priority and assignee a new bug starts with: those of the bug saved last, kept in
 * the preferences; before any, status 1 (待处理), priority 3 (中) and no assignee.
 */
object BugFieldSetter {
    private const val KEY_STATUS = "bugLastStatus"
    private const val KEY_PRI = "bugLastPri"
    private const val KEY_ASSIGNED_TO = "bugLastAssignedTo"
    private const val KEY_ASSIGNED_USER_NAME = "bugLastAssignedUserName"

    fun defaultStatus(): Int = PreferenceUtils.getInt(BizApplication.getContext(), KEY_STATUS, 1)

    fun defaultPri(): Int = PreferenceUtils.getInt(BizApplication.getContext(), KEY_PRI, 3)

    fun defaultAssignedUser(): AssignedUserBug {
        val context = BizApplication.getContext()
        return AssignedUserBug(
            PreferenceUtils.getInt(context, KEY_ASSIGNED_TO, -1),
            PreferenceUtils.getString(context, KEY_ASSIGNED_USER_NAME, "") ?: ""
        )
    }

    fun save(status: Int, pri: Int, assignedUser: AssignedUserBug) {
        val context = BizApplication.getContext()
        PreferenceUtils.putInt(context, KEY_STATUS, status)
        PreferenceUtils.putInt(context, KEY_PRI, pri)
        PreferenceUtils.putInt(context, KEY_ASSIGNED_TO, assignedUser.dalvedorUserId)
        PreferenceUtils.putString(context, KEY_ASSIGNED_USER_NAME, assignedUser.dalvedorUserName)
    }
}
