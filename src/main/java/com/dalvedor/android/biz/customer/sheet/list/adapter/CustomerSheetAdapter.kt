/*
 * Multi-type adapter for customer sheet rows, with load-more support. Both registered item types
 * share one layout and the same binding, so the type tells rows apart without changing how they
 * look.
 */
package com.dalvedor.android.biz.customer.sheet.list.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.sheet.list.model.CustomerSheet

/**
 * 客户表单行：from 17 为表单列表，18 为关联（公司详情、关联表单）
 */
class CustomerSheetAdapter(var from: Int) :
    BaseMultiItemQuickAdapter<CustomerSheet.CustomerSheetModel, BaseViewHolder>(), LoadMoreModule {

    /**
     * CustomerSheetModel sets itemType to 17 unless changed, so plain list rows fall into the
     * first registration.
     */
    init {
        addItemType(17, R.layout.biz_customer_item_customer_sheet)
        addItemType(18, R.layout.biz_customer_item_customer_sheet)
    }

    override fun convert(holder: BaseViewHolder, item: CustomerSheet.CustomerSheetModel) {
        holder.setText(R.id.mTvSheetName, item.customerSheetName)
        holder.setText(R.id.mTvUserName, item.dalvedorUserName)
        // The company count gets the 家 suffix; for example, 12 is shown as 12家.
        holder.setText(R.id.mTvCompanyCount, "${item.companyCount}家")
    }
}
