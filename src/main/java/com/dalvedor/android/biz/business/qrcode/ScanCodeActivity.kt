/*
 * Runs a QR scanning screen that decodes codes from the live camera or from a picked image, then
 * turns the decoded text into EventBus result events or opens a web page. The activity lifecycle
 * drives the ZXingView: the camera and spotting start in onStart, the camera stops in onStop, and
 * the view is released in onDestroy. A decode arrives in onScanQRCodeSuccess, which pauses
 * spotting and passes the trimmed text to handleQRCode. handleQRCode picks a branch by prefix and
 * closes the screen unless parsing throws. The fromCode from the launching intent is copied into
 * every posted event, so subscribers can tell which caller started the scan.
 */
package com.dalvedor.android.biz.business.qrcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.dalvedor.android.R
import com.dalvedor.android.base.android.BaseActivity
import com.dalvedor.android.biz.business.qrcode.event.ScanQRCodeResultEvent
import com.dalvedor.android.biz.business.qrcode.model.QRApproval
import com.dalvedor.android.biz.business.qrcode.model.QRCallResult
import com.dalvedor.android.biz.business.qrcode.model.QRCallResultV2
import com.dalvedor.android.biz.business.qrcode.model.QRCardTicket
import com.dalvedor.android.biz.business.qrcode.model.QRCode
import com.dalvedor.android.biz.business.qrcode.model.QRPackageClue
import com.dalvedor.android.biz.business.qrcode.util.TextTrimUtils
import com.dalvedor.android.biz.business.webpage.WebPageActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.common.utils.VibratorUtils
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.biz_activity_scan_code.*
import org.json.JSONObject

