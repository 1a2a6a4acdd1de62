/*
 * Turns a customer feedback item into either a requirement task or a bug task, based on the page
 * type. createIntent packs the feedback ID, description and page type, and initData reads them
 * back to fill an HTML template that is shown in a WebView. Tapping the content label opens a rich
 * editor, and its result can replace descriptionContent. Tapping the product label fetches
 * products once, caches them, and opens a multi-select dialog that writes comma-joined IDs to
 * productIDs. The title bar menu runs createTask, which checks the inputs, posts everything and
 * finishes on success.
 */
package com.dalvedor.android.biz.today.feedback.details.details.requirementbug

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
import com.dalvedor.android.biz.common.utils.HtmlUtils
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.feedback.api.CustomerFeedbackApiService
import com.dalvedor.android.biz.widget.richeditor.RichEditorActivity
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_customer_feedback_add_requirement_bug.*

/**
 * 提交新需求 新Bug
 */
class CustomerFeedbackAddRequirementBugActivity : BizActivity() {
    // Defaults to 0 when the intent has no feedback ID extra.
    private var feedbackID: Int = 0
    // Only PAGE_TYPE_REQUIREMENT selects requirement behaviour; every other value gets the bug
    // template, label and addType.
    private var pageType: Int = 0
    // The HTML shown in the WebView and sent as "description"; it is set in initData and later
    // replaced only by accepted editor results.
    private var descriptionContent: String = ""
    // Product cache, filled by loadProducts; the isSelect flags of its Options are rewritten each
    // time the dialog opens.
    private val dalvedorProductList: MutableList<Options> = ArrayList()
    // Comma-joined product values, for example "4,7"; while it is empty, createTask refuses to
    // submit.
    private var productIDs: String = ""

