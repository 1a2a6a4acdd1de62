package com.dalvedor.android.biz.office.order.v2.goods.accompanyrun

import android.content.Context
import com.dalvedor.android.biz.office.order.v2.goods.base.SimpleGoodsDialog

/** 陪跑业务: added to the receipt as goods 26. */
class AccompanyRunGoodsDialog(context: Context) : SimpleGoodsDialog(context, 26, 12, "个月", "陪跑业务")
