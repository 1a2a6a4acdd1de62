package com.dalvedor.android.biz.office.order.v2.goods.contract

import android.content.Context
import com.dalvedor.android.biz.office.order.v2.goods.base.SimpleGoodsDialog

/** 电子签约: added to the receipt as goods 19. */
class ContractGoodsDialog(context: Context) : SimpleGoodsDialog(context, 19, 1, "份", "电子签约")
