/*
 * A receipt panel for one order that offers Alipay and WeChat payment QR codes, or a panel for
 * payment already received, chosen by tabs. After construction, the host calls init with the order
 * id and amount. That call sets which tabs exist and selects one, and the selection leads to
 * onTabSelected, which builds the QR image from the stored order id. The two buttons render the QR
 * container to a bitmap on a background thread, then share it through the Umeng share board or
 * save it as a PNG. The view's context must be a BizActivity, because loading, toasts and
 * lifecycle binding all go through it.
 */
package com.dalvedor.android.biz.office.order.v2.details.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.qrcode.QrCodeUtils
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.ImageUtils
import com.dalvedor.android.biz.office.R
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle3.android.ActivityEvent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.shareboard.ShareBoardConfig
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_layout_order_qr_code_receipt_v2.view.*
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal

class OrderQRCodeReceiptV2View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener,
    TabLayout.OnTabSelectedListener {
    /**
     * Order id used in the pay URL and the saved file name; it stays 0 until init runs, so any QR
     * code generated before then would point at order 0.
     */
    private var dalvedorOrderID = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_order_qr_code_receipt_v2, this)
        // The tab listener is registered here, before init adds tabs, so the tab selected while
        // init adds them reaches onTabSelected.
        initEvent()
    }

    private fun initEvent() {
        mBtnSentQRToCustomer.setOnClickListener(this)
        mBtnSaveQRToLocal.setOnClickListener(this)
        mTabLayout.addOnTabSelectedListener(this)
    }

    /**
     * Call this once after inflation. With a null paymentAmount no tabs are added and no QR code
     * is built; only the received-payment panel gets its data.
     */
    fun init(dalvedorOrderID: Int, paymentAmount: BigDecimal?, remark: String) {
        this.dalvedorOrderID = dalvedorOrderID
        if (paymentAmount != null) {
            initSelectedTab(paymentAmount.toDouble())
            mTvSellAmountTotalQR.text = String.format(
                "实付金额：¥%s",
                DecimalUtils.formatDecimal(paymentAmount, 2)
            )
        }
        mViewCashReceiptV2Layout.initData(dalvedorOrderID, remark)
    }

    /**
     * The amount picks the tabs. For example, 6000.01 gives Alipay (selected) and received; 0.00
     * gives only received; 6000 or 12.5 gives Alipay, WeChat (selected) and received. The true
     * flag selects that tab, which fires onTabSelected.
     */
    private fun initSelectedTab(paymentAmount: Double) {
        if (paymentAmount > 6000) {
            mTabLayout.addTab(
                mTabLayout.newTab().setText("支付宝收款").setTag(RECEIPT_TYPE_ALIPAY),
                true
            )
            mTabLayout.addTab(
                mTabLayout.newTab().setText("已收款").setTag(RECEIPT_TYPE_CASH)
            )
        } else if (paymentAmount == 0.00) {
            mTabLayout.addTab(
                mTabLayout.newTab().setText("已收款").setTag(RECEIPT_TYPE_CASH),
                true
            )
        } else {
            mTabLayout.addTab(
                mTabLayout.newTab().setText("支付宝收款").setTag(RECEIPT_TYPE_ALIPAY)
            )
            mTabLayout.addTab(
                mTabLayout.newTab().setText("微信收款").setTag(RECEIPT_TYPE_WECHAT),
                true
            )
            mTabLayout.addTab(
                mTabLayout.newTab().setText("已收款").setTag(RECEIPT_TYPE_CASH)
            )
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * The cast assumes every tab carries one of the Int tags from the companion object; a tab
     * without a tag would throw here.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        when (tab.tag as Int) {
            RECEIPT_TYPE_ALIPAY -> {
                mLlQRCodeReceiptLayout.visibility = View.VISIBLE
                mViewCashReceiptV2Layout.visibility = View.GONE
                mTvAlipayTips.visibility = View.VISIBLE
                mIvMethodPayment.setImageResource(R.drawable.biz_office_ic_method_payment_alipay)
                // The tab tag (17 to 19) is separate from the payType sent in the URL: 2 here for
                // Alipay, 1 below for WeChat.
                generateQRCode(2)
            }
            RECEIPT_TYPE_WECHAT -> {
                mLlQRCodeReceiptLayout.visibility = View.VISIBLE
                mViewCashReceiptV2Layout.visibility = View.GONE
                mTvAlipayTips.visibility = View.GONE
                mIvMethodPayment.setImageResource(R.drawable.biz_office_ic_method_payment_wechat)
                generateQRCode(1)
            }
            RECEIPT_TYPE_CASH -> {
                // Only the visibility of the two panels changes for a received payment; the QR
                // image and tips shown earlier are left as they are.
                mLlQRCodeReceiptLayout.visibility = View.GONE
                mViewCashReceiptV2Layout.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnSentQRToCustomer -> {
                // Both buttons capture mLlQRCodeReceipt, so the image includes whatever that
                // container shows around the QR code.
                sentQRCodePicture(mLlQRCodeReceipt, true)
            }
            R.id.mBtnSaveQRToLocal -> {
                sentQRCodePicture(mLlQRCodeReceipt, false)
            }
        }
    }

    /**
     * 1.微信支付，2.支付宝支付
     */
    private fun generateQRCode(payType: Int) {
        // For example, order 123 with payType 1 gives BASE_API_PAY_URL +
        // "DalvedorOrder/PayDetail/123?selectPay=1&v=1".
        val payUrl = String.format(
            DalvedorClient.BASE_API_PAY_URL + "DalvedorOrder/PayDetail/%d?selectPay=%d&v=1",
            dalvedorOrderID,
            payType
        )
        // Renders the URL as a black-on-white QR code, 200dp converted to pixels, straight into
        // mIvQRReceipt.
        QrCodeUtils.of(payUrl)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.color_fff_white))
            .setForegroundColor(ContextCompat.getColor(context, R.color.color_000_black))
            .setSize(DensityUtils.dpToPx(context, 200F))
            .into(mIvQRReceipt)
    }

    /**
     * 分享二维码给顾客
     */
    fun sentQRToCustomer(data: Bitmap) {
        val shareBoardConfig =
            ShareBoardConfig()
        //隐藏取消按钮
        shareBoardConfig.setCancelButtonVisibility(false)
        //隐藏指示器
        shareBoardConfig.setIndicatorVisibility(false)
        // 标题修改
        shareBoardConfig.setTitleText("请选择好友")
        // The same bitmap serves as both the image and its thumbnail; SCALE compression lets the
        // share SDK shrink it rather than reject a large picture.
        val umImageThumb =
            UMImage(context, data)
        val umImage = UMImage(context, data)
        umImage.setThumb(umImageThumb)
        umImage.compressStyle =
            UMImage.CompressStyle.SCALE
        // Only WeChat and QQ are offered on the board, and every outcome is reported through
        // shareListener.
        ShareAction(activity)
            .withText(
                "云帆订单收款二维码"
            )
            .withMedia(umImage)
            .setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.QQ
            )
            .setCallback(shareListener)
            .open(shareBoardConfig)
    }

    /**
     * Each share callback only shows a toast; nothing is retried or recorded.
     */
    private val shareListener: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            showShareMessage("正在打开...")
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            showShareMessage("分享成功")
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            showShareMessage("分享出错：" + throwable.message)
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            showShareMessage("分享取消")
        }
    }

    private fun sentQRCodePicture(view: View, isSend: Boolean) {
        // Bitmap creation from the view runs off the main thread. A null result becomes an
        // ApiException, so both failure and success reach the RespHandler below on the main
        // thread.
        Observable.create<Bitmap> { emitter: ObservableEmitter<Bitmap> ->
            ImageUtils.createBitmapFromView(
                view,
                Color.WHITE
            )?.let {
                emitter.onNext(it)
            } ?: run {
                emitter.onError(ApiException("View转换Bitmap出错"))
            }
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Bitmap>() {
                // The loading dialog shown in onStart is dismissed on both success and failure, so
                // a single request never leaves it open.
                override fun onSuccess(data: Bitmap) {
                    activity.dismissLoading()
                    if (isSend) {
                        sentQRToCustomer(data)
                    } else {
                        val saveResult = saveQRCodePictureToLocal(data)
                        showShareMessage(if (saveResult) "保存成功" else "保存失败")
                    }
                }

                override fun onStart() {
                    activity.showLoading()
                }

                override fun onFailure(e: ApiException) {
                    activity.dismissLoading()
                    showShareMessage("生成二维码失败：" + e.message)
                }
            })
    }

    /**
     * 保存图片到本地
     */
    private fun saveQRCodePictureToLocal(bitmap: Bitmap): Boolean {
        val picturePath = AppDirectories.getImagesDir()
        // The name is the current time followed by the order id, for example "yyyyMMddHHmmss"
        // digits then 123 gives fourteen digits plus "123.png"; two saves within the same second
        // for one order overwrite each other.
        val mImageName = String.format("%s.png", DateUtils.getCurrentTime("yyyyMMddHHmmss") + dalvedorOrderID)
        var result = false
        try {
            var resultFile = File(picturePath, mImageName)
            // use closes the stream even when compress or flush throws, and that exception then
            // lands in the catch below.
            FileOutputStream(
                resultFile
            ).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
            }
            // The written file is handed to the media scanner helper only after the stream is
            // closed, so it sees the complete PNG.
            ImageUtils.scanMediaFile(context, resultFile)
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun showShareMessage(msg: String) {
        activity.showToast(msg)
    }

    /**
     * Recast on every access. A context that is not a BizActivity, such as a wrapped context,
     * throws ClassCastException on the first use.
     */
    private val activity: BizActivity
        get() = context as BizActivity

    /**
     * Tab tags only; they never leave this view.
     */
    companion object {
        private const val RECEIPT_TYPE_ALIPAY = 17
        private const val RECEIPT_TYPE_WECHAT = 18
        private const val RECEIPT_TYPE_CASH = 19
    }
}
