/*
 * Runs the add, edit and detail screen for one bug by binding click handlers to the activity's
 * views and keeping a single BugDetails object that every dialog and result handler writes into.
 * The type field picks the mode: add (17), edit (18) or detail (19). setEditType switches modes,
 * and detail mode asks the presenter for data, which comes back through setBugDetailsData and ends
 * in updateView. Product, version and module options load through the presenter on the first tap
 * and are then cached. submitBug checks the fields and flattens them into a map for the presenter.
 */
package com.dalvedor.android.biz.office.requirementbug.bug.edit.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.config.BugFieldSetter
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.office.api.model.OptionsProvider
import com.dalvedor.android.biz.office.requirementbug.bug.associate.BugAssociateActivity
import com.dalvedor.android.biz.office.requirementbug.bug.edit.model.BugDetails
import com.dalvedor.android.biz.office.requirementbug.bug.edit.presenter.IBugEditEventListener
import com.dalvedor.android.biz.office.requirementbug.bug.followup.activity.BugFollowUpActivity
import com.dalvedor.android.biz.office.requirementbug.bug.list.event.UpdateBugEvent
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule
import com.dalvedor.android.biz.office.requirementbug.model.ProductVersion
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.richeditor.RichEditorActivity
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.dialog.OptionsRightDialog
import com.dalvedor.android.biz.widget.select.model.Options
import java.io.Serializable

/**
 * @Description: Bug编辑View实现
 */
class BugEditViewImpl(mActivity: Activity) : DalvedorMvpView<IBugEditEventListener>(mActivity), IBugEditView {

    /**
     * The activity is kept as a field so that listeners and later callbacks can reach it after
     * construction.
     */
    private val activity: Activity = mActivity

    /**
     * The WebView is looked up once while the object is built, so the activity's content view must
     * already contain it when this class is created.
     */
    private val webViewDescription = mActivity.findViewById<WebView>(R.id.mWebViewDescription)

    /**
     * This is the working object that dialogs and result handlers change in place. It is lateinit
     * and only set by setEditType(17) or setBugDetailsData, so any click that reads it earlier
     * throws.
     */
    private lateinit var bugDetails: BugDetails

    /**
     * 加载时的数据副本
     */
    private lateinit var originalBugDetails: BugDetails

    // 17 添加，18 编辑，19 详情
    private var type = 17

    /**
     * An empty product cache means it has not been loaded yet, and a tap on the product field then
     * asks the presenter for the list instead of opening the dialog.
     */
    private val dalvedorProductList: MutableList<Options> = arrayListOf()
    /**
     * The version and module caches belong to the current product. showDalvedorProductDialog
     * clears them when the product changes, so the next tap reloads them for the new productID.
     */
    private val productVersionList: MutableList<Options> = arrayListOf()
    private val productModuleList: MutableList<Options> = arrayListOf()
    /**
     * Status and priority options are built once per view. In add mode showStatusDialog removes
     * the entry with value 8 from this list, and the entry stays gone for the rest of this view's
     * life.
     */
    private val statusList: MutableList<Options> = OptionsProvider.bugStatusOptions()
    private val priList: MutableList<Options> = OptionsProvider.priOptions()

    /**
     * These are the request codes for the screens started for a result. onActivityResult sends
     * each returned result to its handler by matching these codes.
     */
    companion object {
        //描述
        private const val REQUEST_CODE_DESCRIPTION = 17
        //弹窗记录转需求
        private const val REQUEST_CODE_ADD_FOLLOW_UP = 18
        //联系人选择
        private const val REQUEST_CODE_ASSIGNED_USER = 19
    }

