/*
 * Binds one page of order items at a time, and LoadMoreModule adds paging. The screen sets the
 * current tab through setTabStatus, and each bind reads that tab to decide whether the deal button
 * shows.
 */
package com.dalvedor.android.biz.office.ordermanage

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R

/**
 * My orders: customer, number, amount, status, submitter (a tap on the phone calls them) and, on
 * the pending-payment tab (1), the button that opens the order's receipt to collect payment.
 */
class OrderManageAdapter(layoutResId: Int) :
    BaseQuickAdapter<OrderListModel.Item, BaseViewHolder>(layoutResId), LoadMoreModule {

    /**
     * The tab the list currently shows. Only 1 makes the deal button visible; 0 and every other
     * value hide it.
     */
    private var tabStatus = 0

    init {
        // Taps on both the phone text and the deal button go to the screen's child-click listener.
        addChildClickViewIds(R.id.tv_phone, R.id.btn_deal)
    }

    /**
     * Only rows bound after this call pick up the new tab. Rows already on screen keep their
     * button state until the list is rebound.
     */
    fun setTabStatus(status: Int) {
        tabStatus = status
    }

    override fun convert(holder: BaseViewHolder, item: OrderListModel.Item) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_company).text = item.company
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_order_number).text = item.dalvedorOrderNumber
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_amount).text =
            String.format("¥%s", DecimalUtils.formatDecimal(item.payAmount, 2))
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_status).text = item.orderStatus
        // The submitter's name and submit time share one line, two spaces apart.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_submit).text =
            String.format("%s  %s", item.dalvedorUserName, item.submitTime)
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_phone).text = item.workPhone
        // GONE rather than INVISIBLE, so other tabs leave no gap where the button would be.
        holder.itemView.findViewById<View>(R.id.btn_deal).visibility = if (tabStatus == 1) View.VISIBLE else View.GONE
    }
}
