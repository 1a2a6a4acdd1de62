/*
 * Shows the chosen recordings in a full-width dialog and lets the user drop them. setData keeps
 * the caller's list itself as selected while the adapter gets a copy, so each removal is applied
 * to both. Emptying the list closes the dialog without calling the confirm listener.
 */
package com.dalvedor.android.biz.today.trainingtask.recording.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.trainingtask.recording.adapter.RecordingFileAdapter
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording

/**
 * The recordings chosen so far: tapping a row's mark takes it out of the list it was given; the
 * confirm button hands on.
 */
class RecordingFileSelectedDialog(context: Context) : Dialog(context) {
    private val adapter = RecordingFileAdapter()
    private var selected: MutableList<TrainingRecording> = mutableListOf()
    private var onConfirmClickListener: (() -> Unit)? = null

    init {
        setContentView(R.layout.biz_today_dialog_recording_file_selected)
        findViewById<RecyclerView>(R.id.mRvRecordingFile).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // The item is read before removeAt shifts positions; List.remove uses
        // TrainingRecording.equals, so the caller's entry with the same id and URL is the one
        // removed.
        adapter.setOnItemChildClickListener { _, _, position ->
            selected.remove(adapter.getItem(position))
            adapter.removeAt(position)
            if (selected.isEmpty()) dismiss()
        }
        findViewById<android.view.View>(R.id.mTvConfirm).setOnClickListener {
            dismiss()
            onConfirmClickListener?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setOnConfirmClickListener(listener: () -> Unit) {
        onConfirmClickListener = listener
    }

    fun setData(list: MutableList<TrainingRecording>) {
        selected = list
        // Every given recording is marked selected, changing the caller's objects.
        list.forEach { it.isSelect = true }
        // A copy, so adapter removals do not also shorten selected.
        adapter.setList(list.toMutableList())
    }
}