    /**
     * Every listener is registered at construction. None of them reads bugDetails until it is
     * clicked.
     */
    init {
        // JavaScript is enabled and default clients are set so the HTML description renders inside
        // this WebView instead of being handed to an outside browser.
        webViewDescription.let {
            it.settings.javaScriptEnabled = true
            it.webChromeClient = WebChromeClient()
            it.webViewClient = WebViewClient()
        }

        activity.findViewById<TitleBar>(R.id.mTitleBar).let {
            // The menu action depends on the mode. In add or edit mode it submits. In detail mode
            // it only switches to 18, which changes the title and unlocks the fields without
            // reloading the data.
            it.setOnMenuClickListener {
                when (type) {
                    // 添加、编辑
                    17,
                    18 -> {
                        submitBug()
                    }
                    // 详情
                    19 -> {
                        setEditType(18)
                    }
                }
            }
        }

        activity.findViewById<LoadingView>(R.id.mLoadingView).let {
            // Tapping the empty or error layout retries the detail load. The result comes back
            // through setBugDetailsData or fetchBugDetailsFailure.
            it.setOnEmptyLayoutClickListener {
                presenter.loadBugDetails()
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.mTvProduct).let {
            it.setOnClickListener {
                // When the cache is empty the presenter loads the list, and setDalvedorProductData
                // then refills the cache and opens the dialog itself. When the cache is filled,
                // the dialog opens at once.
                if (dalvedorProductList.size == 0) {
                    presenter.loadProductList()
                } else {
                    showDalvedorProductDialog()
                }
            }
        }


        activity.findViewById<AppCompatTextView>(R.id.mTvVersion).let {
            it.setOnClickListener {
                // 必须先选择产品后才可选择版本号
                if (bugDetails.productID == -1) {
                    showToast("请先选择产品")
                    return@setOnClickListener
                }
                // The product id is passed to the presenter because version options depend on the
                // product. The list is cleared on every product change.
                if (productVersionList.size == 0) {
                    presenter.loadProductVersionList(bugDetails.productID)
                } else {
                    showProductVersionDialog()
                }
            }
        }


        activity.findViewById<AppCompatTextView>(R.id.mTvModule).let {
            it.setOnClickListener {
                // 必须先选择产品后才可选择模块
                if (bugDetails.productID == -1) {
                    showToast("请先选择产品")
                    return@setOnClickListener
                }
                // Module options are loaded the same way as versions. setProductModuleData adds a
                // "no limit" entry before the loaded modules.
                if (productModuleList.size == 0) {
                    presenter.loadProductModuleList(bugDetails.productID)
                } else {
                    showProductModuleDialog()
                }
            }
        }


        activity.findViewById<AppCompatTextView>(R.id.mTvStatus).let {
            it.setOnClickListener {
                // The status dialog may start the note screen instead of changing status directly
                // (see showStatusDialog).
                showStatusDialog()
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.mTvAssignedUserName).let {
            it.setOnClickListener {
                // The chosen contact comes back through onActivityResult under
                // REQUEST_CODE_ASSIGNED_USER, where it updates the assignee's id, name and label.
                ContactSelectorLauncher
                    .from(activity)
                    .filterCompany("选择指派人")
                    .launch(REQUEST_CODE_ASSIGNED_USER)
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvPri).let {
            it.setOnClickListener {
                showPriDialog()
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.mTvBugAssociate).let {
            it.setOnClickListener {
                // The association and follow-up screens are keyed by the bug's id. Both entries
                // are hidden in add mode.
                activity.startActivity(BugAssociateActivity.newIntent(activity, bugDetails.bugID))
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.mTvBugFollowUp).let {
            it.setOnClickListener {
                activity.startActivity(BugFollowUpActivity.newIntent(activity, bugDetails.bugID))
            }
        }

        activity.findViewById<AppCompatTextView>(R.id.mTvDescriptionTitle).let {
            it.setOnClickListener {
                // The rich editor gets the full HTML document, or the blank template when the
                // description is empty. The HTML it returns is stored as it is in
                // onActivityResult.
                activity.startActivityForResult(
                    RichEditorActivity.createIntent(
                        activity,
                        "编辑Bug描述",
                        "请输入Bug描述",
                        getDescriptionHtml()
                    ),
                    REQUEST_CODE_DESCRIPTION
                )
            }
        }
    }


    /**
     * Mode 17 builds a new BugDetails with defaults and hides the read-only rows. Mode 18 reuses
     * the data already loaded and only changes the title, menu text and field state. Mode 19 shows
     * loading and requests the data. Any other value only stores the type.
     */
    override fun setEditType(type: Int) {
        this.type = type
        when (type) {
            // 添加
            17 -> {
                activity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("添加Bug")
                activity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("提交")
                // 只用于查看不用于修改的内容不显示
                activity.findViewById<AppCompatTextView>(R.id.mTvIdTitle).visibility = View.GONE
                activity.findViewById<AppCompatTextView>(R.id.mTvId).visibility = View.GONE
                activity.findViewById<View>(R.id.mViewDividerId).visibility = View.GONE
                activity.findViewById<AppCompatTextView>(R.id.mTvCreatorNameTitle).visibility =
                    View.GONE
                activity.findViewById<AppCompatTextView>(R.id.mTvCreatorName).visibility =
                    View.GONE
                activity.findViewById<View>(R.id.mViewDividerCreatorName).visibility = View.GONE
                activity.findViewById<AppCompatTextView>(R.id.mTvResolvedUserNameTitle).visibility =
                    View.GONE
                activity.findViewById<AppCompatTextView>(R.id.mTvResolvedUserName).visibility =
                    View.GONE
                activity.findViewById<View>(R.id.mViewDividerResolvedUserName).visibility = View.GONE
                activity.findViewById<AppCompatTextView>(R.id.mTvClosedUserNameTitle).visibility =
                    View.GONE
                activity.findViewById<AppCompatTextView>(R.id.mTvClosedUserName).visibility =
                    View.GONE
                activity.findViewById<View>(R.id.mViewDividerClosedUserName).visibility = View.GONE
                activity.findViewById<AppCompatTextView>(R.id.mTvSolutionTitle).visibility =
                    View.GONE
                activity.findViewById<AppCompatEditText>(R.id.mEtSolution).visibility = View.GONE
                activity.findViewById<View>(R.id.mViewDividerSolution).visibility = View.GONE
                activity.findViewById<AppCompatTextView>(R.id.mTvBugAssociate).visibility =
                    View.GONE
                activity.findViewById<View>(R.id.mViewDividerBugAssociate).visibility = View.GONE
                activity.findViewById<AppCompatTextView>(R.id.mTvBugFollowUp).visibility = View.GONE
                // 添加时设置各个字段默认值
                bugDetails = BugDetails()
                // Status, priority and assignee defaults come from BugFieldSetter. The later
                // lookups in setBugDetailsData turn the status and priority values into labels.
                bugDetails.status = BugFieldSetter.defaultStatus()
                bugDetails.pri = BugFieldSetter.defaultPri()
                val defaultAssignedUser = BugFieldSetter.defaultAssignedUser()
                bugDetails.assignedTo = defaultAssignedUser.dalvedorUserId
                bugDetails.assignedUserName = defaultAssignedUser.dalvedorUserName
                // getDescriptionBody reads the current bugDetails.description, so on a fresh
                // object with an empty description it yields the template without the html/body
                // wrapper.
                bugDetails.description = getDescriptionBody()
                // setBugDetailsData takes its own deep copy. The next line replaces that copy with
                // an equal snapshot of the defaults.
                setBugDetailsData(bugDetails)
                // The copy goes through serialization, so later changes to bugDetails do not reach
                // this snapshot.
                originalBugDetails = SerializableUtils.deepCopy(bugDetails as Serializable) as BugDetails
            }
            // 编辑
            18 -> {
                activity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("Bug详情")
                activity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("保存")
                // Edit mode keeps the data and field contents loaded earlier in detail mode.
                // updateView only enables the fields and adds arrows and hints.
                updateView()
            }
            // 详情
            19 -> {
                activity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("Bug详情")
                activity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("修改")
                // The menu stays disabled while loading, so "修改" cannot switch to edit mode before
                // any data exists. setBugDetailsData enables it again.
                activity.findViewById<TitleBar>(R.id.mTitleBar).setMenuEnabled(false)
                // 显示加载中
                activity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
                // On success the presenter calls setBugDetailsData, which hides the loading view.
                // On failure it calls fetchBugDetailsFailure, which shows the error layout.
                presenter.loadBugDetails()
            }
        }
    }


    /**
     * Rebuilds the product options from the loaded list and marks as selected the one whose
     * productID equals the current bugDetails.productID. It then opens the dialog at once, because
     * this call is what follows the lazy load started by the product tap.
     */
    override fun setDalvedorProductData(data: List<DalvedorProduct>) {
        dalvedorProductList.clear()
        data.forEach {
            val product = it.product
            val productID = it.productID
            val dalvedorUserID = it.dalvedorUserID
            val isSelected = bugDetails.productID == it.productID
            dalvedorProductList.add(
                Options(
                    product,
                    productID,
                    dalvedorUserID,
                    isSelected
                )
            )
        }
        showDalvedorProductDialog()
    }


    override fun setProductModuleData(data: List<ProductModule>) {
        // The first entry is a "no limit" option with value -1. It is marked selected when
        // moduleID is -1 or 0, so both count as no module, the same rule used for the label in
        // setBugDetailsData.
        productModuleList.clear()
        // 增加模块为 -1 的“不限”
        productModuleList.add(
            Options(
                "模块不限",
                -1,
                (bugDetails.moduleID == -1) || (bugDetails.moduleID == 0)
            )
        )
        data.forEach {
            val module = it.module
            val moduleID = it.moduleID
            val isSelected: Boolean = bugDetails.moduleID == it.moduleID
            productModuleList.add(Options(module, moduleID, isSelected))
        }
        showProductModuleDialog()
    }


    /**
     * Unlike modules, versions get no "no limit" entry. submitBug rejects a bugPUVersionID of -1,
     * so a real version has to be picked before saving.
     */
    override fun setProductVersionData(data: List<ProductVersion>) {
        productVersionList.clear()
        data.forEach {
            val version = it.version
            val versionID = it.versionID
            val isSelected: Boolean = bugDetails.bugPUVersionID == it.versionID
            productVersionList.add(Options(version, versionID, isSelected))
        }
        showProductVersionDialog()
    }


    /**
     * This is where loaded data, or add-mode defaults, reaches the views. The order is: replace
     * the object, snapshot it, fill each field, apply updateView for the current type, then hide
     * the loading view.
     */
    override fun setBugDetailsData(data: BugDetails) {
        bugDetails = data

        originalBugDetails = SerializableUtils.deepCopy(bugDetails as Serializable) as BugDetails

        // Enables again the menu that detail mode disabled while loading.
        activity.findViewById<TitleBar>(R.id.mTitleBar).setMenuEnabled(true)
        activity.findViewById<AppCompatTextView>(R.id.mTvId).let {
            it.text = bugDetails.bugID.toString()
        }
        activity.findViewById<AppCompatEditText>(R.id.mEtTitle).let {
            it.setText(bugDetails.title)
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvProduct).let {
            it.text = bugDetails.product
        }

        activity.findViewById<AppCompatTextView>(R.id.mTvVersion).let {
            it.text = bugDetails.bugPUVersion
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvModule).let {
            // Both -1 and 0 show "模块不限". For example, moduleID 0 shows "模块不限", while moduleID 5
            // shows bugDetails.module.
            it.text = when (bugDetails.moduleID != -1) {
                true -> when (bugDetails.moduleID != 0) {
                    true -> bugDetails.module
                    else -> "模块不限"
                }
                else -> "模块不限"
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvAssignedUserName).let {
            it.text = bugDetails.assignedUserName
        }
        activity.findViewById<AppCompatEditText>(R.id.mEtTag).let {
            it.setText(bugDetails.tag)
        }
        activity.findViewById<AppCompatEditText>(R.id.mEtCustomer).let {
            it.setText(bugDetails.customerEmail)
        }

        // 状态，优先级默认值处理
        for (option in statusList) {
            // The first option whose value equals the stored status is selected and its title
            // shown. If no option matches, the status label keeps its earlier text.
            if (option.values == bugDetails.status) {
                activity.findViewById<AppCompatTextView>(R.id.mTvStatus).text = option.title
                option.isSelect = true
                break
            }
        }

        for (option in priList) {
            // Priority works the same way: it matches by value, stops at the first match, and
            // keeps the label unchanged when nothing matches.
            if (option.values == bugDetails.pri) {
                activity.findViewById<AppCompatTextView>(R.id.mTvPri).text = option.title
                option.isSelect = true
                break
            }
        }

        // The stored description is wrapped in html/body before loading. A failure here is only
        // printed, so the remaining fields are still filled.
        try {
            webViewDescription.loadDataWithBaseURL(
                null,
                createHtml(bugDetails.description),
                "text/html",
                "utf-8",
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The creator row is written only when both the name and the time are non-empty. Otherwise
        // the view keeps whatever text it already had. The resolved and closed rows below follow
        // the same rule.
        if (!TextUtils.isEmpty(bugDetails.creatorName) && !TextUtils.isEmpty(bugDetails.createTime)) {
            activity.findViewById<AppCompatTextView>(R.id.mTvCreatorName).let {
                it.text = String.format("%s    %s", bugDetails.creatorName, bugDetails.createTime)
            }
        }

        if (!TextUtils.isEmpty(bugDetails.resolvedUserName) && !TextUtils.isEmpty(bugDetails.resolvedTime)) {
            activity.findViewById<AppCompatTextView>(R.id.mTvResolvedUserName).let {
                it.text = String.format("%s    %s", bugDetails.resolvedUserName, bugDetails.resolvedTime)
            }
        }

        if (!TextUtils.isEmpty(bugDetails.closedUserName) && !TextUtils.isEmpty(bugDetails.closedTime)) {
            activity.findViewById<AppCompatTextView>(R.id.mTvClosedUserName).let {
                it.text = String.format("%s    %s", bugDetails.closedUserName, bugDetails.closedTime)
            }
        }

        activity.findViewById<AppCompatEditText>(R.id.mEtSolution).let {
            it.setText(bugDetails.solution)
        }

        // updateView runs after filling, so the enabled state, arrows and hints match the type set
        // before the data arrived.
        updateView()

        activity.findViewById<LoadingView>(R.id.mLoadingView).let {
            it.hide()
        }
    }


    /**
     * The error layout shown here has the retry click registered in init.
     */
    override fun fetchBugDetailsFailure(e: RespException) {
        // 显示加载失败
        activity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast("获取失败：" + e.message)
    }


    override fun addOrUpdateBugSuccess() {
        showToast("保存成功")
        // Success announces the change with an UpdateBugEvent on the event bus, then closes the
        // screen.
        EventBusUtils.post(UpdateBugEvent())
        activity.finish()
    }


    /**
     * The host activity must forward its results here. Results that are not RESULT_OK, or that
     * have null data, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_DESCRIPTION && resultCode == Activity.RESULT_OK) {
            data?.let {
                // A missing extra becomes an empty string. The HTML is stored exactly as the
                // editor returned it, without removing any wrapper.
                val description = it.getStringExtra("extraResultHtml") ?: ""
                bugDetails.description = description
                try {
                    webViewDescription.loadDataWithBaseURL(
                        null,
                        createHtml(description),
                        "text/html",
                        "utf-8",
                        null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else if (requestCode == REQUEST_CODE_ADD_FOLLOW_UP && resultCode == Activity.RESULT_OK) {
            data?.let {
                activity.findViewById<AppCompatTextView>(R.id.mTvStatus).let {
                    // The status changes to value 8 only once the note screen returns OK. Picking
                    // 8 in the dialog alone leaves the old status, so cancelling the note screen
                    // keeps it.
                    it.text = String.format("%s", "Requirement")
                }
                bugDetails.status = 8
                // The note text is kept in requirementRemark and sent as RequirementRemark on
                // submit.
                val toString = NoteBuilder.extractResult(data)
                bugDetails.requirementRemark = toString
            }
        } else if (requestCode == REQUEST_CODE_ASSIGNED_USER && resultCode == Activity.RESULT_OK) {
            data?.let {
                // The assignee's id, name and label are all taken from the one contact the picker
                // returned.
                val assignedUser = ContactSelectorLauncher.getResultContact(data)
                bugDetails.assignedTo = assignedUser.dalvedorUserID.toInt()
                bugDetails.assignedUserName = assignedUser.dalvedorUserName
                activity.findViewById<AppCompatTextView>(R.id.mTvAssignedUserName).let {
                    it.text = assignedUser.dalvedorUserName
                }
            }
        }
    }


    /*********************************
     * other
     **********************************/
    override fun onDestroy() {
        // The WebView is taken out of its parent before it is destroyed. Any exception here is
        // only printed.
        webViewDescription?.let {
            try {
                (it.parent as ViewGroup).removeView(webViewDescription)
                webViewDescription.removeAllViews()
                webViewDescription.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setDescription(description: String) {
        try {
            // An empty input falls back to the template body. Either way, the unwrapped text is
            // stored in bugDetails, while the WebView gets the wrapped document.
            val html = if (description.isEmpty()) getDescriptionBody() else description
            webViewDescription.loadDataWithBaseURL(
                null,
                createHtml(html),
                "text/html",
                "utf-8",
                null
            )
            bugDetails.description = html
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The exact prefix and suffix here must stay identical to the ones getDescriptionBody strips.
     * Otherwise stripping silently does nothing.
     */
    private fun createHtml(body: String): String {
        return "<html>\n    <body>\n" + body + "    </body>\n</html>\n"
    }


    private fun getDescriptionBody(): String {
        // removeSurrounding strips only when both the prefix and the suffix match exactly, and
        // otherwise returns the string unchanged. For example, createHtml("x") becomes "x" again.
        return getDescriptionHtml().removeSurrounding("<html>\n    <body>\n", "    </body>\n</html>\n")
    }


    private fun getDescriptionHtml(): String {
        // An empty description yields the four-section template, wrapped. Any other description is
        // wrapped as it is.
        return if (TextUtils.isEmpty(bugDetails.description)) {
            createHtml(
                "<strong>问题描述：</strong><br/>" +
                        "-------------------------------------------" +
                        "<br/>" +
                        "<br/>" +
                        "<br/>" +
                        "<br/>" +
                        "<br/>" +
                        "<strong>重现步骤：</strong><br/>-------------------------------------------<br/>1.<br/>2.<br/>3.<br/>" +
                        "<br/>" +
                        "<strong>期待结果：</strong><br/>-------------------------------------------<br/>" +
                        "<br/>" +
                        "<br/>" +
                        "<br/>" +
                        "<br/>" +
                        "<strong>实际结果：</strong><br/>-------------------------------------------<br/>" +
                        "<br/>" +
                        "<br/>" +
                        "<br/>" +
                        "<br/>"
            )
        } else {
            createHtml(bugDetails.description)
        }
    }


    /*********************************
     * Dialog
     **********************************/
    /**
     * 根据类型设置各字段是否可编辑，详情时只可查看
     */
    private fun updateView() {
        // Only detail mode (19) disables the fields and drops the arrows. Add and edit modes both
        // get enabled fields with a right arrow.
        val isEnablePanel: Boolean = type != 19
        val drawableRight: Drawable? = when (type) {
            19 -> null
            else -> {
                // Bounds are set because setCompoundDrawablesRelative draws with the drawable's
                // existing bounds and does not apply its intrinsic size.
                ContextCompat.getDrawable(activity, com.dalvedor.android.R.drawable.biz_ic_arrow_right_gray)?.apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
            }
        }
        activity.findViewById<AppCompatEditText>(R.id.mEtTitle).let {
            it.isEnabled = isEnablePanel
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvProduct).let {
            it.isEnabled = isEnablePanel
            it.setCompoundDrawablesRelative(null, null, drawableRight, null)
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvVersion).let {
            it.isEnabled = isEnablePanel
            it.setCompoundDrawablesRelative(null, null, drawableRight, null)
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvModule).let {
            it.isEnabled = isEnablePanel
            it.setCompoundDrawablesRelative(null, null, drawableRight, null)
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvStatus).let {
            it.isEnabled = isEnablePanel
            it.setCompoundDrawablesRelative(null, null, drawableRight, null)
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvPri).let {
            it.isEnabled = isEnablePanel
            it.setCompoundDrawablesRelative(null, null, drawableRight, null)
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvAssignedUserName).let {
            it.isEnabled = isEnablePanel
            it.setCompoundDrawablesRelative(null, null, drawableRight, null)
        }
        activity.findViewById<AppCompatEditText>(R.id.mEtTag).let {
            it.isEnabled = isEnablePanel
        }
        activity.findViewById<AppCompatEditText>(R.id.mEtCustomer).let {
            it.isEnabled = isEnablePanel
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvDescriptionTitle).let {
            it.isEnabled = isEnablePanel
            it.setCompoundDrawablesRelative(null, null, drawableRight, null)
        }
        activity.findViewById<AppCompatEditText>(R.id.mEtSolution).let {
            it.isEnabled = isEnablePanel
        }

        activity.findViewById<AppCompatEditText>(R.id.mEtTitle).let {
            // Hints are blanked in detail mode, so empty read-only fields show nothing instead of
            // a prompt.
            it.hint = when (isEnablePanel) {
                true -> "请输入标题"
                else -> ""
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvProduct).let {
            it.hint = when (isEnablePanel) {
                true -> "请选择产品"
                else -> ""
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvVersion).let {
            it.hint = when (isEnablePanel) {
                true -> "版本不限"
                else -> ""
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvModule).let {
            it.hint = when (isEnablePanel) {
                true -> "模块不限"
                else -> ""
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvStatus).let {
            it.hint = when (isEnablePanel) {
                true -> "请选择状态"
                else -> ""
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvPri).let {
            it.hint = when (isEnablePanel) {
                true -> "请选择优先级"
                else -> ""
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.mTvAssignedUserName).let {
            it.hint = when (isEnablePanel) {
                true -> "请选择指派人"
                else -> ""
            }
        }
        activity.findViewById<AppCompatEditText>(R.id.mEtTag).let {
            it.hint = when (isEnablePanel) {
                true -> "请输入标签"
                else -> ""
            }
        }
        activity.findViewById<AppCompatEditText>(R.id.mEtCustomer).let {
            it.hint = when (isEnablePanel) {
                true -> "请输入客户"
                else -> ""
            }
        }
        activity.findViewById<AppCompatEditText>(R.id.mEtSolution).let {
            it.hint = when (isEnablePanel) {
                true -> "请输入方案"
                else -> ""
            }
        }
    }

    /**
     * A new dialog is created on each call, bound to the cached list.
     */
    private fun showDalvedorProductDialog() {
        val productDialog = OptionsRightDialog(activity)
        productDialog.setData(dalvedorProductList) { _, position: Int ->
            val option: Options = dalvedorProductList[position]
            activity.findViewById<AppCompatTextView>(R.id.mTvProduct).let {
                it.text = option.title
            }
            // Picking a product stores its id and name, then clears the version and module ids to
            // -1 and empties both caches. For example, switching from product 3 to product 4
            // forces fresh version and module loads for product 4.
            bugDetails.productID = option.values as Int
            bugDetails.product = option.title
            // 清空所属产品的“版本号”和“模块”
            productVersionList.clear()
            bugDetails.bugPUVersionID = -1
            bugDetails.bugPUVersion = ""
            activity.findViewById<AppCompatTextView>(R.id.mTvVersion).let {
                it.text = ""
            }
            productModuleList.clear()
            bugDetails.moduleID = -1
            bugDetails.module = ""
            activity.findViewById<AppCompatTextView>(R.id.mTvModule).let {
                it.text = ""
            }
        }
        productDialog.show()
    }


    private fun showProductModuleDialog() {
        val moduleDialog = OptionsRightDialog(activity)
        moduleDialog.setData(productModuleList) { _, position: Int ->
            val option = productModuleList[position]
            activity.findViewById<AppCompatTextView>(R.id.mTvModule).let {
                it.text = option.title
            }
            // Picking "模块不限" stores moduleID -1, and the module name becomes that option's title,
            // which submit then sends as Module.
            bugDetails.moduleID = option.values as Int
            bugDetails.module = option.title
        }
        moduleDialog.show()
    }

    private fun showProductVersionDialog() {
        val versionDialog = OptionsRightDialog(activity)
        versionDialog.setData(productVersionList) { _, position: Int ->
            val option = productVersionList[position]
            activity.findViewById<AppCompatTextView>(R.id.mTvVersion).let {
                it.text = option.title
            }
            // The version id and name are stored together, and the submit check that versionID is
            // not -1 now passes.
            bugDetails.bugPUVersionID = option.values as Int
            bugDetails.bugPUVersion = option.title
        }
        versionDialog.show()
    }

    /**
     * In add mode the value-8 entry is removed from the shared list before it is shown.
     * firstOrNull makes later calls do nothing once it is gone.
     */
    private fun showStatusDialog() {
        // 添加bug时，状态不含已转换为需求
        if (type == 17) {
            statusList.firstOrNull { it.values == 8 }?.let {
                statusList.remove(it)
            }
        }
        val statusDialog = OptionsRightDialog(activity)
        statusDialog.setData(statusList) { _, position: Int ->
            val option = statusList[position]

            // status = 8 为 Requirement 需求，弹出需求备注确认信息
            if (option.values == 8) {
                // Choosing value 8 only opens the note screen. The status, label and remark are
                // applied in onActivityResult when that screen returns OK.
                NoteBuilder.of(activity)
                    .setTitle("转换需求")
                    .setConfirmText("提交")
                    .setConfirmTextColor(com.dalvedor.android.R.color.color_base_text4)
                    .setHint("请输入需求备注")
                    .startForResult(REQUEST_CODE_ADD_FOLLOW_UP)
            } else {
                // The closed flag becomes true only for value 7 and false for every other status
                // picked here. Value 8 leaves it as it was.
                bugDetails.closed = option.values == 7
                activity.findViewById<AppCompatTextView>(R.id.mTvStatus).let {
                    it.text = option.title
                }
                bugDetails.status = option.values as Int
            }
        }
        statusDialog.show()
    }

    private fun showPriDialog() {
        // Priority uses a bottom dialog, while the other choices use the right-side dialog. The
        // callback writes both the label and bugDetails.pri.
        val priDialog = OptionsBottomDialog(activity)
        priDialog.setData(priList) { _, position: Int ->
            val option = priList[position]
            activity.findViewById<AppCompatTextView>(R.id.mTvPri).let {
                it.text = option.title
            }
            bugDetails.pri = option.values as Int
        }
        priDialog.show()
    }


    /*********************************
     * submit
     **********************************/
    private fun submitBug() {
        // The four free-text fields are read from their views at submit time. Every other value
        // comes from bugDetails as the dialogs and results left it.
        val title = activity.findViewById<AppCompatEditText>(R.id.mEtTitle).text.toString().trim()
        val tag = activity.findViewById<AppCompatEditText>(R.id.mEtTag).text.toString().trim()
        val customer = activity.findViewById<AppCompatEditText>(R.id.mEtCustomer).text.toString().trim()
        val solution = activity.findViewById<AppCompatEditText>(R.id.mEtSolution).text.toString().trim()
        // The checks run in order: title, product, version. The first one that fails shows a
        // toast, and nothing is sent.
        when {
            TextUtils.isEmpty(title) -> {
                showToast("请填写标题")
            }
            bugDetails.productID == -1 -> {
                showToast("请选择产品")
            }
            bugDetails.bugPUVersionID == -1 -> {
                showToast("请选择版本号")
            }
            else -> {
                // The cached current user and the current time fill the operator, creator, close
                // and time fields below.
                val user = UserCache.getUser(activity)
                val curTime = DateUtils.getCurrentDateTime()

                //ProductID,BugPUVersionID,BugPUVersion,ModuleID,Module,PRI,AssignedTo,AssignedUserName,Tag,CustomerEmail,
                // Description,Creator,Operator,ClosedBy,ClosedUserName,ClosedTime,Solution,RequirementRemark,CreateTime,
                // BugID,Product,Title,CreatorName,UpdateTime,Status,Closed
                var params = linkedMapOf<String, Any>()
                // A linked map keeps insertion order, so the keys reach the presenter in the order
                // they are written here.
                params["ProductID"] = bugDetails.productID
                params["BugPUVersionID"] = bugDetails.bugPUVersionID
                params["BugPUVersion"] = bugDetails.bugPUVersion
                params["ModuleID"] = bugDetails.moduleID
                params["Module"] = bugDetails.module
                params["PRI"] = bugDetails.pri
                params["AssignedTo"] = bugDetails.assignedTo
                params["AssignedUserName"] = bugDetails.assignedUserName
                params["Tag"] = tag
                params["CustomerEmail"] = customer
                params["Description"] = bugDetails.description
                // 新增+编辑
                params["Creator"] = if (type == 17) user.dalvedorUserID else bugDetails.creator
                // Operator is always the current user. Creator, CreateTime and CreatorName are
                // taken from the current user and time only in add mode (17); otherwise they keep
                // the loaded values.
                params["Operator"] = user.dalvedorUserID
                // 编辑+关闭
                params["ClosedBy"] = if (type == 18 && bugDetails.status == 7) user.dalvedorUserID else bugDetails.closedBy
                // The close fields are stamped with the current user and time only when editing
                // (18) a bug whose status is 7. For example, adding a bug with status 7 sends
                // whatever ClosedBy, ClosedUserName and ClosedTime bugDetails already held.
                params["ClosedUserName"] = if (type == 18 && bugDetails.status == 7) user.dalvedorUserName else bugDetails.closedUserName
                params["ClosedTime"] = if (type == 18 && bugDetails.status == 7) curTime else bugDetails.closedTime
                params["Solution"] = solution
                // 需求备注
                params["RequirementRemark"] = bugDetails.requirementRemark
                // 新增+编辑
                params["CreateTime"] = if (type == 17) curTime else bugDetails.createTime
                // In add mode BugID is whatever a new BugDetails holds.
                params["BugID"] = bugDetails.bugID
                params["Product"] = bugDetails.product
                params["Title"] = title
                params["CreatorName"] = if (type == 17) user.dalvedorUserName else bugDetails.creatorName
                // UpdateTime is always the current time, in every mode.
                params["UpdateTime"] = curTime
                params["Status"] = bugDetails.status
                params["Closed"] = bugDetails.closed
                // On success the presenter calls addOrUpdateBugSuccess, which posts the update
                // event and finishes the activity.
                presenter.addOrUpdateBug(params)
            }
        }

    }
}
