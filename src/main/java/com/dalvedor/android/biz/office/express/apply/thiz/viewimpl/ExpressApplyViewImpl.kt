/*
 * Drives the express-request form: init wires the activity's views to pickers, dialogs and
 * validation, and initData fills the form either from the cached user (new request) or from a
 * JSON-encoded ExpressEdit (editing). One ExpressEdit instance holds what the screen does not
 * show, such as the company key, the region keys and the sender's user ID, and pickers and
 * callbacks write into it as results arrive. checkInfo copies the typed text into it, but only
 * after every field check passes, and then asks for confirmation before passing it to
 * presenter.editExpressEvent. Goods types parsed from expressGoodsJson feed both the multi-select
 * options dialog and the lookup that turns chosen options back into goods models.
 */
package com.dalvedor.android.biz.office.express.apply.thiz.viewimpl

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat

import com.dalvedor.android.biz.business.addressselector.AddressSelectorDialog
import com.dalvedor.android.biz.business.addressselector.interf.AddressSelectListener
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher
import com.dalvedor.android.biz.business.customer.company.model.Customer
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.express.apply.thiz.model.CompanyExpressAddress
import com.dalvedor.android.biz.office.express.apply.thiz.model.ExpressEdit
import com.dalvedor.android.biz.office.express.apply.thiz.presenter.IExpressApplyEventListener
import com.dalvedor.android.biz.office.express.apply.widget.ExpressGoodsLayout
import com.dalvedor.android.biz.office.express.event.ExpressListRefreshEvent
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options

import com.google.gson.reflect.TypeToken

/**
 * expressGoodsJson is parsed into the goods-type lists; an empty expressDetailsJson selects
 * new-request mode, where a non-empty pkCompany and the company text are prefilled.
 */
