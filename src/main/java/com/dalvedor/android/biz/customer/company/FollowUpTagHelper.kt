package com.dalvedor.android.biz.customer.company

import android.view.View
import android.widget.EditText
import com.dalvedor.android.biz.customer.company.followup.model.FollowUpTag

/**
 * 跟进标签：可选的标签，以及选中一个标签后附加内容输入框的显示（类型 1 需填写联系电话）
 */
object FollowUpTagHelper {

    @JvmStatic
    fun getFollowUpTagList(): List<FollowUpTag> = listOf(
        FollowUpTag("已联系", 1), FollowUpTag("未接通", 2), FollowUpTag("无意向", 3), FollowUpTag("其他", 4)
    )

    /**
     * Shows the extra-content field (with its hint) only for a tag that needs a contact phone and
     * clears it otherwise; answers the track type to send.
     */
    @JvmStatic
    fun onFollowUpTagSelected(type: Int, extraContent: EditText, extraLayout: View): Int {
        if (type == 1) {
            extraContent.hint = "请填写联系电话"
            extraLayout.visibility = View.VISIBLE
        } else {
            extraContent.setText("")
            extraLayout.visibility = View.GONE
        }
        return type
    }
}
