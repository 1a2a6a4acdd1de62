/*
 * Fills a customer-details screen from a loaded record and turns taps into phone calls, map
 * navigation, screen launches or presenter requests. The constructor shows the loading view and
 * attaches every click listener. Those listeners read customerDetails, which is only assigned in
 * setCustomerDetailsData, so they depend on the data having arrived first. setCustomerDetailsData
 * and a successful edit result both store the record and call updateView. updateView writes every
 * text field, shows the operate bar and hides the loading view. A fetch failure instead puts the
 * loading view into its error state, and a tap on its empty layout asks the presenter to fetch
 * again.
 */
package com.dalvedor.android.biz.customer.kacm.details.thiz.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.map.location.LocationCallback
import com.dalvedor.android.biz.common.map.location.LocationHelper
import com.dalvedor.android.biz.common.map.navigation.NavigationMapHelper
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.related.CustomerClueRelatedActivity
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.activity.KATaskEditActivity
import com.dalvedor.android.biz.customer.kacm.classify.CustomerClassify
import com.dalvedor.android.biz.customer.kacm.details.edit.KACustomerEditInformationActivity
import com.dalvedor.android.biz.customer.kacm.details.followup.KAFollowUpRecordsActivity
import com.dalvedor.android.biz.customer.kacm.details.followup.add.KAFollowUpAddActivity
import com.dalvedor.android.biz.customer.kacm.details.task.activity.KACustomerAddTaskActivity
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails
import com.dalvedor.android.biz.customer.kacm.details.thiz.presenter.IKACustomerDetailsEventListener
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyStore
import com.dalvedor.android.biz.customer.visit.physicalcompany.storelist.PhysicalCompanyStoreActivity
import com.dalvedor.android.biz.widget.load.LoadingView

/**
 * Acts as the view half of the customer-details MVP pair: it reports taps to the presenter from
 * getPresenter() and receives results back through the IKACustomerDetailsView callbacks.
 */
