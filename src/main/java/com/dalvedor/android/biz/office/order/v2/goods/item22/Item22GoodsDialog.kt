package com.dalvedor.android.biz.office.order.v2.goods.item22

import android.content.Context
import com.dalvedor.android.biz.office.order.v2.goods.base.SimpleGoodsDialog

/** 数据导入: added to the receipt as goods 9. */
class Item22GoodsDialog(context: Context) : SimpleGoodsDialog(context, 9, 1, "次", "数据导入")
