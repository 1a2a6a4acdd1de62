package com.dalvedor.android.biz.office.order.v2.goods.vr3d

import android.content.Context
import com.dalvedor.android.biz.office.order.v2.goods.base.SimpleGoodsDialog

/** VR3D: added to the receipt as goods 30. */
class VR3DGoodsDialog(context: Context) : SimpleGoodsDialog(context, 30, 1, "套", "VR3D")
