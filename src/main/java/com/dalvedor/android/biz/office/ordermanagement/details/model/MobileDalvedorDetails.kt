package com.dalvedor.android.biz.office.ordermanagement.details.model

import java.math.BigDecimal

/** A mobile-app order's details. */
class MobileDalvedorDetails(
    var version: String = "",
    var currenciesAmount: BigDecimal = BigDecimal.ZERO
) : BaseOrderDetails()
