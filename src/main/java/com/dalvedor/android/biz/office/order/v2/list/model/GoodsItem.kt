package com.dalvedor.android.biz.office.order.v2.list.model

import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog

/**
 * A row of the cashier: a kind of goods (its id, see GoodsItemIds), the goods added for it (none
 * yet: null) and the dialog that configures it, made on the first tap.
 */
class GoodsItem(
    val id: Int,
    var goods: Goods? = null
) {
    var goodsDialog: AbstractGoodsDialog? = null
    var isSelect: Boolean = false
}
