package com.dalvedor.android.biz.office.order.v2.goods.vr3d

import android.content.Context
import com.dalvedor.android.biz.office.order.v2.goods.base.SimpleGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.vr3d.meal.Vr3dPackageSelectDialog
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * VR3D: added to the receipt as goods 30. Its price items are its packages, each of so many 套
 * (the item's maxQuota); picking one sets the item and the count.
 */
class VR3DGoodsDialog(context: Context) : SimpleGoodsDialog(context, 30, 1, "套", "VR3D") {

    override fun showItemDialog() {
        val options = items().map { Options(it.goodsItemName, it.extra.maxQuota, it, it === dalvedorItemGoods) }
        Vr3dPackageSelectDialog(context, options.toMutableList()).apply {
            setOnPackageSelectListener { title, number ->
                dalvedorItemGoods = options.first { it.title == title }.tag as DalvedorGoods.GoodsItem
                goods.quantity = number
                calculateDiscountAmount()
            }
        }.show()
    }
}
