/*
 * A full-area overlay that shows one of four states over its content: a spinner while loading, an
 * error message whose wording and icon depend on whether a network is connected, an empty-data
 * message with configurable text and icon, or nothing at all. Callers drive it through showType or
 * hide, which record the current state in status. A click on the view, when a listener is set and
 * it is not already loading, reports the current status to the listener and then switches to the
 * loading state, so the listener is expected to start a reload.
 */
package com.dalvedor.android.biz.widget.load

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.dalvedor.android.R
import kotlinx.android.synthetic.main.biz_layout_loading_view.view.*

class LoadingView : RelativeLayout, View.OnClickListener {


    companion object {
        const val ERROR = 1//错误异常连接，点击重新加载
        const val LOADING = 2//加载数据
        const val EMPTY_DATA = 3//空白
        const val HIDE = 4// 隐藏
    }

    // Starts at 0, which matches no constant until showType or hide first runs.
    var status: Int = 0
        private set

    // An empty value means the default empty-data string is shown instead.
    private var emptyHintText: String = ""
    private var emptyResId: Int = 0//空白页提示的icon，为0时使用默认图标

    //点击回调
    private var mOnEmptyLayoutClickListener: ((status: Int) -> (Unit))? = null

    // Inflates the layout with this view as its parent, so the synthetic child references used
    // below resolve inside it; the whole view is its own click target.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.biz_layout_loading_view, this)

        this.setOnClickListener(this)

        //默认背景色
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.color_base_bg3))
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)


    // The listener sees the state from before the switch: a click while in ERROR calls it with
    // ERROR and then shows LOADING, so further clicks are ignored until another state is set.
    override fun onClick(view: View) {
        //点击事件
        if (mOnEmptyLayoutClickListener != null && status != LOADING) {
            mOnEmptyLayoutClickListener?.invoke(status)
            this.showType(LOADING)
        }
    }


    /**
     * 显示对应的类型
     *
     * @param showType
     */
    fun showType(showType: Int) {

        // Values other than the four constants, such as the initial 0, leave the view unchanged.
        when (showType) {
            ERROR//加载错误
            -> {
                this.status = ERROR
                mIvEmptyView.visibility = View.VISIBLE
                mLoading.visibility = View.INVISIBLE
                mLoading.stopLoading()
                // Both branches show the retry button; only the message, the icon and the button
                // text differ by connectivity.
                if (hasInternet()) {
                    mTvMessage.setText(R.string.biz_text_empty_view_network_error)
                    mIvEmptyView.setImageResource(R.drawable.biz_ic_loading_request_error)
                    mTvMessageButton.setText("再试一下")
                    mTvMessageButton.visibility = View.VISIBLE
                } else {
                    mTvMessage.setText(R.string.biz_text_empty_view_network_error_click_to_refresh)
                    mIvEmptyView.setImageResource(R.drawable.biz_ic_loading_connect_error)
                    mTvMessageButton.setText("重新加载")
                    mTvMessageButton.visibility = View.VISIBLE
                }
                visibility = View.VISIBLE
            }

            LOADING//加载中
            -> {
                this.status = LOADING
                mIvEmptyView.visibility = View.INVISIBLE
                mTvMessageButton.visibility = View.INVISIBLE

                mLoading.visibility = View.VISIBLE
                mLoading.startLoading()

                mTvMessage.setText(R.string.biz_text_empty_view_loading_data)
                visibility = View.VISIBLE
            }

            EMPTY_DATA//暂无数据
            -> {
                this.status = EMPTY_DATA
                mIvEmptyView.visibility = View.VISIBLE
                mTvMessageButton.visibility = View.INVISIBLE

                mLoading.visibility = View.INVISIBLE
                mLoading.stopLoading()

                // Falls back to the default icon and the default string when no custom content was
                // set through setEmptyDataContent.
                mIvEmptyView.setImageResource(if (emptyResId == 0) R.drawable.biz_ic_loading_empty_data else emptyResId)
                mTvMessage.text = if (TextUtils.isEmpty(emptyHintText))
                    resources.getString(R.string.biz_text_empty_view_empty_data)
                else
                    emptyHintText
                visibility = View.VISIBLE
            }

            HIDE//隐藏
            -> this.hide()
        }
    }

    //隐藏提示框
    fun hide() {
        // Child views are left as they are; the next showType sets each one it uses.
        status = HIDE
        // Stops the animation so that it does not keep running while the view is gone.
        mLoading.stopLoading()
        visibility = View.GONE
    }


    /**
     * 内容默认为空白，当没有数据时，内容为提示文字，emptyHintText  图标不自动替换
     *
     * @param emptyHintText
     */
    fun setEmptyDataContent(emptyHintText: String) = setEmptyDataContent(emptyHintText, 0)

    /**
     * 内容默认为空白，当没有数据时，内容为提示文字，emptyHintText  图标如果emptyResId不为0,替换成emptyResId的图片，否则默认图片
     *
     * @param emptyResId
     */
    fun setEmptyDataContent(emptyHintText: String, emptyResId: Int) {
        // Read only when showType(EMPTY_DATA) runs, so a view already showing EMPTY_DATA is not
        // refreshed.
        this.emptyHintText = emptyHintText
        this.emptyResId = emptyResId
    }

    fun setOnEmptyLayoutClickListener(mOnEmptyLayoutClickListener: ((Int) -> Unit)?) {
        this.mOnEmptyLayoutClickListener = mOnEmptyLayoutClickListener
    }

    /**
     * 是否有网络
     *
     * @return
     */
    private fun hasInternet(): Boolean {
        val cmanager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val anInfo = cmanager.activeNetworkInfo
        // activeNetworkInfo is null when no network is active, which counts here as having no
        // internet.
        return anInfo != null && anInfo.isAvailable && anInfo.isConnected
    }
}
