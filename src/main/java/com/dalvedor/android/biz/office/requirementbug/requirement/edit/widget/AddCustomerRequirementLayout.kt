/*
 * Manages a vertical form section where a requirement's customers are entered either as contact
 * rows (at most five) picked from a company contact screen, or as one typed name. addCustomerType
 * selects the mode: 0 shows the rows and hides the name field, and any other value shows the name
 * field, fills it from UserCache when blank and drops all rows. When setType is given 19, the add
 * controls are hidden and rows cannot be removed. Callers load data with setData and
 * setAddCustomerType, then read it back with checkCustomerIsEmpty and getAddCustomerList, which
 * both follow the current mode.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.edit.widget

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.dalvedor.android.biz.business.customer.contacts.CompanyContactLauncher2
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.OptionsProvider
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.activity.RequirementEditActivity
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.model.RequirementDetails.RequirementUsersModel
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.biz_office_layout_requirement_add_customer.view.*
import java.util.ArrayList

class AddCustomerRequirementLayout@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Caps the rows in mLlViewGroup: the add button hides at this count, and its click does
         * nothing once the count is reached.
         */
        private const val MAX_COUNT = 5
        /**
         * Matched in onActivityResult to pick out the contact picker's result.
         */
        private const val REQUEST_CODE_SELECT_COMPANY_CONTACT = 33
    }
    private val addCustomerTypeList = OptionsProvider.options
    private var addCustomerType = 0
    private var type = 17

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_requirement_add_customer, this)
        mTvAddCustomer.setOnClickListener {
            if (mLlViewGroup.childCount < MAX_COUNT) {
                // The context must be a RequirementEditActivity, or this cast throws
                // ClassCastException on click.
                val companyContactLauncher2 = CompanyContactLauncher2.of(context as RequirementEditActivity)
                companyContactLauncher2.startCompanyContactActivity(REQUEST_CODE_SELECT_COMPANY_CONTACT)
            }
        }
        initEvent()
    }

    private fun initEvent() {
        mTvAddCustomerType.setOnClickListener { showCustomerDialog() }
    }

    private fun showCustomerDialog() {
        val context = getContext()
        val dialog = OptionsBottomDialog(context)
        dialog.setData(addCustomerTypeList) { _, position ->
            val options = addCustomerTypeList[position]
            mTvAddCustomerType.text = options.title
            // The option's value is cast to Int and becomes the mode, which updateView then
            // applies.
            addCustomerType = options.values as Int
            updateView()
        }
        dialog.show()
    }

    private fun updateView() {
        if (addCustomerType == 0) {
            mEtUserName.visibility = View.GONE
            mLlViewGroup.visibility = View.VISIBLE
            // In row mode, the add button stays hidden when type is 19 or five rows already exist.
            // The name field is cleared so that a later switch back refills it.
            mTvAddCustomer.visibility = if (type == 19 || mLlViewGroup.childCount == MAX_COUNT) View.GONE else View.VISIBLE
            mEtUserName.setText("")

        } else {
            mEtUserName.visibility = View.VISIBLE
            mLlViewGroup.visibility = View.GONE
            mTvAddCustomer.visibility = View.GONE

            val inputName = mEtUserName.text.toString()
            // Only a blank or whitespace-only name is replaced by the cached user name, so typed
            // text survives a mode switch.
            if (TextUtils.isEmpty(inputName.trim())) {
                mEtUserName.setText(UserCache.getUserName(context))
            }
            // Clearing the rows means a switch back to mode 0 starts from an empty list.
            mLlViewGroup.removeAllViews()
        }
    }

    private fun addCustomerView(model: RequirementUsersModel?) {
        val view = CustomerRequirementView(context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        mLlViewGroup.addView(view)
        view.setRequirementUser(model)
        // Unless type is 19, a long press removes the row. Rows holding a model first ask for
        // confirmation, showing the user name and cellphone, while rows without one go at once.
        // Both paths re-run updateAddCustomerView so the add button can reappear.
        view.setOnLongClickListener {
            if (type != 19) {
                val requirementUsersModel = view.getRequirementUser()
                if (requirementUsersModel != null) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                    val sb =
                        String.format("确定删除  %s  %s ？", requirementUsersModel.userName, requirementUsersModel.cellphone)
                    builder.setMessage(sb).setNegativeButton("取消", null)
                        .setPositiveButton("确定") { _, _ ->
                            mLlViewGroup.removeView(view)
                            updateAddCustomerView()
                        }.show()
                } else {
                    mLlViewGroup.removeView(view)
                    updateAddCustomerView()
                }

            }
            // Returning true consumes the long press even when nothing is removed.
            true
        }
        updateAddCustomerView()
    }

    private fun updateAddCustomerView() {
        // Unlike updateView, this ignores type, so the add button shows whenever fewer than five
        // rows exist.
        mTvAddCustomer.visibility = if (mLlViewGroup.childCount == MAX_COUNT) View.GONE else View.VISIBLE
    }

    fun setData(list: List<RequirementUsersModel>?) {
        // Rows are cleared before the null check, so setData(null) leaves the list empty.
        mLlViewGroup.removeAllViews()
        if (list == null) return
        for (bean in list) {
            // Entries with userType 0 become rows. Any other entry writes dalvedorUserName into
            // the name field, so the last such entry wins. Visibility is not updated here.
            if (bean.userType == 0) {
                addCustomerView(bean)
            } else {
                mEtUserName.setText(bean.dalvedorUserName)
            }
        }
    }

    fun setType(type: Int) {
        this.type = type
        mClAddCustomer.visibility = if (type == 19) View.GONE else View.VISIBLE
        mEtUserName.isEnabled = type != 19
    }



    fun setAddCustomerType(addCustomerType: Int) {
        this.addCustomerType = addCustomerType
        for (options in addCustomerTypeList) {
            // The first option whose value equals the mode sets the label and is flagged selected.
            if (options.values == this.addCustomerType) {
                mTvAddCustomerType.text = options.title
                options.isSelect = true
                break
            }
        }
        updateView()
    }

    fun checkCustomerIsEmpty(): Boolean {
        val inputName = mEtUserName.text.toString()
        val name = inputName.trim()
        // In mode 0 this means no rows, and in mode 1 a blank trimmed name. Any other mode returns
        // false.
        return (addCustomerType == 0 && mLlViewGroup.childCount == 0) ||
                (addCustomerType == 1 && TextUtils.isEmpty(name))

    }


    fun getAddCustomerList(): List<RequirementUsersModel> {
        val result: MutableList<RequirementUsersModel> = ArrayList()
        // Mode 0 collects each row's non-null model. Otherwise a single entry is built with the
        // mode as userType and the trimmed name as its last argument.
        if (addCustomerType == 0) {
            for (i in 0 until mLlViewGroup.childCount){
                // The cast relies on children being added only through addCustomerView.
                val requirementUsersModel = (mLlViewGroup.getChildAt(i) as CustomerRequirementView).getRequirementUser()
                if (requirementUsersModel != null) {
                    result.add(requirementUsersModel)
                }
            }
        } else {
            val inputName = mEtUserName.text.toString()
            val name = inputName.trim()
            val bean = RequirementUsersModel("", "", "", addCustomerType, name)
            result.add(bean)
        }
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SELECT_COMPANY_CONTACT) {
            val contact = CompanyContactLauncher2.getSelectedContact(data)
            val requirementUsersModel = RequirementUsersModel(contact.pkUser, contact.userName,
                contact.cellphone, addCustomerType, "")
            // A contact whose pkUser already appears in a row is rejected with a toast and not
            // added.
            for (model in getAddCustomerList()) {
                if (contact.pkUser == model.pkUser) {
                    ToastUtils.show("请勿重复添加客户")
                    return
                }
            }
            // addCustomerView does not check MAX_COUNT; only the add button's click enforces the
            // limit.
            addCustomerView(requirementUsersModel)
        }
    }
}
