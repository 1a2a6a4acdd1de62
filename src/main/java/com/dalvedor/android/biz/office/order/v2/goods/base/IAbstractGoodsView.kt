package com.dalvedor.android.biz.office.order.v2.goods.base

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods

/**
 * What a goods dialog supplies to the shared frame: its content, its views and events, its data
 * once the goods are known, the discount views, and what to do on retry and on "add to receipt".
 */
interface IAbstractGoodsView {
    val layoutView: View

    fun initView()

    fun initEvent()

    fun initData()

    fun onEmptyLayoutClick()

    fun onAddToReceiptClick()

    fun getDiscountTextView(): AppCompatTextView?

    fun getDiscountEditText(): AppCompatEditText?

    fun initGoodsParams(goodsItemID: Int, pkCompany: String, dalvedorGoodsList: List<DalvedorGoods>)

    fun calculateDiscountAmount()

    fun clear()
}