class ExpressApplyViewImpl(
    private val mActivity: Activity,
    private val pkCompany: String?,
    private val company: String?,
    private val expressGoodsJson: String,
    private val expressDetailsJson: String?
) : DalvedorMvpView<IExpressApplyEventListener>(mActivity), IExpressApplyView {

    /**
     * Replaced by the parsed object in edit mode, so handlers read this property at click time
     * rather than keeping their own reference.
     */
    private var expressEdit: ExpressEdit = ExpressEdit()
    /**
     * Built from expressGoodsTypeList in the same order; each option's value is the type's
     * expressGoodsTypeID, which showExpressGoodsDialog uses to map a choice back to its type.
     */
    private val expressGoodsTypeOptionsList: MutableList<Options> = ArrayList()
    private val expressGoodsTypeList: MutableList<ExpressFilter.ExpressGoodsType> = ArrayList()

    init {
        // The chosen contact comes back in onActivityResult under REQUEST_CODE_SELECT_SENDER and
        // replaces the sender name, phone and user ID.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSender).setOnClickListener(View.OnClickListener {
            ContactSelectorLauncher.from(mActivity)
                .filterCompany("选择寄件人")
                .launch(REQUEST_CODE_SELECT_SENDER)
        })
        // The listener is attached before setChecked(true), so if the switch starts unchecked the
        // change runs switchCompanyFillWay(true) and the company field opens in picker mode.
        mActivity.findViewById<SwitchCompat>(R.id.mSwitchCompanyFillWay).setOnCheckedChangeListener { _, isChecked -> switchCompanyFillWay(isChecked) }
        mActivity.findViewById<SwitchCompat>(R.id.mSwitchCompanyFillWay).setChecked(true)
        mActivity.findViewById<ImageButton>(R.id.mIbAddressBook).setOnClickListener(View.OnClickListener {
            // Picking with the phone content type returns a single phone-number row URI, which
            // onActivityResult queries for display name and number to fill the consignee.
            val intent = Intent(Intent.ACTION_PICK)
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE)
            mActivity.startActivityForResult(intent, REQUEST_CODE_READ_CONTACT)
        })
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRegion).setOnClickListener(View.OnClickListener { showRegionDialog() })
        mActivity.findViewById<AppCompatTextView>(R.id.mTvAddGoods).setOnClickListener(View.OnClickListener {
            // Goods need a company first because ExpressGoodsLayout receives
            // expressEdit.PKCompany; the prompt wording follows the switch, asking to choose in
            // picker mode and to type in free-text mode.
            val companyText = mActivity.findViewById<EditText>(R.id.mEtCompany).getText().toString().trim()
            if (TextUtils.isEmpty(companyText)) {
                showToast(if (mActivity.findViewById<SwitchCompat>(R.id.mSwitchCompanyFillWay)
                        .isChecked()
                ) "请选择要快递的公司" else "请填写要快递的公司")
                return@OnClickListener
            }
            showExpressGoodsDialog()
        })
        // Draft and commit run the same validation; only the isDraft flag passed through to
        // editExpress differs.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvDraftSave).setOnClickListener(View.OnClickListener { checkInfo(true) })
        mActivity.findViewById<AppCompatTextView>(R.id.mTvExpressCommit).setOnClickListener(View.OnClickListener { checkInfo(false) })
    }

    override fun initData() {
        // A parse failure is only logged, which leaves the option list empty or partly filled, so
        // the goods dialog then offers fewer or no choices.
        try {
            val type = object : TypeToken<List<ExpressFilter.ExpressGoodsType?>?>() {}.getType()
            val list = JsonUtils.fromJson2<MutableList<ExpressFilter.ExpressGoodsType>>(expressGoodsJson, type)
            expressGoodsTypeList.addAll(list)
            for (expressGoodsTypeModel in list) {
                expressGoodsTypeOptionsList.add(
                    Options(
                        expressGoodsTypeModel.name,
                        expressGoodsTypeModel.expressGoodsTypeID
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // New-request mode: the sender defaults to the cached user, and the company's stored
        // address is requested when a company key was passed in.
        if (TextUtils.isEmpty(expressDetailsJson)) {
            val user = UserCache.getUser(mActivity)
            mActivity.findViewById<AppCompatTextView>(R.id.mTvSender).setText(user.dalvedorUserName)
            mActivity.findViewById<EditText>(R.id.mEtSenderCellphone).setText(user.workPhone)
            expressEdit.dalvedorUserID = user.dalvedorUserID
            if (!TextUtils.isEmpty(pkCompany)) {
                expressEdit.PKCompany = pkCompany!!
                mActivity.findViewById<EditText>(R.id.mEtCompany).setText(company)
                presenter.getCompanyExpressAddressEvent(expressEdit.PKCompany)
            }
            // A request not yet saved cannot be marked invalid, so the button stays hidden.
            mActivity.findViewById<AppCompatTextView>(R.id.mTvExpressInvalid).setVisibility(View.GONE)
        } else { //编辑发起快递单
            try {
                val type = object : TypeToken<ExpressEdit?>() {}.getType()
                // If parsing fails the activity is finished, but the fields below are still filled
                // from the default ExpressEdit.
                expressEdit = JsonUtils.fromJson2<ExpressEdit>(expressDetailsJson, type)
            } catch (e: Exception) {
                e.printStackTrace()
                mActivity.finish()
                showToast("数据错误")
            }
            mActivity.findViewById<AppCompatTextView>(R.id.mTvSender).setText(expressEdit.dalvedorUserName)
            mActivity.findViewById<EditText>(R.id.mEtSenderCellphone).setText(expressEdit.dalvedorUserPhone)
            mActivity.findViewById<EditText>(R.id.mEtCompany).setText(expressEdit.company)
            mActivity.findViewById<EditText>(R.id.mEtConsignee).setText(expressEdit.consignee)
            mActivity.findViewById<EditText>(R.id.mEtConsigneeCellphone).setText(expressEdit.consigneePhone)
            // Region text is "province/city/district", e.g. "A/B/C"; the matching keys already sit
            // in expressEdit from the parsed JSON.
            mActivity.findViewById<AppCompatTextView>(R.id.mTvRegion)
                .setText(String.format("%s/%s/%s", expressEdit.province, expressEdit.city, expressEdit.district))
            mActivity.findViewById<EditText>(R.id.mEtAddress).setText(expressEdit.address)
            // Saved goods are shown again, and the add-goods button is hidden below, so in edit
            // mode the set of goods can't be replaced through the options dialog.
            if (expressEdit.expressGoodsList != null) {
                mActivity.findViewById<ExpressGoodsLayout>(R.id.mExpressGoodsLayout)
                    .setExpressGoods(expressEdit.PKCompany, true, expressEdit.expressGoodsList!!)
            }
            mActivity.findViewById<AppCompatTextView>(R.id.mTvAddGoods).setVisibility(View.GONE)
            // Only requests in status 1 or 9 can be marked invalid
            if (expressEdit.status == 1 || expressEdit.status == 9) {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvExpressInvalid).setVisibility(View.VISIBLE)
                mActivity.findViewById<AppCompatTextView>(R.id.mTvExpressInvalid).setOnClickListener(View.OnClickListener {
                    AlertDialog.Builder(mActivity)
                        .setMessage("确定改快递申请无效吗？\n确定后状态改为无效")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定",
                            DialogInterface.OnClickListener { dialog, which ->
                                presenter.invalidExpressEvent(expressEdit.ExpressGoodsID)
                            }).show()
                })
            } else {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvExpressInvalid).setVisibility(View.GONE)
            }
        }
    }

    /**
     * In picker mode the field can't take focus and a tap opens the customer picker; in free-text
     * mode it is a normal input. Either way the company text, PKCompany and company are cleared
     * and the goods views removed, because goods are bound to the company key. Region keys and
     * consignee fields are kept.
     */
    private fun switchCompanyFillWay(isChecked: Boolean) {
        if (isChecked) {
            mActivity.findViewById<EditText>(R.id.mEtCompany).setFocusable(false)
            mActivity.findViewById<EditText>(R.id.mEtCompany).setFocusableInTouchMode(false)
            mActivity.findViewById<EditText>(R.id.mEtCompany).setHint("请选择公司")
            mActivity.findViewById<EditText>(R.id.mEtCompany).setOnClickListener(View.OnClickListener {
                CustomerSelectorLauncher.forActivity(mActivity)
                    .withString("选择客户")
                    .withStringExtra("确定")
                    .withInt(R.color.color_base_text4)
                    .withBoolean(false)
                    .startForResult(REQUEST_CODE_SELECT_CUSTOMER)
            })
        } else {
            mActivity.findViewById<EditText>(R.id.mEtCompany).setFocusable(true)
            mActivity.findViewById<EditText>(R.id.mEtCompany).setFocusableInTouchMode(true)
            mActivity.findViewById<EditText>(R.id.mEtCompany).setHint("请输入公司")
            mActivity.findViewById<EditText>(R.id.mEtCompany).setOnClickListener(null)
        }
        mActivity.findViewById<EditText>(R.id.mEtCompany).setText("")
        expressEdit.PKCompany = ""
        expressEdit.company = ""
        mActivity.findViewById<ExpressGoodsLayout>(R.id.mExpressGoodsLayout).removeAllViews()
    }

    /**
     * Fills the consignee, phone and street address from the company's stored address.
     */
    override fun setCompanyExpressAddress(data: CompanyExpressAddress) {
        mActivity.findViewById<EditText>(R.id.mEtConsignee).setText(data.consignee)
        mActivity.findViewById<EditText>(R.id.mEtConsigneeCellphone).setText(data.consigneePhone)
        // The region label changes only when all three names are present, yet the six region
        // fields below are copied regardless, so checkInfo's region check follows this data even
        // when the label keeps its earlier text.
        if (!TextUtils.isEmpty(data.province) && !TextUtils.isEmpty(data.city) && !TextUtils.isEmpty(data.district)) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvRegion)
                .setText(String.format("%s/%s/%s", data.province, data.city, data.district))
        }
        mActivity.findViewById<EditText>(R.id.mEtAddress).setText(data.address)
        expressEdit.PKProvince = data.PKProvince
        expressEdit.province = data.province
        expressEdit.PKCity = data.PKCity
        expressEdit.city = data.city
        expressEdit.PKDistrict = data.PKDistrict
        expressEdit.district = data.district
    }

    /**
     * Each of the three request codes has its own branch; anything else goes to
     * ExpressGoodsLayout.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SELECT_SENDER && resultCode == Activity.RESULT_OK) {
            val contacts: Contacts? = ContactSelectorLauncher.getResultContact(data)
            if (contacts != null) {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvSender).setText(contacts.dalvedorUserName)
                mActivity.findViewById<EditText>(R.id.mEtSenderCellphone).setText(contacts.workPhone)
                // The contact's ID is converted with toInt before it is stored as the sender's
                // user ID.
                expressEdit.dalvedorUserID = contacts.dalvedorUserID.toInt()
                expressEdit.dalvedorUserName = contacts.dalvedorUserName
            }
        } else if (requestCode == REQUEST_CODE_READ_CONTACT && null != data && data.data != null) {
            val ss = arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            )
            try {
                val contentResolver = mActivity.getContentResolver()
                val cursor = contentResolver.query(data.data!!, ss, null, null, null)
                // Only the first row is read; internal spaces are stripped from the number, so
                // "138 0000 0000" becomes "13800000000". Any exception, including a missing
                // column, is swallowed and the form stays as it was.
                if (cursor != null && cursor.moveToFirst()) {
                    val name =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    val cellphone =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    mActivity.findViewById<EditText>(R.id.mEtConsignee).setText(name)
                    if (!TextUtils.isEmpty(cellphone)) {
                        mActivity.findViewById<EditText>(R.id.mEtConsigneeCellphone)
                            .setText(cellphone.replace(" ", ""))
                    }
                }
                cursor?.close()
            } catch (e: Exception) {
            }
        } else if (requestCode == REQUEST_CODE_SELECT_CUSTOMER && resultCode == Activity.RESULT_OK) {
            val customerList: List<Customer.CustomerModel>? = CustomerSelectorLauncher.parseResultCustomers(data)
            // Only the first returned customer is used; the company's address is requested and old
            // goods are cleared since they belong to the previous company key.
            if (customerList != null && customerList.isNotEmpty()) {
                mActivity.findViewById<EditText>(R.id.mEtCompany).setText(customerList[0].company)
                expressEdit.PKCompany = customerList[0].pkCompany
                expressEdit.company = customerList[0].company
                presenter.getCompanyExpressAddressEvent(expressEdit.PKCompany)
                mActivity.findViewById<ExpressGoodsLayout>(R.id.mExpressGoodsLayout).removeAllViews()
            }
        } else {
            // Besides other codes, this also receives a non-OK result for 17 or 19 and a 18 result
            // without data.
            mActivity.findViewById<ExpressGoodsLayout>(R.id.mExpressGoodsLayout)
                .onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * After a successful submit ExpressListRefreshEvent is raised before the screen
     * closes.
     */
    override fun editSuccess() {
        showToast("提交成功")
        EventBusUtils.post(ExpressListRefreshEvent())
        mActivity.finish()
    }

    private fun showRegionDialog() {
        // Repeated taps in quick succession are ignored so only one dialog opens.
        if (ClickUtils.isFastClick()) {
            return
        }
        val addressSelector = AddressSelectorDialog(mActivity)
        // The dialog starts on the region whose keys are already in expressEdit, which may be
        // empty for a new request.
        addressSelector.setDisplayAddressSelected(expressEdit.PKProvince, expressEdit.PKCity, expressEdit.PKDistrict)
        addressSelector.setOnAddressSelectedListener(object : AddressSelectListener {
            override fun onAddressSelected(
                province: String, pkProvince: String, city: String, pkCity: String, district: String,
                pkDistrict: String
            ) {
                // Keys and names are written together so the region check in checkInfo and the
                // submitted names stay consistent with the label.
                expressEdit.PKProvince = pkProvince
                expressEdit.province = province
                expressEdit.PKCity = pkCity
                expressEdit.city = city
                expressEdit.PKDistrict = pkDistrict
                expressEdit.district = district
                mActivity.findViewById<AppCompatTextView>(R.id.mTvRegion)
                    .setText(String.format("%s/%s/%s", province, city, district))
            }
        })
        addressSelector.show()
    }

    private fun showExpressGoodsDialog() {
        // Selection flags live on the shared Options objects, so they are reset to open the dialog
        // with nothing ticked.
        for (options in expressGoodsTypeOptionsList) {
            options.isSelect = false
        }
        val optionsDialog = OptionsDialog(mActivity)
        optionsDialog.setMultiSelect(true)
        // Each chosen option is matched to the first type with the same ID; e.g. choosing options
        // with values 2 and 5 yields two goods models for types 2 and 5. The result replaces
        // whatever goods the layout showed before.
        optionsDialog.setDataWithListener(expressGoodsTypeOptionsList) { view, optionsModelMutableList ->
            val expressGoodsModels: MutableList<ExpressEdit.ExpressGoodsModel> = ArrayList()
            for (optionsModel in optionsModelMutableList.map { item -> item as Options }) {
                for (expressGoodsModel in expressGoodsTypeList) {
                    if (optionsModel.values == expressGoodsModel.expressGoodsTypeID) {
                        val model = ExpressEdit.ExpressGoodsModel()
                        model.expressGoodsType = expressGoodsModel
                        expressGoodsModels.add(model)
                        break
                    }
                }
            }
            mActivity.findViewById<ExpressGoodsLayout>(R.id.mExpressGoodsLayout)
                .setExpressGoods(expressEdit.PKCompany, true, expressGoodsModels)
        }
        optionsDialog.show()
    }

    /**
     * Checks run in a fixed order (sender phone, company, consignee, consignee phone, region keys,
     * address, goods) and the first failure shows its prompt and stops; nothing is written to
     * expressEdit until all pass.
     */
    private fun checkInfo(isDraft: Boolean) {
        val senderPhone = mActivity.findViewById<EditText>(R.id.mEtSenderCellphone).getText().toString().trim()
        if (TextUtils.isEmpty(senderPhone)) {
            showToast("请输入寄件人电话")
            return
        }
        val companyName = mActivity.findViewById<EditText>(R.id.mEtCompany).getText().toString().trim()
        if (TextUtils.isEmpty(companyName)) {
            showToast(if (mActivity.findViewById<SwitchCompat>(R.id.mSwitchCompanyFillWay)
                    .isChecked()
            ) "请选择要快递的公司" else "请填写要快递的公司")
            return
        }
        val consignee = mActivity.findViewById<EditText>(R.id.mEtConsignee).getText().toString().trim()
        if (TextUtils.isEmpty(consignee)) {
            showToast("请输入收件人姓名")
            return
        }
        val consigneePhone = mActivity.findViewById<EditText>(R.id.mEtConsigneeCellphone).getText().toString().trim()
        if (TextUtils.isEmpty(consigneePhone)) {
            showToast("请输入收件人电话")
            return
        }
        // The region is checked through the stored keys, not the label text, so a label filled
        // from names alone does not pass.
        if (TextUtils.isEmpty(expressEdit.PKProvince) || TextUtils.isEmpty(expressEdit.PKCity) || TextUtils.isEmpty(
                expressEdit.PKDistrict
            )) {
            showToast("请选择所在地区")
            return
        }
        val address = mActivity.findViewById<EditText>(R.id.mEtAddress).getText().toString().trim()
        if (TextUtils.isEmpty(address)) {
            showToast("请输入收件详细地址")
            return
        }
        val expressGoodsList =
            mActivity.findViewById<ExpressGoodsLayout>(R.id.mExpressGoodsLayout).getExpressGoodsList()
        // Only a null list from the layout counts as having no goods here.
        if (expressGoodsList == null) {
            showToast("请添加物品")
            return
        }
        // Sums the type IDs of all goods that have a type; e.g. types with IDs 2 and 8 give
        // expressGoods = 10. Each goods entry also receives the sender's user ID and the consignee
        // name and phone.
        var expressGoodsSum = 0
        for (expressGoodsModel in expressGoodsList) {
            if (expressGoodsModel.expressGoodsType != null) {
                expressGoodsSum += expressGoodsModel.expressGoodsType!!.expressGoodsTypeID
            }
            expressGoodsModel.dalvedorUserID = expressEdit.dalvedorUserID
            expressGoodsModel.consignee = consignee
            expressGoodsModel.consigneePhone = consigneePhone
        }
        // The sender name is taken from the label, which initData or the contact picker set.
        expressEdit.dalvedorUserName =
            mActivity.findViewById<AppCompatTextView>(R.id.mTvSender).getText().toString().trim()
        expressEdit.dalvedorUserPhone = senderPhone
        expressEdit.company = companyName
        expressEdit.consignee = consignee
        expressEdit.consigneePhone = consigneePhone
        expressEdit.address = address
        expressEdit.expressGoods = expressGoodsSum
        expressEdit.expressGoodsList = expressGoodsList
        // Stored as 1 for a draft and 0 for a submission; this flag is the only difference the
        // presenter receives between the two buttons.
        expressEdit.isDraft = if (isDraft) 1 else 0
        editExpress(isDraft)
    }

    /**
     * The presenter gets the expressEdit filled by checkInfo, and only after the user confirms;
     * cancelling keeps the copied values, which the next checkInfo overwrites.
     */
    private fun editExpress(isDraft: Boolean) {
        val builder = AlertDialog.Builder(mActivity)
        builder.setMessage(if (isDraft) "确定保存草稿吗？" else "确定提交快递申请吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton(
                "确定"
            ) { dialog, which -> presenter.editExpressEvent(expressEdit) }
            .show()
    }

    /**
     * Distinct codes let onActivityResult tell the sender, phone-contact and customer results
     * apart; results carrying other codes are passed on to ExpressGoodsLayout.
     */
    companion object {
        private const val REQUEST_CODE_SELECT_SENDER = 17
        private const val REQUEST_CODE_READ_CONTACT = 18
        private const val REQUEST_CODE_SELECT_CUSTOMER = 19
    }
}
