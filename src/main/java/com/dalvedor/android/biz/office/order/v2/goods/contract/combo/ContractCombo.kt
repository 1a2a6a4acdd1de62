package com.dalvedor.android.biz.office.order.v2.goods.contract.combo

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** A contract package: so many contracts for a price. */
class ContractCombo(
    var contractComboID: Int = 0,
    var title: String = "",
    var number: Int = 0,
    var price: BigDecimal = BigDecimal.ZERO,
    @get:JvmName("isSelect")
    var isSelect: Boolean = false
) : Model()
