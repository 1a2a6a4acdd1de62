/*
 * A text view that shows one requirement user as name and phone, and keeps the model so the caller
 * can read it back later with getRequirementUser.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.edit.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.model.RequirementDetails.RequirementUsersModel

/**
 * One customer contact who asked for the requirement: name and phone.
 */
class CustomerRequirementView(context: Context) : AppCompatTextView(context) {
    private var requirementUser: RequirementUsersModel? = null

    init {
        // Converts 12 dp to pixels with the screen density, so a density of 2.0 gives 24 px of
        // padding; toInt drops any fraction.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setRequirementUser(model: RequirementUsersModel?) {
        requirementUser = model
        // A null model clears the text, and the stored user becomes null as well; otherwise two
        // spaces separate the name from the phone number.
        text = if (model == null) "" else String.format("%s  %s", model.userName, model.cellphone)
    }

    fun getRequirementUser(): RequirementUsersModel? = requirementUser
}
