/*
 * Full-screen dark panel shown when a live broadcast ends, summarising its time span, viewer
 * count, average watch time and message count. Construction inflates the layout into the view
 * itself, wires the close button and a no-op click handler, and sets the background; liveEnd then
 * fills the texts and makes the view visible. The close button finishes the hosting activity only
 * when the context is a LiveActivity.
 */
package com.dalvedor.android.biz.live.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalvedor.android.biz.common.utils.ChronoUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.live.R
import com.dalvedor.android.biz.live.live.model.LiveEnd
import com.dalvedor.android.biz.live.live.thiz.activity.LiveActivity

class LiveEndView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {


    init {
        LayoutInflater.from(context).inflate(R.layout.biz_live_layout_live_end, this)
        initEvent()
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_222_black))
    }

    private fun initEvent() {
        findViewById<AppCompatImageButton>(R.id.mIbEndClose).setOnClickListener {
            this.closeActivity(
                it
            )
        }
        // Swallows clicks so they do not reach the views underneath
        this.setOnClickListener { this.onEmptyClick(it) }
    }

    private fun closeActivity(view: View) {
        // If the context is not a LiveActivity the cast throws, the stack trace is printed and the
        // screen stays open.
        try {
            (this.context as LiveActivity).finish()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun liveEnd(data: LiveEnd, startTime: String) {
        this.visibility = View.VISIBLE
        val start = DateUtils.formatDate(startTime, DateUtils.PATTERN_TIME)
        // The end time is the device's current time, not a value from the LiveEnd data.
        val end = DateUtils.getCurrentTime(DateUtils.PATTERN_TIME)
        // Minutes from startTime until now, so it matches the start-to-end span shown alongside
        // it.
        val diff = DateUtils.getTimeSpanByNow(startTime, ChronoUtils.DateUnit.MIN)
        findViewById<AppCompatTextView>(R.id.mTvLiveTime).text = String.format("%s-%s 共%d分钟", start, end, diff)
        findViewById<AppCompatTextView>(R.id.mTvUserCount).text = data.userCount.toString()
        // Average watch seconds per viewer; integer division truncates, e.g. 125 seconds over 2
        // viewers gives 62, and zero viewers gives 0 instead of dividing by zero.
        val wt = if (data.userCount > 0) data.totalWatchSecond / data.userCount else 0
        findViewById<AppCompatTextView>(R.id.mTvTotalWatchSecond).text = this.seconds2String(wt)
        findViewById<AppCompatTextView>(R.id.mTvMessageCount).text =
            data.messageCount.toString()
    }

    private fun seconds2String(seconds: Int): String {
        // Zero or negative input returns the fixed all-zero text.
        if (seconds <= 0) return "00:00'00\""
        // For 3725 seconds: h = 1, m = 2, s = 5, giving 01:02'05". Hours are not capped, so 36000
        // seconds gives 10:00'00".
        val h = seconds / 60 / 60
        val m = seconds / 60 % 60
        val s = seconds % 60
        return (if (h < 10) "0$h" else h.toString() + "").toString() + ":" + (if (m < 10) "0$m" else m.toString() + "").toString() + "'" + (if (s < 10) "0$s" else s.toString() + "") + "\""
    }

    /**
     * Intentionally empty; only consumes the click.
     */
    private fun onEmptyClick(view: View) {}
}
