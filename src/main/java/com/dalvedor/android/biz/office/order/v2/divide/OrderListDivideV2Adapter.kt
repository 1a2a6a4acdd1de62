/*
 * Shows one row per divide entry with the user's name, a delete or own-order label, a goods count
 * and the divided amount, and nests a goods list inside each row. Each outer ViewHolder owns its
 * own inner OrderListAdapter, which is refilled through setOrderList on every bind. Tapping a
 * goods line's ratio opens an input dialog. A valid entry overwrites that Goods object's
 * customDividePercent in place and posts a DivideChangedEvent, and this adapter does not rebind
 * anything itself. Goods with ID 3 take a raw value with one decimal, while all other goods take a
 * percentage stored as a fraction.
 */
package com.dalvedor.android.biz.office.order.v2.divide

import android.content.Context
import android.text.InputFilter
import android.text.InputType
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
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.GoodsID
import com.dalvedor.android.biz.office.order.v1.helper.AmountSpanFormatter
import com.dalvedor.android.biz.office.order.v2.divide.event.DivideChangedEvent
import com.dalvedor.android.biz.office.order.v2.divide.model.OrderDivideV2
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import com.hjq.toast.ToastUtils

class OrderListDivideV2Adapter constructor() : BaseQuickAdapter<OrderDivideV2, OrderListDivideV2Adapter.ViewHolder>(R.layout.biz_office_item_order_list_divide_v2) {
    /**
     * Read once at construction, so every later bind compares against the user cached at that
     * moment.
     */
    private val loginUserId: Int

    init {
        // The label view is registered for child clicks on every row, including the logged-in
        // user's own row, and the host decides what a click does.
        addChildClickViewIds(R.id.mTvDelete)
        loginUserId = UserCache.getUserID(BizApplication.getContext())
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Kept per holder, so a recycled holder reuses its adapter and setOrderList replaces the
         * previous row's goods.
         */
        private val orderListAdapter: OrderListAdapter = OrderListAdapter()

        fun setOrderList(lists: List<Goods>) {
            orderListAdapter.setList(lists)
        }

        init {
            val mRvList: RecyclerView = view.findViewById<RecyclerView>(R.id.mRvOrderList)
            mRvList.setLayoutManager(LinearLayoutManager(view.getContext()))
            mRvList.setAdapter(orderListAdapter)
        }
    }


    protected override fun convert(viewHolder: ViewHolder, orderNumberList: OrderDivideV2) {
        viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvUserName).text = orderNumberList.dalvedorUserName

        // The row belonging to the logged-in user is labelled as their own order in a muted
        // colour, and every other row shows an orange delete label.
        if (orderNumberList.dalvedorUserID == loginUserId) {
            viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvDelete).setText("我的订单")
            viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvDelete)
                .setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_base_text3))
        } else {
            viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvDelete).setText("删除")
            viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvDelete)
                .setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.color_f90_orange))
        }

        viewHolder.setOrderList(orderNumberList.goodsList)

        // The count is the number of goods lines, not the sum of their quantities.
        viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvOrderCount).text = String.format("共%d件产品 合计：", orderNumberList.goodsList.size)
        // The amount is formatted to two decimals and prefixed with ¥ before AmountSpanFormatter
        // styles it.
        viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvAmountTotal).text =
            AmountSpanFormatter.INSTANCE.format(String.format("¥%s", DecimalUtils.formatDouble(orderNumberList.divideAmount, 2)))
    }

    inner class OrderListAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.biz_office_item_order_list_split_divide) {
        protected override fun convert(viewHolder: BaseViewHolder, orderData: Goods) {
            // For ID 3 the stored value is shown as is, e.g. 2.5 gives "2.5" with unit "个". Other
            // goods are scaled by 100 with no decimals, e.g. 0.35 gives "35" with unit "%".
            if (orderData.dalvedorGoodsID == 3) {
                //订单
                viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvOrderData).text = (String.format("%s * %d：¥ %s",
                    GoodsID.getGoodsNameByGoodsID(orderData.dalvedorGoodsID), orderData.quantity,
                    DecimalUtils.formatDouble(orderData.payAmount, 2)))
                viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvPercent).text = DecimalUtils.formatDouble(orderData.customDividePercent, 1)
                viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvPercentUnit).text = ("个")
            } else {
                //订单
                viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvOrderData).text = (String.format("%s：¥ %s",
                    GoodsID.getGoodsNameByGoodsID(orderData.dalvedorGoodsID),
                    DecimalUtils.formatDouble(orderData.payAmount, 2)))
                viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvPercent).text = DecimalUtils.formatDouble(orderData.customDividePercent * 100, 0)
                viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvPercentUnit).text = ("%")
            }

            // The listener is reset on each bind, so it always edits the Goods object currently
            // bound to this line.
            viewHolder.itemView.findViewById<AppCompatTextView>(R.id.mTvPercent).setOnClickListener { v ->
                val context = viewHolder.itemView.context
                //弹出输入对话框
                showRatioInputDialog(context, orderData)
            }

        }

        private fun showRatioInputDialog(context: Context, goods: Goods) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.biz_office_layout_order_split_percent, null)
            val mEtPercent: EditText = view.findViewById(R.id.mEtPercent)
            // The input mode mirrors the display. ID 3 accepts decimals up to 5 characters, and
            // other goods accept whole numbers up to 3 characters, which is enough for "100".
            if (goods.dalvedorGoodsID == 3) {
                mEtPercent.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                mEtPercent.filters = arrayOf(InputFilter.LengthFilter(5))
                mEtPercent.setText(DecimalUtils.formatDouble(goods.customDividePercent, 1))
            } else {
                mEtPercent.inputType = InputType.TYPE_CLASS_NUMBER
                mEtPercent.filters = arrayOf(InputFilter.LengthFilter(3))
                mEtPercent.setText(DecimalUtils.formatDouble(goods.customDividePercent * 100, 0))
            }

            // Puts the caret after the prefilled value.
            mEtPercent.setSelection(mEtPercent.text.length)

            // Showing the keyboard is delayed by 200 ms so the dialog's window exists when focus
            // is requested.
            HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(context, mEtPercent) }, 200)

            AlertDialog.Builder(context, R.style.DialogSoftInput).setTitle("输入分配比例").setView(view).setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { dialog, which ->
                    // the click is handled after show() so the dialog stays open on invalid input
                }
                .create().apply {
                    show()
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { v ->
                        val inputText: String = mEtPercent.text.toString()
                        val trim = inputText.trim()
                        // Rejects blank text, text that does not parse as a number and values
                        // above 100 for both kinds of goods. A toast is shown and the dialog stays
                        // open.
                        if (TextUtils.isEmpty(trim) || trim.toDoubleOrNull() == null || trim.toDouble() > 100) {
                            ToastUtils.show("请输入正确的比例")
                            return@setOnClickListener
                        }

                        if (goods.dalvedorGoodsID == 3) {
                            // Stored rounded to two decimals although it is displayed with one,
                            // e.g. 2.46 is stored as 2.46 and shown as "2.5".
                            goods.customDividePercent = DecimalUtils.roundDouble(trim.toDouble(), 2)
                        } else {
                            // The entered percentage is converted to a fraction, e.g. 35 becomes
                            // 0.35.
                            goods.customDividePercent = DecimalUtils.divide2(trim.toDouble(), 100.0, 2)
                        }
                        // Posted only after the new value is written, so listeners see the updated
                        // Goods. The displayed text is not refreshed in this method.
                        EventBusUtils.post(DivideChangedEvent())

                        this@apply.dismiss()
                    }
                }
        }


    }

}
