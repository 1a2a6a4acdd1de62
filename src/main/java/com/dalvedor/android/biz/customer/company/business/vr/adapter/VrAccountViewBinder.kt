/*
 * Shows each VrUser.Account row of a multitype RecyclerView list as labelled, two-colour text
 * lines, and uses the account's Status to decide which action buttons appear. The enable, disable
 * and postpone buttons open dialogs. Once the user confirms, each dialog passes the account's
 * PKCompany to the OnVrBusinessListener set through setOnVrBusinessListener. Colours and dialogs
 * use the context stored in onCreateViewHolder, so binding depends on a holder having been created
 * first. With no listener set, confirmed actions do nothing.
 */
package com.dalvedor.android.biz.customer.company.business.vr.adapter

import android.content.Context
import android.content.DialogInterface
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
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.TimeUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.business.vr.interf.OnVrBusinessListener
import com.dalvedor.android.biz.customer.company.business.vr.model.VrUser
import com.hjq.toast.ToastUtils

class VrAccountViewBinder : ItemViewBinder<VrUser.Account, VrAccountViewBinder.ViewHolder>() {

    /**
     * Overwritten by every onCreateViewHolder call. Reading it before any holder exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private var mListener: OnVrBusinessListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.biz_customer_item_vr_account, parent, false)
        mContext = view.context
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: VrUser.Account) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCompany).text = textColorFormat("公司：", item.Company)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCity).text = textColorFormat("城市：", item.City)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUserName).text = textColorFormat("客户：", item.UserName)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).text = textColorFormat("状态：", item.StatusText)
        // An end time later than now keeps the normal colour. A difference of zero or less counts
        // as expired and turns red. For example, one hour left gives a positive difference and the
        // base colour.
        val textColorId = if (TimeUtils.toMillis(item.EndTime) - TimeUtils.currentMillis() > 0) {
            R.color.color_base_text1
        } else {
            R.color.color_f44_red
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvEndTime).text =
            textColorFormat("到期时间：", TimeUtils.stringFormat(item.EndTime, TimeUtils.DEFAULT_YMD), textColorId)
        // Status -2 or -1 shows only the enable button, and 1 shows disable and postpone. Any
        // other value hides all three. Every branch sets all three visibilities because holders
        // are recycled, and a skipped one would keep the previous row's state.
        when (item.Status) {
            -2, -1 ->{
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvEnabled).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDisable).visibility = View.GONE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvPostpone).visibility = View.GONE
            }
            1 ->{
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvEnabled).visibility = View.GONE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDisable).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvPostpone).visibility = View.VISIBLE
            }
            else -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvEnabled).visibility = View.GONE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDisable).visibility = View.GONE
                holder.itemView.findViewById<AppCompatTextView>(R.id.mTvPostpone).visibility = View.GONE
            }
        }
        // Listeners are set again on every bind, so each click uses this item's PKCompany rather
        // than the key of the row the holder showed before.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvEnabled).setOnClickListener {
            showVrEnabledDialog(item.PKCompany)
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvPostpone).setOnClickListener {
            showOrderPostponeDialog(item.PKCompany)
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDisable).setOnClickListener {
            showVrDisableDialog(item.PKCompany)
        }
    }

    private fun textColorFormat(startText: String, endText: String): SpannableString {
        return textColorFormat(startText, endText, R.color.color_base_text1)
    }

    /**
     * Colours the label over [0, startText.length) and the value over its last endText.length
     * characters. For example, a 3-character label and a 5-character value give spans 0..3 and
     * 3..8. An empty value gives an empty span.
     */
    private fun textColorFormat(startText: String, endText: String, endTextColor: Int): SpannableString {
        val spannableString = SpannableString(startText + endText)
        val startTextColor = ContextCompat.getColor(mContext, R.color.color_base_text3)
        spannableString.setSpan(
            ForegroundColorSpan(startTextColor), 0, startText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val textColor = ContextCompat.getColor(mContext, endTextColor)
        spannableString.setSpan(
            ForegroundColorSpan(textColor), spannableString.length - endText.length, spannableString.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    fun setOnVrBusinessListener(listener: OnVrBusinessListener) {
        mListener = listener
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so only the two buttons close it.
     * Only the positive button calls enableVr.
     */
    private fun showVrEnabledDialog(pkCompany: String) {
        AlertDialog.Builder(mContext)
            .setMessage("确定启用该 VR 账户吗？")
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { dialog, which ->
                mListener?.enableVr(pkCompany)
            }
            .show()
    }

    /**
     * Works the same way as the enable dialog but calls disableVr.
     */
    private fun showVrDisableDialog(pkCompany: String) {
        AlertDialog.Builder(mContext)
            .setMessage("确定禁用该 VR 账户吗？")
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { dialog, which ->
                mListener?.disableVr(pkCompany)
            }
            .show()
    }

    private fun showOrderPostponeDialog(pkCompany: String) {
        // Inflated without a parent because the AlertDialog attaches the view through setView.
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.biz_customer_layout_order_postpone, null)
        val mEtDays = dialogView.findViewById<EditText>(R.id.mEtDays)
        val defaultDays = "3"
        mEtDays.setText(defaultDays)
        // Puts the cursor after the one-character default. The index must not exceed the text
        // length, so a shorter defaultDays would make this throw.
        mEtDays.setSelection(1)
        // The delay lets the dialog window attach before the keyboard is requested. The posted
        // task runs even if the dialog has already closed.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, mEtDays)
        }, 200)
        val dialog = AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setTitle("请输入要延期的天数（每次最长15天）")
            .setView(dialogView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                // handled by the click listener set below, so the dialog stays open on invalid input
            }
            .create()
        // AlertDialog creates its buttons in show(), so getButton below must come after this call.
        dialog.show()

        // Replacing the positive button's click listener skips the dialog's automatic dismiss. The
        // dialog closes only through the explicit dismiss after valid input.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val days = mEtDays.text.toString().trim()
            if (TextUtils.isEmpty(days).not()){
                val temp = days.toIntOrNull()
                // Accepts -15 to 15 inclusive, negatives included. " 7 " trims to 7 and is sent.
                // "16" and "abc" (toIntOrNull gives null) both show the range toast.
                if (temp != null && temp in -15..15){
                    mListener?.postponeOrder(pkCompany, temp)
                    dialog.dismiss()
                }else{
                    ToastUtils.show("延期天数范围为 -15 ～ 15 天")
                }
            }else{
                ToastUtils.show("延期天数不能为空，请重新编辑")
            }
        }
    }

    /**
     * Holds no view references, so onBindViewHolder looks up each view by id on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
