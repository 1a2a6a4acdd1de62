/*
 * Drives the form screen that creates a renewal bonus record. The init block binds views from the
 * hosting activity. Customer and visit pickers are opened for result, and their results come back
 * through onActivityResult, while training choices come from bottom option dialogs. pkCompany,
 * company and pkvisit are overwritten by initData, the customer picker and the visit picker, so
 * whichever ran last wins. The title bar menu runs checkInfo, which validates these fields and the
 * contact layout, fills params and passes it to the presenter's addKPVisit. commitSuccess closes
 * the activity and posts a list refresh event.
 */
package com.dalvedor.android.biz.today.renewalbonus.create.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher
import com.dalvedor.android.biz.business.customer.company.model.Customer
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.model.StoreUser
import com.dalvedor.android.biz.today.common.visit.activity.VisitSelectorActivity
import com.dalvedor.android.biz.today.common.visit.model.CustomerVisit
import com.dalvedor.android.biz.today.renewalbonus.create.module.KeyPersonContact
import com.dalvedor.android.biz.today.renewalbonus.create.module.RenewalBonusCreate
import com.dalvedor.android.biz.today.renewalbonus.create.module.TrainValues
import com.dalvedor.android.biz.today.renewalbonus.create.presenter.RenewalBonusCreateEventListener
import com.dalvedor.android.biz.today.renewalbonus.list.event.UpdateRenewalBonusListEvent
import com.dalvedor.android.biz.today.renewalbonus.widget.RenewalBonusContactLayout
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options

