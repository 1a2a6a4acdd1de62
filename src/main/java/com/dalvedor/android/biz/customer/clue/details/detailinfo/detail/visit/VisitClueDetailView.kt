/*
 * Compound view showing a visited store's name and address, plus a contact count that opens a
 * contact list screen with the store's users.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.detail.visit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo

/**
 * 门店到访线索详情：门店、地址与联系人（点开可搜索、拨打）
 */
class VisitClueDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_visit_clue_detail, this)
    }

    fun setData(data: CustomerClueDetailInfo.VisitClue) {
        findViewById<AppCompatTextView>(R.id.mTvStoreName).text = data.storeBaseInfo.storeName
        findViewById<AppCompatTextView>(R.id.mTvAddress).text = data.storeBaseInfo.storeAddress
        findViewById<AppCompatTextView>(R.id.mTvContact).apply {
            // The count comes from the list size, so three users show 联系人（3）.
            text = String.format("联系人（%d）", data.storeUsers.size)
            // The listener captures data.storeUsers, so each setData call replaces it and the
            // screen opens with the latest list.
            setOnClickListener { context.startActivity(VisitClueContactActivity.createIntent(context, data.storeUsers)) }
        }
    }
}