    override val layoutId: Int
        get() = R.layout.biz_today_activity_customer_feedback_add_requirement_bug

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Assigning a WebViewClient keeps any navigation inside this WebView instead of handing it
        // to another app.
        mWebViewBugContent.settings.javaScriptEnabled = true
        mWebViewBugContent.webChromeClient = WebChromeClient()
        mWebViewBugContent.webViewClient = WebViewClient()
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            createTask()
        }
        mTvProduct.setOnClickListener {
            showProductDialog()
        }

        mTvIssueTitle.setOnClickListener {
            // Passes the current HTML from descriptionHtml to the editor; the result comes back in
            // onActivityResult under REQUEST_CODE_TRAINING_CONTENT.
            startActivityForResult(
                RichEditorActivity.createIntent(
                    mContext,
                    if (pageType == PAGE_TYPE_REQUIREMENT) "需求内容" else "Bug内容",
                    "", descriptionHtml
                ),
                REQUEST_CODE_TRAINING_CONTENT
            )
        }
    }

    override fun initData() {
        feedbackID = intent.getIntExtra(EXTRA_FEEDBACK_ID, 0)
        pageType = intent.getIntExtra(EXTRA_PAGE_TYPE, PAGE_TYPE_REQUIREMENT)
        val title: String = if (pageType == PAGE_TYPE_REQUIREMENT) {
            "转换需求"
        } else {
            "添加Bug"
        }
        mTitleBar.setTitleText(title)
        val description: String? = intent.getStringExtra(EXTRA_FEEDBACK_DESCRIPTION)
        descriptionContent = if (pageType == PAGE_TYPE_REQUIREMENT && !TextUtils.isEmpty(description)) {
            createHtml(getDefaultDescriptionHtml(description!!))
        } else {
            // A null description becomes an empty string, so the template placeholder is filled
            // with nothing.
            createHtml(getDefaultDescriptionHtml(description ?: ""))
        }
        loadHtml(descriptionContent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or data-less results are ignored, so descriptionContent keeps its previous
        // value.
        if (Activity.RESULT_OK != resultCode || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_TRAINING_CONTENT -> {
                val html = data.getStringExtra("extraResultHtml") ?: ""
                val contentPlain = HtmlUtils.toPlainText(html)
                // The blank template for the current page type is the baseline; its plain text
                // length is what counts as empty.
                val emptyContentPlain = HtmlUtils.toPlainText(createHtml(getDefaultDescriptionHtml("")))
                // The edit is accepted only if it has more plain text than the blank template. For
                // example, if the template gives 40 characters, an edit of 40 or fewer is
                // rejected.
                if (contentPlain.length > emptyContentPlain.length) {
                    descriptionContent = html
                    loadHtml(html)
                } else {
                    showToast("内容不能为空")
                }
            }
        }
    }

    private fun loadHtml(html: String) {
        try {
            // A null base URL means relative links in the HTML have no page to resolve against;
            // load failures are only printed.
            mWebViewBugContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 显示产品列表
     */
    private fun showProductDialog() {
        // The first tap only starts the fetch; on success loadProducts calls back into this
        // method, which then opens the dialog.
        if (dalvedorProductList.isEmpty()) {
            loadProducts()
            return
        }
        // Restores the previous selection. For each option, the inner loop clears the flag on each
        // non-matching ID and sets it and breaks on a match. With "4,7" and option 7, the check
        // against 4 clears the flag and the check against 7 sets it.
        if (productIDs.isNotEmpty()) {
            val split = productIDs.split(",")
            for (option in dalvedorProductList) {
                for (pk in split) {
                    if (option.values == pk.toInt()) {
                        option.isSelect = true
                        break
                    }
                    option.isSelect = false
                }
            }
        }
        val dialog = OptionsDialog(mContext)
        dialog.configureMultiSelect(true, 3, "")
        dialog.setDataWithListener(
            dalvedorProductList
        ) { _: OptionsDialog, selectedList: List<Options> ->
            val titleBuilder = StringBuilder()
            val pkDalvedorUserIDsBuilder = StringBuilder()
            // Titles are joined with a full-width comma and values with an ASCII comma, then the
            // trailing separator is dropped. Picking A(4) and B(7) gives "A，B" and "4,7".
            for (option in selectedList) {
                titleBuilder.append(option.title).append("，")
                pkDalvedorUserIDsBuilder.append(option.values).append(",")
            }
            // An empty selection leaves the previous label and productIDs unchanged.
            if (titleBuilder.isNotEmpty()) {
                mTvProduct.text = titleBuilder.deleteCharAt(titleBuilder.length - 1).toString()
                productIDs = pkDalvedorUserIDsBuilder.deleteCharAt(pkDalvedorUserIDsBuilder.length - 1).toString()
            }
        }
        dialog.show()
    }

    /**
     * 加载产品列表
     */
    private fun loadProducts() {
        // The mapping to Options runs on the io scheduler, callbacks run on the main thread, and
        // the subscription is dropped at DESTROY.
        CustomerFeedbackApiService.getInstance(mContext)
            .getDalvedorProductList()
            .map { toOptions(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<Options>>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(info: List<Options>) {
                    dismissLoading()
                    // This is only reached while the cache is empty, so nothing is duplicated; an
                    // empty response keeps it empty, and the next tap fetches again.
                    dalvedorProductList.addAll(info)
                    if (dalvedorProductList.isNotEmpty()) {
                        showProductDialog()
                    } else {
                        showToast("产品数据为空")
                    }
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    private fun toOptions(productList: List<DalvedorProduct>): List<Options> {
        val list: MutableList<Options> = mutableListOf()
        for (product in productList) {
            // The product name becomes the option title and productID becomes its value, which is
            // what ends up in productIDs.
            list.add(Options(product.product, product.productID))
        }
        return list
    }

    // The requirement template puts the description after blank lines, while the bug template puts
    // it under the problem heading above the remaining sections. The description is a format
    // argument, so a '%' inside it is inserted as it is.
    private fun getDefaultDescriptionHtml(description: String = ""): String {
        val content = if (pageType == PAGE_TYPE_REQUIREMENT) {
            "<strong>需求描述：</strong><br/>-------------------------------------------<br/><br/><br/><br/><br/>%s"
        } else {
            "<strong>问题描述：</strong><br/>-------------------------------------------<br/>%s<br/><br/><br/><br/><strong>重现步骤：</strong><br/>-------------------------------------------<br/>1.<br/>2.<br/>3.<br/><br/>" +
                    "<strong>期待结果：</strong><br/>-------------------------------------------<br/><br/><br/><br/><br/>" +
                    "<strong>实际结果：</strong><br/>-------------------------------------------<br/><br/><br/><br/><br/>"
        }
        return String.format(content, description)
    }

    // This is the HTML handed to the editor, and it falls back to the blank template when
    // descriptionContent is empty.
    private val descriptionHtml: String
        get() = if (TextUtils.isEmpty(descriptionContent)) {
            createHtml(getDefaultDescriptionHtml(""))
        } else {
            createHtml(descriptionContent)
        }

    // Wraps the body without escaping it, so the body is treated as markup.
    private fun createHtml(body: String): String {
        return "<html>\n" +
                "    <body>\n" +
                body +
                "    </body>\n" +
                "</html>\n"
    }

    /**
     * 提交任务
     */
    private fun createTask() {
        // The checks run in order: product, trimmed title, then content. The first one that fails
        // shows a toast and returns before any request is made.
        if (TextUtils.isEmpty(productIDs)) {
            showToast("请选择产品")
            return
        }
        val titleText = mEtTitle.text.toString()
        val title = titleText.trim()
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题")
            return
        }
        if (TextUtils.isEmpty(descriptionContent)) {
            showToast("请输入内容")
            return
        }
        // LinkedHashMap keeps the parameters in insertion order; "productName" carries the
        // comma-joined product IDs, not names.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["feedbackID"] = feedbackID
        params["pkUser"] = UserCache.getUser(mContext).pkDalvedorUser
        params["trainDalvedorUserID"] = 0
        params["productName"] = productIDs
        params["title"] = title
        params["description"] = descriptionContent
        // 3 marks a requirement task and 2 marks a bug task.
        params["addType"] = if (pageType == PAGE_TYPE_REQUIREMENT) 3 else 2
        CustomerFeedbackApiService.getInstance(mContext)
            .addCustomerFeedbackTask(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                // Only a successful submission closes the screen; on failure it stays open so the
                // user can submit again.
                override fun onSuccess(info: Any) {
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

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the WebView from its parent before destroying it; a missing or non-ViewGroup
        // parent throws, which the catch absorbs.
        if (mWebViewBugContent != null) {
            try {
                (mWebViewBugContent.parent as ViewGroup).removeView(mWebViewBugContent)
                mWebViewBugContent.removeAllViews()
                mWebViewBugContent.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Page types that callers pass to createIntent; initData falls back to the requirement
         * type when the extra is missing.
         */
        const val PAGE_TYPE_REQUIREMENT: Int = 32
        const val PAGE_TYPE_BUG: Int = 33
        private const val EXTRA_FEEDBACK_ID = "extraFeedbackID"
        private const val EXTRA_FEEDBACK_DESCRIPTION = "extraFeedbackDescription"
        private const val EXTRA_PAGE_TYPE = "extraPageType"
        /**
         * Matches editor results in onActivityResult.
         */
        private const val REQUEST_CODE_TRAINING_CONTENT: Int = 18

        /**
         * Builds the three extras that initData reads; the description may be empty, and it is
         * then inserted into the template as nothing.
         */
        fun createIntent(context: Context, feedbackID: Int, description: String, pageType: Int): Intent {
            val intent = Intent(context, CustomerFeedbackAddRequirementBugActivity::class.java)
            intent.putExtra(EXTRA_FEEDBACK_ID, feedbackID)
            intent.putExtra(EXTRA_FEEDBACK_DESCRIPTION, description)
            intent.putExtra(EXTRA_PAGE_TYPE, pageType)
            return intent
        }
    }
}