class RenewalBonusCreateViewImpl(private val mActivity: Activity) : DalvedorMvpView<RenewalBonusCreateEventListener>(
        mActivity), RenewalBonusCreateView {
    private var pkCompany: String = ""
    private var company: String = ""
    private var pkvisit: String = ""
    private var contacts: List<KeyPersonContact> = mutableListOf()
    private var selectedVisitList: MutableList<CustomerVisit.CustomerVisitModel> = mutableListOf()
    /**
     * These views are assigned in the init block at the bottom. Kotlin runs property initializers
     * and init blocks in textual order, so that block has run before any click listener can fire.
     */
    private val mTvRelatedCompanyName: AppCompatTextView
    private val mRenewalBonusContactLayout: RenewalBonusContactLayout
    private val mTvRelatedVisit: AppCompatTextView
    /**
     * The same map is reused on every checkInfo call, and each submit overwrites the same keys.
     */
    private val params: MutableMap<String, Any> = mutableMapOf()
    /**
     * Both option lists come from the shared TrainValues.instance. This class only reads them, by
     * position, inside the dialogs.
     */
    private val needTrains: MutableList<Options> = TrainValues.instance.needTrainList
    /**
     * A value of 0 matches the initial label set in init. checkInfo treats any value above 0 as
     * needing training, which then requires trainObject.
     */
    private var needTrain = 0
    private val trainObjects: MutableList<Options> = TrainValues.instance.trainObjectList
    private var trainObject = 0
    private fun onSelectCustomerClick(v: View?) {
        // The result is delivered to onActivityResult under REQUEST_CODE_SELECT_CUSTOMER.
        CustomerSelectorLauncher.forActivity(mActivity)
                .withString("选择客户")
                .withStringExtra("确定")
                .withInt(R.color.color_base_text4)
                .withBoolean(false)
                .withBooleanExtra(true)
                .startForResult(REQUEST_CODE_SELECT_CUSTOMER)
    }

    private fun onSelectVisitClick(v: View?) {
        mActivity.startActivityForResult(VisitSelectorActivity.createIntent(
                mActivity), REQUEST_CODE_SELECT_VISIT)
    }

    private fun onTrainObjectClick(v: View?) {
        showTainObjectDialog()
    }

    private fun onNeedTrainClick(v: View?) {
        showNeedTainDialog()
    }

    private fun showNeedTainDialog() {
        val dialog = OptionsBottomDialog(mActivity)
        dialog.setData(needTrains) { _: OptionsBottomDialog, pos: Int ->
            val model = needTrains[pos]
            mActivity.findViewById<AppCompatTextView>(R.id.mTvNeedTrain).text = model.title
            // The unchecked cast throws ClassCastException if an option's values field is not an
            // Int.
            needTrain = model.values as Int
        }
        dialog.show()
    }

    private fun showTainObjectDialog() {
        val dialog = OptionsBottomDialog(mActivity)
        dialog.setData(trainObjects) { _: OptionsBottomDialog, pos: Int ->
            val options = trainObjects[pos]
            mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainObject).text = options.title
            trainObject = options.values as Int
        }
        dialog.show()
    }

    /**
     * Prefills the form. The visit's storeName is shown in the visit field, and selectedVisitList
     * is left untouched.
     */
    fun initData(data: RenewalBonusCreate) {
        pkCompany = data.pkcompany
        pkvisit = data.pkvisit
        company = data.company
        mTvRelatedVisit.text = data.storeName
        mTvRelatedCompanyName.text = data.company
        mRenewalBonusContactLayout.setData(data.contactUsers)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker or one that returns no Intent changes nothing, for either request
        // code.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_CODE_SELECT_CUSTOMER) {
            val customerList: List<Customer.CustomerModel> = CustomerSelectorLauncher.parseResultCustomers(data)
            // Only the first returned customer is used, and an empty list leaves the previous
            // company in place.
            if (customerList.size > 0) {
                pkCompany = customerList[0].pkCompany
                company = customerList[0].company
                mTvRelatedCompanyName.text = company
                // The contact layout is given the new pkCompany, but the contacts already entered
                // are kept.
                mRenewalBonusContactLayout.setContactEditViewPkcompany(pkCompany)
            }
        } else if (requestCode == REQUEST_CODE_SELECT_VISIT) {
            // Choosing a visit also overwrites company and pkCompany and replaces every contact. A
            // customer picked earlier is therefore discarded.
            selectedVisitList = SerializableUtils.cast(data.getSerializableExtra("extraResultSelectVisit"))
            if (selectedVisitList.isNotEmpty()) {
                pkvisit = selectedVisitList[0].pkRealCompanyStoreVisit
                val model = selectedVisitList[0]
                mTvRelatedVisit.text = model.realCompanyName
                pkCompany = model.pkCompany
                company = model.company
                mTvRelatedCompanyName.text = company
                setContactUsers(model)
            }
        }
    }

    // Fills the key person contacts from the store users of the selected visit.
    private fun setContactUsers(model: CustomerVisit.CustomerVisitModel) {
        // This local list shadows the contacts field, which stays unchanged until checkInfo reads
        // the layout.
        val contacts: MutableList<KeyPersonContact> = ArrayList()
        val realCompanyStoreUsers: List<StoreUser>? = model.realCompanyStoreUsers
        if (realCompanyStoreUsers != null) {
            for (user in realCompanyStoreUsers) {
                val contact = KeyPersonContact(user.contactor, user.cellphone, 0)
                contacts.add(contact)
            }
        }
        // When the visit has no store users, an empty list is passed, and checkInfo will then
        // block submission.
        mRenewalBonusContactLayout.setData(contacts)
    }

    override fun commitSuccess(msg: String) {
        showToast(msg)
        // finish does not stop this method, so the refresh event is still posted after the
        // activity is asked to close.
        mActivity.finish()
        EventBusUtils.post(UpdateRenewalBonusListEvent())
    }

    // Validates the form and hands the collected fields to the presenter.
    fun checkInfo() {
        contacts = mRenewalBonusContactLayout.data
        // The checks run in order, and only the first failure is shown. For example, needTrain = 1
        // with trainObject = 0 stops here, before company is checked.
        if (needTrain > 0 && trainObject == 0) {
            showToast("请选择培训对象")
            return
        }
        if (TextUtils.isEmpty(company)) {
            showToast("请选择注册公司")
            return
        }
        // pkvisit is filled only by initData or the visit picker. Picking a customer alone does
        // not satisfy this check.
        if (pkvisit.isEmpty()) {
            showToast("请选择到访")
            return
        }
        if (contacts.isEmpty()) {
            showToast("请填写kp联系人、电话")
            return
        }
        params["pkRealCompanyStoreVisit"] = pkvisit
        params["visitorID"] = UserCache.getUser(mActivity).dalvedorUserID
        params["pkCompany"] = pkCompany
        params["serviceFeedback"] = mActivity.findViewById<AppCompatEditText>(R.id.mEtServiceDemand).text?.trim().toString()
        params["productFeedback"] = mActivity.findViewById<AppCompatEditText>(R.id.mEtProductProblem).text?.trim().toString()
        // The list read from the layout at the start of this method is sent as it stands.
        params["keyPersonList"] = contacts
        params["otherFeedback"] = mActivity.findViewById<AppCompatEditText>(R.id.mEtOtherFeedback).text?.trim().toString()
        params["isNeedTrain"] = needTrain
        params["trainingTargetType"] = trainObject
        presenter.addKPVisit(params)
    }

    companion object {
        /**
         * The two codes let onActivityResult tell the customer picker result from the visit picker
         * result.
         */
        private const val REQUEST_CODE_SELECT_CUSTOMER = 0x11
        private const val REQUEST_CODE_SELECT_VISIT = 0x12
    }

    init {
        mTvRelatedCompanyName = mActivity.findViewById(R.id.mTvRelatedCompany)
        mRenewalBonusContactLayout = mActivity.findViewById(R.id.mRenewalBonusContactLayout)
        mTvRelatedVisit = mActivity.findViewById(R.id.mTvRelatedVisitName)
        mTvRelatedCompanyName.setOnClickListener({ v: View -> onSelectCustomerClick(v) })
        mTvRelatedVisit.setOnClickListener({ v: View -> onSelectVisitClick(v) })
        val mTitleBar = mActivity.findViewById<TitleBar>(R.id.mTitleBar)
        // The title bar menu is the only path to submission.
        mTitleBar.setOnMenuClickListener({ checkInfo() })
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainObject).setOnClickListener { v: View -> onTrainObjectClick(v) }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvNeedTrain).setOnClickListener { v: View -> onNeedTrainClick(v) }
        // These initial labels correspond to the default values of 0 in trainObject and needTrain.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvTrainObject).text = "无"
        mActivity.findViewById<AppCompatTextView>(R.id.mTvNeedTrain).text = "无需培训"
    }
}
