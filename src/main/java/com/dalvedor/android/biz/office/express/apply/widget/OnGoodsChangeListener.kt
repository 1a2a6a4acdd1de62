package com.dalvedor.android.biz.office.express.apply.widget

/** A goods row tells its layout that it is picking its contract or VR order, or that it is to be deleted. */
interface OnGoodsChangeListener {
    fun onSelectGoods(goodsView: ExpressGoodsView)

    fun onDeleteGoods(goodsView: ExpressGoodsView)
}
