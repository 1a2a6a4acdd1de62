/*
 * Binds each company row of a go-out report, including a remark field whose edits are written back
 * into the bound company item.
 */
package com.dalvedor.android.biz.today.goout.details.adapter

import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.goout.details.model.GoOutFilingDetails.GoOutFilingDetailsCompany

/**
 * A company of a go-out report: name (opens the company), phone (calls), its visit record and
 * training task when there are any, and a remark that can be written until the company is saved.
 */
class GoOutFilingDetailsAdapter : BaseQuickAdapter<GoOutFilingDetailsCompany, BaseViewHolder>(R.layout.biz_today_item_go_out_filing_details) {

    init {
        addChildClickViewIds(R.id.mTvGoOutFilingCompany, R.id.mTvGoOutFilingPhone, R.id.mTvArriveOnAVisit, R.id.mTvTrain)
    }

    override fun convert(holder: BaseViewHolder, item: GoOutFilingDetailsCompany) {
        holder.setText(R.id.mTvGoOutFilingCompany, item.company)
        holder.setText(R.id.mTvGoOutFilingPhone, item.contactor + " " + item.cellphone)
        // The visit entry shows only when a visit key exists, and the training entry only when
        // trainingTaskID is non-zero; the training text is set either way.
        holder.setGone(R.id.mTvArriveOnAVisit, item.pkRealCompanyStoreVisit.isEmpty())
        holder.setGone(R.id.mTvTrain, item.trainingTaskID == 0)
        holder.setText(R.id.mTvTrain, "培训：" + item.trainingStatus)
        val remark = holder.getView<EditText>(R.id.mEtRemark)
        // The tag is cleared before setText because the shared watcher writes into whatever item
        // the tag holds; without this, a recycled view would copy this row's text into the item it
        // was bound to before.
        remark.tag = null
        remark.setText(item.remark)
        remark.isEnabled = item.remarkEditable
        remark.visibility = if (item.remarkEditable || item.remark.isNotEmpty()) View.VISIBLE else View.GONE
        remark.tag = item
        // Only one watcher is added per EditText, kept under a resource-id tag key, so rebinding a
        // recycled view does not stack listeners; the watcher finds the current item through the
        // plain tag set just above.
        if (remark.getTag(R.id.mEtRemark) == null) {
            remark.setTag(R.id.mEtRemark, remark.doAfterTextChanged { text -> (remark.tag as? GoOutFilingDetailsCompany)?.remark = text.toString() })
        }
    }
}
