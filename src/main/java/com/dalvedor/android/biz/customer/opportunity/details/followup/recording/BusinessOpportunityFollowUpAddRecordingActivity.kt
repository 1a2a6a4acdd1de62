/*
 * Lists the call records fetched for one company and phone number, lets the user toggle a
 * selection on each, and hands the chosen records back to the calling screen. createIntent packs
 * the company key, phone number and any earlier selection into extras, and initData reads them
 * back before fetching. The fetch marks records whose ID matches an earlier selection, then shows
 * the list or an empty or error state. The adapter built in initView holds each record's isSelect
 * flag, which the row listener flips and checkInfo reads to build the result.
 */
package com.dalvedor.android.biz.customer.opportunity.details.followup.recording

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.biz_customer_activity_business_opportunity_follow_up_add_recording.*

import java.io.Serializable
import java.util.ArrayList

/**
 * <b>最近跟进详情-添加录音列表</b>
 */
class BusinessOpportunityFollowUpAddRecordingActivity : BizActivity() {

    companion object {

        /**
         * This key carries the earlier selection into the screen and the final selection back out
         * in the result.
         */
        const val EXTRA_RECORDING_SELECTED_LIST = "extraRecordingSelectedList"
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_CELLPHONE = "extraCellphone"

        fun createIntent(context: Context, pkCompany: String, cellphone: String,
                         selectedList: List<BusinessOpportunityCallRecord>?): Intent {
            val intent = Intent(context, BusinessOpportunityFollowUpAddRecordingActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_CELLPHONE, cellphone)
            // A null or empty list leaves the extra out, so initData reads null and no record
            // starts selected.
            if (selectedList != null && selectedList.isNotEmpty()) {
                intent.putExtra(EXTRA_RECORDING_SELECTED_LIST, selectedList as Serializable)

            }
            return intent
        }
    }

    /**
     * Holds the fetched records; their isSelect flags are the only selection state, and checkInfo
     * reads them directly.
     */
    private lateinit var mAdBusinessOpportunityFollowUpAddRecording: BusinessOpportunityFollowUpAddRecordingAdapter

    private var pkCompany: String = ""
    private var cellphone: String = ""
    private var selectedList: List<BusinessOpportunityCallRecord>? = null

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_business_opportunity_follow_up_add_recording

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvRecording.layoutManager = LinearLayoutManager(mContext)

        mAdBusinessOpportunityFollowUpAddRecording = BusinessOpportunityFollowUpAddRecordingAdapter()
        mRvRecording.adapter = mAdBusinessOpportunityFollowUpAddRecording

        // The loading state stays until getClueCallRecordData reports success or failure.
        mLoadingView.showType(LoadingView.LOADING)
    }

    override fun initEvent() {
        mBtnConfirm.setOnClickListener {
            checkInfo()
        }

        // Only taps on the select icon count; toggling flips the record's flag in place and
        // redraws just that row.
        mAdBusinessOpportunityFollowUpAddRecording.setOnItemChildClickListener { _, view, position ->
            val item = mAdBusinessOpportunityFollowUpAddRecording.getItem(position)
            if (view.id == R.id.mIvSelect) {
                item.isSelect = !item.isSelect
                mAdBusinessOpportunityFollowUpAddRecording.notifyItemChanged(position)
            }
        }

        // Tapping the empty layout runs the fetch again.
        mLoadingView.setOnEmptyLayoutClickListener { getClueCallRecordData() }
    }

    override fun initData() {
        // Missing extras become empty strings and are still sent to getCallList.
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        cellphone = intent.getStringExtra(EXTRA_CELLPHONE) ?: ""
        // Null when createIntent got no earlier selection.
        selectedList = SerializableUtils.cast(intent.getSerializableExtra(EXTRA_RECORDING_SELECTED_LIST))

        getClueCallRecordData()
    }

    private fun getClueCallRecordData() {
        BusinessOpportunityApiService.getInstance(mContext).getCallList(pkCompany, cellphone)
            .map {
                // Mark the records that were passed in as already selected
                it?.let { list ->
                    selectedList?.let { selectedList ->
                        for (callRecord in list)
                            // Records match by oaCompanyCallRecordID, not by object; with fetched
                            // IDs A, B, C and an earlier selection of B, only B is marked, and the
                            // break stops the inner loop once a match is found.
                            for (selectedItem in selectedList)
                                if (callRecord.oaCompanyCallRecordID == selectedItem.oaCompanyCallRecordID) {
                                    callRecord.isSelect = true
                                    break
                            }
                    }
                }
                return@map it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<BusinessOpportunityCallRecord>>() {

                override fun onSuccess(data: List<BusinessOpportunityCallRecord>) {
                    if (data.isNotEmpty()) {
                        mAdBusinessOpportunityFollowUpAddRecording.setList(data)
                        mLoadingView.hide()
                    } else {
                        // An empty result shows the empty state, whose click listener retries.
                        mLoadingView.showType(LoadingView.EMPTY_DATA)
                    }
                }

                override fun onFailure(e: ApiException) {
                    // The error state and a toast both show the API message.
                    mLoadingView.showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    private fun checkInfo() {
        // This local shadows the field and collects the selected items in adapter order.
        val selectedList = ArrayList<BusinessOpportunityCallRecord>()
        for (item in mAdBusinessOpportunityFollowUpAddRecording.data) {
            if (item.isSelect) {
                selectedList.add(item)
            }
        }
        val intent = Intent()
        // The result is always RESULT_OK; an empty list tells the caller that nothing is selected.
        intent.putExtra(EXTRA_RECORDING_SELECTED_LIST, selectedList as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
