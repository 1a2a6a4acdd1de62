/*
 * Maps an approval status code to its label, colour resource and icon resource, with one when
 * block for each.
 */
package com.dalvedor.android.biz.today.approve.labels

import com.dalvedor.android.biz.today.R

/** Text, colour and stamp of an approval's status: 0 waiting, 1 in progress, 2 agreed, -1 rejected, -2 revoked. */
object ApproveStatusHelper {
    fun getStatusText(status: Int): String = when (status) {
        0 -> "待审批"
        1 -> "审批中"
        2 -> "已同意"
        -1 -> "已驳回"
        -2 -> "已撤回"
        else -> ""
    }

    /**
     * Codes 0 and 1 share the pending look. Any code outside the five, say 5, gets the revoked
     * colour and icon, although getStatusText gives it an empty label.
     */
    fun getStatusColor(status: Int): Int = when (status) {
        0, 1 -> R.color.biz_today_approve_status_pending
        2 -> R.color.biz_today_approve_status_agreed
        -1 -> R.color.biz_today_approve_status_rejected
        else -> R.color.biz_today_approve_status_revoked
    }

    fun getStatusIconRes(status: Int): Int = when (status) {
        0, 1 -> R.drawable.biz_today_ic_approve_status_pending
        2 -> R.drawable.biz_today_ic_approve_status_agreed
        -1 -> R.drawable.biz_today_ic_approve_status_rejected
        else -> R.drawable.biz_today_ic_approve_status_revoked
    }
}
