package com.dalvedor.android.biz.office.order.v2.goods.contract.combo

import com.dalvedor.android.base.http.Model

/** A contract combo: so many contracts under a title, priced at the contract goods' unit price. */
class ContractCombo(
    var contractComboID: Int = 0,
    var title: String = "",
    var number: Int = 0,
    @get:JvmName("isSelect")
    var isSelect: Boolean = false
) : Model()
