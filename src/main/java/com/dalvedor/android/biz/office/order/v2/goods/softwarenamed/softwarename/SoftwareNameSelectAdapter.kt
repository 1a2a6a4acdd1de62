/*
 * Binds each SoftwareName to a row, writing its title and copying its isSelect flag to the title
 * view's selected state.
 */
package com.dalvedor.android.biz.office.order.v2.goods.softwarenamed.softwarename

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.office.R

/** The software-naming products, the picked one marked. */
class SoftwareNameSelectAdapter :
    BaseQuickAdapter<SoftwareName, BaseViewHolder>(R.layout.biz_office_item_software_name_select) {

    override fun convert(holder: BaseViewHolder, item: SoftwareName) {
        val title = holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title)
        title.text = item.title
        // The picked look comes only from the view's selected state; the adapter reads isSelect
        // but never changes it.
        title.isSelected = item.isSelect
    }
}
