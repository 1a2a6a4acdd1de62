/*
 * Binds each company user to one text row of name and phone, with the row's selected state showing
 * whether it is picked.
 */
package com.dalvedor.android.biz.office.order.v2.goods.course.account

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.api.model.CompanyUser
import com.dalvedor.android.biz.office.R

/** The customer's user accounts, each with its name and phone, the picked ones marked. */
class CourseAccountSelectAdapter :
    BaseQuickAdapter<CompanyUser, BaseViewHolder>(R.layout.biz_office_item_course_account_select) {

    override fun convert(holder: BaseViewHolder, item: CompanyUser) {
        val name = holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUserName)
        // A missing phone gives an empty string, so the row reads the name followed by two spaces.
        name.text = String.format("%s  %s", item.userName, item.cellphone ?: "")
        // The pick is shown only through the view's selected state, so its look comes from the row
        // layout.
        name.isSelected = item.isSelect
    }
}
