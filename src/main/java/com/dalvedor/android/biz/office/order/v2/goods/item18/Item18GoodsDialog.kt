package com.dalvedor.android.biz.office.order.v2.goods.item18

import android.content.Context
import com.dalvedor.android.biz.office.order.v2.goods.base.SimpleGoodsDialog

/** VR服务: added to the receipt as goods 4. */
class Item18GoodsDialog(context: Context) : SimpleGoodsDialog(context, 4, 12, "个月", "VR服务")
