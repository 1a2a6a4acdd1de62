/*
 * Binds each GoOutFiling to one row of the list layout, showing the filing name, the employee, the
 * company count, a date range and a status label. BaseQuickAdapter calls convert for each row it
 * binds, and convert passes the numeric status to setGoOutFilingState, which picks the label text
 * and colour. LoadMoreModule adds the library's paging support to this adapter.
 */
package com.dalvedor.android.biz.today.goout.list.adapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.goout.list.model.GoOutFiling

class GoOutFilingListAdapter : BaseQuickAdapter<GoOutFiling, BaseViewHolder>(
    R.layout.biz_today_item_go_out_filing
), LoadMoreModule {
    /**
     * Each bind sets every text field again, so a recycled row keeps none of the text from the
     * item it showed before.
     */
    override fun convert(holder: BaseViewHolder, item: GoOutFiling) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoOutFilingName).setText(item.name)
        setGoOutFilingState(holder, item.status)

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvFiledEmployeeName)
            .setText(item.dalvedorUserName)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvFiledCompanyCount)
            .setText("公司数量：" + item.companyCount)

        val goOutFilingTime: AppCompatTextView =
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvFiledTime)

        // Only the first ten characters are kept, so a value shaped like yyyy-MM-dd HH:mm:ss shows
        // as yyyy-MM-dd; a string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        val start = item.startTime.substring(0, 10)
        val end = item.endTime.substring(0, 10)
        // The row shows the start and end days joined by a tilde.
        goOutFilingTime.setText(
            String.format(
                "%s~%s",
                start,
                end
            )
        )
    }

    /**
     * 外出报备状态
     */
    private fun setGoOutFilingState(holder: BaseViewHolder, state: Int) {
        // Code 1 means awaiting approval, 2 means awaiting completion and 3 means completed, and
        // each has its own colour resource.
        when (state) {
            1 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoOutFilingState)
                    .setText("待审批")
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoOutFilingState)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_base_text9))
            }
            2 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoOutFilingState)
                    .setText("待完成")
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoOutFilingState)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_base_text8))
            }
            3 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoOutFilingState)
                    .setText("已完成")
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoOutFilingState)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_base_text4))
            }
            else -> holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoOutFilingState)
                .setText("")
        }
    }
}
