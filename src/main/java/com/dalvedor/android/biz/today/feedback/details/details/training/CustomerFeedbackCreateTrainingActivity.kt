/*
 * Lets the user pick a trainer and edit a training description for a customer feedback entry, then
 * submits both as a feedback task. Launch data arrives as createIntent's extras and is read in
 * initData, which preselects a trainer and seeds trainingContent from a fixed HTML template. The
 * content is shown in a WebView and edited through RichEditorActivity, whose result replaces
 * trainingContent only when its plain text is longer than the blank template. The title bar menu
 * calls createTask, which checks the trainer and content, posts them and closes the screen on
 * success.
 */
package com.dalvedor.android.biz.today.feedback.details.details.training

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.common.utils.HtmlUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.feedback.api.CustomerFeedbackApiService
import com.dalvedor.android.biz.widget.richeditor.RichEditorActivity
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.biz_today_activity_customer_feedback_create_training.*

import java.io.Serializable

class CustomerFeedbackCreateTrainingActivity : BizActivity() {

    /**
     * Keys read in initData; createIntent in the companion cannot reach these instance fields and
     * repeats the same literals, so a renamed key must change in both places.
     */
    private val EXTRA_FEEDBACK_ID = "extraFeedbackID"
    private val EXTRA_CUSTOMER_PK_USER = "extraCustomerPkUser"
    private val EXTRA_FEEDBACK_DESCRIPTION = "extraFeedbackDescription"
    private val EXTRA_FEEDBACK_TRAINING_PEOPLE_LIST = "extraFeedbackTrainingPeopleList"

    /**
     * Identifies the rich editor's result in onActivityResult.
     */
    private val REQUEST_CODE_TRAINING_CONTENT = 0x012

    private var feedbackID = 0
    private var customerPkUser = ""
    private var trainingPeopleList : List<Options>? = null

    /**
     * Zero means no trainer has been chosen; createTask refuses to submit while it stays 0.
     */
    private var trainingPeopleID = 0
    /**
     * Holds the full HTML document wrapped by createHtml, which is both displayed and sent as the
     * task description.
     */
    private var trainingContent = ""

