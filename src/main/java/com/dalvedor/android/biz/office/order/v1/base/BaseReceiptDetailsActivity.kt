package com.dalvedor.android.biz.office.order.v1.base

import com.dalvedor.android.biz.common.base.BizActivity

/** The screens that show a legacy receipt (an order task or a package) with its QR code. */
abstract class BaseReceiptDetailsActivity : BizActivity()
