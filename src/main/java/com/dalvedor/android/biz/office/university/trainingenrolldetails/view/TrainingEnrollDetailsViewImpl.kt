/*
 * Shows and edits one training enrollment record inside an activity, as the view half of an MVP
 * pair whose presenter fetches and saves it. The presenter passes a TrainingEnrollDetails to
 * setData, which fills the fields, builds the sign-in status options, locks course choice for some
 * statuses and loads the invitation page into the web view; onFailure shows the error state
 * instead. The course can be changed through a second activity whose result arrives in
 * onActivityResult, and the status through a dialog; both write into the stored record. The title
 * bar menu gathers the record and field text into a map for presenter.onSave, and onSaveSuccess
 * posts an event and closes the activity.
 */
package com.dalvedor.android.biz.office.university.trainingenrolldetails.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.ScreenUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.university.event.SaveSuccessEvent
import com.dalvedor.android.biz.office.university.trainingenrolldetails.presenter.OnTrainingEnrollDetailsListener
import com.dalvedor.android.biz.office.university.trainingenrolldetails.model.TrainingEnrollDetails
import com.dalvedor.android.biz.office.university.universitysignin.activity.UniversitySignInActivity
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.biz.widget.webview.X5WebView
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.util.ArrayList
import java.util.HashMap

