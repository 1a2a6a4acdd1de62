package com.dalvedor.android.biz.office.order.v2.goods.item38

import android.content.Context
import com.dalvedor.android.biz.office.order.v2.goods.base.SimpleGoodsDialog

/** ERP短信: added to the receipt as goods 13. */
class Item38GoodsDialog(context: Context) : SimpleGoodsDialog(context, 13, 1, "份", "ERP短信")