    companion object {
        /**
         * The option list is cast to Serializable so it can travel as an extra; initData casts it
         * back to List<Options>.
         */
        fun createIntent(context: Context,feedbackID:Int,customerPkUser: String,description : String,trainingPeopleList : List<Options>): Intent {
            return Intent(context, CustomerFeedbackCreateTrainingActivity::class.java).apply {
                putExtra("extraFeedbackID",feedbackID)
                putExtra("extraCustomerPkUser",customerPkUser)
                putExtra("extraFeedbackDescription",description)
                putExtra("extraFeedbackTrainingPeopleList", trainingPeopleList as Serializable)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_today_activity_customer_feedback_create_training

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        // JavaScript is enabled and default clients are set so the loaded HTML renders inside this
        // WebView.
        mWebViewTrainingContent.settings.javaScriptEnabled = true
        mWebViewTrainingContent.webChromeClient = WebChromeClient()
        mWebViewTrainingContent.webViewClient = WebViewClient()

    }

    override fun initEvent() {

        mTitleBar.setOnMenuClickListener {
            createTask()
        }

        mTvTrainingPeople.setOnClickListener {
            showTrainingPeopleDialog()
        }

        mTvTrainingContentTitle.setOnClickListener {
            // The editor receives the current content through getDescriptionHtml, and its answer
            // comes back under REQUEST_CODE_TRAINING_CONTENT.
            startActivityForResult(
                RichEditorActivity.createIntent(
                    mContext,
                    "培训内容",
                    "",
                    getDescriptionHtml()
                ), REQUEST_CODE_TRAINING_CONTENT
            )
        }
    }

    override fun initData() {
        // A missing ID becomes 0 and missing strings become empty, but trainingPeopleList can
        // still be null.
        feedbackID = intent.getIntExtra(EXTRA_FEEDBACK_ID,0)
        customerPkUser = intent.getStringExtra(EXTRA_CUSTOMER_PK_USER)?:""
        trainingPeopleList = SerializableUtils.cast(intent.getSerializableExtra(
            EXTRA_FEEDBACK_TRAINING_PEOPLE_LIST
        )) as List<Options>?
        val description = intent.getStringExtra(EXTRA_FEEDBACK_DESCRIPTION)?:""

        // Only the first option flagged isSelect becomes the initial trainer; if none is flagged,
        // trainingPeopleID stays 0.
        trainingPeopleList?.let {
            for (options in it) {
                if (options.isSelect) {
                    setTrainingPeople(options)
                    break
                }
            }
        }

        // A non-empty description goes before the template, followed by two breaks: "abc" gives
        // "abc<br><br>" and then the template heading.
        trainingContent = if(!TextUtils.isEmpty(description)){
            createHtml(getDefaultDescriptionHtml("$description<br><br>"))
        }else{
            createHtml(getDefaultDescriptionHtml())
        }
        updateTrainingContentView(trainingContent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && data != null){
            if(requestCode == REQUEST_CODE_TRAINING_CONTENT) {
                // A missing result becomes an empty string, which then fails the length check
                // below.
                val resultHtml = data.getStringExtra("extraResultHtml")?:""
                val resultContent = HtmlUtils.toPlainText(resultHtml)
                val defaultContent = HtmlUtils.toPlainText(createHtml(getDefaultDescriptionHtml()))

                // 编辑后的文本需比默认模板更长，否则视为未填写
                if (resultContent.length > defaultContent.length) {
                    trainingContent = resultHtml
                    updateTrainingContentView(resultHtml)
                } else {
                    showToast("培训内容不能为空")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The WebView is detached from its parent and emptied before destroy(); any exception is
        // only printed, so activity teardown goes on.
        if (mWebViewTrainingContent != null) {
            try {
                val parent = mWebViewTrainingContent.parent
                (parent as ViewGroup).removeView(mWebViewTrainingContent)
                mWebViewTrainingContent.removeAllViews()
                mWebViewTrainingContent.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun updateTrainingContentView(html: String) {
        try {
            // The HTML string is loaded directly with no base URL and decoded as UTF-8; failures
            // are only printed.
            mWebViewTrainingContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun showTrainingPeopleDialog() {
        // A null or empty list shows a toast instead of opening an empty dialog.
        if (trainingPeopleList != null && trainingPeopleList!!.isNotEmpty()) {
            OptionsBottomDialog(mContext).apply {
                setData(trainingPeopleList!!) { _, position ->
                    setTrainingPeople(trainingPeopleList!![position])
                }
                show()
            }
        } else {
            showToast("数据为空")
        }
    }

    private fun setTrainingPeople(item: Options) {
        mTvTrainingPeople.text = item.title
        // Options.values must hold an Int here; any other type throws ClassCastException.
        trainingPeopleID = item.values as Int
    }

    private fun getDescriptionHtml():String{
        // Uses the blank template when nothing is stored; otherwise it wraps the stored content in
        // createHtml before handing it to the editor.
        return if (TextUtils.isEmpty(trainingContent)) {
            createHtml(getDefaultDescriptionHtml())
        } else {
            createHtml(trainingContent)
        }
    }

    private fun getDefaultDescriptionHtml(description:String = ""):String{
        val descriptionHtml = description

        // The single %s slot takes the optional prefix, so the default "" yields the bare
        // template, whose plain text sets the minimum length in onActivityResult.
        return String.format("%s培训内容：<br>" +
                "<font color=\"#bbbbbb\">------------------------------------------------------------------</font><br>" +
                "云帆软件：<br>" +
                "手机云帆：<br>" +
                "微站小程序：<br>" +
                "其他：<br>" +
                "<br>" +
                "<br>培训反馈：<br>" +
                "<font color=\"#bbbbbb\">------------------------------------------------------------------</font><br>" +
                "<br><br>",descriptionHtml)
    }

    private fun createHtml(body: String): String {
        // Wraps a fragment in html and body tags, with no head.
        return "<html>\n" +
                "    <body>\n" +
                body +
                "    </body>\n" +
                "</html>\n"
    }

    private fun createTask() {
        // The checks run in order, so a missing trainer is reported before empty content.
        if(trainingPeopleID == 0){
            showToast("请选择培训人")
            return
        }

        if(TextUtils.isEmpty(trainingContent)){
            showToast("请输入内容")
            return
        }

        val params = mutableMapOf<String, Any>()

        params["feedbackID"] = feedbackID
        params["pkUser"] = customerPkUser
        params["trainDalvedorUserID"] = trainingPeopleID
        params["productName"] = ""
        params["title"] = ""
        params["description"] = trainingContent
        // productName and title are sent empty and addType is always 1; only the IDs and the
        // description vary.
        params["addType"] = 1

        CustomerFeedbackApiService.getInstance(mContext).addCustomerFeedbackTask(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                // Success closes the screen without setting a result; failure keeps it open and
                // shows the error message so the user can retry.
                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("提交成功")
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }
}
