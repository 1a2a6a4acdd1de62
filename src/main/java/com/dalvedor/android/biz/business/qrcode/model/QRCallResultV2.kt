package com.dalvedor.android.biz.business.qrcode.model

import com.dalvedor.android.base.http.Model
import java.io.Serializable

/**
 * A call request carried by a scanned QR code (type 5) or a push: the number to call, who it is,
 * the call type (0, 2 and 3 go through the server; others dial directly) and the work phone to use.
 */
data class QRCallResultV2(
    val callType: Int,
    val cellphone: String,
    val userName: String,
    val company: String,
    val workphone: String? = null
) : Model(), Serializable
