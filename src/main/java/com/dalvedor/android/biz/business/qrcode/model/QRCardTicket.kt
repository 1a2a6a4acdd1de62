package com.dalvedor.android.biz.business.qrcode.model

import com.dalvedor.android.base.http.Model

/** 入场券二维码的参数 */
class QRCardTicket(val companyCardTicketID: Int) : Model()
