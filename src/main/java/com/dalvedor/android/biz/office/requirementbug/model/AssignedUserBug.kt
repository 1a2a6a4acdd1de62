package com.dalvedor.android.biz.office.requirementbug.model

/**
 * The assignee last given to a bug, offered again on the next new bug.
 */
data class AssignedUserBug(val dalvedorUserId: Int, val dalvedorUserName: String)
