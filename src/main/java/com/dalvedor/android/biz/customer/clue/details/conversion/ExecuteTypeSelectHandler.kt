/*
 * Handles a pick in an options bottom dialog: looks up the option at the picked position, stores
 * its value as the activity's execute type, shows its title, then notifies the activity of the
 * change.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion

import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options

class ExecuteTypeSelectHandler(
    private val list: List<Options>,
    private val activity: CustomerClueConversionOpportunityActivity
) : (OptionsBottomDialog, Int) -> Unit {

    override fun invoke(dialog: OptionsBottomDialog, position: Int) {
        val item = list[position]
        // The cast throws if this option's values is not an Int.
        activity.executeType = item.values as Int
        activity.findViewById<AppCompatTextView>(R.id.mTvExecuteType).text = item.title
        activity.onExecuteTypeChanged()
    }
}
