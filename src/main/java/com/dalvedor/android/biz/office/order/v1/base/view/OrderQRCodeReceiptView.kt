/*
 * A vertical layout that shows the amount to pay and a QR code of the order task's pay page. It
 * also lets the whole receipt block be shared as a picture. setData fills both the amount text and
 * the QR image, so the picture the send button captures only holds a code once setData has run.
 * Sharing opens a share board that lists WeChat and QQ. The host screen must pass its activity
 * result on to onActivityResult here, which hands it to UMShareAPI.
 */
package com.dalvedor.android.biz.office.order.v1.base.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.business.qrcode.QrCodeUtils
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.ImageUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.math.BigDecimal

/**
 * The legacy receipt's QR code: the amount to pay and the code of the order task's pay page, which
 * the customer scans or is sent (through the share board).
 */
class OrderQRCodeReceiptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var pkOrderTask = ""

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_order_qr_code_receipt, this, true)
        // The send button is wired once, at inflation; each tap captures the receipt as it looks
        // at that moment.
        findViewById<AppCompatTextView>(R.id.mBtnSentQRToCustomer).setOnClickListener { sendToCustomer() }
    }

    /** The order task to pay, its amount, its package (0: none) and its orders. */
    fun setData(pkOrderTask: String, sellAmount: BigDecimal, packageID: Int, orders: List<Order>) {
        this.pkOrderTask = pkOrderTask
        // The amount is formatted with two decimal places after the fixed "实付金额：¥" prefix.
        findViewById<AppCompatTextView>(R.id.mTvSellAmountTotalQR).text =
            String.format("实付金额：¥%s", DecimalUtils.formatDecimal(sellAmount, 2))
        // The encoded text is the pay base URL, then "DalvedorOrderTask/PayDetail/", then the
        // order task key. The size is given as 200dp and turned into pixels, so the code has the
        // same physical size on every screen density. It is drawn black on white.
        QrCodeUtils.of(DalvedorClient.BASE_API_PAY_URL + "DalvedorOrderTask/PayDetail/" + pkOrderTask)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.color_fff_white))
            .setForegroundColor(ContextCompat.getColor(context, R.color.color_000_black))
            .setSize(DensityUtils.dpToPx(context, 200F))
            .into(findViewById<AppCompatImageView>(R.id.mIvQRReceipt))
    }

    private fun sendToCustomer() {
        // The capture covers only the mLlQRCodeReceipt block, drawn on a white background. If no
        // bitmap can be made, the tap does nothing, with no message.
        val bitmap = ImageUtils.createBitmapFromView(findViewById(R.id.mLlQRCodeReceipt), android.graphics.Color.WHITE)
            ?: return
        // ShareAction needs an activity, so this view must sit directly in a BizActivity's
        // context; any other context fails the cast with a ClassCastException.
        ShareAction(context as BizActivity)
            .withText("订单收款二维码")
            .withMedia(UMImage(context, bitmap))
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
            .open(com.umeng.socialize.shareboard.ShareBoardConfig())
    }

    /** The share board's result comes back to the screen, which hands it on here. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }
}
