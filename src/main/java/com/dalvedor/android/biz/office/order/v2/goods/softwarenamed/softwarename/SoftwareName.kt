package com.dalvedor.android.biz.office.order.v2.goods.softwarenamed.softwarename

/** A software-naming product to pick (Android, iOS, PC ...). */
class SoftwareName(
    var softwareNameID: Int = 0,
    var title: String = "",
    @get:JvmName("isSelect")
    var isSelect: Boolean = false
)
