/*
 * Drives the requirement form and keeps the record being edited in details, while originalDetails
 * holds a deep copy taken when a record is loaded or started. A tap on product, module, status,
 * source, priority or class opens a picker that writes straight into details and into that field's
 * label; the owner instead comes back from the contact selector through onActivityResult. setType
 * switches the mode: 19 loads the record read only, 18 unlocks the fields, and 17 starts an empty
 * record. On submit the fields are checked, packed into a map together with a change log of
 * originalDetails against details, and handed to the presenter; onSaveSuccess then posts
 * UpdateRequirementEvent and closes the activity.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.edit.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.office.api.model.OptionsProvider
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.RequirementChangeFormatter
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.model.RequirementDetails
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.presenter.RequirementEditListener
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.widget.AddCustomerRequirementLayout
import com.dalvedor.android.biz.office.requirementbug.requirement.list.event.UpdateRequirementEvent
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.dialog.OptionsRightDialog
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * The requirement form (17 add, 18 edit, 19 details): product, module, owner, status, source,
 * priority, class, title, description, the customers who asked for it and the e-mail notice.
 */
class RequirementEditViewImpl(private val activity: Activity) :
    DalvedorMvpView<RequirementEditListener>(activity), IRequirementEditView {

    companion object {
        /**
         * onActivityResult takes the owner from a result only under this code; every result is
         * first passed to the customer layout.
         */
        private const val REQUEST_CODE_OWNER = 20
    }

    /**
     * The form is in add mode until setType is called.
     */
    private var type = 17
    private var details = RequirementDetails()
    /**
     * The snapshot that details is compared with on submit to build the change log; it is a deep
     * copy, so edits to details never reach it.
     */
    private var originalDetails = RequirementDetails()
    /**
     * Options cached after the first load, so an empty list makes the next tap fetch again;
     * moduleList is cleared whenever the product changes.
     */
    private val productList: MutableList<Options> = arrayListOf()
    private val moduleList: MutableList<Options> = arrayListOf()

    private val titleBar = activity.findViewById<TitleBar>(R.id.mTitleBar)
    private val loadingView = activity.findViewById<LoadingView>(R.id.mLoadingView)
    private val customerLayout = activity.findViewById<AddCustomerRequirementLayout>(R.id.mAddCustomerLayout)

    init {
        titleBar.setOnMenuClickListener {
            // In details mode the menu switches the form to edit; in add and edit modes it
            // submits.
            if (type == 19) setType(18) else submit()
        }
        // Retries loading the details after an error or an empty state.
        loadingView.setOnEmptyLayoutClickListener { presenter.getRequirementDetails() }
        text(R.id.mTvProduct).setOnClickListener {
            // The first tap loads the products, and the dialog opens when they arrive; later taps
            // reuse the cached list.
            if (productList.isEmpty()) presenter.getDalvedorProduct() else showProductDialog()
        }
        text(R.id.mTvModule).setOnClickListener {
            when {
                // A productID of -1 is taken to mean that no product has been chosen, and without
                // one there are no modules to fetch.
                details.productID == -1 -> showToast("请先选择产品")
                moduleList.isEmpty() -> presenter.getProductModule(details.productID)
                else -> showModuleDialog()
            }
        }
        text(R.id.mTvOwner).setOnClickListener {
            // The chosen contact comes back through onActivityResult under REQUEST_CODE_OWNER.
            ContactSelectorLauncher.from(activity).filterCompany("选择负责人").launch(REQUEST_CODE_OWNER)
        }
        text(R.id.mTvStatus).setOnClickListener {
            // Each picker marks the current value, then writes the chosen value into details and
            // into its label; nothing is sent until submit.
            choose(OptionsProvider.getStatusOptions(), details.status, R.id.mTvStatus) { details.status = it }
        }
        text(R.id.mTvSource).setOnClickListener {
            choose(OptionsProvider.getSourceOptions(), details.source, R.id.mTvSource) { details.source = it }
        }
        text(R.id.mTvPri).setOnClickListener {
            choose(OptionsProvider.getPriorityOptions(), details.pri, R.id.mTvPri) { details.pri = it }
        }
        text(R.id.mTvClassify).setOnClickListener {
            choose(OptionsProvider.getClassifyOptions(), details.classify, R.id.mTvClassify) { details.classify = it }
        }
    }

    private fun text(id: Int) = activity.findViewById<AppCompatTextView>(id)

    private fun edit(id: Int) = activity.findViewById<AppCompatEditText>(id)

    override fun setType(type: Int) {
        this.type = type
        when (type) {
            17 -> {
                titleBar.setTitleText("添加需求")
                titleBar.setMenuText("提交")
                // A fresh record with status 1; the snapshot is taken after these defaults are
                // set, so a new requirement's change log starts from them.
                details = RequirementDetails()
                details.status = 1
                customerLayout.setAddCustomerType(0)
                originalDetails = SerializableUtils.deepCopy(details) as RequirementDetails
                bind()
            }
            18 -> {
                titleBar.setTitleText("需求详情")
                titleBar.setMenuText("保存")
                // Edit keeps the record already loaded and only changes the menu text and unlocks
                // the fields.
                updateEnabled()
            }
            19 -> {
                titleBar.setTitleText("需求详情")
                titleBar.setMenuText("修改")
                // The menu stays disabled until the details arrive, so switching to edit cannot
                // act on an empty record.
                titleBar.setMenuEnabled(false)
                loadingView.showType(LoadingView.LOADING)
                presenter.getRequirementDetails()
            }
        }
    }

    override fun setDescription(description: String) {
        // An empty description leaves whatever the field already holds.
        if (description.isNotEmpty()) edit(R.id.mEtDescription).setText(description)
    }

    override fun showProducts(data: List<DalvedorProduct?>) {
        productList.clear()
        data.filterNotNull().forEach {
            // Each option carries the product id as its value and the owner's id as its tag, and
            // the option matching the current product is marked.
            productList.add(Options(it.product, it.productID, it.dalvedorUserID, details.productID == it.productID))
        }
        showProductDialog()
    }

    override fun showProductModules(data: List<ProductModule?>) {
        moduleList.clear()
        // The module matching the current moduleID is marked, in the same way as products.
        data.filterNotNull().forEach { moduleList.add(Options(it.module, it.moduleID, details.moduleID == it.moduleID)) }
        showModuleDialog()
    }

    /**
     * Adds no list to the form; it only looks up the name for the owner id already in details, and
     * with no match the name stays as it was.
     */
    override fun showContacts(data: List<Contacts>) {
        // The owner of a product is found among the colleagues by its id.
        data.firstOrNull { it.dalvedorUserID.toInt() == details.dalvedorUserID }?.let {
            details.dalvedorUserName = it.dalvedorUserName
            text(R.id.mTvOwner).text = it.dalvedorUserName
        }
    }

    override fun showRequirementDetails(data: RequirementDetails) {
        // The loaded record becomes the working copy and also, deep-copied, the snapshot that the
        // change log compares against.
        details = data
        originalDetails = SerializableUtils.deepCopy(data) as RequirementDetails
        titleBar.setMenuEnabled(true)
        bind()
        loadingView.hide()
    }

    override fun showError(e: ApiException) {
        loadingView.showType(LoadingView.ERROR)
        showToast("获取失败：" + e.message)
    }

    override fun showErrorMessage(message: String) {
        showToast(message)
    }

    override fun onSaveSuccess() {
        showToast("保存成功")
        // Posted before the activity finishes, so the list screens that listen for it can reload.
        EventBusUtils.post(UpdateRequirementEvent())
        activity.finish()
    }

    override fun dismissLoading() {
        hideLoading()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is offered to the customer layout; only a successful result under
        // REQUEST_CODE_OWNER changes the owner.
        customerLayout.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_OWNER && resultCode == Activity.RESULT_OK && data != null) {
            val owner = ContactSelectorLauncher.getResultContact(data)
            details.dalvedorUserID = owner.dalvedorUserID.toInt()
            details.dalvedorUserName = owner.dalvedorUserName
            text(R.id.mTvOwner).text = owner.dalvedorUserName
        }
    }

    /**
     * Copies every field of details into its view and ends with updateEnabled, so after a load or
     * a new record the enabled state matches the mode.
     */
    private fun bind() {
        edit(R.id.mEtTitle).setText(details.title)
        text(R.id.mTvProduct).text = details.product
        text(R.id.mTvModule).text = details.moduleName
        text(R.id.mTvOwner).text = details.dalvedorUserName
        // A coded field shows the title of the option whose value matches it, and an unknown code
        // shows empty text.
        text(R.id.mTvStatus).text = title(OptionsProvider.getStatusOptions(), details.status)
        text(R.id.mTvSource).text = title(OptionsProvider.getSourceOptions(), details.source)
        text(R.id.mTvPri).text = title(OptionsProvider.getPriorityOptions(), details.pri)
        text(R.id.mTvClassify).text = title(OptionsProvider.getClassifyOptions(), details.classify)
        if (details.description.isNotEmpty()) edit(R.id.mEtDescription).setText(details.description)
        // The creator and update time share one label, joined by four spaces, and the label is
        // left blank when there is no creator.
        text(R.id.mTvCreatorName).text =
            if (details.creatorName.isEmpty()) "" else String.format("%s    %s", details.creatorName, details.updateTime)
        val users = details.requirementUsers
        // The first customer's userType sets the layout's type for the whole list; with no
        // customers, the layout keeps its current type.
        if (users != null && users.isNotEmpty()) {
            customerLayout.setAddCustomerType(users[0].userType)
            customerLayout.setData(users)
        }
        updateEnabled()
    }

    /** Details (19) are read only; adding and editing enable the fields. */
    private fun updateEnabled() {
        val enabled = type != 19
        intArrayOf(R.id.mEtTitle, R.id.mTvProduct, R.id.mTvModule, R.id.mTvOwner, R.id.mTvStatus, R.id.mTvSource,
            R.id.mTvPri, R.id.mTvClassify, R.id.mEtDescription, R.id.mCbSendEmail).forEach {
            activity.findViewById<View>(it).isEnabled = enabled
        }
        // The customer layout receives the mode itself rather than an enabled flag.
        customerLayout.setType(type)
    }

    /**
     * Options with values 1, 2 and 3 and a value of 2 give the second option's title; no match
     * gives an empty string.
     */
    private fun title(options: List<Options>, value: Int): String =
        options.firstOrNull { it.values == value }?.title ?: ""

    private fun choose(options: MutableList<Options>, value: Int, viewId: Int, set: (Int) -> Unit) {
        options.forEach { it.isSelect = it.values == value }
        val dialog = OptionsBottomDialog(activity)
        dialog.setData(options) { _, position ->
            set(options[position].values as Int)
            text(viewId).text = options[position].title
        }
        dialog.show()
    }

    private fun showProductDialog() {
        val dialog = OptionsRightDialog(activity)
        dialog.setData(productList) { _, position ->
            val option = productList[position]
            details.productID = option.values as Int
            details.product = option.title
            text(R.id.mTvProduct).text = option.title
            // A product's modules and owner are its own: the module is chosen again, the owner is the product's.
            moduleList.clear()
            details.moduleID = -1
            details.moduleName = ""
            text(R.id.mTvModule).text = ""
            // The tag holds the product owner's id, set in showProducts; getProductAssignedUser
            // then fetches the colleagues so that showContacts can fill in the name.
            details.dalvedorUserID = option.tag as Int
            presenter.getProductAssignedUser()
        }
        dialog.show()
    }

    private fun showModuleDialog() {
        val dialog = OptionsRightDialog(activity)
        dialog.setData(moduleList) { _, position ->
            val option = moduleList[position]
            details.moduleID = option.values as Int
            details.moduleName = option.title
            text(R.id.mTvModule).text = option.title
        }
        dialog.show()
    }

    /**
     * Checks the title, product, description and customers in that order, and stops at the first
     * missing one with a toast; module, owner and the coded fields are not required.
     */
    private fun submit() {
        val title = edit(R.id.mEtTitle).text.toString().trim()
        val description = edit(R.id.mEtDescription).text.toString().trim()
        when {
            TextUtils.isEmpty(title) -> showToast("请填写标题")
            details.productID == -1 -> showToast("请选择产品")
            TextUtils.isEmpty(description) -> showToast("请填写需求描述")
            customerLayout.checkCustomerIsEmpty() -> showToast("请添加提出需求的客户")
            else -> {
                val user = UserCache.getUser(activity)
                details.title = title
                details.description = description
                // A linked map keeps the fields in insertion order in the request.
                val params = linkedMapOf<String, Any>()
                params["RequirementID"] = details.requirementID
                params["ProductID"] = details.productID
                params["Product"] = details.product
                params["ModuleID"] = details.moduleID
                params["ModuleName"] = details.moduleName
                params["DalvedorUserID"] = details.dalvedorUserID
                params["DalvedorUserName"] = details.dalvedorUserName
                params["Status"] = details.status
                params["Source"] = details.source
                params["PRI"] = details.pri
                params["Classify"] = details.classify
                params["Title"] = title
                params["Description"] = description
                params["RequirementUsers"] = customerLayout.getAddCustomerList()
                // A new record is created by the current user, while an edit keeps the original
                // creator and sends the current user as the operator.
                params["Creator"] = if (type == 17) user.dalvedorUserID else details.creator
                params["OperatorDalvedorUserID"] = user.dalvedorUserID
                // Compares the snapshot with the edited record; for a new record, the snapshot
                // holds the add-mode defaults.
                params["FollowUpInfo"] = RequirementChangeFormatter.instance.create(originalDetails, details)
                val creators = details.associateRequirementCreators
                // E-mail fields are added only when editing with the box ticked and at least one
                // associated creator; otherwise the request carries none.
                if (type == 18 && activity.findViewById<AppCompatCheckBox>(R.id.mCbSendEmail).isChecked
                    && creators != null && creators.isNotEmpty()) {
                    params["EmailUserList"] = creators
                    // Next to the status code, the notice also carries the status's option title,
                    // or an empty string if the code has no option.
                    params["StatusName"] = title(OptionsProvider.getStatusOptions(), details.status)
                }
                presenter.addOrUpdateRequirement(params)
            }
        }
    }
}
