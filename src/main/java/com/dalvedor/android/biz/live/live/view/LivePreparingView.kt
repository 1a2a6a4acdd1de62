/*
 * Pre-broadcast screen: it inflates its own layout and offers close, camera switch, beauty, a
 * video-or-screen-recording choice and a start button. The host must call init after construction
 * to supply the streaming config, title, data type and listener. Until then, every action except
 * close does nothing beyond hiding the view. The two checkboxes behave as a radio pair through
 * switchLiveType, which also pauses or resumes the capture manager. The start button either hands
 * off straight to the listener or hides the view and asks the listener to create live data first.
 */
package com.dalvedor.android.biz.live.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.biz.live.R
import com.dalvedor.android.biz.live.live.config.StreamingConfig
import com.dalvedor.android.biz.live.live.thiz.activity.LiveActivity
import kotlinx.android.synthetic.main.biz_live_layout_live_preparing.view.*

/**
 * 开播准备视图
 */
class LivePreparingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mStreamingConfig: StreamingConfig? = null
    // Set only by init. Checking a box does not change it, so the start button branches on the
    // type passed to init, not on the currently checked box.
    private var liveDataType = 0
    private var mOnLivePreparingListener : OnLivePreParingListener ?= null

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_live_layout_live_preparing, this)
        initEvent()
    }

    private fun initEvent() {
        mIbPreparingClose.setOnClickListener {
            // The cast throws when the view sits in any context other than LiveActivity; the
            // exception is printed and the click is ignored.
            try {
                (context as LiveActivity).finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mIbPreparingCameraSwitch.setOnClickListener {
            mStreamingConfig?.getMediaStreamingManager()?.switchCamera()
        }

        mIbPreparingFaceBeauty.setOnClickListener {
            mOnLivePreparingListener?.onFaceBeautyClick()
        }

        // 17: 视频直播, 18: 录屏直播
        mCbMediaLive.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                switchLiveType(17)
            }
        }

        mCbScreenLive.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                switchLiveType(18)
            }
        }

        mBtnStartLive.setOnClickListener {
            // Comparing with false means a null config does not block the click; only a config
            // that reports not-ready stops it.
            if (mStreamingConfig?.isReady() == false) {
                return@setOnClickListener
            }
            if (liveDataType == 18) {
                mOnLivePreparingListener?.onStart() // 直接开始
            } else {
                startLive() // 先创建直播数据
            }
        }
    }

    fun init(config: StreamingConfig, title: String, liveDataType: Int, listener: OnLivePreParingListener) {
        // 推流配置
        mStreamingConfig = config

        mTvPreparingTitle.text = title
        this.liveDataType = liveDataType

        mOnLivePreparingListener = listener

        // Checking this box fires its listener, which calls switchLiveType(17), so init leaves the
        // view in video mode with capture resumed. If the box is already checked, no change event
        // fires.
        mCbMediaLive.isChecked = true
    }

    fun startLive() {
        // The view hides itself before the listener is asked to create the live data.
        visibility = View.GONE
        // 创建直播数据
        mOnLivePreparingListener?.onCreateLiveData()
    }

    private fun switchLiveType(type: Int) {
        mStreamingConfig?.switchLiveType(type, true)

        if (type == 17) {
            mIbPreparingCameraSwitch.visibility = View.VISIBLE
            mIbPreparingFaceBeauty.visibility = View.VISIBLE
            mIvPreparingScreenTips.visibility = View.GONE
            // Unchecking the other box fires its listener with false, which is ignored, so the two
            // listeners do not loop.
            mCbScreenLive.isChecked = false
            mBtnStartLive.text = "开始视频直播"
            mStreamingConfig?.getMediaStreamingManager()?.resume()
        } else {
            mIbPreparingCameraSwitch.visibility = View.GONE
            mIbPreparingFaceBeauty.visibility = View.GONE
            mIvPreparingScreenTips.visibility = View.VISIBLE
            mCbMediaLive.isChecked = false
            mBtnStartLive.text = "开始录屏直播"
            mStreamingConfig?.getMediaStreamingManager()?.pause()
        }
    }

    interface OnLivePreParingListener {
        //开始直播
        fun onStart()

        // 创建直播数据
        fun onCreateLiveData()

        // 美颜点击
        fun onFaceBeautyClick()
    }
}
