/*
 * Binds mediation detection records into list rows and wires up their tap actions. For each row,
 * convert fills in the city, result and time. It then picks between two layouts depending on
 * whether cmdText is "QueryAgentPhone". A record created today with an empty result is greyed out
 * and its link tap is disabled. The link tap goes to openSearch, which builds a URL and opens it
 * in WebPageActivity. For other command types, setContactStyle turns the QQ and phone parts of the
 * result text into clickable spans that open a chat or dial.
 */
package com.dalvedor.android.biz.office.mediation.detection

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.business.webpage.WebPageActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.mediation.detection.model.MediationDetection

class MediationDetectionAdapter :
    BaseQuickAdapter<MediationDetection.MediationDetectionModel, BaseViewHolder>(R.layout.biz_office_item_mediation_detection),
    LoadMoreModule {
    init {
        // Registers the operation view so that taps on it are reported through BaseQuickAdapter's
        // item-child click callback, not handled here.
        addChildClickViewIds(R.id.tv_operation)
    }

    override fun convert(holder: BaseViewHolder, item: MediationDetection.MediationDetectionModel) {
        holder.setText(R.id.tv_city_name, String.format("【%s】", item.city))
        holder.setText(R.id.tv_result_text, item.resultText)
        holder.setText(R.id.tv_create_time, DateUtils.formatDate(item.createTime, DateUtils.DEFAULT_FORMAT))
        // Phone queries show the queried parameter with a delete label; every other command shows
        // a fixed link label with a copy label, and gets contact spans on the result text.
        if (item.cmdText == "QueryAgentPhone") {
            holder.setText(R.id.tv_cellphone_or_url, item.cmdParameter)
            holder.setText(R.id.tv_operation, "删除")
        } else {
            holder.setText(R.id.tv_cellphone_or_url, "查看链接>>")
            holder.setText(R.id.tv_operation, "复制")
            setContactStyle(item.resultText, holder.itemView.context, holder.getView(R.id.tv_result_text))
        }
        //是否可以打开连接
        var enableOpenSearch: Boolean
        // Both sides are formatted with DATE_FORMAT, so a record created today with no result yet
        // counts as pending: its row is greyed, its result and operation views are hidden and its
        // link is disabled.
        if (DateUtils.formatDate(item.createTime, DateUtils.DATE_FORMAT) == DateUtils.getCurrentTime(DateUtils.DATE_FORMAT) && TextUtils.isEmpty(
                item.resultText
            )
        ) {
            enableOpenSearch = false
            holder.setTextColor(R.id.tv_city_name, ContextCompat.getColor(holder.itemView.context, R.color.color_base_text5))
            holder.setTextColor(R.id.tv_cellphone_or_url, ContextCompat.getColor(holder.itemView.context, R.color.color_base_text5))
            holder.setGone(R.id.tv_result_text, true)
            holder.setGone(R.id.tv_operation, true)
        } else {
            enableOpenSearch = true
            holder.setTextColor(R.id.tv_city_name, ContextCompat.getColor(holder.itemView.context, R.color.color_base_text1))
            holder.setTextColor(R.id.tv_cellphone_or_url, ContextCompat.getColor(context, R.color.color_base_text4))
            holder.setGone(R.id.tv_result_text, false)
            // A record with status 1 whose result text contains the deleted marker has its
            // operation hidden.
            if (item.status == 1 && item.resultText.contains("已删除")) {
                holder.setGone(R.id.tv_operation, true)
            } else {
                holder.setGone(R.id.tv_operation, false)
            }
        }
        // The listener is set again on every bind so a recycled view never keeps the flag or item
        // of an earlier row.
        holder.getView<AppCompatTextView>(R.id.tv_cellphone_or_url).setOnClickListener { v: View ->
            openSearch(
                enableOpenSearch,
                item,
                holder,
                v
            )
        }
    }

    private fun openSearch(
        clickable: Boolean,
        item: MediationDetection.MediationDetectionModel,
        holder: BaseViewHolder,
        view: View
    ) {
        if (!clickable) {
            return
        }
        val url: String
        if (item.cmdText == "QueryAgentPhone") {
            url = "https://www.baidu.com/s?word=" + item.cmdParameter
        } else {
            val params = item.cmdParameter.split(",")
            url = if (params.size > 1) params[1] else item.cmdParameter
        }
        WebPageActivity.start(holder.itemView.context, "查询", url)
    }

    private fun setContactStyle(text: String, context: Context, textView: TextView) {
        // Works only on text holding both markers; the span bounds come from the first occurrence
        // of each marker and of the "！" terminator.
        if (text.contains("QQ:") && text.contains(" 电话/微信：")) {
            var qqStartIndex = text.indexOf("QQ:")
            val qqEndIndex = text.indexOf(" 电话/微信：")
            var phoneStartIndex = text.indexOf(" 电话/微信：")
            val phoneEndIndex = text.indexOf("！")
            if (qqStartIndex == -1 || qqEndIndex == -1 || phoneStartIndex == -1 || phoneEndIndex == -1) {
                return
            }
            // The offsets skip the markers themselves: "QQ:" is 3 characters and " 电话/微信：" is 7.
            // For "QQ:123 电话/微信：456！" the QQ span is 3..6 ("123") and the phone span is 13..16
            // ("456").
            qqStartIndex += 3
            phoneStartIndex += 7
            // Returns before any span is set when a part would be empty or reversed, e.g. when "！"
            // comes before the phone marker, so the text stays plain.
            if (qqStartIndex >= qqEndIndex || phoneStartIndex >= phoneEndIndex) {
                return
            }
            val spannableString = SpannableString(text)
            val qqText = text.substring(qqStartIndex, qqEndIndex)
            val qqTextColor = ContextCompat.getColor(context, R.color.color_base_text4)
            spannableString.setSpan(qqTextColor, qqStartIndex, qqEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                CustomClickableSpan({ v: View -> copyQqText(context, qqText, v) }, qqTextColor),
                qqStartIndex,
                qqEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val phoneText = text.substring(phoneStartIndex, phoneEndIndex)
            val phoneTextColor = ContextCompat.getColor(context, R.color.color_fb2_yellow)
            spannableString.setSpan(phoneTextColor, phoneStartIndex, phoneEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                CustomClickableSpan({ v: View -> dialPhone(context, phoneText, v) }, phoneTextColor),
                phoneStartIndex,
                phoneEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // LinkMovementMethod is what lets the ClickableSpans receive taps; without it they
            // only draw.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = spannableString
        }
    }

    private fun copyQqText(context: Context, qqText: String, view: View) {
        AppUtils.openQqChat(context, qqText)
    }

    private fun dialPhone(context: Context, phoneText: String, view: View) {
        AppUtils.callPhone(context, phoneText)
    }

    /**
     * Draws its range underlined in the given colour and passes each click to the listener.
     */
    class CustomClickableSpan(private val listener: View.OnClickListener, private val color: Int) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = true
        }
    }
}
