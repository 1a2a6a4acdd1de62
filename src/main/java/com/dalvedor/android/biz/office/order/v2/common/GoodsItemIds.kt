package com.dalvedor.android.biz.office.order.v2.common

/** The rows of the cashier (one per kind of goods, ids 16 to 40) and their names. */
object GoodsItemIds {

    fun getGoodsItemName(goodsItemID: Int): String = when (goodsItemID) {
        16 -> "会员"
        17 -> "VR相机"
        18 -> "VR服务"
        19 -> "企业网站"
        20 -> "软件冠名"
        21 -> "示例大学课程"
        22 -> "其他服务"
        23 -> "定制开发"
        24 -> "电子签约"
        25 -> "陪跑业务"
        32 -> "虚拟号"
        33 -> "抖音小程序"
        34 -> "抖音线索"
        35 -> "VR3D"
        36 -> "AI混剪"
        37 -> "营销会员"
        38 -> "ERP短信"
        39 -> "直播地图"
        40 -> "AI云监控"
        else -> ""
    }
}