class KACustomerDetailsViewImpl(mActivity: Activity) : DalvedorMvpView<IKACustomerDetailsEventListener>(
    mActivity
), IKACustomerDetailsView {

    private val activity = mActivity
    /**
     * Assigned in setCustomerDetailsData; onActivityResult replaces its baseInfo in place. Reading
     * a lateinit property before its first assignment throws, and every click listener reads this
     * one.
     */
    private lateinit var customerDetails: KACustomerDetails

    init {
        // The screen starts in the loading state; only updateView hides it, and
        // onFailureCustomerDetails switches it to the error state.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        activity.findViewById<AppCompatImageButton>(R.id.mIbContact)
            .setOnClickListener { startNavigation() }
        activity.findViewById<AppCompatTextView>(R.id.mTvContactCellphone)
            .setOnClickListener { AppUtils.callPhone(activity, customerDetails.baseInfo.contactorPhone) }
        activity.findViewById<AppCompatTextView>(R.id.mTvStoreRelated)
            .setOnClickListener { getPresenter().getRelatedStoreListEvent(customerDetails.baseInfo.pkRealCompany) }
        activity.findViewById<AppCompatTextView>(R.id.mTvClueRelated)
            .setOnClickListener {
                activity.startActivity(CustomerClueRelatedActivity.createIntent(activity,18,customerDetails.baseInfo.customerID))
            }
        activity.findViewById<AppCompatTextView>(R.id.mTvTask)
            .setOnClickListener {
                // A taskID of zero or below counts as having no open task, so a toast is shown
                // instead of the edit screen.
                if(customerDetails.baseInfo.taskID>0)
                    activity.startActivity(KATaskEditActivity.createIntent(activity,customerDetails.baseInfo.taskID))
                else
                    showToast("暂无待完成任务")
            }
        activity.findViewById<AppCompatTextView>(R.id.mTvFollowUpTime)
            .setOnClickListener {
                val id = customerDetails.baseInfo.customerID
                activity.startActivity(KAFollowUpRecordsActivity.createIntent(activity,id, customerDetails.baseInfo.contactorPhone))
            }
        activity.findViewById<AppCompatTextView>(R.id.mTvEditInformation)
            .setOnClickListener {
                // Editing requires haveAuthority to equal exactly 1; any other value only shows a
                // toast. The screen is started for a result so that onActivityResult can take back
                // the edited base info.
                if(customerDetails.haveAuthority==1)
                    activity.startActivityForResult(KACustomerEditInformationActivity.createIntent(activity, customerDetails.baseInfo), REQUEST_CODE_EDIT_INFORMATION)
                else
                    showToast("无权限编辑")
            }
        activity.findViewById<AppCompatTextView>(R.id.mTvFollowUpAdd)
            .setOnClickListener {
                val id = customerDetails.baseInfo.customerID
                activity.startActivity(
                    KAFollowUpAddActivity.createIntent(
                        activity,
                        id,
                        customerDetails.baseInfo.contactorPhone
                    )
                )
            }
        activity.findViewById<AppCompatTextView>(R.id.mTvAddTask)
            .setOnClickListener {
                // Uses the same authority check as editing, but the screen is started without a
                // result, so this view is not refreshed when the user returns.
                if(customerDetails.haveAuthority==1)
                    activity.startActivity(KACustomerAddTaskActivity.createIntent(activity, customerDetails.baseInfo))
                else
                    showToast("无权限编辑")
            }
        activity.findViewById<AppCompatTextView>(R.id.mTvRelatedRegistration)
            .setOnClickListener {
                showToast("开发中...")
            }
        // Retry path: a tap on the loading view's empty layout asks the presenter to fetch the
        // details again.
        activity.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            getPresenter().fetchCustomerDetailsDataEvent()
        }
    }


    override fun setCustomerDetailsData(data: KACustomerDetails) {
        // The field is assigned before updateView because updateView reads every value from it.
        customerDetails = data
        updateView()
    }

    override fun onFailureCustomerDetails(e: RespException) {
        // The loading view stays visible in its error state and the operate bar is not shown,
        // because updateView never runs on this path.
        activity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    override fun setRelatedStoreData(data: List<PhysicalCompanyStore>) {
        // An empty store list opens no screen and only shows a toast. A non-empty list is passed
        // on together with the company name.
        if (data.isNotEmpty())
            activity.startActivity(PhysicalCompanyStoreActivity.Companion.createIntent(activity,data,customerDetails.baseInfo.company))
        else
            showToast("暂无门店数据")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only when the result is RESULT_OK, carries an intent, and matches
        // REQUEST_CODE_EDIT_INFORMATION; every other result is ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (data != null) {
                if (requestCode == REQUEST_CODE_EDIT_INFORMATION) {
                    val details = data.getSerializableExtra("extraCustomerDetails") as KACustomerDetails.Details
                    // Only baseInfo is replaced, so haveAuthority and the rest of the record keep
                    // their loaded values before the screen is redrawn.
                    customerDetails.baseInfo = details
                    updateView()
                }
            }
        }
    }

    private fun updateView() {
        activity.findViewById<AppCompatTextView>(R.id.mTvCompany).text = customerDetails.baseInfo.company
        // An empty classify text hides the label with GONE, so no blank space is left for it in
        // the layout.
        val customerClassifyText =  CustomerClassify.instance.getCustomerClassifyTextByClassify(customerDetails.baseInfo.customerType)
        if(!TextUtils.isEmpty(customerClassifyText)){
            activity.findViewById<AppCompatTextView>(R.id.mTvCustomerClassify).text = customerClassifyText
            activity.findViewById<AppCompatTextView>(R.id.mTvCustomerClassify).visibility = View.VISIBLE
        }else{
            activity.findViewById<AppCompatTextView>(R.id.mTvCustomerClassify).visibility = View.GONE
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvCreateTime).text =
            DateUtils.format(customerDetails.baseInfo.createTime, DateUtils.DATE_PATTERN)
        // City and district are joined with no separator; for example, city "A" and district "B"
        // display as "AB".
        activity.findViewById<AppCompatTextView>(R.id.mTvCity).text = String.format(
            "%s%s",
            customerDetails.baseInfo.city,
            customerDetails.baseInfo.district
        )
        activity.findViewById<AppCompatTextView>(R.id.mTvAddress).text =
            customerDetails.baseInfo.address
        activity.findViewById<AppCompatTextView>(R.id.mTvStoreCount).text =
            customerDetails.baseInfo.storeCount.toString()
        activity.findViewById<AppCompatTextView>(R.id.mTvContact).text =
            customerDetails.baseInfo.contactor
        activity.findViewById<AppCompatTextView>(R.id.mTvContactCellphone).text =
            customerDetails.baseInfo.contactorPhone
        activity.findViewById<AppCompatTextView>(R.id.mTvUserName).text =
            customerDetails.baseInfo.dalvedorUserName
        // Counts are put into fixed labels; for example, a storeCount of 3 shows as 关联门店(3). The
        // same pattern is used for clues and tasks.
        activity.findViewById<AppCompatTextView>(R.id.mTvStoreRelated).text = String.format(
            "关联门店(%d)",
            customerDetails.baseInfo.storeCount
        )
        activity.findViewById<AppCompatTextView>(R.id.mTvClueRelated).text = String.format(
            "关联线索(%d)",
            customerDetails.baseInfo.clueCount
        )
        activity.findViewById<AppCompatTextView>(R.id.mTvTask).text = String.format(
            "任务(%d)",
            customerDetails.baseInfo.taskCount
        )
        // When there is no latest track time, the field is set to an empty string, which also
        // clears any text left from an earlier update.
        if (!DateUtils.isEmpty(customerDetails.baseInfo.latestTrackTime)) {
            activity.findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).text = DateUtils.format(
                customerDetails.baseInfo.latestTrackTime,
                DateUtils.DATE_PATTERN
            )
        } else {
            activity.findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).text = ""
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvFollowUpRecords).text =
            customerDetails.baseInfo.latestTrackContent

        // The operate bar only appears once the data has been filled in, and the loading view is
        // hidden at the same point.
        activity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
        activity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    private fun startNavigation() {
        // Both coordinates must be strictly greater than zero. A zero or negative value is treated
        // as a bad position and only shows a toast, with no location request.
        if (customerDetails.baseInfo.latitude > 0 && customerDetails.baseInfo.longitude > 0) {
            // onStart shows the loading indicator, and onLocation and onFail both hide it again,
            // so the indicator is cleared on either outcome.
            LocationHelper.getInstance().requestLocation(object : LocationCallback {

                override fun onStart() {
                    showLoading()
                }

                override fun onLocation(location: BDLocation) {
                    hideLoading()
                    val startPoint = LatLng(location.latitude, location.longitude)
                    // A null current address falls back to an empty string as the start name. The
                    // end point and its name come from the customer's stored position and address.
                    val startName = location.address.address ?: ""
                    val endPoint = LatLng(customerDetails.baseInfo.latitude, customerDetails.baseInfo.longitude)
                    val endName = customerDetails.baseInfo.address

                    NavigationMapHelper.with()
                        .startNavi(activity, startPoint, startName, endPoint, endName)
                }

                override fun onFail() {
                    hideLoading()
                    showToast("定位失败")
                }
            })
        } else {
            showToast("位置信息错误")
        }
    }

    companion object {

        /**
         * The request code that ties the edit-information screen's result back to the check in
         * onActivityResult.
         */
        private const val REQUEST_CODE_EDIT_INFORMATION = 0x11
    }
}
