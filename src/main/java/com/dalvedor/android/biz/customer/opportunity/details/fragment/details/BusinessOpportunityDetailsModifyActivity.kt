/*
 * Screen that edits two estimates of an opportunity. It opens with the current amount and sign
 * time taken from the launching Intent. When the title bar's menu is tapped, it sends both trimmed
 * values with the opportunity ID to the update endpoint. On success it returns RESULT_OK with the
 * same two values under the same extra keys it was started with, so the caller can update its
 * display without refetching; on failure it stays open and shows the error. Callers must build the
 * Intent through createIntent, because the extra keys are private.
 */
package com.dalvedor.android.biz.customer.opportunity.details.fragment.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService
import com.dalvedor.android.biz.widget.TitleBar
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 修改商机的预计成交金额与预计签约时间；保存后把两项交回详情页
 */
class BusinessOpportunityDetailsModifyActivity : BizActivity() {

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_business_opportunity_details_modify

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<AppCompatEditText>(R.id.mEtEstimatedSalesAmount).setText(intent.getStringExtra(EXTRA_ESTIMATED_SALES_AMOUNT))
        findViewById<AppCompatEditText>(R.id.mEtEstimatedSignTime).setText(intent.getStringExtra(EXTRA_ESTIMATED_SIGN_TIME))
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { save() }
    }

    override fun initData() {}

    private fun save() {
        // Values are read at save time rather than kept in fields, so whatever is in the boxes
        // when the menu is tapped is what gets sent and later returned.
        val amount = findViewById<AppCompatEditText>(R.id.mEtEstimatedSalesAmount).text.toString().trim()
        val signTime = findViewById<AppCompatEditText>(R.id.mEtEstimatedSignTime).text.toString().trim()
        val params: MutableMap<String, Any> = HashMap(3)
        // Falls back to 0 when the extra is absent, and 0 is then sent as the ID.
        params["clueOpportunityID"] = intent.getIntExtra(EXTRA_OPPORTUNITY_ID, 0)
        // Both estimates go out as trimmed strings with no parsing or validation here, so an empty
        // box sends an empty string.
        params["estimatedSalesAmount"] = amount
        params["estimatedSignTime"] = signTime
        BusinessOpportunityApiService.getInstance(mContext)
            .updateEstimateData(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(o: Any) {
                    dismissLoading()
                    // The result carries the values that were sent, not anything from the server
                    // response.
                    setResult(Activity.RESULT_OK, Intent()
                        .putExtra(EXTRA_ESTIMATED_SALES_AMOUNT, amount)
                        .putExtra(EXTRA_ESTIMATED_SIGN_TIME, signTime))
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_OPPORTUNITY_ID = "extraOpportunityID"
        private const val EXTRA_ESTIMATED_SALES_AMOUNT = "extraEstimatedSalesAmount"
        private const val EXTRA_ESTIMATED_SIGN_TIME = "extraEstimatedSignTime"

        /**
         * Only way for callers to fill the private extra keys; both estimate strings are put in as
         * given and prefill the edit boxes.
         */
        fun createIntent(context: Context, opportunityID: Int, estimatedSalesAmount: String, estimatedSignTime: String): Intent {
            return Intent(context, BusinessOpportunityDetailsModifyActivity::class.java)
                .putExtra(EXTRA_OPPORTUNITY_ID, opportunityID)
                .putExtra(EXTRA_ESTIMATED_SALES_AMOUNT, estimatedSalesAmount)
                .putExtra(EXTRA_ESTIMATED_SIGN_TIME, estimatedSignTime)
        }
    }
}
