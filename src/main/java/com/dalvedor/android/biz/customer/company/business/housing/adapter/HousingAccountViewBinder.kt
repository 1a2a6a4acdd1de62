/*
 * Binds one housing account row in a multitype RecyclerView list. Each row shows a rank label
 * colored by rank, the account type and name, today's view and import counts, and the start, end
 * and last-view dates with a grey label prefix. Three buttons pass the item's PKObject to the
 * listener: disable, today-extend, and postpone, which first opens a dialog asking for a day
 * count. The context captured at inflation is reused for colors, the dialog and the keyboard, so
 * onCreateViewHolder must run before any bind.
 */
package com.dalvedor.android.biz.customer.company.business.housing.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.dalvedor.android.biz.common.utils.TimeUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.business.housing.interf.OnHousingBusinessListener
import com.dalvedor.android.biz.customer.company.business.housing.model.HousingUser
import com.hjq.toast.ToastUtils

class HousingAccountViewBinder :
    ItemViewBinder<HousingUser.Account, HousingAccountViewBinder.ViewHolder>() {

    /**
     * Overwritten by each inflated item view and read by binding, span coloring and the postpone
     * dialog.
     */
    private lateinit var mContext: Context
    /**
     * Stays null until setOnHousingBusinessListener is called; every callback uses a safe call, so
     * taps do nothing without a listener.
     */
    private var mListener: OnHousingBusinessListener? = null

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.biz_customer_item_housing_account, parent, false)
        mContext = itemView.context
        return ViewHolder(itemView)
    }

    /**
     * 加载视图控件，并加载数据
     * @param holder
     */
    override fun onBindViewHolder(holder: ViewHolder, item: HousingUser.Account) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).let {
            it.text =String.format("[%s]", item.VIPRankText)

            // Rank -1 hides the disable button and colors the label red, rank 0 shows it in
            // orange, and any other value, for example 3, shows it in a neutral color. Each branch
            // sets visibility explicitly because recycled rows keep their previous state.
            when (item.VIPRank) {
                -1 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDisable).visibility = View.GONE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).setTextColor(
                        ContextCompat.getColor(mContext, R.color.color_f44_red))
                }
                0 -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDisable).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).setTextColor(
                        ContextCompat.getColor(mContext, R.color.color_f90_orange))
                }
                else -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDisable).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).setTextColor(
                        ContextCompat.getColor(mContext, R.color.color_base_text4))
                }
            }
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCompany).let {
            val accountName = item.AccountName
            val accountType = item.AccountType

            // For example, type "A" and name "B" give "A：B" with a full-width colon.
            it.text = String.format("%s：%s", accountType, accountName)
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvQueryCount).let {
            it.text = String.format("可查：%d", item.TodayCountView)
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvImportCount).let {
            it.text = String.format("可导：%d", item.TodayCountImport)
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStartTime).let {

            // Dates are reformatted to the DEFAULT_YMD pattern before the label prefix is added.
            val starTime = TimeUtils.stringFormat(item.StartTime, TimeUtils.DEFAULT_YMD)
            textColorFormat(it, "开始时间：", starTime)
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvEndTime).let {

            val endTime = TimeUtils.stringFormat(item.EndTime, TimeUtils.DEFAULT_YMD)
            textColorFormat(it, "结束时间：", endTime)
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCheckTime).let {

            val lastViewTime = TimeUtils.stringFormat(item.LastViewTime, TimeUtils.DEFAULT_YMD)

            textColorFormat(it, "查看时间：", lastViewTime)
        }

        // Click listeners are set again on every bind, so a recycled row acts on the current
        // item's PKObject.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDisable).setOnClickListener {
            mListener?.disable(item.PKObject)
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvPostpone).setOnClickListener {
            showOrderPostponeDialog(item.PKObject)
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvTodayExtend).setOnClickListener {
            mListener?.todayExtend(item.PKObject)
        }
    }

    /**
     * 设置文字内容，前段文字使用不同颜色
     * @param tv
     * @param message1 内容
     * @param message2 内容
     */
    private fun textColorFormat(tv: AppCompatTextView,
                                message1: String, message2: String) {

        // The label and value are joined first so the span range can be measured against the
        // label's length alone.
        val message = "$message1$message2"

        val spannableString = SpannableString(message)

        val color1 = ContextCompat.getColor(mContext, R.color.color_base_text3)

        val textColor1 = ForegroundColorSpan(color1)

        // Only the range 0 to message1.length is recolored, so the value keeps the view's default
        // color; for "开始时间：" that is characters 0 to 4.
        spannableString.setSpan(textColor1, 0, message1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        tv.text = spannableString
    }


    /**
     * Must be called for the disable, today-extend and postpone actions to reach any handler.
     */
    fun setOnHousingBusinessListener(listener: OnHousingBusinessListener) {
        this.mListener = listener
    }


    /**
     * 显示修改结束天数
     */
    private fun showOrderPostponeDialog(pkObject: String) {

        val inflater = LayoutInflater.from(mContext)

        // Inflated without a parent because the dialog supplies the container.
        val postponeView = inflater.inflate(R.layout.biz_customer_layout_order_postpone, null)

        val etDays = postponeView.findViewById<EditText>(R.id.mEtDays)

        etDays.setText("3")
        // Places the cursor after the default value; position 1 matches the one-character "3".
        etDays.setSelection(1)

        // The 200 ms delay lets the dialog window appear before the keyboard is requested.
        HandlerUtils.getMainHandler().postDelayed({
            showSoftInput(etDays)
        }, 200)

        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setTitle("请输入要延期的天数（每次最长15天）")
            .setView(postponeView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
            }
            .create()

        alertDialog.show()

        // getButton only returns the button after show(). Replacing its click listener keeps the
        // dialog open on invalid input, because the builder's positive handler would dismiss it.
        val positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)

        positiveBtn.setOnClickListener {

            val days = etDays.text.toString().trim()

            if (TextUtils.isEmpty(days)) {
                ToastUtils.show("延期天数不能为空，请重新编辑")
                return@setOnClickListener
            }

            val dayInt = days.toIntOrNull()

            // Accepts whole numbers from -15 to 15 inclusive; input such as "abc" or "20" shows a
            // toast and leaves the dialog open.
            if (dayInt == null || dayInt < -15 || dayInt > 15) {
                ToastUtils.show("延期天数范围为 -15 ～ 15 天")
                return@setOnClickListener
            }

            // The dialog closes only after the listener is notified. With no listener set it still
            // closes, and the value is dropped.
            mListener?.postpone(pkObject, dayInt)
            alertDialog.dismiss()
        }

    }

    // 弹出软键盘
    private fun showSoftInput(editText: EditText) {
        KeyboardUtils.showKeyboard(mContext, editText)
    }
}
