package com.dalvedor.android.biz.office.order.v2.goods.item39

import android.content.Context
import com.dalvedor.android.biz.office.order.v2.goods.base.SimpleGoodsDialog

/** 直播地图: added to the receipt as goods 32. */
class Item39GoodsDialog(context: Context) : SimpleGoodsDialog(context, 32, 12, "个月", "直播地图")
