/*
 * Binds one department's micro-station and mini-program subscription data into a RecyclerView row
 * for the multitype adapter, showing each label and value in separate colours and wiring buttons
 * that open confirmation or day-count dialogs. onCreateViewHolder stores the inflated view's
 * Context in mContext, which textColorFormat and every dialog builder use, so binding can only
 * happen after a holder has been created. Disable and postpone actions go to the listener set
 * through setOnMicroStationBusinessListener, and the listener call is skipped while none is set.
 * The postpone dialog checks the typed day count before calling the listener and closes only on a
 * valid value.
 */
package com.dalvedor.android.biz.customer.company.business.microstation.adapter

import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.TimeUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.business.microstation.interf.OnMicroStationBusinessListener
import com.dalvedor.android.biz.customer.company.business.microstation.model.MicroStationUser
import com.hjq.toast.ToastUtils

/**
 * 微站账号
 */
class MicroStationAccountViewBinder : ItemViewBinder<MicroStationUser.Department, MicroStationAccountViewBinder.ViewHolder>() {
    /**
     * Context of the most recently inflated item view, reassigned on every onCreateViewHolder;
     * reading it before any holder exists throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Receives the disable and postpone actions; while null, the safe calls in the dialogs do
     * nothing.
     */
    private var mListener: OnMicroStationBusinessListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.biz_customer_item_micro_station_account, parent, false)
        // Captured here because textColorFormat and the dialogs have no other way to reach a
        // Context.
        mContext = itemView.context
        return ViewHolder(itemView)
    }

    /**
     * 设置门店数据
     */
    override fun onBindViewHolder(holder: ViewHolder, item: MicroStationUser.Department) {
        // Views are looked up by id on every bind because ViewHolder keeps no references to them.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDepartment).text = textColorFormat(
            "门店：",
            item.departmentName
        )

        // Status 1 shows its value in color_base_text4; every other status uses color_base_text1.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvMicroStationStatus).text = textColorFormat(
            "微站状态：",
            item.weizhanStatusText,
            if (item.weizhanStatus == 1) R.color.color_base_text4 else R.color.color_base_text1
        )

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvMicroStationStartTime).text = textColorFormat(
            "开始时间：",
            TimeUtils.stringFormat(item.weizhanStartTime, TimeUtils.DEFAULT_YMD)
        )

        // The end date turns red when its millis minus now is zero or less, so an end time one
        // hour ago gives a negative difference and is red, while tomorrow stays color_base_text1.
        val endColor =
            if (TimeUtils.toMillis(item.weizhanEndTime).minus(TimeUtils.currentMillis()) <= 0) R.color.color_f44_red else R.color.color_base_text1
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvMicroStationEndTime).text = textColorFormat(
            "结束时间：",
            TimeUtils.stringFormat(item.weizhanEndTime, TimeUtils.DEFAULT_YMD),
            endColor
        )

        // The disable button shows for status 0 and for status 1 and is hidden for any other
        // value.
        when (item.weizhanStatus) {
            0 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvMicroStationDisable).visibility = View.VISIBLE
            }
            1 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvMicroStationDisable).visibility = View.VISIBLE
            }
            else -> {
                // 其他显示情况
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvMicroStationDisable).visibility = View.GONE
            }
        }

        // 禁用微站
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvMicroStationDisable).setOnClickListener {
            // The listener is set again on each bind, so a recycled row always acts on the item it
            // currently shows.
            showMicroStationDisableDialog(item)
        }

        // 延期微站
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvMicroStationPostpone).setOnClickListener {
            // Passes weizhanStatus and false, which routes the dialog's result to
            // postponeMicroStation.
            showOrderPostponeDialog(
                item.pkWeizhan,
                item.pkCompanyDepartment,
                item.pkWeizhanDepartment,
                item.siteType,
                item.weizhanStatus,
                false
            )
        }

        // Status 0 hides the divider and the whole mini-program block and puts the status summary
        // in mTvIsOpenSmallProgram; other statuses show the block and clear that summary.
        if (item.miniprogramStatus == 0) {
            holder.itemView.findViewById<View>(R.id.mViewDividerMicroStation).visibility = View.GONE
            holder.itemView.findViewById<ConstraintLayout>(R.id.mClSmallProgramLayout).visibility = View.GONE
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvIsOpenSmallProgram).text =
                textColorFormat("小程序：", item.miniprogramStatusText, R.color.color_base_text1)
        } else {
            holder.itemView.findViewById<View>(R.id.mViewDividerMicroStation).visibility = View.VISIBLE
            holder.itemView.findViewById<ConstraintLayout>(R.id.mClSmallProgramLayout).visibility = View.VISIBLE
            // Cleared because a recycled row may still hold the summary text from an earlier
            // status-0 item.
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvIsOpenSmallProgram).text = ""

            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSmallProgramStatus).text = textColorFormat(
                "小程序状态：",
                item.miniprogramStatusText,
                if (item.miniprogramStatus == 1) R.color.color_base_text4 else R.color.color_base_text1
            )

            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSmallProgramStartTime).text = textColorFormat(
                "开始时间：",
                TimeUtils.stringFormat(item.miniprogramStartTime, TimeUtils.DEFAULT_YMD)
            )

            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSmallProgramEndTime).text = textColorFormat(
                "结束时间：",
                TimeUtils.stringFormat(item.miniprogramEndTime, TimeUtils.DEFAULT_YMD)
            )

            // Disable and postpone for the mini-program are offered only when its status is 1.
            if (item.miniprogramStatus == 1) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSmallProgramDisable).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSmallProgramPostpone).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSmallProgramDisable).visibility = View.GONE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSmallProgramPostpone).visibility = View.GONE
            }

            // 禁用小程序
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSmallProgramDisable).setOnClickListener {
                showSmallProgramDisableDialog(item)
            }

            // 延期小程序
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSmallProgramPostpone).setOnClickListener {
                showOrderPostponeDialog(
                    item.pkWeizhan,
                    item.pkCompanyDepartment,
                    item.pkWeizhanDepartment,
                    item.siteType,
                    item.miniprogramStatus,
                    true
                )
            }
        }
    }

    /**
     * 文本颜色格式化
     */
    private fun textColorFormat(startText: String, endText: String): SpannableString {
        // Uses color_base_text1 as the default value colour.
        return textColorFormat(startText, endText, R.color.color_base_text1)
    }

    /**
     * 文本颜色格式化
     */
    private fun textColorFormat(startText: String, endText: String, endTextColor: Int): SpannableString {
        // The label span covers [0, startText.length) and the value span covers the last
        // endText.length chars. For "门店：" (3 chars) plus a 2-char name, the total is 5, the label
        // gets 0..3 in color_base_text3 and the value gets 3..5. An empty endText gives a
        // zero-length value span.
        val textContent = SpannableString(startText + endText)

        textContent.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_base_text3
                )
            ),
            0,
            startText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        textContent.setSpan(
            ForegroundColorSpan(
                ContextCompat
                    .getColor(
                        mContext,
                        endTextColor
                    )
            ),
            textContent.length - endText.length,
            textContent.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return textContent
    }

    /**
     * Must be called for any dialog confirmation to reach the business logic.
     */
    fun setOnMicroStationBusinessListener(listener: OnMicroStationBusinessListener) {
        this.mListener = listener
    }

    /**
     * 禁用微站弹框
     */
    private fun showMicroStationDisableDialog(department: MicroStationUser.Department) {
        // setCancelable(false) keeps back presses and outside touches from closing the dialog, so
        // only its two buttons end it.
        val builder = AlertDialog.Builder(mContext)
        with(builder) {
            setMessage("禁用微站后，微站和已分享的页面都会失效，禁用后请通知客户。确认禁用该微站吗？")
            setCancelable(false)
            setNegativeButton("取消", null)
            // Forwards pkWeizhan, pkCompanyDepartment and siteType; the standard positive button
            // dismisses the dialog after this runs.
            setPositiveButton("确定") { _, _ ->
                mListener?.disableMicroStation(
                    department.pkWeizhan,
                    department.pkCompanyDepartment,
                    department.siteType
                )
            }
        }
        builder.show()
    }

    /**
     * 禁用小程序弹框
     */
    private fun showSmallProgramDisableDialog(department: MicroStationUser.Department) {
        // Same flow as the micro-station dialog, but confirmation calls disableSmallProgram.
        val builder = AlertDialog.Builder(mContext)
        with(builder) {
            setMessage("禁用小程序后，小程序和已分享的页面都会失效，禁用后请通知客户。确认禁用该小程序吗？")
            setCancelable(false)
            setNegativeButton("取消", null)
            setPositiveButton("确定") { _, _ ->
                mListener?.disableSmallProgram(
                    department.pkWeizhan,
                    department.pkCompanyDepartment,
                    department.siteType
                )
            }
        }
        builder.show()
    }


    /**
     * 设置延期天数弹框
     */
    private fun showOrderPostponeDialog(
        pkMicroStation: String,
        pkCompanyDepartment: String,
        pkMicroStationDepartment: String,
        siteType: Int,
        status: Int,
        isSmallProgram: Boolean
    ) {
        // Inflated with no parent because setView puts the view inside the dialog's own container.
        val contentView =
            LayoutInflater.from(mContext).inflate(R.layout.biz_customer_layout_order_postpone, null)
        val etDays = contentView.findViewById<EditText>(R.id.mEtDays)
        // Starts at 3 days, with the cursor at index 1, right after the single digit.
        etDays.setText("3")
        etDays.setSelection(1)

        // The keyboard is requested 200 ms later so the dialog has been shown and the EditText can
        // take focus; the posted runnable is not cancelled if the dialog closes first.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, etDays)
        }, 200)

        val builder = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
        with(builder) {
            setTitle("请输入要延期的天数（每次最长15天）")
            setView(contentView)
            setCancelable(false)
            setNegativeButton("取消", null)
            // The empty handler only makes AlertDialog create the positive button; its real click
            // handling is replaced after show.
            setPositiveButton("确定") { _, _ -> }
        }
        val dialog = builder.create()
        dialog.show()

        // getButton only returns the button after show(). Setting its listener directly skips
        // AlertDialog's automatic dismiss, so invalid input leaves the dialog open for correction.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val days = etDays.text.toString().trim()
            if (!TextUtils.isEmpty(days)) {
                val delayDay = days.toIntOrNull()
                // Accepts -15 to 15 inclusive: "20" or "abc" (null from toIntOrNull) shows the
                // range toast, while "-5" is passed on as delayDay -5.
                if (delayDay == null || delayDay < -15 || delayDay > 15) {
                    ToastUtils.show("延期天数范围为 -15 ～ 15 天")
                } else {
                    // isSmallProgram picks which listener method receives the same six arguments.
                    if (isSmallProgram) {
                        mListener?.postponeSmallProgram(pkMicroStation, pkCompanyDepartment, pkMicroStationDepartment, siteType, status, delayDay)
                    } else {
                        mListener?.postponeMicroStation(
                            pkMicroStation,
                            pkCompanyDepartment,
                            pkMicroStationDepartment,
                            siteType,
                            status,
                            delayDay
                        )
                    }

                    // Dismisses after any valid value, even when mListener is null and nothing was
                    // sent.
                    dialog.dismiss()
                }
            } else {
                // Reached when the input is empty or only whitespace, since the text was trimmed
                // first.
                ToastUtils.show("延期天数不能为空，请重新编辑")
            }
        }
    }

    /**
     * Holds no view references, which is why binding looks every view up through itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
