/*
 * Keeps a vertical list of address edit rows in which the first row carries the add button and
 * each later row a delete button. Rows call back here to add a sibling, capped by
 * MAX_CONTRACT_COUNT, or to remove themselves. getData gathers every row's model and rejects the
 * whole set if any row has only one of region and street address.
 */
package com.dalvedor.android.biz.customer.archives.address.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dalvedor.android.biz.customer.archives.address.model.CustomerArchivesAddress
import com.hjq.toast.ToastUtils

/**
 * 地址信息布局
 */
class CustomerArchivesAddressLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Upper bound on the number of rows for addAddress; the toast text repeats the number 3
         * separately.
         */
        private const val MAX_CONTRACT_COUNT = 3
    }

    /**
     * Passed to every row created after it is set; false makes those rows hide their add/delete
     * button.
     */
    private var isCreate = true

    /**
     * Replaces all rows: a null or empty list yields one blank default row, and otherwise there is
     * one row per item, with only the first acting as the default (add) row.
     */
    fun setData(data: List<CustomerArchivesAddress>?, isCreate: Boolean) {
        this.isCreate = isCreate
        removeAllViews()
        if (data.isNullOrEmpty()) {
            addDefaultData()
        } else {
            for (index in data.indices) {
                addAddressEditView(index == 0, data[index])
            }
        }
    }

    private fun addDefaultData() {
        addAddressEditView(true, CustomerArchivesAddress())
    }

    /**
     * Returns null after a toast if any row is half filled. For example, a row with a chosen city
     * but a blank address shows 请输入联系地址 and the whole call yields null.
     */
    fun getData(): List<CustomerArchivesAddress>? {
        val dataList: MutableList<CustomerArchivesAddress> = ArrayList()
        for (index in 0 until childCount) {
            val itemView: CustomerArchivesAddressEditView = getChildAt(index) as CustomerArchivesAddressEditView
            if (itemView.getData() != null) {
                dataList.add(itemView.getData()!!)
            }
        }

        // 地址不符合规范
        for (item in dataList) {
            // A pkCity that is empty or equals the compared constant counts as no region picked.
            if ((TextUtils.isEmpty(item.pkCity) || item.pkCity == "00000000-0000-0000-0000-000000000000") && !TextUtils.isEmpty(
                    item.address
                )
            ) {
                ToastUtils.show("请选择地区")
                return null
            }
            if (!TextUtils.isEmpty(item.pkCity) && item.pkCity != "00000000-0000-0000-0000-000000000000" && TextUtils.isEmpty(
                    item.address
                )
            ) {
                ToastUtils.show("请输入联系地址")
                return null
            }
        }
        // Rows with both region and address empty pass both checks and are included too.
        return dataList
    }

    /**
     * The row is attached before setData, so it is already a child when bound; its listener lets
     * it add a sibling or remove itself.
     */
    private fun addAddressEditView(isAddOrDelete: Boolean, address: CustomerArchivesAddress) {
        CustomerArchivesAddressEditView(context).apply {
            layoutParams = LinearLayout.LayoutParams(-1, -2)
            this@CustomerArchivesAddressLayout.addView(this)
            setOnChangeListener(object : CustomerArchivesAddressEditView.OnChangeListener {
                override fun addAddress() {
                    // The count includes the default row, so at most three rows exist.
                    if (this@CustomerArchivesAddressLayout.childCount >= MAX_CONTRACT_COUNT) {
                        ToastUtils.show("最多添加3个联系地址")
                        return
                    }
                    addAddressEditView(false, CustomerArchivesAddress())
                }

                override fun deleteAddress(contactEditView: CustomerArchivesAddressEditView) {
                    this@CustomerArchivesAddressLayout.removeView(contactEditView)
                }
            })
            setData(isAddOrDelete, isCreate, address)
        }
    }

    init {
        orientation = VERTICAL
        // A freshly built layout shows one blank default row even if setData is never called;
        // isCreate is already true here because its initializer runs earlier.
        addDefaultData()
    }
}
