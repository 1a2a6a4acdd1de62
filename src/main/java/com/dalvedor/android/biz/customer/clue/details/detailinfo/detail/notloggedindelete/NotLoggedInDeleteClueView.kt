/*
 * Compound view that inflates its own layout once. Each setData call fills the company, contact
 * and time rows from a not-logged-in or deleted-account clue.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.detail.notloggedindelete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo

/**
 * 未登录、删除账号线索详情：公司、用户、电话与时间
 */
class NotLoggedInDeleteClueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_not_logged_in_delete_clue, this)
    }

    fun setData(data: CustomerClueDetailInfo.NotLoggedInDeleteClue) {
        findViewById<AppCompatTextView>(R.id.mTvCompany).text = data.company
        // Name and phone are joined by two spaces.
        findViewById<AppCompatTextView>(R.id.mTvContact).text = String.format("%s  %s", data.userName, data.cellphone)
        // The create-time row shows the deletion time.
        findViewById<AppCompatTextView>(R.id.mTvCreateTime).text = data.deleteTime
    }
}