class ScanCodeActivity : BaseActivity(), QRCodeView.Delegate {
    /**
     * Only this button handler changes the flag. Each tap flips it and then opens or closes the
     * flashlight to match the new value.
     */
    private var mFlashing = false
    /**
     * Stays at FROM_CODE_DEFAULT (-1) when the intent has no EXTRA_FROM_CODE extra.
     */
    private var fromCode: Int = FROM_CODE_DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_activity_scan_code)

        // The delegate has to be registered before onStart begins spotting, so that decode,
        // brightness and camera-error callbacks reach this activity.
        mZXingView!!.setDelegate(this)

        fromCode = intent.getIntExtra(EXTRA_FROM_CODE, FROM_CODE_DEFAULT)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so scanning resumes after the image picker or after
        // returning from the background.
        mZXingView!!.startCamera()
        mZXingView!!.startSpot()
    }

    override fun onStop() {
        mZXingView!!.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        mZXingView!!.onDestroy()
        super.onDestroy()
    }

    private fun vibrate() {
        if (checkSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) { //获得了权限，可以直接调用
            VibratorUtils.vibrate(this, 200)
        }
    }

    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        // Spotting stays off until onStart calls startSpot again, or until a failed parse restarts
        // it, so one decode is handled at a time.
        mZXingView!!.stopSpot()
        // A null or empty result gets the same handling as a parse failure: a toast, spotting
        // restarts and the screen stays open.
        if (!result.isNullOrEmpty()) {
            val qrCodeStr = TextTrimUtils.trim(result)
            try {
                handleQRCode(qrCodeStr)
            } catch (e: Exception) {
                ToastUtils.show("解析二维码数据失败")
                mZXingView!!.startSpot()
            }
        } else {
            ToastUtils.show("解析二维码数据失败")
            mZXingView!!.startSpot()
        }
    }

    private fun handleQRCode(qrCodeStr: String) {
        if (qrCodeStr.startsWith("SampleAppQRCode://")) {
            val contentKey = "Content="
            val contentIndex = qrCodeStr.indexOf(contentKey)
            if (contentIndex != -1) {
                val realIndex = contentIndex + contentKey.length
                if (realIndex < qrCodeStr.length) {
                    val callResultStr = qrCodeStr.substring(realIndex)
                    val callResult = JsonUtils.fromJson3(callResultStr, QRCallResult::class.java)
                    // Event type 100 is kept apart from the qrCodeType values 1 to 5 used in the
                    // branch below.
                    EventBusUtils.post(ScanQRCodeResultEvent(100, fromCode, callResult))
                }
            }
        } else if (qrCodeStr.startsWith("sampleapp://")) {
            val content = qrCodeStr.substring("sampleapp://".length)
            val jsonObject = JSONObject(content)

            // A non-integer qrCodeType (for example "1" as a string) throws here, and so does
            // invalid JSON in JSONObject. The catch in onScanQRCodeSuccess shows a toast in both
            // cases. An exception skips finish(), so the screen stays open and spotting restarts.
            val qrCodeType = jsonObject["qrCodeType"] as Int
            when (qrCodeType) {
                1 -> {
                    // Each type parses the whole content again into QRCode with its own parameter
                    // class. Type 1 posts only the ticket ID, while types 2 to 5 post the whole
                    // parameter.
                    val qrCode: QRCode<QRCardTicket> = JsonUtils.fromJson2(content, object : TypeToken<QRCode<QRCardTicket>>() {}.type)
                    val companyCardTicketId = qrCode.parameter.companyCardTicketID
                    EventBusUtils.post(ScanQRCodeResultEvent(qrCodeType, fromCode, companyCardTicketId))
                }
                2 -> {
                    val qrCode: QRCode<QRPackageClue> = JsonUtils.fromJson2(content, object : TypeToken<QRCode<QRPackageClue>>() {}.type)
                    EventBusUtils.post(ScanQRCodeResultEvent(qrCodeType, fromCode, qrCode.parameter))
                }
                3 -> {
                    val qrCode: QRCode<QRApproval> = JsonUtils.fromJson2(content, object : TypeToken<QRCode<QRApproval>>() {}.type)
                    EventBusUtils.post(ScanQRCodeResultEvent(qrCodeType, fromCode, qrCode.parameter))
                }
                4 -> {
                    val qrCode: QRCode<Int> = JsonUtils.fromJson2(content, object : TypeToken<QRCode<Int>>() {}.type)
                    EventBusUtils.post(ScanQRCodeResultEvent(qrCodeType, fromCode, qrCode.parameter))
                }
                5 -> {
                    val qrCode: QRCode<QRCallResultV2> = JsonUtils.fromJson2(content, object : TypeToken<QRCode<QRCallResultV2>>() {}.type)
                    EventBusUtils.post(ScanQRCodeResultEvent(qrCodeType, fromCode, qrCode.parameter))
                }
                else -> ToastUtils.show("暂无二维码类型匹配：$qrCodeType")
            }
        } else if (qrCodeStr.startsWith("http")) {
            WebPageActivity.start(this, "", qrCodeStr)
        } else {
            ToastUtils.show("匹配二维码失败，二维码信息：$qrCodeStr")
        }
        finish()
    }


    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // 通过修改提示文案来展示环境是否过暗的状态
        val tipText = mZXingView!!.scanBoxView.tipText
        // The contains check stops repeated dark callbacks from adding the hint twice. For
        // example, "Align code" becomes "Align code" plus the hint, then goes back to "Align code"
        // when the light is normal again. The cut keeps only the text before the first occurrence.
        val ambientBrightnessTip = "\n环境过暗，请打开闪光灯"
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView!!.scanBoxView.tipText = tipText + ambientBrightnessTip
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                val temp = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                mZXingView!!.scanBoxView.tipText = temp
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.show("打开相机出错")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The scan rect is hidden for every result, including a cancelled pick.
        mZXingView!!.hiddenScanRect()

        if (requestCode == REQUEST_CODE_SELECT_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            val paths = MatisseHelper.obtainPaths(data)
            // Only paths[0] is decoded, and an empty or null list leaves the view idle.
            if (paths != null && paths.isNotEmpty()) {
                mZXingView!!.decodeQRCode(paths[0])
            }
        }
    }

    /**
     * Handles the back, light and picture buttons by view id. Any other id is ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.mIbBack -> finish()
            R.id.mIbLight -> {
                mFlashing = !mFlashing
                if (mFlashing) {
                    mZXingView!!.openFlashlight()
                } else {
                    mZXingView!!.closeFlashlight()
                }
            }
            R.id.mIbPicture -> openPicture()
        }
    }

    private fun openPicture() {
        MatisseHelper.start(this, 1, REQUEST_CODE_SELECT_PICTURE)
    }


    companion object {
        /**
         * onActivityResult matches this code to recognise the image picker's result.
         */
        private const val REQUEST_CODE_SELECT_PICTURE = 0x11
        private const val EXTRA_FROM_CODE = "extraFromCode"

        const val FROM_CODE_DEFAULT = -1

        /**
         * Sets EXTRA_FROM_CODE on the intent, and that value comes back in each
         * ScanQRCodeResultEvent this screen posts.
         */
        fun start(context: Context, fromCode: Int) {
            val intent = Intent(context, ScanCodeActivity::class.java)
            intent.putExtra(EXTRA_FROM_CODE, fromCode)
            context.startActivity(intent)
        }
    }
}
