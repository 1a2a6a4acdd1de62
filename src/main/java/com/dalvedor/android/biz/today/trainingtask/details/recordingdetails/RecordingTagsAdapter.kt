/*
 * Keeps one selected tag as adapter state. A tap stores the tapped string, redraws every row so
 * only matching text turns red and the old choice returns to normal, then calls the optional
 * listener. Matching is by string equality, so equal tags light up together, and a stored tag
 * missing from new data highlights nothing.
 */
package com.dalvedor.android.biz.today.trainingtask.details.recordingdetails

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.today.R

/**
 * The tags found in a recording's text; tapping one marks it and hands it to the selection listener.
 */
class RecordingTagsAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.biz_today_item_recording_tag) {
    private var selectedTag: String? = null
    private var tagSelectionListener: ((String) -> Unit)? = null

    init {
        setOnItemClickListener { _, _, position ->
            selectedTag = getItem(position)
            notifyDataSetChanged()
            tagSelectionListener?.invoke(getItem(position))
        }
    }

    fun setTagSelectionListener(listener: (String) -> Unit) {
        tagSelectionListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.mTvTag, item)
        holder.setTextColor(R.id.mTvTag, ContextCompat.getColor(context, if (item == selectedTag) R.color.color_f44_red else R.color.color_base_text1))
    }
}
