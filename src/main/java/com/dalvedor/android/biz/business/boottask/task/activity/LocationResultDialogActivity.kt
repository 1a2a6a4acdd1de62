/*
 * Shows a dialog-styled screen naming a city passed in through the intent from createIntent, and
 * asks the user to confirm or cancel it. initData reads the city back under the same extra key and
 * closes at once if it is absent. Confirming hands the city to TeamDistrictService, then closes;
 * cancelling just closes.
 */
package com.dalvedor.android.biz.business.boottask.task.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.dalvedor.android.R
import com.dalvedor.android.biz.business.service.teamdistrict.TeamDistrictService
import com.dalvedor.android.biz.common.base.BizDialogActivity
import com.dalvedor.android.biz.model.Cities

class LocationResultDialogActivity : BizDialogActivity() {

    companion object {

        private const val EXTRA_CITY = "extraCity"

        fun createIntent(context: Context?, city: Cities?): Intent {
            return Intent(context, LocationResultDialogActivity::class.java)
                .apply { putExtra(EXTRA_CITY, city) }
        }
    }

    private var city: Cities? = null

    override val layoutId: Int
        get() = R.layout.biz_activity_location_result_dialog

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Taps outside the dialog leave it open, so outside touches cannot dismiss the choice.
        setFinishOnTouchOutside(false)
        findViewById<AppCompatTextView>(R.id.mTvCancel).setOnClickListener(this::onCancelClick)
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvOK).setOnClickListener(this::onConfirmClick)
    }

    private fun onConfirmClick(view: View) {
        // Apply the located city through the team district service
        TeamDistrictService.start(this, city, null)
        finish()
    }

    override fun initData() {
        // The nullable cast yields null when the extra is missing, which leads to the early finish
        // below.
        city = intent.getSerializableExtra(EXTRA_CITY) as Cities?
        if (city == null) {
            finish()
            return
        }
        // The !! is safe from a null here because the null case returned above.
        findViewById<AppCompatTextView>(R.id.mTvLocationCity).text = city!!.city
    }
}
