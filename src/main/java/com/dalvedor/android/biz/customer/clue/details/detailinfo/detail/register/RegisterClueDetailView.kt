/*
 * Compound view showing a registered company's name, contact, city and registration time. setData
 * reads only registerCompanyInfo, so it also accepts a RegisterClue.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.detail.register

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CompanyBaseDetailInfo

/**
 * 注册线索详情：注册公司、联系人、电话、城市与注册时间
 */
class RegisterClueDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_register_clue_detail, this)
    }

    /**
     * Each call looks the views up again and overwrites their text, so calling it again replaces
     * the previous values.
     */
    fun setData(data: CompanyBaseDetailInfo) {
        val info = data.registerCompanyInfo
        findViewById<AppCompatTextView>(R.id.mTvCompany).text = info.company
        findViewById<AppCompatTextView>(R.id.mTvContact).text = String.format("%s  %s", info.companyContactor, info.companyCellphone)
        // City and district are joined by one space, while the contact line uses two.
        findViewById<AppCompatTextView>(R.id.mTvCity).text = String.format("%s %s", info.city, info.district)
        findViewById<AppCompatTextView>(R.id.mTvCreateTime).text = info.registerTime
    }
}
