package com.dalvedor.android.biz.business.customer.company

import com.dalvedor.android.R

/**
 * 客户选择器的参数：CustomerSelectorLauncher 写入，CustomerSelectorActivity 读取。
 * [getCleanInstance] starts a launch from the defaults, so one caller's options do not carry over.
 */
class CompanyManager private constructor() {

    var title: String? = "选择客户"
    var menuText: String? = "确定"
    var menuTextColor: Int = R.color.color_base_text4
    var isMultiSelect: Boolean = false

    /** Only VIP customers (status -2 or 1) are listed. */
    var isVipOnly: Boolean = false

    fun putString(title: String?) {
        this.title = title
    }

    fun putStringExtra(menuText: String?) {
        this.menuText = menuText
    }

    fun putInt(menuTextColor: Int) {
        this.menuTextColor = menuTextColor
    }

    fun putBoolean(multiSelect: Boolean) {
        isMultiSelect = multiSelect
    }

    fun putBooleanExtra(vipOnly: Boolean) {
        isVipOnly = vipOnly
    }

    companion object {
        private var instance = CompanyManager()

        fun getInstance(): CompanyManager = instance

        fun getCleanInstance(): CompanyManager {
            instance = CompanyManager()
            return instance
        }
    }
}
