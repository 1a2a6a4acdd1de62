/*
 * Shows a vertical list of contact edit rows for a customer record, checks them and returns them.
 * The rows come from init or setData. Each row's add callback appends a blank row, up to seven
 * rows, and its delete callback removes that row. roleSet gathers the roles of the loaded rows and
 * is handed to every row. getData reads the rows back in order and returns null after a toast at
 * the first rule that fails.
 */
package com.dalvedor.android.biz.customer.archives.contact.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dalvedor.android.biz.customer.archives.contact.model.CustomerArchivesContacts
import com.hjq.toast.ToastUtils

/**
 * 客户建档 —— 业务负责人 组建
 */
class CustomerArchivesContactLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {

        /*
        最大业务负责人数量
         */
        private const val MAX_CONTRACT_COUNT = 7
    }

    /**
     * The same set instance goes to every row, and only setData clears it, when the list is
     * reloaded.
     */
    private val roleSet = mutableSetOf<Int>()

    /**
     * Handed to each row when it is created, so setData stores the new value before it rebuilds
     * the rows.
     */
    private var isCreate = true

    init {
        orientation = LinearLayout.VERTICAL
        addDefaultData()
    }

    private fun addContactEditView(isDefault: Boolean, contacts: CustomerArchivesContacts) {
        val view = CustomerArchivesContactEditView(context)
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(view)
        view.setOnChangeListener(object : CustomerArchivesContactEditView.OnChangeListener {
            override fun addContact() {
                // Counts the rows already present, so with seven rows the next add is refused;
                // rows loaded through setData are not capped.
                if (childCount >= MAX_CONTRACT_COUNT) {
                    ToastUtils.show("最多添加7个联系人")
                    return
                }
                addContactEditView(false, CustomerArchivesContacts())
            }

            override fun deleteContact(view: CustomerArchivesContactEditView?) {
                removeView(view)
            }

        })
        // Runs after addView and the listener are set up, and every row gets the same roleSet
        // instance.
        view.setData(isDefault, isCreate, contacts, roleSet)
    }

    fun setData(list: MutableList<CustomerArchivesContacts>?, isCreate: Boolean) {
        this.isCreate = isCreate
        // Removes the old rows and roles so that a reload does not stack new rows on top of them.
        removeAllViews()
        roleSet.clear()
        // A null or empty list falls back to two default rows: role 1 first, marked default, then
        // role 5.
        if (list.isNullOrEmpty()) {
            addDefaultData()
            return
        }
        for (i in list.indices) {
            // Only the first row in the list is marked as the default.
            addContactEditView(i == 0, list[i])
            roleSet.add(list[i].roleType)
        }
    }

    private fun addDefaultData() {
        val soft = CustomerArchivesContacts()
        soft.roleType = 1
        addContactEditView(true, soft)
        roleSet.add(soft.roleType)

        val boss = CustomerArchivesContacts()
        boss.roleType = 5
        addContactEditView(false, boss)
        roleSet.add(boss.roleType)
    }

    fun getData(): MutableList<CustomerArchivesContacts>? {
        val list = mutableListOf<CustomerArchivesContacts>()
        val count = childCount
        if (count > 0) {
            for (i in 0 until count) {
                // Every child must be this view type, or the cast throws.
                val view = getChildAt(i) as CustomerArchivesContactEditView
                // Rows whose getData returns null are left out of the list.
                if (view.getData() != null) {
                    list.add(view.getData()!!)
                }
            }
        }

        // The rules run in row order, and the first one that fails shows its toast and returns
        // null.
        for (data in list) {
            if (data.roleType == 1) {
                //软件负责人,电话必填，姓名必填
                if (TextUtils.isEmpty(data.contactName) || TextUtils.isEmpty(data.cellphone)) {
                    ToastUtils.show("软件负责人，姓名、联系电话不能为空")
                    return null
                }
            }
            if (data.roleType == 5) {
                //老板,姓名和电话需同时填写或同时为空
                if (TextUtils.isEmpty(data.contactName) && !TextUtils.isEmpty(data.cellphone)) {
                    ToastUtils.show("老板姓名不能为空")
                    return null
                }
                if (!TextUtils.isEmpty(data.contactName) && TextUtils.isEmpty(data.cellphone)) {
                    ToastUtils.show("老板电话不能为空")
                    return null
                }
            } else {
                //其他,填写了姓名或电话时，姓名、电话、角色都必须填写
                if (!TextUtils.isEmpty(data.contactName) && (data.roleType == 0 || TextUtils.isEmpty(
                        data.cellphone
                    ))
                ) {
                    // Role 1 also reaches this branch but already has both fields filled. Example:
                    // roleType 3 with a name and an empty phone gets this toast and null; a role 0
                    // row with both fields empty passes.
                    ToastUtils.show("${data.contactName}  角色，电话不能为空")
                    return null
                }

                if (!TextUtils.isEmpty(data.cellphone) && (data.roleType == 0 || TextUtils.isEmpty(
                        data.contactName
                    ))
                ) {
                    ToastUtils.show("${data.cellphone}  姓名，角色不能为空")
                    return null
                }
            }
        }
        return list
    }
}
