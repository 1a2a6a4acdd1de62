/*
 * Records audio to an MP3 file in a dialog pinned to the bottom of the screen, showing the elapsed
 * time as HH:mm:ss, then passes the file and its length in seconds to a listener. Building the
 * dialog picks a timestamp-named file and creates the recorder. The start button runs the
 * Chronometer and the recorder together. Stop, or close while recording, halts both, reads the
 * duration back from the displayed text, calls the listener and dismisses. The listener must be
 * set before stop to receive the result.
 */
package com.dalvedor.android.biz.today.visitplan.details.widget

import android.content.Context
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Chronometer
import com.czt.mp3recorder.MP3Recorder
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.widget.dialog.BaseDialog
import kotlinx.android.synthetic.main.biz_today_dialog_visit_plan_recording.view.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class RecordingDialog(context: Context) : BaseDialog(context, 0.6f, Gravity.BOTTOM) {
    private val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.biz_today_dialog_visit_plan_recording, null)

    private var recorder: MP3Recorder? = null
    /**
     * Chosen once per dialog, so every start/stop cycle of this dialog writes to the same path.
     */
    private var file: File? = null

    private var recordResultListener: ((file: File, duration: Int) -> Unit)? = null

    init {
        initWindow()
        // Back press and outside touches cannot dismiss, so leaving goes through onCloseClick,
        // which first ends any active recording.
        setCancelable(false)
        window?.setWindowAnimations(com.dalvedor.android.R.style.DialogWindowBottomAnimation)
        setContentView(view)

        initView()
        initEvent()
    }

    private fun initView() {
        val fileName = DateUtils.getCurrentTime("yyyyMMddHHmmss")
        file = File(AppDirectories.getRecorderDir(), "$fileName.mp3")
        recorder = MP3Recorder(file)

        // The Chronometer shows its own ticks as MM:SS, so the prefix gives the same 8-character
        // HH:mm:ss shape that chronometerSeconds parses.
        view.mTvDuration.format = "00:%s"
        view.mTvDuration.text = String.format("%s", "00:00:00")
    }

    private fun initEvent() {
        view.mIbClose.setOnClickListener(::onCloseClick)
        view.mIbStart.setOnClickListener(::onStartClick)
        view.mIbStop.setOnClickListener(::onStopClick)
    }

    private fun onCloseClick(view: View) {
        // Closing while recording keeps the recording and reports it; otherwise the dialog just
        // closes without calling the listener.
        if (recorder?.isRecording == true) {
            stopRecording()
        } else {
            dismiss()
        }
    }

    private fun onStartClick(view: View) = startRecording()

    private fun onStopClick(view: View) = stopRecording()

    private fun startRecording() {
        // Disabled so a second tap cannot restart the chronometer or the recorder.
        view.mIbStart.isEnabled = false
        view.mIbStart.setImageResource(R.drawable.biz_today_ic_visit_plan_recording_start)
        // Sets the base to now so the elapsed time starts at zero, because onChronometerTick
        // measures from this base.
        view.mTvDuration.base = SystemClock.elapsedRealtime()
        view.mTvDuration.start()
        view.mTvDuration.setOnChronometerTickListener(::onChronometerTick)

        recorder?.start()
    }

    // Shows the elapsed time as HH:mm:ss; UTC keeps the local offset out of the duration.
    private fun onChronometerTick(chronometer: Chronometer) {
        // Example: 3725000 ms becomes 01:02:05; past 24 hours the display wraps back to 00:00:00.
        val time = SystemClock.elapsedRealtime() - chronometer.base
        val date = Date(time)
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        view.mTvDuration.text = sdf.format(date)
    }

    private fun stopRecording() {
        view.mTvDuration.stop()
        recorder?.stop()
        if (file != null) {
            // The duration comes from the last displayed text, so it counts whole seconds as of
            // the latest tick.
            val duration = chronometerSeconds()
            recordResultListener?.invoke(file!!, duration)
        }
        // Cleared so a later close no longer sees an active recording.
        recorder = null
        dismiss()
    }

    /**
     * Replaces any earlier listener; only the last one set is called.
     */
    fun setRecordResultListener(closure: (file: File, duration: Int) -> Unit) {
        recordResultListener = closure
    }

    // Parses the displayed "HH:mm:ss" text into seconds; any other text counts as 0.
    private fun chronometerSeconds(): Int {
        var duration = 0
        val timeString = view.mTvDuration.text.toString().trim()
        // Example: "01:02:05" gives 1*3600 + 2*60 + 5 = 3725.
        if (timeString.length == 8) {
            val times = timeString.split(":")
            duration = times[0].toInt() * 3600 + times[1].toInt() * 60 + times[2].toInt()
        }
        return duration
    }
}
