package com.dalvedor.android.biz.office.order.v2.list.model

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** A product the company sells at the cashier, with its price items (levels, versions ...). */
class DalvedorGoods(
    var dalvedorGoodsID: Int = 0,
    var goodsName: String = "",
    var items: List<GoodsItem> = emptyList()
) : Model() {

    /** One price item of a product: its name, unit price, price type and limits. */
    class GoodsItem(
        var dalvedorGoodsItemID: Int = 0,
        var goodsItemName: String = "",
        var unitPrice: BigDecimal = BigDecimal.ZERO,
        var priceType: Int = 0,
        var extra: Extra = Extra()
    ) : Model()

    /** A price item's extra terms: VIP rank, seat limits and the lowest price it may be sold at. */
    class Extra(
        var vipRank: Int = 0,
        var minQuota: Int = 0,
        var maxQuota: Int = 0,
        var discountPrice: BigDecimal = BigDecimal.ZERO
    ) : Model()
}
