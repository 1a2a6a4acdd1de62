/*
 * Handles a pick in an options bottom dialog by storing the picked option's Int value as the
 * activity's opportunity type and showing its title. Unlike the execute-type handler, it makes no
 * follow-up call on the activity.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion

import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options

class OpportunityTypeSelectHandler(
    private val list: List<Options>,
    private val activity: CustomerClueConversionOpportunityActivity
) : (OptionsBottomDialog, Int) -> Unit {

    override fun invoke(dialog: OptionsBottomDialog, position: Int) {
        val item = list[position]
        activity.opportunityType = item.values as Int
        activity.findViewById<AppCompatTextView>(R.id.mTvBusinessOpportunityType).text = item.title
    }
}
