package com.dalvedor.android.biz.office.api.model

import com.dalvedor.android.base.http.Model

/**
 * A product that requirements, bugs and feedback are filed against, with the user in charge of it.
 */
class DalvedorProduct(
    val productID: Int = 0,
    val product: String = "",
    val dalvedorUserID: Int = 0
) : Model()
