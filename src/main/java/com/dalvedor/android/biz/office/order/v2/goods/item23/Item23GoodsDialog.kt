package com.dalvedor.android.biz.office.order.v2.goods.item23

import android.content.Context
import com.dalvedor.android.biz.office.order.v2.goods.base.SimpleGoodsDialog

/** 定制开发: added to the receipt as goods 11. */
class Item23GoodsDialog(context: Context) : SimpleGoodsDialog(context, 11, 1, "项", "定制开发")