class TrainingEnrollDetailsViewImpl(private val mActivity: Activity) :
    DalvedorMvpView<OnTrainingEnrollDetailsListener>(mActivity), ITrainingEnrollDetailsView {
    /**
     * Filled by setData and shown by the status dialog; each entry's values holds the Int status
     * code compared with signStatus.
     */
    private val signStatusList: ArrayList<Options> = ArrayList()
    private val webView: X5WebView
    /**
     * Set only by setData, and read by the course click, the status dialog, onActivityResult and
     * save, so those need setData to have run first; before that, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trainingEnrollDetails: TrainingEnrollDetails
    /**
     * Stays empty unless setData sees a non-zero cardTicketID; WebClient reloads it whenever a
     * navigation is intercepted.
     */
    private var invitationLink = ""

    /**
     * The loading view starts in LOADING; setData hides it, onFailure switches it to ERROR, and
     * tapping its empty layout asks the presenter to fetch again.
     */
    init {
        webView = mActivity.findViewById(R.id.mWebView)
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = WebClient()
        mActivity.findViewById<LoadingView>(R.id.mLoadingView)
            .setOnEmptyLayoutClickListener { presenter.onFetchData() }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCourseTrainingName)
            .setOnClickListener { v: View -> onCourseNameClick(v) }
        mActivity.findViewById<TitleBar>(R.id.mTitleBar)
            .setOnMenuClickListener { save() }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSignInStatus)
            .setOnClickListener { v: View -> onSignInStatusClick(v) }
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    private fun onCourseNameClick(view: View) {
        val trainingID = trainingEnrollDetails.courseTrainingID
        // The request code is matched in onActivityResult, so a different code here would make the
        // selection be ignored.
        mActivity.startActivityForResult(
            UniversitySignInActivity.Companion.createIntent(mActivity, 19, trainingID),
            REQUEST_CODE_SELECT_COURSE
        )
    }

    private fun onSignInStatusClick(view: View) {
        showSignInStatusDialog()
    }

    /**
     * Fills every field from data and keeps data as the record that later edits and save work on.
     */
    override fun setData(data: TrainingEnrollDetails) {
        trainingEnrollDetails = data
        // 基本信息
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCourseTrainingName)
            .setText(data.courseTrainingName)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCompanyName)
            .setText(data.company)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvUserName)
            .setText(data.userName)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone)
            .setText(data.cellphone)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCardTicketId)
            .setText(data.cardTicketNo)
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCreateTime)
            .setText(
                DateUtils.formatDate(
                    data.createTime,
                    DateUtils.DEFAULT_FORMAT
                )
            )
        mActivity.findViewById<CompanyBusinessView>(R.id.mViewCompanyBusiness)
            .setCompanyBusinessStatus(data.businessStatus)
        // 客户信息
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCustomerUserName)
            .setText(data.customerUserName)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCustomerCellphone)
            .setText(data.customerCellphone)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCustomerRemark)
            .setText(data.customerRemark)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtTableNumber)
            .setText(data.tableNum)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtSeatNumber)
            .setText(data.seatNum)
        // 活动信息
        if (data.signStatus == 1) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvSignInTime)
                .setText(
                    DateUtils.formatDate(
                        data.signTime,
                        DateUtils.DEFAULT_FORMAT
                    )
                )
        } else {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvSignInTime)
                .setText("暂未签到")
        }
        mActivity.findViewById<AppCompatEditText>(R.id.mEtRemark)
            .setText(data.remark)
        signStatusList.add(Options("未签到", 0))
        signStatusList.add(Options("已签到", 1))
        signStatusList.add(Options("已放弃", -1))
        signStatusList.add(Options("无效", -2))
        // Marks the option whose code equals signStatus and shows its title; for a status outside
        // the four codes nothing is selected and the status text is left unchanged.
        for (options in signStatusList) {
            if (data.signStatus == options.values as Int) {
                options.isSelect = true
                mActivity.findViewById<AppCompatTextView>(R.id.mTvSignInStatus).text =
                    options.title
                break
            }
        }
        // Statuses 1 and -1 disable the course name, so onCourseNameClick cannot open the course
        // picker, and grey its text to show that.
        if (data.signStatus == 1 || data.signStatus == -1) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvCourseTrainingName)
                .isEnabled = false
            mActivity.findViewById<AppCompatTextView>(R.id.mTvCourseTrainingName)
                .setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.color_base_text3
                    )
                )
        }
        // 显示电子邀请函信息
        if (data.cardTicketID != 0) {
            invitationLink = data.invitationLink
            webView.loadUrl(invitationLink)
        }
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    override fun onFailure(e: ApiException) {
        showToast(e.message)
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
    }

    private fun showSignInStatusDialog() {
        val optionsDialog = OptionsDialog(mActivity)
        // Only the first selected option is used; its code goes into the record so that save sends
        // it.
        optionsDialog.setDataWithListener(signStatusList) { view, data ->
            mActivity.findViewById<AppCompatTextView>(R.id.mTvSignInStatus).text =
                data[0].title
            trainingEnrollDetails.signStatus = data[0].values as Int
        }
        optionsDialog.show()
    }

    override fun onSaveSuccess() {
        showToast("保存成功")
        EventBusUtils.post(SaveSuccessEvent())
        mActivity.finish()
    }

    /**
     * Not an override, so it runs only when the hosting activity passes its result here. A missing
     * courseTrainingID extra stores -1 as the course ID.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SELECT_COURSE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                trainingEnrollDetails.courseTrainingID =
                    data.getIntExtra("courseTrainingID", -1)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCourseTrainingName).text =
                    data.getStringExtra("courseTrainingName")
            }
        }
    }

    /**
     * Course ID and sign status come from the record, updated by the picker and the dialog, while
     * the other values are the trimmed current text of the edit fields; courseTrainingUserID is
     * always sent as 0.
     */
    private fun save() {
        val params = HashMap<String, Any>()
        params["courseTrainingID"] = trainingEnrollDetails.courseTrainingID
        params["courseTrainingUserID"] = 0
        params["customerUserName"] = mActivity.findViewById<AppCompatEditText>(R.id.mEtCustomerUserName)
            .text.toString().trim()
        params["customerCellPhone"] = mActivity.findViewById<AppCompatEditText>(R.id.mEtCustomerCellphone)
            .text.toString().trim()
        params["customerRemark"] = mActivity.findViewById<AppCompatEditText>(R.id.mEtCustomerRemark)
            .text.toString().trim()
        params["TableNum"] = mActivity.findViewById<AppCompatEditText>(R.id.mEtTableNumber)
            .text.toString().trim()
        params["SeatNum"] = mActivity.findViewById<AppCompatEditText>(R.id.mEtSeatNumber)
            .text.toString().trim()
        params["signStatus"] = trainingEnrollDetails.signStatus
        params["remark"] = mActivity.findViewById<AppCompatEditText>(R.id.mEtRemark)
            .text.toString().trim()
        presenter.onSave(params)
    }

    /**
     * The web view is detached from its parent before destroy; any exception, including a parent
     * that is not a ViewGroup, is only printed, so teardown continues.
     */
    override fun onDestroy() {
        if (mActivity.findViewById<X5WebView>(R.id.mWebView) != null) {
            try {
                val parent: ViewGroup = webView.parent as ViewGroup
                parent.removeView(webView)
                webView.removeAllViews()
                webView.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private inner class WebClient : WebViewClient() {
        override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
            super.onPageStarted(webView, s, bitmap)
        }

        override fun onPageFinished(webView: WebView?, s: String?) {
            super.onPageFinished(webView, s)
            // Uses the outer web view rather than the callback argument, and after every finished
            // page sets it to the full screen width and height.
            val webLayoutParams = this@TrainingEnrollDetailsViewImpl.webView.layoutParams
            webLayoutParams.width = ScreenUtils.getScreenWidth(mActivity)
            webLayoutParams.height = ScreenUtils.getScreenHeight(mActivity)
            this@TrainingEnrollDetailsViewImpl.webView.layoutParams = webLayoutParams
        }

        override fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {
            // Every intercepted navigation reloads invitationLink whatever URL was requested, so
            // links inside the invitation lead back to it; the return value is left to the base
            // class.
            webView!!.loadUrl(invitationLink)
            return super.shouldOverrideUrlLoading(webView, s)
        }
    }

    companion object {
        /**
         * Request code for the course picker, checked in onActivityResult together with RESULT_OK.
         */
        private const val REQUEST_CODE_SELECT_COURSE = 32
    }
}
