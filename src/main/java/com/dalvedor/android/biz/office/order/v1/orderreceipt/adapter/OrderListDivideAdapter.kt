/*
 * Shows each divide entry as a card with the user's name, an action label, a nested list of its
 * orders, the product count and the divided total. A nested adapter inside each card lists that
 * entry's orders with price and share percent. Tapping a percent opens a dialog that checks the
 * typed value, writes it back into the Order object in place, and posts an
 * OrderPercentChangedEvent. Taps on the mTvDelete label are reported through the outer adapter's
 * child-click mechanism.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.helper.AmountSpanFormatter
import com.dalvedor.android.biz.office.order.v1.orderreceipt.event.OrderPercentChangedEvent
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.OrderDivide
import com.hjq.toast.ToastUtils

class OrderListDivideAdapter :
    BaseQuickAdapter<OrderDivide, OrderListDivideAdapter.ViewHolder>(R.layout.biz_office_item_order_list_divide) {
    /**
     * Read once when the adapter is built, so every row compares against the same user ID.
     */
    private val loginUserID: Int = UserCache.getUserID(BizApplication.getContext())

    init {
        // Registered for every row, so the label also reports clicks on the user's own row, which
        // shows "我的订单".
        addChildClickViewIds(R.id.mTvDelete)
    }

    override fun convert(holder: ViewHolder, item: OrderDivide) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUserName).text =
            item.dalvedorUserName
        // Both branches set text and color because row views are recycled and would otherwise keep
        // the previous row's styling.
        if (item.dalvedorUserID == loginUserID) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDelete).text = "我的订单"
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDelete).setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_base_text3
                )
            )
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDelete).text = "删除"
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDelete).setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.color_f90_orange
                )
            )
        }
        // Replaces the nested list on every bind, so a recycled holder never shows the earlier
        // entry's orders.
        holder.setOrderList(item.orderList)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvOrderCount).text = String.format(
            "共%d件产品 合计：",
            item.orderList.size
        )
        // The amount is formatted to two decimals and prefixed with ¥ before AmountSpanFormatter
        // styles the string.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvAmountTotal).text =
            String.format("¥%s", DecimalUtils.formatDouble(item.divideAmount, 2)).let {
                AmountSpanFormatter.INSTANCE.format(it)
            }
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * Each outer holder creates one nested adapter and reuses it across binds.
         */
        private val orderListAdapter = OrderListAdapter()

        init {
            view.findViewById<RecyclerView>(R.id.mRvOrderList).let {
                it.layoutManager = LinearLayoutManager(view.context)
                it.adapter = orderListAdapter
            }
        }

        fun setOrderList(list: List<Order>) {
            orderListAdapter.setList(list)
        }
    }

    inner class OrderListAdapter :
        BaseQuickAdapter<Order, BaseViewHolder>(R.layout.biz_office_item_order_list_split_divide) {
        override fun convert(holder: BaseViewHolder, item: Order) {
            // Captures the nested adapter so the click lambda can call its private dialog method.
            val adapter = this@OrderListAdapter

            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvOrderData).text =
                String.format(
                    "%s：¥ %s",
                    item.packageName,
                    DecimalUtils.formatDouble(item.sellPrice, 2)
                )
            // orderPercent is a fraction shown as a whole percent. For example, 0.35 is shown as
            // "35".
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvPercent).text =
                DecimalUtils.formatDouble(item.orderPercent * 100, 0)

            // The listener is set again on each bind so that it captures the current item rather
            // than a recycled one.
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvPercent).setOnClickListener {
                val context = holder.itemView.context
                adapter.showRatioInputDialog(context, item)
            }
        }

        private fun showRatioInputDialog(context: Context, order: Order) {
            val contentView =
                LayoutInflater.from(context).inflate(
                    R.layout.biz_office_layout_order_split_percent,
                    null
                )

            val editText = contentView.findViewById<EditText>(R.id.mEtPercent)

            // Prefills the current share in the same whole-percent form used in the row.
            editText.setText(DecimalUtils.formatDouble(order.orderPercent * 100, 0))
            editText.setSelection(editText.text.length)

            // The keyboard is requested 200 ms later, after the dialog has had time to appear.
            HandlerUtils.getMainHandler().postDelayed({
                KeyboardUtils.showKeyboard(context, editText)
            }, 200)

            val dialog = AlertDialog.Builder(
                context,
                R.style.DialogSoftInput
            )
                .setTitle("输入分配比例")
                .setView(contentView)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> }
                .create()
            // show() must run before getButton(), because the dialog's buttons are only available
            // once it is shown.
            dialog.show()
            // Replace the default positive click so the dialog stays open on invalid input
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val inputText = editText.text.toString().trim()
                val percent = inputText.toIntOrNull()
                // Only whole numbers not above 100 pass. For example, "80.5" fails toIntOrNull and
                // "120" fails the bound. Either way a toast appears and the dialog stays open.
                if (!TextUtils.isEmpty(inputText) && percent != null && percent <= 100) {
                    // The whole percent is turned back into a fraction. For example, an input of
                    // 35 is stored as 0.35 on the shared Order object.
                    order.orderPercent =
                        DecimalUtils.divide2(inputText.toDouble(), 100.0, 2)
                    // The event carries no data, so listeners must read the updated Order objects
                    // themselves.
                    EventBusUtils.post(
                        OrderPercentChangedEvent()
                    )

                    dialog.dismiss()
                } else {
                    ToastUtils.show("请输入正确的比例")
                }
            }
        }
    }
}
